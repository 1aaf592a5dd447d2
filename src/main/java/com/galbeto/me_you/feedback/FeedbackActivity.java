package com.galbeto.me_you.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbeto.me_you.R;
import com.galbeto.me_you.main.BaseActivity;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

/**
 * Stores the typed feedback with the user's uid and the server time in the "feedback" collection.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText feedback;

    @Override
    protected int getSelectedMenuId() {
        return R.id.nav_feedback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedback = findViewById(R.id.feedback);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        if (TextUtils.isEmpty(feedback.getText().toString().trim())) {
            feedback.requestFocus();
            feedback.setError(getString(R.string.fill_this_blank_field));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", feedback.getText().toString().trim());
        map.put("uId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        map.put("timeStamp", FieldValue.serverTimestamp());
        FirebaseFirestore.getInstance().collection("feedback").document().set(map);
        AgeFormatter.showToast(this, getString(R.string.thanks_for_feedback));
        finish();
    }
}
