package content

/**
 * Something that describes itself in one short line for logs, as [model.ContentRef].
 */
interface ContentRef : model.ContentRef
