/*
 * Network policy backed by a ConnectivityManager. A query counts as blocked whenever its required
 * constraints hold a network request, and toResult produces a flow from a ResumableBlock over the
 * constraints and this controller.
 */
package app.work.constraints

import android.net.ConnectivityManager
import app.common.ProductQuery
import app.constraints2.PlaybackPolicy
import app.flow.Flow
import app.flow.FlowUtils
import app.paywall.ResumableBlock
import app.work.core.Constraints

class NetworkConstraintController(val connManager: ConnectivityManager) : PlaybackPolicy {
    override fun isBlocked(workSpec: ProductQuery): Boolean {
        return workSpec.requiredConstraints.getRequestOrNull() != null
    }

    override fun isAllowed(workSpec: ProductQuery): Boolean {
        // check throws IllegalStateException when isBlocked is true, so isAllowed returns, always
        // with false, only for queries without a network request.
        check(!isBlocked(workSpec)) {
            "isCurrentlyConstrained() must never be called on" +
                "NetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms " +
                "where NetworkRequest isn't supported"
        }
        return false
    }

    override fun toResult(constraints: Constraints): Flow {
        return FlowUtils.produce(
            ResumableBlock(
                constraints,
                this,
                null,
                1
            )
        )
    }
}
