/*
 * Looks up each view of the premium screen by id under a FrameLayout root when bind is called, and
 * keeps them as public fields. The upsell views and the active-membership views are bound together
 * in one pass. Which group is shown is left to the code that uses the binding. bind casts the
 * given view to FrameLayout before the private constructor runs, so the root has to be one.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.obrezo.jr.R;

/**
 * View binding of the premium screen: the back button, the loading bar, and the content: the upsell
 * (badge, headings, call-to-action button) or the active premium membership's texts.
 */
public final class FragmentPremiumBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so that getRoot can return that type instead of a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull public final View progress;
  @NonNull public final View content;
  @NonNull public final View premiumUpsell;
  @NonNull public final ImageView premiumBadge;
  @NonNull public final TextView offerHeading;
  @NonNull public final TextView purchaseHeading;
  @NonNull public final ComposeView ctaButton;
  @NonNull public final View premiumActiveContentContainer;
  @NonNull public final TextView activeText;
  @NonNull public final TextView subscriptionText;
  @NonNull public final TextView renewalDateLabelTextView;
  @NonNull public final TextView expirationDateLabelTextView;
  @NonNull public final TextView termEndingDateLabelTextView;
  @NonNull public final TextView renewalDateTextView;
  @NonNull public final TextView youreListeningText;
  @NonNull public final TextView enjoyText;
  @NonNull public final TextView usedIosAccount;
  @NonNull public final TextView usedAnotherAccount;
  @NonNull public final View loadingSpinner;
  @NonNull public final TextView gettingDetailsText;

  /**
   * Reads each id once under the root. Each result is cast to the field's type at the assignment,
   * so a view of another class under a matching id throws ClassCastException. An id the layout
   * lacks gives null from findViewById.
   */
  private FragmentPremiumBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.backImageView = rootView.findViewById(R.id.backImageView);
    this.progress = rootView.findViewById(R.id.progress);
    this.content = rootView.findViewById(R.id.content);
    this.premiumUpsell = rootView.findViewById(R.id.premiumUpsell);
    this.premiumBadge = rootView.findViewById(R.id.premiumBadge);
    this.offerHeading = rootView.findViewById(R.id.offerHeading);
    this.purchaseHeading = rootView.findViewById(R.id.purchaseHeading);
    this.ctaButton = rootView.findViewById(R.id.ctaButton);
    this.premiumActiveContentContainer = rootView.findViewById(R.id.premiumActiveContentContainer);
    this.activeText = rootView.findViewById(R.id.activeText);
    this.subscriptionText = rootView.findViewById(R.id.subscriptionText);
    this.renewalDateLabelTextView = rootView.findViewById(R.id.renewalDateLabelTextView);
    this.expirationDateLabelTextView = rootView.findViewById(R.id.expirationDateLabelTextView);
    this.termEndingDateLabelTextView = rootView.findViewById(R.id.termEndingDateLabelTextView);
    this.renewalDateTextView = rootView.findViewById(R.id.renewalDateTextView);
    this.youreListeningText = rootView.findViewById(R.id.youreListeningText);
    this.enjoyText = rootView.findViewById(R.id.enjoyText);
    this.usedIosAccount = rootView.findViewById(R.id.usedIosAccount);
    this.usedAnotherAccount = rootView.findViewById(R.id.usedAnotherAccount);
    this.loadingSpinner = rootView.findViewById(R.id.loadingSpinner);
    this.gettingDetailsText = rootView.findViewById(R.id.gettingDetailsText);
  }

  /**
   * Returns the root with its FrameLayout type, which is narrower than the View the interface
   * declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout fails this cast with ClassCastException before any lookup;
    // nothing is inflated here.
    return new FragmentPremiumBinding((FrameLayout) rootView);
  }
}
