/*
 * Checks the premium screen state for a registered member without an active pass when one monthly
 * plan is on offer. A user context manager holds the member and the application's product manager
 * holds the product. Each use case the view model needs is built over these, with banners kept in
 * a memory store. A refresh is started and answered by emitting the member again. The resulting
 * state must show the member as never premium, with the monthly plan promoted at its price and
 * listed as the only product.
 */
package app.paywall

import app.access.RefreshPremiumAccessUseCase
import app.banner.ObserveOnBannerUpdateUseCase
import app.billing.BannerConfig
import app.billing.BannerManager
import app.billing.GooglePlayProduct
import app.billing.PlaylistMapper
import app.billing.PremiumPass
import app.billing.ProductRepository
import app.billing.StatusRepository
import app.catalog.GetProductInfoUseCase
import app.keyvalue.AppPreferences
import app.member.MemberAccount
import app.member.MemberId
import app.membership.StorageHolder
import app.productinfo.ProductInfoRepository
import app.products.DelegatingUseCase
import app.promotion.PromotedProductDataUseCase
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.user.usecase.OnUserContextUpdateUseCase
import billing.ProductsManager
import com.obrezo.app.ObreZoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import naming.PackageName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PremiumViewModelTest {

    @Test
    fun anUnpaidMemberIsShownThePlanOnOfferAndNoPremium() = runBlocking {
        val member = RegisteredContext(MemberAccount("a1", MemberId("42")), PremiumPass())
        val manager = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        manager.userContextFlow.value = member
        // The product manager comes from the application's own component and is cast to its
        // concrete type so its selection can be set.
        val products = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent.productsManagerProvider.get() as ProductsManager
        val monthly = GooglePlayProduct("premium_monthly", "4.99", "subs", 4_990_000, "EUR", "Premium", "", "P1M", 7)
        // This list is the only source for the promoted plan and the product list checked below.
        products.selection.products = listOf(monthly)
        val repository = ProductRepository(products)
        val viewModel = PremiumViewModel()
        viewModel.onUserContextUpdateUseCase = OnUserContextUpdateUseCase(manager)
        viewModel.refreshPremiumAccessUseCase = RefreshPremiumAccessUseCase(manager)
        viewModel.getProductInfoUseCase = GetProductInfoUseCase(ProductInfoRepository(products))
        viewModel.onBannerUpdateUseCase = ObserveOnBannerUpdateUseCase(BannerManager(BannerConfig(0), StorageHolder(AppPreferences(MemoryKeyValueStore()), Dispatchers.IO)))
        viewModel.getPromotedProductDataUseCase = PromotedProductDataUseCase(repository)
        viewModel.getProductDataListUseCase = DelegatingUseCase(repository)
        viewModel.getRenewalDateUseCase = DelegatingUseCase(repository)
        viewModel.packageName = PackageName("com.obrezo.jr")

        // runBlocking runs both coroutines on one thread, so the refresh first runs at the yield
        // and is already under way when the member is emitted.
        val refresh = launch { viewModel.refresh() }
        yield()
        // The server answers the status refresh with the member's unpaid pass.
        manager.emitUserContext(member)
        // join waits until the refresh has finished, so the uiState read next holds its outcome.
        refresh.join()

        val shown = viewModel.uiState.value!!
        // A registered member with a default pass is shown as never premium.
        assertEquals(PassState.NEVER_BEEN_PREMIUM, shown.premiumState)
        assertFalse(shown.premiumActive)
        assertEquals("premium_monthly", shown.promotedProductDisplayInfo!!.productData.googleProduct.sku)
        // The price shown carries the product's 4_990_000 value unchanged.
        assertEquals(Price(4_990_000), shown.promotedProductDisplayInfo!!.pricePresentation)
        assertEquals(listOf(monthly), shown.productInfo!!.availableProducts)
    }
}
