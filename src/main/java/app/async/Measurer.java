/*
 * Abstract base whose subclasses report a SizeSpec from getSpec.
 */
package app.async;

public abstract class Measurer {
    public abstract SizeSpec getSpec();
}
