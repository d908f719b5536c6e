// Stand-in for Firebase Auth (not served): a signed-in Firebase user. The stand-in signs no one in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public interface FirebaseUser {
    String getUid();

    String getEmail();

    Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
