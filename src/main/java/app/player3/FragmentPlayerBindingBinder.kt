/*
 * A single reusable function object that turns the player fragment's view into its generated
 * binding.
 */
package app.player3

import android.view.View
import com.obrezo.jr.databinding.FragmentPlayerBinding

/** Binds the player fragment's view. */
class FragmentPlayerBindingBinder private constructor() : (View) -> FragmentPlayerBinding {

    override fun invoke(view: View): FragmentPlayerBinding = FragmentPlayerBinding.bind(view)

    companion object {
        // A static field for Java callers; the private constructor keeps this the only instance.
        @JvmField
        val INSTANCE = FragmentPlayerBindingBinder()
    }
}
