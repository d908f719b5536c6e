package app.async;

/**
 * How a measurer sizes what it measures.
 */
public interface SizeSpec {
}
