/*
 * Chooses the initial channel tab from a request string and posts it as an InitialTabSelected
 * event on tabEvents. Known names map to fixed tabs. A null string asks the followed channels
 * manager. Any other string is taken as a style key: it selects STYLES and then launches
 * StyleTabLoader for that key.
 */
package app.channel.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.main.BaseStateHolder
import app.main.UIConfig
import app.channels.TargetHolder
import app.log.TaggedLogger
import kotlinx.coroutines.launch
import member.FollowedChannelsManager

class ChannelsNavigatorViewModel : BaseStateHolder() {

    override val logTag: String = "ChannelsNavigatorViewModel"

    val logger: TaggedLogger = TaggedLogger(mainTag = logTag)

    override val screenSource: String = "Channels"

    override val screenConfig: UIConfig = UIConfig(
        true,
        false,
        false,
        true,
        false,
        true,
        true,
        true
    )

    var taggedHolder: TargetHolder? = null

    val mutableTab = MutableLiveData<ChannelEvent>()
    val tabEvents: LiveData<ChannelEvent> = mutableTab

    lateinit var haveFollowedChannelsUseCase: TargetHolder
    var isInitialized = false
    var followedChannelsLoaded = false

    suspend fun updateTab(tab: String?) {
        val parsedTab = when (tab) {
            "followed", "favorites" -> ChannelTab.FOLLOWED
            "popular" -> ChannelTab.POPULAR
            "default", "all" -> ChannelTab.ALL
            // haveFollowedChannelsUseCase must be set and hold a FollowedChannelsManager, or this
            // throws. A null or false answer both give POPULAR.
            null -> if ((haveFollowedChannelsUseCase.target as FollowedChannelsManager).hasFollowedChannels() == true) ChannelTab.FOLLOWED else ChannelTab.POPULAR

            else -> ChannelTab.STYLES
        }

        mutableTab.value = InitialTabSelected(parsedTab)

        // The tab event is posted first, and the style load starts afterwards. A null tab can
        // never reach STYLES here.
        if (parsedTab == ChannelTab.STYLES && tab != null) {
            viewModelScope.launch(block = StyleTabLoader(this, tab))
        }
    }
}
