/*
 * A single-argument callback whose body is selected by kind, with the two captures cast to the
 * types that kind needs. Kind 0 fills a list scope with SearchItemType.SPACER content, content for
 * each list element and a FollowButtonContent footer. Kind 1 makes two scopeRunner.a calls built
 * from the pager state and scope. Any other kind attaches a navigation to a PaywallViewModel.
 */
package app.player.ui

import app.cache.DispatchingLambda
import app.navigation3.PremiumOnlyAnnouncementNavigation
import app.paywall.PaywallViewModel
import app.ui.content.DefaultValueProvider
import app.ui.content.LambdaDispatcher

class SearchLambda(
    val kind: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val flag: Boolean
) : Function1<Any?, Unit> {

    /**
     * Always builds kind 1, with the pager state and the scope as the first and second captures.
     */
    constructor(flag: Boolean, pagerState: k0.y_2, scope: jy.d0_2) : this(1, pagerState, scope, flag)

    override fun invoke(o: Any?) {
        // kind selects which body runs; the captures depend on it
        when (kind) {
            0 -> {
                val list = firstCapture as List<*>
                val onItemClick = secondCapture as Function1<*, *>
                val listScope = o as h0.h_2
                h0.h_2.e(listScope, null, SearchItemType.SPACER, spacerContent, 1)
                val contentType = DefaultValueProvider(23)
                // The size is read once here, so the count passed on matches the list as it is at
                // this call.
                val size = list.size
                val itemContentType = DispatchingLambda(4, contentType, list)
                val itemContent = SearchResultItemContent(list, onItemClick, 0)
                listScope.f(size, null, itemContentType, p1.d_2(802480018, itemContent, true))
                val footerContentType = LambdaDispatcher(19)
                // FollowButtonContent kind 0 draws its preview only when flag is true, so flag
                // decides whether the footer shows anything.
                val footerContent = FollowButtonContent(flag, 0)
                h0.h_2.e(listScope, null, footerContentType, p1.d_2(-1022099739, footerContent, true), 1)
            }
            1 -> {
                val pagerState = firstCapture as k0.y_2
                val scope = secondCapture as jy.d0_2
                val scopeRunner = o as e3.y_2
                // When flag is true, entries y and A are paired with third arguments 0 and 1;
                // otherwise z and B are paired with 2 and 3.
                if (flag) {
                    scopeRunner.a(
                        e3.l_2.y,
                        e3.a_2(null, k0.m_2(pagerState, scope, 0))
                    )
                    scopeRunner.a(
                        e3.l_2.A,
                        e3.a_2(null, k0.m_2(pagerState, scope, 1))
                    )
                } else {
                    scopeRunner.a(
                        e3.l_2.z,
                        e3.a_2(null, k0.m_2(pagerState, scope, 2))
                    )
                    scopeRunner.a(
                        e3.l_2.B,
                        e3.a_2(null, k0.m_2(pagerState, scope, 3))
                    )
                }
            }
            else -> {
                val paywall = firstCapture as PaywallViewModel
                val navigation = secondCapture as PremiumOnlyAnnouncementNavigation
                paywall.navigation = navigation
                paywall.navigationEnabled = flag
            }
        }
    }
}
