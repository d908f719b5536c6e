package app.compose;

public final class ComposeErrors {
    private ComposeErrors() {
    }

    /**
     * The value between a prefix and a suffix, e.g. "ChannelId(id=" 7 ")".
     */
    public static String concat(String prefix, String suffix, long value) {
        return prefix + value + suffix;
    }
}
