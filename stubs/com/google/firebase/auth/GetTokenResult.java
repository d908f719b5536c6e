// Stand-in for Firebase Auth (not served): the user's ID token.
package com.google.firebase.auth;

public interface GetTokenResult {
    String getToken();
}
