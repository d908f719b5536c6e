// Stand-in for Firebase Auth (not served). There is no Firebase project here, so every sign-in
// with a credential is refused: the task it returns has failed.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("No Firebase project: " + credential.getProvider() + " sign-in is refused"));
    }
}
