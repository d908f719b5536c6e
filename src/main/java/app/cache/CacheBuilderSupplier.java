/*
 * Builds one of the builder's two caches each time it is invoked. Kind 0 uses the limited-cache
 * factory, and every other kind, negative ones included, uses the large-cache factory.
 */
package app.cache;

import kotlin.jvm.functions.Function0;

public final class CacheBuilderSupplier implements Function0 {
    public final int kind;
    public final CacheBuilder builder;

    public CacheBuilderSupplier(CacheBuilder builder, int type) {
        this.kind = type;
        this.builder = builder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return this.builder.getLimitedCacheFactory().build();
            default:
                return this.builder.getLargeCacheFactory().build();
        }
    }
}
