package app.billing

/** The kind of a premium pass that grants premium access (the server sets it on the pass). */
object AppNexus
