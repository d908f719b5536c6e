package config

/**
 * A repository of configuration that is refreshed from the server.
 */
interface ConfigRepository
