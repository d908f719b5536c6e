/*
 * Runtime-visible annotation that gives connect, read and write timeouts in seconds, each
 * defaulting to ten.
 */
package api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Timeouts {
    int connectSeconds() default 10;

    int readSeconds() default 10;

    int writeSeconds() default 10;
}
