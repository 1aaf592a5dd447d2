/*
 * Signs the user in with Firebase Auth by email and password, by Facebook access token, or by
 * Google ID token. On success every route hands off to CheckingActivity and clears the task.
 * onCreate sets up Firebase, Facebook and Google only when checkPlayServices returns true; onStart
 * then forwards an already signed-in user at once. When no user is present, onStart deletes the
 * Firebase instance ID on a background thread. Facebook and Google both report back through
 * onActivityResult. One lazily built progress dialog is shown when a request starts and hidden
 * when it completes, on handoff, or when the screen stops.
 */
package com.galbeto.me_you.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.me_you.R;
import com.galbeto.me_you.forgot.ForgotPasswordActivity;
import com.galbeto.me_you.register.RegisterActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import android.support.v4.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;

/**
 * Sign-in screen offering email and password, Facebook and Google. Every path ends in
 * handleSignedInUser, which moves on to CheckingActivity only when a user with a non-null
 * getUid() is present.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {


    /**
     * Built on the first showProgress call and reused after that.
     */
    public ProgressDialog progressDialog;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    private FirebaseAuth firebaseAuth;
    /**
     * Set in onCreate and read in onStart, so firebaseAuth is used only on the branch where it was
     * created.
     */
    private boolean servicesAvailable;
    /**
     * Receives every activity result from onActivityResult and passes Facebook login results to
     * the callback registered in setupFacebookLogin.
     */
    private CallbackManager callbackManager;
    /**
     * The Facebook SDK's own button; a tap on the fbButton view clicks it programmatically.
     */
    private LoginButton facebookLoginButton;
    /**
     * Built in setupGoogleSignIn and needed by startGoogleSignIn to build the sign-in intent.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Turns the Facebook access token into a Firebase credential and signs in with it. The outcome
     * goes to handleSignedInUser: the current user on success, null after a failure toast.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d("FacebookLogin", "handleFacebookAccessToken:" + token);
        showProgress();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("FacebookLogin", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            handleSignedInUser(user);
                        } else {
                            Log.w("FacebookLogin", "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            handleSignedInUser(null);
                        }
                        // handleSignedInUser has already hidden the dialog; this second call does
                        // nothing because hideProgress checks isShowing.
                        hideProgress();
                    }
                });
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("FacebookLogin", "firebaseAuthWithGoogle:" + acct.getId());
        showProgress();
        // The Google account's getIdToken() value is passed as the ID token with no access token.
        // This depends on requestIdToken having been set in setupGoogleSignIn.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("FacebookLogin", "signInWithCredential:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            handleSignedInUser(user);
                        } else {
                            Log.w("FacebookLogin", "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            handleSignedInUser(null);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Every sign-in path and onStart end here. A user with a uid moves on to CheckingActivity;
     * null, meaning failure or cancel, is only logged and leaves the user on this screen. The
     * dialog is hidden in both cases.
     */
    private void handleSignedInUser(FirebaseUser user) {
        hideProgress();
        if (user != null && user.getUid() != null) {
            startCheckingActivity();
        } else {
            Log.e("user facebook", "NULL");
        }
    }

    /**
     * requestIdToken with the web client id makes the returned account carry the ID token that
     * firebaseAuthWithGoogle exchanges.
     */
    private void setupGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = findViewById(R.id.button_facebook_login);
        facebookLoginButton.setReadPermissions("email", "public_profile", "user_likes");
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("FacebookLogin", "facebook:onSuccess:" + loginResult);
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("FacebookLogin", "facebook:onCancel");
                // A cancelled or failed Facebook login is treated like a failed sign-in: it is
                // logged and the user stays here.
                handleSignedInUser(null);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FacebookLogin", "facebook:onError", error);
                handleSignedInUser(null);
            }
        });
    }

    /**
     * Both fields are trimmed before sending. For example, "  secret1  " is sent as "secret1", so
     * stray spaces do not break a correct password.
     */
    private void signInWithEmail() {
        showProgress();
        firebaseAuth.signInWithEmailAndPassword(email.getText().toString().trim()
                , password.getText().toString().trim()
        )
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Unlike the Facebook and Google flows, the dialog is hidden before the
                        // result is handled.
                        hideProgress();
                        if (task.isSuccessful()) {
                            Log.e("FacebookLogin", "createUserWithEmail:success");
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            handleSignedInUser(user);
                        } else {
                            Log.e("FacebookLogin", "createUserWithEmail:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            handleSignedInUser(null);
                        }
                    }
                });
    }

    private void startCheckingActivity() {
        Intent checkingIntent = new Intent(LoginActivity.this, CheckingActivity.class);
        startActivity(checkingIntent);
        // Clears this screen and those below it, so Back from the next screen does not come back
        // to login.
        ActivityCompat.finishAffinity(this);
    }

    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Request code 9001 marks the Google result in onActivityResult.
        startActivityForResult(signInIntent, 9001);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("FacebookLogin", "onConnectionFailed:" + connectionResult);
        // A Google connection failure only shows a toast; no retry is made.
        Toast.makeText(LoginActivity.this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * When Play Services is missing but the user can resolve it, a dialog is shown that cannot be
     * cancelled. Its only button closes this screen.
     */
    public boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                AlertDialog.Builder buildere = new AlertDialog.Builder(this);
                buildere.setTitle(getString(R.string.app_name));
                buildere.setIcon(R.mipmap.ic_launcher_round);
                buildere.setCancelable(false);
                buildere.setMessage(R.string.not_eligible);
                buildere.setNeutralButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                AlertDialog dialog = buildere.create();
                dialog.show();
            }
            return true;
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it while a sign-in request is
     * still running.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result passes through the Facebook callback manager first; this is how the
        // Facebook login button receives its result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            // Only results carrying code 9001, the one set by startGoogleSignIn, are read as
            // Google sign-in results.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.e("result", result.toString());
            Log.w("FacebookLogin", "signInResult:failed code=" + result.getStatus()
                    .getStatusCode());
            // A successful Google sign-in goes on to the Firebase credential exchange; any other
            // result counts as a failed sign-in.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                firebaseAuthWithGoogle(acct);
            } else {
                handleSignedInUser(null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout, which holds the Facebook login
        // button, is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        // Fills email and password and attaches the click handlers through
        // LoginActivity_ViewBinding.
        ButterKnife.bind(this);
        if (checkPlayServices(this)) {
            servicesAvailable = true;
            firebaseAuth = FirebaseAuth.getInstance();
            setupFacebookLogin();
            setupGoogleSignIn();
        } else {
            servicesAvailable = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A user who is already signed in skips this screen at once. Otherwise the instance ID is
        // deleted on a new thread, because deleteInstanceId blocks on network I/O and may throw
        // IOException.
        if (servicesAvailable) {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            handleSignedInUser(user);
            if (user == null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Log.e("delete", "Token");
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the dialog so it does not outlive the visible screen.
        hideProgress();
    }

    @OnClick({R.id.fbButton, R.id.gogelButton, R.id.signIn, R.id.forgot, R.id.register})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fbButton:
                facebookLoginButton.performClick();
                break;
            case R.id.gogelButton:
                startGoogleSignIn();
                break;
            case R.id.signIn:
                // Checks stop at the first failure, which gets focus and an error. The emptiness
                // checks use the raw text but the length check uses the trimmed text. For example,
                // a password of "  abc  " is not empty, but trims to length 3, which is less than
                // 6, so it is rejected.
                if (TextUtils.isEmpty(email.getText())) {
                    email.requestFocus();
                    email.setError(getString(R.string.enter_email_address));
                } else if (TextUtils.isEmpty(password.getText())) {
                    password.requestFocus();
                    password.setError(getString(R.string.enter_password));
                } else if (password.getText().toString().trim().length() < 6) {
                    password.requestFocus();
                    password.setError(getString(R.string.password_lengh_error));
                } else {
                    signInWithEmail();
                }
                break;
            case R.id.forgot:
                // These screens start without finishing this one, so Back returns to login.
                intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }


}
