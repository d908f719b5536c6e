/*
 * Contract for objects that take a single init step with no arguments.
 */
package app.offline.cleanup;

public interface Initializable {
    void init();
}
