package app.resolve

/**
 * Listener of an [ObservableValue]; called with each new value.
 */
fun interface ResolveListener<in T> {
  fun onValueChanged(value: T?)
}
