/*
 * Checks the order of validateEmail's results. An empty email gives EMPTY_EMAIL, a malformed one
 * WRONG_EMAIL, and a too-short message INVALID. Only with both fields acceptable does it give
 * VALID and store it in emailState, and a domain without a dot counts as malformed.
 */
package contact2

import org.junit.Assert.assertEquals
import org.junit.Test

class ContactFormViewModelTest {

    @Test
    fun validateEmailChecksEmailBeforeMessageLength() {
        val viewModel = ContactFormViewModel()
        viewModel.message = "short"
        assertEquals(EmailValidation.EMPTY_EMAIL, viewModel.validateEmail())
        viewModel.email = "not an address"
        assertEquals(EmailValidation.WRONG_EMAIL, viewModel.validateEmail())
        viewModel.email = "member@example.com"
        assertEquals(EmailValidation.INVALID, viewModel.validateEmail())
        viewModel.message = "A message long enough"
        assertEquals(EmailValidation.VALID, viewModel.validateEmail())
        assertEquals(EmailValidation.VALID, viewModel.emailState)
    }

    @Test
    fun anAddressWhoseDomainHasNoDotIsWrong() {
        val viewModel = ContactFormViewModel()
        viewModel.message = "A message long enough"
        viewModel.email = "member@examplecom"
        assertEquals(EmailValidation.WRONG_EMAIL, viewModel.validateEmail())
    }
}
