/*
 * Robolectric tests, run in native graphics mode so decoded bitmaps keep real sizes, cover
 * choosing pictures and showing them. They exercise the first profile picture in SetImageActivity,
 * including its storage permission and face check, adding a photo on the own profile, and the
 * full-screen image viewer. TestData supplies the pictures and delivers them to a screen as the
 * pick result. picture(true) is the picture for which the screen is expected to show face_no_msg.
 * The tests then read the image URIs the screens stored in Firestore and check that those files
 * exist.
 */
package com.galbeto.me_you.setimage;

import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.edit.UpdateAddressActivity;
import com.galbeto.me_you.imageview.ImageViewActivity;
import com.galbeto.me_you.main.MainActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.model.UserImageModel;
import com.galbeto.me_you.profile.ProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    @Before
    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Reads the message text of the most recent dialog; it throws if no dialog has been shown.
     */
    private static CharSequence dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
    }

    @Test
    public void aPictureWithAFaceIsUploadedAndSavedOnTheProfile() throws Exception {
        String uid = TestData.signedInUser("Ann").getuId();
        SetImageActivity activity = Robolectric.buildActivity(SetImageActivity.class).setup().get();
        // Storage is granted before the upload click, so the click goes straight to picking
        // instead of asking for permission.
        TestData.grantStorage();
        idle();
        activity.findViewById(R.id.uploadBtn).performClick();
        TestData.pickPicture(activity, TestData.picture(false));
        // The long idle gives the screen's picture processing and upload time to finish before the
        // profile is read.
        TestData.idleFor(6000);

        String image = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult()
                .toObject(ProfileClass.class).getUserImage();
        // The stored userImage is a file URI whose path must exist. The URI itself is the failure
        // message.
        assertTrue(image, new File(Uri.parse(image).getPath()).exists());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFlatPictureOffersAnotherAndARefusedPermissionExplains() throws Exception {
        TestData.signedInUser("Ann");
        SetImageActivity activity = Robolectric.buildActivity(SetImageActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.uploadBtn).performClick();
        // Without a grant, the upload click requests READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 2 is answered with a denial. While no rationale is due, the screen shows a
        // dialog explaining the permission. Once shouldShowRequestPermissionRationale is true, a
        // second denial shows only the denied toast.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_intent_external_storage), dialogMessage());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_READ_EXTERNAL_STORAGE_denied), ShadowToast.getTextOfLatestToast());

        idle();
        activity.findViewById(R.id.uploadBtn).performClick();
        // A granted answer lets the pick proceed, this time with the picture expected to fail the
        // face check.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestData.pickPicture(activity, TestData.picture(true));
        TestData.idleFor(6000);
        assertEquals(activity.getString(R.string.face_no_msg), dialogMessage());
        // The face-failure message must sit in an AlertDialog that is still showing.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void ownProfileAddsAPhotoToTheImageGridAndOpensTheAddress() throws Exception {
        ProfileClass user = TestData.signedInUser("Cleo");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        assertEquals("Cleo", ((TextView) activity.findViewById(R.id.displayName)).getText().toString());

        TestData.grantStorage();
        // Storage is already granted, so the add-photo click leads straight to the pick.
        activity.findViewById(R.id.addPhoto).performClick();
        TestData.pickPicture(activity, TestData.picture(false));
        List<DocumentSnapshot> images = FirebaseFirestore.getInstance().collection("userImage").document(user.getuId())
                .collection("userImage").get().getResult().getDocuments();
        assertEquals(1, images.size());
        UserImageModel image = images.get(0).toObject(UserImageModel.class);
        // Ratio is height over width. The viewer test shows picture(false) is twice as wide as
        // tall, giving 0.5.
        assertEquals(0.5, image.getRatio(), 0.01);
        assertTrue(new File(Uri.parse(image.getImageUrl()).getPath()).exists());

        activity.findViewById(R.id.editAddress).performClick();
        assertEquals(UpdateAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageViewShowsTheGivenImage() throws Exception {
        File picture = TestData.picture(false);
        // The viewer takes a file URI string under the "imageUrl" extra.
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class,
                new android.content.Intent().putExtra("imageUrl", Uri.fromFile(picture).toString())).setup().get();
        ImageView imageView = activity.findViewById(R.id.imageView);
        // The image arrives asynchronously, so the test polls up to 100 times at 20 ms (about 2 s)
        // until a BitmapDrawable is set.
        for (int i = 0; i < 100 && !(imageView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(imageView.getDrawable());
        // The drawable must keep the picture's 2:1 width-to-height shape.
        assertEquals(2 * imageView.getDrawable().getIntrinsicHeight(), imageView.getDrawable().getIntrinsicWidth());
    }
}
