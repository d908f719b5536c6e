/*
 * Two no-argument actions for a NotificationPrompt, chosen by kind, both returning Unit. Kind 0
 * opens the system notification settings screen for this app's package and then marks the prompt's
 * settingsOpened flag. Any other kind acts only when the prompt's activity is an
 * InAppNotificationActivity. It turns off the InAppController taken from that activity's V and
 * then calls the activity's C with null.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.ui.controller.HostActivity;

import com.clevertap.android.sdk.InAppNotificationActivity;

import inapp.InAppController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationSettingsAction implements Function0 {
    public final int kind;
    public final NotificationPrompt owner;

    public NotificationSettingsAction(NotificationPrompt notificationPrompt, int i) {
        this.kind = i;
        this.owner = notificationPrompt;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        NotificationPrompt prompt = this.owner;
        switch (i) {
            case 0:
                Context context = (HostActivity) prompt.activity;
                boolean enabled = NotificationSupport.enabled;
                Intent intent = new Intent();
                // On API 26 and above, the package name goes in the standard app-package extra and
                // a launch flag is added. Older releases instead get app_package and app_uid
                // extras.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    intent.addFlags(268435456);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                context.startActivity(intent);
                // Set only after startActivity returns, so a launch that throws leaves the flag
                // unchanged.
                prompt.settingsOpened = true;
                return Unit.INSTANCE;
            default:
                HostActivity activity = (HostActivity) prompt.activity;
                // For any other activity type this branch does nothing.
                if (activity instanceof InAppNotificationActivity) {
                    InAppNotificationActivity inAppNotificationActivity = (InAppNotificationActivity) activity;
                    ((InAppController) ((InAppCallback) inAppNotificationActivity.V.get())).setEnabled(false);
                    inAppNotificationActivity.C(null);
                }
                return Unit.INSTANCE;
        }
    }
}
