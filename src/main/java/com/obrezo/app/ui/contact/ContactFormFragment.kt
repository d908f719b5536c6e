/*
 * Runs a contact form. onAttach fills the view model's dependencies, and onCreate observes its
 * status, error and sent streams, reads the subject and extra text, turns on the options menu and
 * registers a result launcher. onViewCreated starts navigation, wires the inputs and labels, and
 * adds a menu provider, and it can submit once on its own when the arguments ask for it. The Send
 * item follows viewModel.sendState through updateSendItem, which runs both when the menu is
 * created and on each prepare pass. The fragment passes itself to submit as the ContactSender.
 */
package com.obrezo.app.ui.contact

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import viewbinding.viewBinding
import app.common.applyOnFocus
import androidx.navigation.fragment.findNavController
import app.contact.FormEmailSender
import app.contact.FormSubjectSelector
import contact2.ContactFormViewModel
import app.contact2.FormState
import resultkeys.ResultKeyPrefix as KeyPrefix
import contact.ContactSender
import app.focus.FocusChangeListener
import app.forms.ContactFormFragmentArgs
import app.forms.FocusOnClickListener
import app.forms.FormBindingFactory
import app.forms.FormListener
import injection.FragmentComponentUtil
import app.log.TaggedLogger
import app.navigation3.ContactNavigation
import app.observers.LambdaObserver
import app.results.ResultCallbackHandler
import app.ui.binding.ContactRepository
import app.ui.controller.ResultContract
import app.ui.functions.DispatchFunction
import com.obrezo.jr.R

class ContactFormFragment : Fragment(R.layout.fragment_contact_form), ContactSender {
  companion object {
    private val keyPrefix = KeyPrefix(3)
    /**
     * Both keys use the prefix's string form and differ only in their suffix, so anyone filling
     * the arguments bundle must use these constants.
     */
    val SUBJECT_KEY = "$keyPrefix.Subject"
    val EXTRA_TEXT_KEY = "$keyPrefix.ExtraText"
  }

  private val logger = TaggedLogger("ContactFormFragment")
  private val args by navArgs<ContactFormFragmentArgs>()
  private val binding by viewBinding(FormBindingFactory)
  private val viewModel: ContactFormViewModel by viewModels()

  var subject: String = ""
  /**
   * Stays null when the arguments do not contain EXTRA_TEXT_KEY.
   */
  var extraText: String? = null

  /**
   * Null until onCreateOptionsMenu runs; updateSendItem uses safe calls, so an earlier call
   * changes nothing.
   */
  private var sendMenuItem: MenuItem? = null

  /**
   * A plain field, so it lasts while the fragment sits on the back stack and its view is
   * recreated, but not when the fragment is rebuilt from saved state.
   */
  private var launchHandled = false

  /**
   * The activity's menu pass enables every item while navigation is not blocked, after this fragment's items are made
   * and prepared; added after it, this applies the send state again, so a form that is not ready keeps Send disabled.
   */
  private val sendStateProvider = object : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
    override fun onMenuItemSelected(menuItem: MenuItem) = false
    override fun onPrepareMenu(menu: Menu) {
      // Ready is skipped here because that pass has already left Send enabled; only the disabled
      // states have to be applied again.
      if (viewModel.sendState != FormState.Ready) updateSendItem(viewModel.sendState)
    }
  }

  /**
   * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var resultLauncher: ActivityResultLauncher<*>

  override fun onAttach(context: Context) {
    super.onAttach(context)
    val component = FragmentComponentUtil.component(this)
    val appComponent = component.appComponent
    viewModel.apply {
      authRepository = appComponent.authRepository()
      subscriptionHelper = component.createSubscriptionHelper()
      toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
      membershipHelper = component.createMembershipHelper()
      playerUpdater = appComponent.playerUpdaterProvider.get()
      playbackHelper = component.createPlaybackHelper()
      contactRepository = ContactRepository(18)
      emailSender = FormEmailSender(appComponent.emailSenderSourceProvider.get(), 0)
      subjectSelector = FormSubjectSelector(appComponent.subjectSelectorSourceProvider.get(), 0)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The fragment itself is the owner, so these observers are registered once per fragment and
    // stay active while its view is recreated.
    viewModel.status.observe(this, LambdaObserver(FormListener(this, 3), 16))
    viewModel.error.observe(this, LambdaObserver(FormListener(this, 4), 16))
    viewModel.sent.observe(this, LambdaObserver(FormListener(this, 5), 16))

    // The bundle key wins, then the navigation argument, then the empty string; for example, with
    // no key and a null args.subject, the subject is empty.
    subject = arguments?.getString(SUBJECT_KEY) ?: args.subject ?: ""
    extraText = arguments?.getString(EXTRA_TEXT_KEY)

    // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called.
    setHasOptionsMenu(true)

    // Registered in onCreate because result registration has to happen before the fragment is
    // started.
    resultLauncher =
      registerForActivityResult(ResultContract(2), ResultCallbackHandler(this, 27))
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Clearing first removes any items added earlier, so the menu holds only this form's items.
    menu.clear()
    inflater.inflate(R.menu.contact_form_menu, menu)
    sendMenuItem = menu.findItem(R.id.sendItem)
    // The new item gets the current state right away instead of waiting for the next state change.
    updateSendItem(viewModel.sendState)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == R.id.sendItem) {
    // The keyboard is hidden even when the form is not ready, and the item counts as handled
    // either way.
    hideKeyboard()
    // Only a ready form is sent.
    if (viewModel.sendState == FormState.Ready) viewModel.submit(this)
    true
  } else {
    false
  }

  override fun onResume() {
    super.onResume()
    requireActivity().setTitle(R.string.contact_support)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    binding.apply {
      viewModel.navigateWithConfirmation(
        navigation = ContactNavigation(findNavController()),
        DispatchFunction(viewModel, 16)
      )
      firstInput.applyOnFocus(FormListener(this@ContactFormFragment, 0))
      secondInput.applyOnFocus(FormListener(this@ContactFormFragment, 1))
      thirdInput.applyOnFocus(FormListener(this@ContactFormFragment, 2))
      hint.setOnClickListener(FocusOnClickListener(this, 0))
      caption.setOnClickListener(FocusOnClickListener(this, 1))
      label.setOnClickListener(FocusOnClickListener(this, 2))
      secondInput.onFocusChangeListener =
        FocusChangeListener(this, 2)
      icon.visibility = View.INVISIBLE
      // Tied to the view lifecycle, so the provider is removed with the view and is never added
      // twice.
      requireActivity().addMenuProvider(sendStateProvider, viewLifecycleOwner)
      // All three conditions are needed: after returning from the back stack, savedInstanceState
      // is null, but launchHandled is already true, so no second submit happens.
      if (args.launchEmail && savedInstanceState == null && !launchHandled) {
        launchHandled = true
        viewModel.submit(this@ContactFormFragment)
      }
    }
  }

  /**
   * The when covers all three states. Idle and Sending both disable Send and dim its icon to alpha
   * 55, and Ready restores full alpha 255.
   */
  private fun updateSendItem(formState: FormState) {
    when (formState) {
      FormState.Ready -> {
        sendMenuItem?.isEnabled = true
        sendMenuItem?.icon?.alpha = 255
      }

      FormState.Idle,
      FormState.Sending -> {
        sendMenuItem?.isEnabled = false
        sendMenuItem?.icon?.alpha = 55
      }
    }
  }

  private fun hideKeyboard() {
    val inputMethodManager =
      requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, a new View created here supplies the window token, so the call still
    // receives a token argument.
    inputMethodManager.hideSoftInputFromWindow(
      (requireActivity().currentFocus ?: View(requireContext())).windowToken,
      0
    )
  }
}
