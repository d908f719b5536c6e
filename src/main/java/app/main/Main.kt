/*
 * A Destination that carries a UIConfig; equality compares that config.
 */
package app.main

data class Main(val config: UIConfig): Destination
