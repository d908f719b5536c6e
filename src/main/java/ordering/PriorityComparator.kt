package ordering

import modal.request.ChannelFilterEntity
import modal.request.StateContinuation

/**
 * Orders continuation requests by their order, lower first; requests of any other priority sort
 * after them and keep their relative order.
 */
class PriorityComparator : Comparator<ChannelFilterEntity> {
    override fun compare(a: ChannelFilterEntity, b: ChannelFilterEntity): Int =
        orderOf(a).compareTo(orderOf(b))

    private fun orderOf(request: ChannelFilterEntity): Int =
        (request.priority as? StateContinuation)?.order ?: Int.MAX_VALUE
}
