/*
 * Checks NetworkQualityRepository's cellular quality choice against a proxy QualityApi, with the
 * member set through UserContextManager. The repository takes the member from the context, the
 * catalogue from QualitySettingsRepository, and the preference from PreferredQualitySettingsRepo.
 * That repo also consults a DisabledCellularQualityProvider whose key-value store the test can
 * read.
 */
package app.network.quality

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import api.QualityApi
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.coroutines.PreferredQualitySettingsRepo
import app.coroutines.QualitySettingsRepository
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.networksettings.DisabledCellularQualityProvider
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.RefreshWorker
import app.user.UserContextManager
import com.obrezo.framework.networking.dataTransferObjects.ContentFormatDto
import com.obrezo.framework.networking.dataTransferObjects.ContentQualityDto
import com.obrezo.framework.networking.dataTransferObjects.PreferredQualitySettingDto
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class NetworkQualityRepositoryTest {
    private val userContextManager = UserContextManager(
        memberSessionManager(),
        PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}),
        Stage(),
        EmptyContextProvider(),
    )
    /**
     * Arguments of each setPreferredQuality request, minus the last one, in call order.
     */
    private val sent = mutableListOf<List<Any?>>()

    /**
     * Fields are derived from the id. For id 2 the key is "key2" and ContentQualityDto gets 64 × 2
     * = 128.
     */
    private fun quality(id: Long, isDefault: Boolean) = QualitySettingDto(
        id, "q$id", "key$id", id.toInt(), isDefault,
        ContentFormatDto(1, "aac", "AAC", "audio/aac", "aac"), ContentQualityDto(id, "k$id", 64 * id, "Q$id"),
    )

    /** The service: two qualities (the first is its default) and member 7's cellular preference for the second. */
    private val api = Proxy.newProxyInstance(QualityApi::class.java.classLoader, arrayOf(QualityApi::class.java)) { _, method, args ->
        when (method.name) {
            "getQualities", "getAllQualities" -> Success(listOf(quality(1, true), quality(2, false)))
            "getPreferredQualities" -> Success(if (args[0] == 7L) listOf(PreferredQualitySettingDto(2, "mobile", "cellular", null)) else emptyList())
            "setPreferredQuality" -> Success(Unit).also { sent += args.dropLast(1) }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as QualityApi

    /**
     * Shared with DisabledCellularQualityProvider, so the test can read the flag it writes.
     */
    private val store = MemoryKeyValueStore()
    private val repository = NetworkQualityRepository(
        userContextManager,
        QualitySettingsRepository(api),
        PreferredQualitySettingsRepo(qualitysettings.PreferredQualitySettingsDataSource(api), DisabledCellularQualityProvider(store)),
    )

    @Test
    fun cellularQualityIsTheMembersPreferenceUntilDisabledIsChosen() = runBlocking {
        // The proxy answers member 7's preference only when the first argument equals the Long 7,
        // while MemberId holds the string "7".
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("7")), PassStateActive))
        // Member 7's preference for quality 2 wins over the service default, quality 1.
        assertEquals(2L, (repository.getPreferredCellularQuality() as Success).value.id)

        assertEquals(Success(Unit), repository.selectCellularQuality(NetworkQualityRepository.DISABLED))
        assertEquals("true", store.values["useDisabledCellularQuality"])
        assertEquals(Success(NetworkQualityRepository.DISABLED), repository.getPreferredCellularQuality())
        // Choosing DISABLED is kept on the device: no setPreferredQuality request was made.
        assertTrue(sent.isEmpty())
    }

    @Test
    fun settingsNeedASignedInMember() = runBlocking {
        // No context was emitted in this test, so loading settings fails.
        assertTrue(repository.loadSettings() is Failure)
    }
}
