/*
 * Holds every view of the settings screen in final fields, which the constructor fills once in
 * declaration order. bind passes the inflated view to SettingsBindingFunction.binder and casts
 * whatever it returns to this class, so that function decides how the fields are found. getRoot
 * returns the outer RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.ui.settings.SettingsBindingFunction;

/**
 * Settings screen binding with a RelativeLayout root and rows named after their layout ids. The
 * mediaControlPreferencesContainer, notificationSectionContainer and personalInfoContainer entries
 * are LinearLayout containers rather than RelativeLayout rows, and one row is a ConstraintLayout.
 * The rows carry switches, progress bars, titles and buttons.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * The outer layout, which is also what getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout aboutVerticalRelativeLayout;

  /**
   * One of three SwitchCompat fields, together with displayNowPlayingInfoSwitch and
   * goToDetailOnTuneInSwitch.
   */
  @NonNull
  public final SwitchCompat autoLockScreenSwitch;

  /**
   * cellQualityProgressBar, cellQualityRelativeLayout and cellQualityTextView form a group. The
   * three wifiQuality fields near the end mirror it in the same progress, row and text order.
   */
  @NonNull
  public final ProgressBar cellQualityProgressBar;

  @NonNull
  public final RelativeLayout cellQualityRelativeLayout;

  @NonNull
  public final TextView cellQualityTextView;

  @NonNull
  public final RelativeLayout contactSupportRelativeLayout;

  @NonNull
  public final SwitchCompat displayNowPlayingInfoSwitch;

  @NonNull
  public final RelativeLayout easterEggLayout;

  /**
   * emailProgressBar and emailTextView are paired like the quality groups, but they have no row
   * field of their own.
   */
  @NonNull
  public final ProgressBar emailProgressBar;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final RelativeLayout exitAppRelativeLayout;

  @NonNull
  public final SwitchCompat goToDetailOnTuneInSwitch;

  /**
   * Typed as LinearLayout, unlike most rows here, so casting it to RelativeLayout would fail.
   */
  @NonNull
  public final LinearLayout goToDetailOnTuneInView;

  /**
   * The only ComposeView on this screen; in the constructor it comes right after goToDetailOnTuneInView.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RelativeLayout logOutContainer;

  /**
   * loginButton and signupButton are the only Button fields on this screen.
   */
  @NonNull
  public final Button loginButton;

  /**
   * Declared as a RelativeLayout, not a Button, so click handling is attached to the container.
   */
  @NonNull
  public final RelativeLayout manageSubscriptionButton;

  @NonNull
  public final TextView mediaControlModeTextView;

  @NonNull
  public final LinearLayout mediaControlPreferencesContainer;

  @NonNull
  public final RelativeLayout mediaControlTypeContainer;

  /**
   * Sits next to mediaControlTypeContainer in argument order, just as each quality progress bar
   * sits next to its row.
   */
  @NonNull
  public final ProgressBar mediaControlTypeProgressBar;

  @NonNull
  public final LinearLayout notificationSectionContainer;

  @NonNull
  public final RelativeLayout offlineSettingsContainer;

  @NonNull
  public final LinearLayout personalInfoContainer;

  @NonNull
  public final RelativeLayout privacyPolicyRelativeLayout;

  @NonNull
  public final RelativeLayout pushNotificationsContainer;

  @NonNull
  public final RelativeLayout settingsAndPrivacyContainer;

  @NonNull
  public final Button signupButton;

  @NonNull
  public final RelativeLayout supportChatbotRelativeLayout;

  @NonNull
  public final RelativeLayout termOfServiceRelativeLayout;

  /**
   * The single row backed by a ConstraintLayout; versionTextView and wifiQualityProgressBar follow it
   * in argument order.
   */
  @NonNull
  public final ConstraintLayout unregisteredUserHeader;

  @NonNull
  public final TextView versionTextView;

  @NonNull
  public final ProgressBar wifiQualityProgressBar;

  @NonNull
  public final RelativeLayout wifiQualityRelativeLayout;

  @NonNull
  public final TextView wifiQualityTextView;

  /**
   * The last argument, and the only field typed as plain View.
   */
  @NonNull
  public final View divider;

  /**
   * Takes thirty-seven views in the order the fields are declared. Many of them share a type, so
   * swapping two RelativeLayout, TextView or ProgressBar arguments compiles but binds the wrong
   * views.
   */
  public SettingsBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout aboutVerticalRelativeLayout,
      @NonNull SwitchCompat autoLockScreenSwitch, @NonNull ProgressBar cellQualityProgressBar,
      @NonNull RelativeLayout cellQualityRelativeLayout, @NonNull TextView cellQualityTextView,
      @NonNull RelativeLayout contactSupportRelativeLayout, @NonNull SwitchCompat displayNowPlayingInfoSwitch,
      @NonNull RelativeLayout easterEggLayout, @NonNull ProgressBar emailProgressBar,
      @NonNull TextView emailTextView, @NonNull RelativeLayout exitAppRelativeLayout,
      @NonNull SwitchCompat goToDetailOnTuneInSwitch, @NonNull LinearLayout goToDetailOnTuneInView,
      @NonNull ComposeView composeView, @NonNull RelativeLayout logOutContainer,
      @NonNull Button loginButton, @NonNull RelativeLayout manageSubscriptionButton,
      @NonNull TextView mediaControlModeTextView, @NonNull LinearLayout mediaControlPreferencesContainer,
      @NonNull RelativeLayout mediaControlTypeContainer, @NonNull ProgressBar mediaControlTypeProgressBar,
      @NonNull LinearLayout notificationSectionContainer, @NonNull RelativeLayout offlineSettingsContainer,
      @NonNull LinearLayout personalInfoContainer, @NonNull RelativeLayout privacyPolicyRelativeLayout,
      @NonNull RelativeLayout pushNotificationsContainer, @NonNull RelativeLayout settingsAndPrivacyContainer,
      @NonNull Button signupButton, @NonNull RelativeLayout supportChatbotRelativeLayout,
      @NonNull RelativeLayout termOfServiceRelativeLayout, @NonNull ConstraintLayout unregisteredUserHeader,
      @NonNull TextView versionTextView, @NonNull ProgressBar wifiQualityProgressBar,
      @NonNull RelativeLayout wifiQualityRelativeLayout, @NonNull TextView wifiQualityTextView,
      @NonNull View divider) {
    this.root = root;
    this.aboutVerticalRelativeLayout = aboutVerticalRelativeLayout;
    this.autoLockScreenSwitch = autoLockScreenSwitch;
    this.cellQualityProgressBar = cellQualityProgressBar;
    this.cellQualityRelativeLayout = cellQualityRelativeLayout;
    this.cellQualityTextView = cellQualityTextView;
    this.contactSupportRelativeLayout = contactSupportRelativeLayout;
    this.displayNowPlayingInfoSwitch = displayNowPlayingInfoSwitch;
    this.easterEggLayout = easterEggLayout;
    this.emailProgressBar = emailProgressBar;
    this.emailTextView = emailTextView;
    this.exitAppRelativeLayout = exitAppRelativeLayout;
    this.goToDetailOnTuneInSwitch = goToDetailOnTuneInSwitch;
    this.goToDetailOnTuneInView = goToDetailOnTuneInView;
    this.composeView = composeView;
    this.logOutContainer = logOutContainer;
    this.loginButton = loginButton;
    this.manageSubscriptionButton = manageSubscriptionButton;
    this.mediaControlModeTextView = mediaControlModeTextView;
    this.mediaControlPreferencesContainer = mediaControlPreferencesContainer;
    this.mediaControlTypeContainer = mediaControlTypeContainer;
    this.mediaControlTypeProgressBar = mediaControlTypeProgressBar;
    this.notificationSectionContainer = notificationSectionContainer;
    this.offlineSettingsContainer = offlineSettingsContainer;
    this.personalInfoContainer = personalInfoContainer;
    this.privacyPolicyRelativeLayout = privacyPolicyRelativeLayout;
    this.pushNotificationsContainer = pushNotificationsContainer;
    this.settingsAndPrivacyContainer = settingsAndPrivacyContainer;
    this.signupButton = signupButton;
    this.supportChatbotRelativeLayout = supportChatbotRelativeLayout;
    this.termOfServiceRelativeLayout = termOfServiceRelativeLayout;
    this.unregisteredUserHeader = unregisteredUserHeader;
    this.versionTextView = versionTextView;
    this.wifiQualityProgressBar = wifiQualityProgressBar;
    this.wifiQualityRelativeLayout = wifiQualityRelativeLayout;
    this.wifiQualityTextView = wifiQualityTextView;
    this.divider = divider;
  }

  /**
   * Binds the settings screen's inflated layout; a missing view throws NullPointerException naming
   * its id.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // The cast assumes that binder returns a SettingsBinding. Any other result throws
    // ClassCastException here.
    return (SettingsBinding) SettingsBindingFunction.binder.invoke(rootView);
  }

  /**
   * Returns root as declared, with no mode or cast involved.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
