package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthCredential: a provider and its token. */
public class AuthCredential {
    final String provider, token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
