package app.resolve

/**
 * Observable value with listener support.
 *
 * Thread-safe wrapper for values that notify listeners on change.
 *
 * ## Thread Safety
 *
 * - All operations synchronized
 * - Listeners are called on a snapshot of the listener set, skipping ones removed meanwhile
 *
 * @param T Type of the value
 */
class ObservableValue<T> {
  @Volatile
  private var value: T? = null

  /**
   * A set, so adding the same listener twice keeps one entry.
   */
  private val listeners = mutableSetOf<ResolveListener<T>>()

  /** The value last set; null until one is set. */
  fun getValue(): T? = value

  /**
   * Adds a listener.
   *
   * @param listener The listener to add
   */
  fun addListener(listener: ResolveListener<T>) {
    synchronized(this) {
      listeners += listener
    }
  }

  /**
   * Sets value and notifies listeners.
   *
   * @param updatedValue New value
   */
  fun setValue(updatedValue: T?) {
    synchronized(this) {
      value = updatedValue
      // Iterating over a copy lets a listener add or remove listeners from its callback; the lock
      // is reentrant, so that works on the same thread.
      listeners.toList().forEach { listener ->
        if (listener in listeners) {
          // Listeners removed by an earlier callback in this pass are skipped.
          listener.onValueChanged(updatedValue)
        }
      }
    }
  }

  /**
   * Removes a listener.
   *
   * @param listener The listener to remove
   */
  fun removeListener(listener: ResolveListener<T>) {
    synchronized(this) {
      listeners -= listener
    }
  }
}
