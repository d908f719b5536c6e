package node

/**
 * The node of one piece of content, holding the content it was built for.
 */
class ContentNodeImpl(val owner: ContentNodeOwner)
