/*
 * Gives the my-account screen typed access to its views in two groups: fifteen, counting the root,
 * that the caller passes to the public constructor already found, and six more that the
 * constructor looks up itself. The passed views are stored first, then the lookups run against
 * rootView, so the root must already hold its full view tree when this is built. Parts with their
 * own bindings, such as the collection and plan sections and the sign-in card, are held as
 * bindings rather than as views.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;
import com.obrezo.jr.R;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.LinearModeBinding;

/**
 * View binding of the my-account screen: the root and the views MyAccountBinder binds, in its
 * argument order.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearModeBinding appsListing;

  @NonNull
  public final LinearLayout devDestinationContainer;

  @NonNull
  public final EditText devDestinationField;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ScrollView myAccountContentContainer;

  @NonNull
  public final MyCollectionSectionBinding myCollectionSection;

  @NonNull
  public final MyPlanSectionBinding myPlanSection;

  @NonNull
  public final LinearLayout navOfflineModeContent;

  @NonNull
  public final LinearLayout navSettings;

  @NonNull
  public final RelativeLayout offlineModeLayout;

  @NonNull
  public final SwitchCompat offlineModeSwitch;

  @NonNull
  public final TextView userLabel;

  @NonNull
  public final ImageView userStatusIcon;

  @NonNull
  public final TextView userStatusLabel;

  // The views the account screen binds beyond MyAccountBinder's, found under the root by id.
  public final TextView signedInUsername;

  /**
   * Typed as plain View, so callers get only View methods such as click listeners and visibility
   * without a cast.
   */
  public final View goPremiumButton;

  public final SignInCardBinding signInCard;

  public final View itemClearStation;

  public final View signOutButton;

  /** The developer shortcuts: each child tagged with a destination. */
  public final LinearModeBinding devDestinations;

  public FragmentMyAccountBinding(@NonNull FrameLayout rootView, @NonNull LinearModeBinding appsListing,
      @NonNull LinearLayout devDestinationContainer, @NonNull EditText devDestinationField,
      @NonNull LinearLayout loadingContainer, @NonNull ScrollView myAccountContentContainer,
      @NonNull MyCollectionSectionBinding myCollectionSection, @NonNull MyPlanSectionBinding myPlanSection,
      @NonNull LinearLayout navOfflineModeContent, @NonNull LinearLayout navSettings,
      @NonNull RelativeLayout offlineModeLayout, @NonNull SwitchCompat offlineModeSwitch,
      @NonNull TextView userLabel, @NonNull ImageView userStatusIcon, @NonNull TextView userStatusLabel) {
    this.rootView = rootView;
    this.appsListing = appsListing;
    this.devDestinationContainer = devDestinationContainer;
    this.devDestinationField = devDestinationField;
    this.loadingContainer = loadingContainer;
    this.myAccountContentContainer = myAccountContentContainer;
    this.myCollectionSection = myCollectionSection;
    this.myPlanSection = myPlanSection;
    this.navOfflineModeContent = navOfflineModeContent;
    this.navSettings = navSettings;
    this.offlineModeLayout = offlineModeLayout;
    this.offlineModeSwitch = offlineModeSwitch;
    this.userLabel = userLabel;
    this.userStatusIcon = userStatusIcon;
    this.userStatusLabel = userStatusLabel;
    this.signedInUsername = rootView.findViewById(R.id.signedInUsername);
    this.goPremiumButton = rootView.findViewById(R.id.goPremiumButton);
    // The card's view is found under the root and passed straight to SignInCardBinding.bind, whose
    // result is kept instead of the view.
    this.signInCard = SignInCardBinding.bind(rootView.findViewById(R.id.signInCard));
    this.itemClearStation = rootView.findViewById(R.id.itemClearStation);
    this.signOutButton = rootView.findViewById(R.id.signOutButton);
    // Wraps the developer shortcut container in a LinearModeBinding with 0 as the second argument;
    // appsListing uses the same wrapper class.
    this.devDestinations = new LinearModeBinding(rootView.findViewById(R.id.devDestinations), 0);
  }

  /**
   * Returns the FrameLayout passed in, the same view every lookup above searched.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
