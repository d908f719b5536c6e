// Stand-in for the analytics SDK's on/off setting (not served): tracking is on unless switched off.
package sensors;

public final class SensorSettings {
    public static boolean isEnabled = true;

    private SensorSettings() {
    }
}
