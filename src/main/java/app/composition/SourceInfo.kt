package app.composition

/**
 * A group of the composition's source information; children are SourceInfo groups or
 * LeafSourceInfo entries, or null for a group without children.
 */
open class SourceInfo(val children: List<Any?>?)
