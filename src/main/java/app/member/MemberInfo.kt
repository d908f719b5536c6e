package app.member

import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto

/**
 * The member whose subscriptions are read: its id and the subscriptions its session carries, if any.
 */
data class MemberInfo(val memberId: Long, val subscriptions: List<SubscriptionDto>?)
