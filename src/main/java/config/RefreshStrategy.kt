/*
 * How a config refresh runs: checked at app activation, or actively scheduled.
 */
package config

enum class RefreshStrategy {
    CHECKING_ON_APP_ACTIVATION,
    ACTIVELY_SCHEDULING
}
