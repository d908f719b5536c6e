package app.core4

import app.search3.ResultSet
import app.search3.SearchResultItem
import com.obrezo.framework.networking.dataTransferObjects.SearchOverviewResultSetDto

/** One overview section: its rows mapped by [toItem], with the group's total. */
fun <T> loadResultSection(group: SearchOverviewResultSetDto<T>, toItem: (T) -> SearchResultItem): ResultSet =
    ResultSet(group.items.map(toItem), group.total)
