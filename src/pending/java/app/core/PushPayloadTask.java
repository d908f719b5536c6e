/*
 * A Callable that turns a push notification Bundle into a response-shaped JSON object and hands it
 * to the existing response processors. Kind 0 wraps the wzrk_inapp JSON in an inapp_notifs array
 * for the manager's in-app response. Any other kind wraps the wzrk_inbox JSON, stamped with an
 * _id, in an inbox_notifs array for a new InboxResponse. Any Throwable in either path is logged
 * rather than thrown, and call returns null.
 */
package app.core;

import android.os.Bundle;

import app.paging.DebugLog;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import responses.InboxResponse;

public final class PushPayloadTask implements Callable {
    public final int kind;
    public final EventManager manager;
    public final Bundle extras;

    public PushPayloadTask(EventManager eventManager, Bundle bundle, int i) {
        this.kind = i;
        this.manager = eventManager;
        this.extras = bundle;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                Bundle bundle = this.extras;
                try {
                    String string = bundle.getString("wzrk_inapp_type");
                    // A missing or malformed wzrk_inapp string makes the JSONObject constructor
                    // throw, which lands in the catch below.
                    JSONObject jSONObject = new JSONObject(bundle.getString("wzrk_inapp"));
                    JSONArray jSONArray = new JSONArray();
                    // The constant is compared first, so a null type counts as not interstitial.
                    // Only "image-interstitial" payloads are rebuilt by buildInterstitial; every
                    // other type is passed on unchanged.
                    boolean equals = "image-interstitial".equals(string);
                    EventManager eventManager = this.manager;
                    if (equals) {
                        jSONArray.put(EventManager.buildInterstitial(eventManager, jSONObject));
                    } else {
                        jSONArray.put(jSONObject);
                    }
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("inapp_notifs", jSONArray);
                    eventManager.inAppResponse.process(jSONObject2, null, eventManager.context);
                } catch (Throwable th) {
                    DebugLog.logFailure("Failed to display inapp notification from push notification payload", th);
                }
                return null;
            default:
                EventManager eventManager2 = this.manager;
                Bundle bundle2 = this.extras;
                try {
                    DebugLog.logMessage("Received inbox via push payload: " + bundle2.getString("wzrk_inbox"));
                    JSONObject jSONObject3 = new JSONObject();
                    JSONArray jSONArray2 = new JSONArray();
                    jSONObject3.put("inbox_notifs", jSONArray2);
                    JSONObject jSONObject4 = new JSONObject(bundle2.getString("wzrk_inbox"));
                    // The _id is the current time in whole seconds as a string; for example, a
                    // clock of 5999 ms gives "5".
                    jSONObject4.put("_id", String.valueOf(System.currentTimeMillis() / 1000));
                    jSONArray2.put(jSONObject4);
                    // A new InboxResponse is built for each payload from the manager's callbacks,
                    // config, controllers and device info.
                    new InboxResponse(eventManager2.callbacks, eventManager2.config, eventManager2.controllers, eventManager2.deviceInfo).process(jSONObject3, null, eventManager2.context);
                } catch (Throwable th2) {
                    DebugLog.logFailure("Failed to process inbox message from push notification payload", th2);
                }
                return null;
        }
    }
}
