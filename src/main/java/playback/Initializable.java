/*
 * Declares a single no-argument, no-result init method for types to implement.
 */
package playback;

public interface Initializable {
    void init();
}
