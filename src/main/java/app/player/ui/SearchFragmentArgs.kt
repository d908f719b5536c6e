/*
 * Builds SearchFragmentArgs from a navigation Bundle. query is required, resultType defaults to
 * SearchResultType.ALL and deeplinkTime defaults to -1 when their keys are absent, and arguments
 * that break these rules throw.
 */
package app.player.ui

import android.os.Bundle
import android.os.Parcelable
import app.checks.ComposeErrors
import com.obrezo.app.ui.search.SearchResultType
import androidx.navigation.NavArgs
import java.io.Serializable

data class SearchFragmentArgs(
  val query: String?,
  val resultType: SearchResultType,
  val deeplinkTime: Long
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchFragmentArgs {
      val query: String?
      if (ComposeErrors.containsArgument(bundle, "bundle", SearchFragmentArgs::class.java, "query")) {
        query = bundle.getString("query")
      } else {
        throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
      }
      val resultType: SearchResultType?
      if (bundle.containsKey("resultType")) {
        // resultType is read only if SearchResultType is Parcelable or Serializable. A key that is
        // present but holds null throws instead of falling back to ALL.
        if (!Parcelable::class.java.isAssignableFrom(SearchResultType::class.java) &&
            !Serializable::class.java.isAssignableFrom(SearchResultType::class.java)) {
          throw UnsupportedOperationException("${SearchResultType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        resultType = bundle.get("resultType") as SearchResultType?
        if (resultType == null) {
          throw IllegalArgumentException("Argument \"resultType\" is marked as non-null but was passed a null value.")
        }
      } else {
        resultType = SearchResultType.ALL
      }
      val deeplinkTime: Long
      if (bundle.containsKey("deeplinkTime")) {
        deeplinkTime = bundle.getLong("deeplinkTime")
      } else {
        deeplinkTime = -1L
      }
      return SearchFragmentArgs(query, resultType, deeplinkTime)
    }
  }
}
