// Stand-in for Firebase Auth (not served): a sign-in's result, its signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
