package com.galbeto.me_you.forgot;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbeto.me_you.R;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sends a password-reset email to the address typed in, then closes.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        email = findViewById(R.id.email);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResetEmail();
            }
        });
    }

    private void sendResetEmail() {
        if (TextUtils.isEmpty(email.getText())) {
            email.requestFocus();
            email.setError(getString(R.string.enter_email_address));
            return;
        }
        FirebaseAuth.getInstance().sendPasswordResetEmail(email.getText().toString().trim())
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            AgeFormatter.showToast(ForgotPasswordActivity.this, getString(R.string.reset_email_sent));
                            finish();
                        } else {
                            AgeFormatter.showToast(ForgotPasswordActivity.this, task.getException().getMessage());
                        }
                    }
                });
    }
}
