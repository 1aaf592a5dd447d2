/*
 * Reads the signed-in user's document from the Firestore "users" collection, waits two seconds,
 * then sends the user on to one of four screens. A missing document leads to SetProfileActivity. A
 * document whose profile has a null user image leads to SetImageActivity. A "from_user_id" extra
 * on the launching intent opens ChatActivity above MainActivity, and any other case opens
 * MainActivity alone. The delayed routing runs through the handler field, so onDestroy can drop it
 * before it fires.
 */
package com.galbeto.me_you.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;

import com.galbeto.me_you.R;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.main.MainActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.setimage.SetImageActivity;
import com.galbeto.me_you.setprofile.SetProfileActivity;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import android.support.v4.app.ActivityCompat;
import com.bumptech.glide.Glide;

public class CheckingActivity extends AppCompatActivity {
    /**
     * Created while the activity is built on the main thread, so posted runnables run there. It is
     * kept as a field so onDestroy can cancel the pending routing.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking);
        // getCurrentUser can return null, for example when no one is signed in; the screen then
        // just stays on its layout.
        loadUserProfile(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when this screen goes away.
        Glide.get(getApplicationContext()).clearMemory();
        // A screen that is gone no longer routes on.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing when user is null. A failed read shows its error and closes the screen.
     */
    private void loadUserProfile(FirebaseUser user) {
        if (user != null) {
            // One document per account, keyed by the Firebase uid, so the snapshot is this user's
            // profile or does not exist.
            FirebaseFirestore.getInstance().collection("users")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .get()
                    .addOnSuccessListener(
                            new OnSuccessListener<DocumentSnapshot>() {
                                @Override
                                public void onSuccess(final DocumentSnapshot dataSnapshot) {
                                    // Keep the checking screen up for a moment before routing on
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            routeByProfile(dataSnapshot);
                                        }
                                    }, 2000);
                                }
                            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            AgeFormatter.showToast(CheckingActivity.this, e.getMessage());
                            finish();
                        }
                    });
        }
    }

    private void routeByProfile(DocumentSnapshot dataSnapshot) {
        Intent intent;
        // The checks run in this order: missing document, then missing image, then a pending chat,
        // then the plain main screen. A user with no image is therefore sent to set one even when
        // a chat extra is present.
        if (dataSnapshot.exists()) {
            ProfileClass profile = dataSnapshot.toObject(ProfileClass.class);
            // The profile is stored app-wide before any next screen starts, so those screens can
            // read it.
            AppController.getInstance().saveCurrentUser(profile);
            if (profile.getUserImage() == null) {
                intent = new Intent(CheckingActivity.this, SetImageActivity.class);
                startActivity(intent);
                // finishAffinity also finishes the activities below this one in the task, so Back
                // does not return to login or checking.
                ActivityCompat.finishAffinity(this);
            } else if ((getIntent().getStringExtra("from_user_id")) != null) {
                Intent mainIntent = new Intent(CheckingActivity.this, MainActivity.class);
                Intent chatIntent = new Intent(CheckingActivity.this, ChatActivity.class);
                chatIntent.putExtra("from_user_id", getIntent().getStringExtra("from_user_id"));
                // Open the chat with the main screen beneath it
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(mainIntent)
                        .addNextIntent(chatIntent)
                        .startActivities();
                // Only this activity is finished here, while the other branches also clear the
                // activities below it.
                finish();
            } else {
                intent = new Intent(CheckingActivity.this, MainActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(this);
            }
        } else {
            intent = new Intent(CheckingActivity.this, SetProfileActivity.class);
            startActivity(intent);
            ActivityCompat.finishAffinity(this);
        }
        // Applies the fade to whichever screen was started above.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
