/*
 * Forwards each text change either into a SearchView for kind 0 or, for any other kind, to the
 * (String) -> Unit held in target; the before and after callbacks do nothing. For kind 0 the
 * view's t0 takes the field text, M is hidden (8, GONE) and O shown (0, VISIBLE) only when r0 is
 * set, k0 is not and the text is empty, otherwise O is hidden, and when f0 is set and the text
 * differs from s0 the new query goes to every back handler's search model before s0 records it.
 */
package app.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.SearchView
import app.player.ui.SearchMenuController
import multi.MultiHandler

class SearchTextWatcher(
    val target: Any,
    val kind: Int,
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                val searchView = target as SearchView
                searchView.t0 = searchView.H.text
                val isEmpty = TextUtils.isEmpty(searchView.t0)
                searchView.w(!isEmpty)
                if (searchView.r0 && !searchView.k0 && isEmpty) {
                    searchView.M.setVisibility(8)
                    searchView.O.setVisibility(0)
                } else {
                    searchView.O.setVisibility(8)
                }
                searchView.s()
                searchView.v()
                // Comparing with s0 before it is overwritten means a repeated identical text does
                // not resend the query.
                if (searchView.f0 != null && !TextUtils.equals(s, searchView.s0)) {
                    val action = (searchView.f0 as MultiHandler)
                        .target as SearchMenuController
                    val query: String? = s.toString()
                    for (callback in action.backHandlers) {
                        callback.fragment.searchModel().setQuery(query ?: "")
                    }
                }
                searchView.s0 = s.toString()
            }
            else -> {
                (target as (String) -> Unit)(s.toString())
            }
        }
    }

}
