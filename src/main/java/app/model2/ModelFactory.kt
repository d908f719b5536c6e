package app.model2

/** The graph's model factory binding; nothing reads from it yet. */
class ModelFactory
