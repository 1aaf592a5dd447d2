/*
 * Drives the sign-in, registration, password-reset and social sign-in screens, checking the field
 * errors each shows in order and the screen each opens on success. Accounts are created beforehand
 * with TestData.signUp and signed out again, so the screen under test signs in from scratch.
 * Presses go through click(), which drains the main looper before and after so the debounced
 * listener accepts every press; errors are read back from the EditText error and the latest toast.
 */
package com.galbeto.me_you.login;

import static com.galbeto.me_you.TestData.click;
import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.forgot.ForgotPasswordActivity;
import com.galbeto.me_you.register.RegisterActivity;
import com.galbeto.me_you.setprofile.SetProfileActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** Signed out on both sides, so no app start sees a user left from another test. */
    @Before
    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Sets the text directly; click() drains the looper before pressing, so no idle is needed
     * here.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(android.app.Activity activity, int id) {
        // Null when the field has no error set.
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void emailSignInChecksTheFieldsInOrderThenOpensChecking() {
        String email = TestData.newEmail();
        TestData.signUp(email);
        // Signed out again so the login screen performs a real sign-in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Empty form: the email error comes first.
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.enter_email_address), error(activity, R.id.email));
        type(activity, R.id.email, email);
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.enter_password), error(activity, R.id.password));
        // Five characters fail the length check, while the seven-character PASSWORD passes it.
        type(activity, R.id.password, "12345");
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.password_lengh_error), error(activity, R.id.password));

        // A long enough but wrong password reaches the auth call, which fails with a toast and
        // leaves no one signed in.
        type(activity, R.id.password, "wrong-password");
        click(activity, R.id.signIn);
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(activity, R.id.password, TestData.PASSWORD);
        click(activity, R.id.signIn);
        assertEquals(CheckingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerChecksFiveFieldsInOrderThenOpensProfileSetup() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String taken = TestData.newEmail();
        // Registered first so the first complete submit fails as already in use.
        TestData.signUp(taken);
        FirebaseAuth.getInstance().signOut();

        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.enter_email_address), error(activity, R.id.email));
        type(activity, R.id.email, taken);
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.enter_password), error(activity, R.id.password));
        // Spaces around 1234 still give the length error.
        type(activity, R.id.password, " 1234 ");
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.password_lengh_error), error(activity, R.id.password));
        type(activity, R.id.password, TestData.PASSWORD);
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.enter_confirm_password), error(activity, R.id.confirm_password));
        type(activity, R.id.confirm_password, "other-password");
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.enter_same_password_for_confirm), error(activity, R.id.confirm_password));

        // A trailing space on the confirmation still matches, so the comparison ignores it and the
        // form reaches the auth call.
        type(activity, R.id.confirm_password, TestData.PASSWORD + " ");
        click(activity, R.id.signIn);
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());

        // A fresh address with the same passwords registers, shows the welcome toast and opens
        // profile setup.
        type(activity, R.id.email, TestData.newEmail());
        click(activity, R.id.signIn);
        assertEquals(activity.getString(R.string.well_come_message), ShadowToast.getTextOfLatestToast());
        assertEquals(SetProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsTheResetToAKnownEmailOnly() {
        String email = TestData.newEmail();
        TestData.signUp(email);
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgot);
        // The forgot link's intent is reused to build ForgotPasswordActivity.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started.getComponent().getClassName());

        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, started).setup().get();
        click(activity, R.id.send);
        assertEquals(activity.getString(R.string.enter_email_address), error(activity, R.id.email));
        // An unknown address shows the auth error as a toast.
        type(activity, R.id.email, TestData.newEmail());
        click(activity, R.id.send);
        assertEquals("There is no user record corresponding to this identifier.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.email, email);
        click(activity, R.id.send);
        assertEquals(activity.getString(R.string.reset_email_sent), ShadowToast.getTextOfLatestToast());
        // A sent reset email finishes the screen.
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void facebookAndGoogleStartTheirSdkFlowsAndAGoogleAccountEndsInChecking() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.fbButton);
        // Facebook login starts the SDK's FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.gogelButton);
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Google sign-in is started for a result with request code 9001; its result is delivered
        // back against that same intent.
        assertEquals(9001, signIn.requestCode);

        // The account is built from JSON with a random id and token, so each run signs in a new
        // user.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-" + java.util.UUID.randomUUID()
                + "\",\"tokenId\":\"id-token-" + java.util.UUID.randomUUID() + "\",\"email\":\"g@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[]}");
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        idle();
        assertEquals(CheckingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
