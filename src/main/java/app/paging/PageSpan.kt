package app.paging

/** The lanes a page item spans. */
class PageSpan(val lane: Int, val span: Int)
