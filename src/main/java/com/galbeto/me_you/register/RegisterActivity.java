package com.galbeto.me_you.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.me_you.R;
import com.galbeto.me_you.setprofile.SetProfileActivity;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import android.support.v4.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    private ProgressDialog progressDialog;


    @OnClick(R.id.backBtn)
    public void backBtn() {
        onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();

    }

    /**
     * Checks the fields in order and stops at the first failure, focusing that field and setting
     * its error. Passwords are trimmed before the length and match checks, so leading or trailing
     * spaces never count toward the six-character minimum.
     */
    @OnClick(R.id.signIn)
    public void onViewClicked() {

        if(TextUtils.isEmpty(email.getText())) {
            email.requestFocus();
            email.setError(getString(R.string.enter_email_address));
        }else if(TextUtils.isEmpty(password.getText())){
            password.requestFocus();
            password.setError(getString(R.string.enter_password));
        }else if(password.getText().toString().trim().length()<6) {
            password.requestFocus();
            password.setError(getString(R.string.password_lengh_error));
        }else if(TextUtils.isEmpty(confirmPassword.getText())) {
            confirmPassword.requestFocus();
            confirmPassword.setError(getString(R.string.enter_confirm_password));
        }else if(!(password.getText().toString().trim().equals(confirmPassword.getText().toString().trim()))){
            confirmPassword.requestFocus();
            confirmPassword.setError(getString(R.string.enter_same_password_for_confirm));

        }else {
            registerUser();
        }

    }

    /**
     * The progress dialog is shown before the call and dismissed in the completion callback on
     * both success and failure. Email and password are sent trimmed, the same way they were
     * validated.
     */
    private void registerUser(){
        showProgress();
       final FirebaseAuth firebaseAuth= FirebaseAuth.getInstance();
        if(firebaseAuth!=null) {
            firebaseAuth.createUserWithEmailAndPassword(email.getText().toString().trim(), password.getText().toString().trim())
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {


                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            dismissProgress();
                            // On failure the task's exception message is shown to the user
                            // unchanged.
                            if (task.isSuccessful()) {
                                firebaseAuth.getCurrentUser();
                                AgeFormatter.showToast(RegisterActivity.this, getString(R.string.well_come_message));
                                Intent intent = new Intent(RegisterActivity.this, SetProfileActivity.class);
                                startActivity(intent);
                                ActivityCompat.finishAffinity(RegisterActivity.this);

                            } else {
                                AgeFormatter.showToast(RegisterActivity.this, task.getException().getMessage());
                            }


                        }
                    });
        }
    }
    /**
     * Expects showProgress to have run already, since progressDialog is null before that.
     */
    private void dismissProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Each call creates a new non-cancelable dialog, so the user cannot back out while
     * registration is running.
     */
    private void showProgress(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.registeration));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


}
