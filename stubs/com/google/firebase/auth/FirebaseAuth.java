/*
 * Accounts and the signed-in user live only in this process's memory, and failures are plain
 * Exceptions rather than Firebase Auth's exception subclasses.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth: a sign-in service that keeps its accounts in memory.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email))
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        if (!passwords.get(email).equals(password))
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        return signedIn(users.get(email));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email))
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        // Any password is accepted here, whereas Firebase rejects one shorter than six characters.
        passwords.put(email, password);
        users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email));
        return signedIn(users.get(email));
    }

    /** The account of a provider token is made on its first sign-in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = credential.provider + ":" + credential.token;
        // Any non-null token is accepted without checking, whereas Firebase verifies it with the
        // provider.
        if (credential.token == null)
            return Tasks.forException(new Exception("The supplied auth credential is malformed."));
        if (!users.containsKey(key))
            users.put(key, new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), null));
        return signedIn(users.get(key));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email))
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult(user));
    }
}
