// Stand-in for the User Messaging Platform's consent form (not served). No form is ever loaded
// here (see UserMessagingPlatform), so none is shown.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);
}
