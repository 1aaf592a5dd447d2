package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult: the user a sign-in produced. */
public class AuthResult {
    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
