package app.composition

/** An entry without children in the composition's source information. */
class LeafSourceInfo
