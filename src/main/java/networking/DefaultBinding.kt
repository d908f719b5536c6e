package networking

/** The binding the network module's extension slot hands out besides its logging interceptor. */
class DefaultBinding
