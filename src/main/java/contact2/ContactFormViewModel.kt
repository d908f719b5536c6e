package contact2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contact.ContactRepository
import app.contact2.FormState
import app.main.UIStateManager
import app.user.usecase.OnUserContextUpdateUseCase
import app.channels.TargetHolder
import app.analytics.AnalyticsPair
import app.mail.EmailSender
import app.mail.SubjectSelector
import app.main.BaseViewModel
import app.main.UIConfig
import app.auth.AnyUserGate
import contact.ContactSender
import kotlinx.coroutines.launch

class ContactFormViewModel : BaseViewModel() {

    companion object {

        /**
         * Local part allows word characters, '-', '.' and '+'; the host is either a bracketed
         * numeric form or a run of labels, ending in 2+ letters or 1-3 digits, with an optional
         * closing bracket.
         */
        val EMAIL_PATTERN = Regex("^([\\w-.+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$")
    }

    lateinit var contactRepository: ContactRepository
    lateinit var emailSender: EmailSender
    lateinit var subjectSelector: SubjectSelector

    var emailState = EmailValidation.INVALID

    val status: LiveData<ContactStatus> get() = _status
    private val _status = MutableLiveData<ContactStatus>()

    val error: LiveData<ContactError> get() = _error
    private val _error = MutableLiveData<ContactError>()

    val sent: LiveData<Boolean> get() = _sent
    private val _sent = MutableLiveData<Boolean>()


    override val toolbarUpdateProvider = AnyUserGate()

    override val screenTag: String get() {
        return if (getUserContextBase() == null) {
            "Open_Intro_Screen"
        } else {
            "Open_Account_Screen"
        }
    }

    override val screenSource = "ContactSupport"

    override val screenConfig = UIConfig(
            true,
            false,
            true,
            false,
            false,
            false,
            false,
            true
    )

    var name: String? = null
    var email: String? = null
    var message: String? = null
    var sending = false
    var pendingJob: ContactSender? = null

    override val logTag = "ContactFormViewModel"

    /** The send item's state: on its way while sending, ready once every field is valid. */
    val sendState: FormState
        get() = if (sending) FormState.Sending else if (validateEmail() == EmailValidation.VALID) FormState.Ready else FormState.Idle

    // The base view model's members under the names the contact form's fragment sets: the screen
    // state comes with the player updater, and the member's context with the web service client.
    var playerUpdater: UIStateManager
        get() = uiStateManager
        set(value) {
            uiStateManager = value
            onUserContextUpdateUseCase = OnUserContextUpdateUseCase(webServiceClient.userContextManager)
        }
    var membershipHelper: TargetHolder? = null
    var playbackHelper: AnalyticsPair? = null

    override fun onCleared() {
        pendingJob = null
    }

    fun validateEmail(): EmailValidation {

        // Checks run in order and the first match wins, so a malformed email reports WRONG_EMAIL
        // even if the message is also short; VALID needs a message of at least 10 characters.
        val state = if (email?.length ?: 0 <= 0) EmailValidation.EMPTY_EMAIL
        else if (email?.matches(EMAIL_PATTERN) == false) EmailValidation.WRONG_EMAIL
        else if (message?.length ?: 0 < 10) EmailValidation.INVALID
        else EmailValidation.VALID

        // Kept so later reads get the last result without validating again.
        emailState = state

        return state
    }

    fun submit(sender: ContactSender) {
        viewModelScope.launch {
            // pendingJob and sending hold only while the request runs; both are reset before any
            // result is published.
            pendingJob = sender
            sending = true

            val success = contactRepository.sendContactRequest(sender, name, email, message)

            sending = false
            pendingJob = null
            // Success publishes both status and sent; failure publishes only the MAIL error.
            if (success) {
                _status.value = ContactStatus.COMPLETED
                _sent.value = true
            } else {
                _error.value = ContactError.MAIL
            }
        }
    }
}
