package shows

import com.obrezo.jr.R

/** The shows navigator's tabs, under the filter keys that open them. */
enum class ShowsTab(val filterKey: String, val titleRes: Int) {
    ALL("all", R.string.shows_all),
    FOLLOWED("followed", R.string.shows_followed),
}
