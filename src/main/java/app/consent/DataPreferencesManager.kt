/*
 * Reconciles the ads SDK's consent state with the member's stored data preferences, and decides
 * when the app's own preferences dialog appears. initialize suspends on a consent-info request and
 * maps the SDK status to ConsentStatus. It then either writes preferences from the SDK's stored
 * purpose consents or, where consent is not required, shows the dialog when no consent time is
 * stored. forceConsentUpdate loads the SDK's consent form and falls back to the dialog. Every
 * write goes through setDataPreferences.
 */
package app.consent

import ads.AdsConsentProvider
import ads.AdsConsentUpdateRequesterImpl
import ads.ConsentFormLoadFailureListener
import ads.ConsentFormLoadSuccessListener
import ads.ConsentInfoUpdateFailureListener
import ads.ConsentInfoUpdateSuccessListener
import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import consent.AdsConsentUpdateRequester
import consent.ConsentStatus
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import extensions.currentUser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import app.log.TaggedLogger
import app.util.getOrDefault
import org.joda.time.DateTime
import repository.DataPreferencesRepository
import app.user.UserContextBase
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manager for data preferences. Handles consent in ads SDK.
 */
class DataPreferencesManager(
  private val dataPreferencesRepository: DataPreferencesRepository,
  private val adsConsentProvider: AdsConsentProvider
) {
  /**
   * Must be assigned before initialize or forceConsentUpdate; both cast it to
   * AdsConsentUpdateRequesterImpl, so an unset value or another implementation throws there.
   */
  lateinit var adsConsentUpdateRequester: AdsConsentUpdateRequester
  private val logger = TaggedLogger("DataPreferencesManager")
  /**
   * Set by the first initialize call and never cleared here, so later calls report NOT_REQUIRED
   * and skip the SDK, even if the first call ended in Failure.
   */
  private val initialized = AtomicBoolean(false)

  suspend fun initialize(
    user: UserContextBase,
    dataPreferencesDialog: DataPreferencesDialog
  ): Result<ConsentStatus> {
    logger.info("Initializing data consent and ads (if applicable) ...")

    if (initialized.getAndSet(true)) {
      logger.info("Already initialized.")
      return Success(ConsentStatus.NOT_REQUIRED)
    }

    val requester = adsConsentUpdateRequester as AdsConsentUpdateRequesterImpl
    val consentStatus = suspendCoroutine<ConsentStatus> { continuation ->
      val consentResumed = requester.consentResumed
      // Cleared before the request so the check-and-set below can claim the continuation.
      consentResumed.set(false)
      val parameters = ConsentRequestParameters.Builder().build()
      val context = requester.context
      val consentInformation = UserMessagingPlatform.getConsentInformation(context)
      // The listeners receive the continuation to resume when the update finishes; the cast
      // requires the requester's context to be an Activity.
      consentInformation.requestConsentInfoUpdate(
        context as Activity,
        parameters,
        ConsentInfoUpdateSuccessListener(requester, consentInformation, continuation),
        ConsentInfoUpdateFailureListener(requester, continuation)
      )
      // A consent from an earlier session may already allow ads; the continuation is resumed only once.
      if (consentInformation.canRequestAds() && !consentResumed.getAndSet(true)) {
        requester.logger.debug("Consent continuation resumed. Consent obtained in the previous session is valid.")
        continuation.resume(
          when (consentInformation.consentStatus) {
            // Any other SDK status, such as REQUIRED or UNKNOWN, falls to UNOBTAINED.
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentStatus.NOT_REQUIRED
            ConsentInformation.ConsentStatus.OBTAINED -> ConsentStatus.OBTAINED
            else -> ConsentStatus.UNOBTAINED
          }
        )
      }
    }

    // OBTAINED and UNOBTAINED both sync preferences from the SDK, but UNOBTAINED returns Failure;
    // NOT_REQUIRED writes nothing here.
    return when (consentStatus) {
      ConsentStatus.OBTAINED -> {
        logger.info("Consent obtained.")
        updateDataPreferences(user)
        Success(consentStatus)
      }

      ConsentStatus.UNOBTAINED -> {
        updateDataPreferences(user)
        Failure(IllegalStateException("Consent not obtained for user in GDPR region."))
      }

      ConsentStatus.NOT_REQUIRED -> {
        logger.info("Consent not required, non-GDPR region.")

        // Only show dialog if preferences aren't set.
        val result = checkAdsConsent(user)
        // A failed fetch defaults to true, so the dialog is skipped when preferences cannot be
        // read; a null record or one without a consent time shows it.
        when (result.getOrDefault(true)) {
          true -> logger.info("Data preferences already set.")
          false -> {
            logger.info("No data preferences set, showing dialog.")
            dataPreferencesDialog.show(user)
          }
        }

        Success(consentStatus)
      }
    }
  }

  /**
   * True only when a stored record carries a consent time; no record gives false, and a fetch
   * failure passes through as Failure.
   */
  suspend fun checkAdsConsent(user: UserContextBase): Result<Boolean> {
    val dataPreferencesResult = dataPreferencesRepository.fetch(user.currentUser().id)
    return when (dataPreferencesResult) {
      is Success -> Success(dataPreferencesResult.value?.consentedAt != null)
      is Failure -> Failure(dataPreferencesResult.throwable)
    }
  }

  /**
   * Ignores the initialized flag; the Boolean comes from whichever form-load listener resumes the
   * continuation.
   */
  suspend fun forceConsentUpdate(
    user: UserContextBase,
    dataPreferencesDialog: DataPreferencesDialog
  ) {
    logger.info("Forcing consent update.")

    // Ask the ads SDK to load its consent form.
    val requester = adsConsentUpdateRequester as AdsConsentUpdateRequesterImpl
    val shown = suspendCoroutine<Boolean> { continuation ->
      UserMessagingPlatform.loadConsentForm(
        requester.context,
        ConsentFormLoadSuccessListener(requester, continuation),
        ConsentFormLoadFailureListener(requester, continuation)
      )
    }
    // Runs whether or not the form was shown, so preferences reflect whatever consent the SDK has
    // stored by now.
    updateDataPreferences(user)

    // Show app dialog if ads consent not shown.
    if (!shown) {
      logger.info("Consent form not shown, showing our data preferences dialog.")
      dataPreferencesDialog.show(user)
    }
  }

  /**
   * Updates data preferences with the ads consent stored by the ads SDK.
   */
  private suspend fun updateDataPreferences(user: UserContextBase) {
    // The key holds the IAB TCF purpose-consent string, one character per purpose, the first being
    // purpose 1.
    val purposeConsent =
      adsConsentProvider.sharedPreferences.getString("IABTCF_PurposeConsents", "")
    // The blank check keeps first() from throwing on an empty string; e.g. "1011" gives true,
    // "0111" or "" gives false.
    val hasAdsConsent = !purposeConsent.isNullOrBlank() && purposeConsent.first() == '1'

    logger.info("Has given ads consent: $hasAdsConsent.")

    // When the fetch fails, nothing is written. When no stored preferences come back, the update
    // starts from an empty DataPreferences, so every default below applies.
    val fetchedPreferences = dataPreferencesRepository.fetch(user.currentUser().id)
    if (fetchedPreferences is Failure) {
      logger.info("Could not fetch data preferences, not updating them.")
      return
    }
    val existingPreferences = fetchedPreferences.getOrNull() ?: DataPreferences()
    // Stored choices win: consentedAt is stamped once, a null newsletter or marketing choice
    // becomes true while a stored false stays, gdprApplies is kept, and personalizeAds is always
    // replaced.
    val updatedPreferences = existingPreferences.copy(
      consentedAt = existingPreferences.consentedAt ?: DateTime(),
      newsletters = existingPreferences.newsletters ?: true,
      marketingAndPromotions = existingPreferences.marketingAndPromotions ?: true,
      personalizeAds = hasAdsConsent
    )

    setDataPreferences(user, updatedPreferences)
    logger.info("Data preferences set.")
  }

  /** The member's stored data preferences, or null when none are stored. */
  suspend fun getDataPreferences(user: UserContextBase): Result<DataPreferences?> =
    dataPreferencesRepository.fetch(user.currentUser().id)

  /**
   * Saves data preferences to repository, and gives the service's answer.
   */
  suspend fun setDataPreferences(user: UserContextBase, dataPreferences: DataPreferences): Result<*> {
    logger.info("Setting data preferences: $dataPreferences")
    val userId = user.currentUser().id
    // The cache is written before the remote update, so it holds the new values even when that
    // update fails.
    dataPreferencesRepository.cachedUserId = userId
    dataPreferencesRepository.cachedDataPreferences = dataPreferences
    val dataSource = dataPreferencesRepository.dataSource
    // The update runs on the data source's own dispatcher and its Result is returned as is.
    return withContext(dataSource.dispatcher) {
      dataSource.updateDataPreferences(userId, dataPreferences)
    }
  }
}
