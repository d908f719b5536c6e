/*
 * Holds a SavedStateHandle in a ViewModel, exposed as handle.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.SavedStateHandle

class HandleViewModel(val handle: SavedStateHandle) : ViewModel()
