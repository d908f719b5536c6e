package app.member

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the signed-in member; null when nobody is signed in.
 */
class MemberStore {
    private val memberState = MutableStateFlow<Member?>(null)
    val member: StateFlow<Member?> = memberState

    fun setMember(member: Member?) {
        memberState.value = member
    }
}
