package app.viewmodel

import androidx.lifecycle.ViewModel as i1_2
import androidx.lifecycle.SavedStateHandle as z0_2

/**
 * Holds the handle given at construction and adds no behavior.
 */
class HandleViewModel(val handle: z0_2) : i1_2()
