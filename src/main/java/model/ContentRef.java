package model;

/**
 * Something that describes itself in one short line for logs.
 */
public interface ContentRef {
    String describe();
}
