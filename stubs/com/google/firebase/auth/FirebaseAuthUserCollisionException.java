// Stand-in for Firebase Auth (not served): the failure a sign-in reports when the credential
// belongs to an account that already exists. The app only tests for this type.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
