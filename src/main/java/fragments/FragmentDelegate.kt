package fragments

import androidx.fragment.app.Fragment

/** Hands work on to [fragment]. */
class FragmentDelegate(val fragment: Fragment)
