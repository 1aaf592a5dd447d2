package com.sw926.imagefileselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for ImageFileSelector: selectImage and
 * takePhoto start the system picker or camera; the returned image is written, no larger than the
 * output size, to a file in the app's cache and its path goes to the callback.
 */
public class ImageFileSelector {
    public interface Callback {
        void onSuccess(String file);

        void onError(ErrorResult errorResult);
    }

    private final Context context;
    private Callback callback;
    private int maxWidth, maxHeight;
    private int requestCode = -1;
    private String cameraFile;

    public ImageFileSelector(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOutPutImageSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void selectImage(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    public void takePhoto(Activity activity, int requestCode) {
        this.requestCode = requestCode;
        cameraFile = newFile().getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFile)));
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || callback == null) return;
        this.requestCode = -1;
        if (resultCode != Activity.RESULT_OK) {
            callback.onError(ErrorResult.canceled);
            return;
        }
        Uri source = data != null && data.getData() != null ? data.getData()
                : cameraFile != null ? Uri.fromFile(new File(cameraFile)) : null;
        File file = newFile();
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            float scale = maxWidth > 0 && maxHeight > 0 ? Math.min(1f, Math.min(
                    (float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight())) : 1f;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            callback.onError(ErrorResult.error);
            return;
        }
        callback.onSuccess(file.getAbsolutePath());
    }

    /** The selector asks for no permission of its own. */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("image_file_selector_request", requestCode);
        outState.putString("image_file_selector_camera", cameraFile);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        requestCode = savedInstanceState.getInt("image_file_selector_request", -1);
        cameraFile = savedInstanceState.getString("image_file_selector_camera");
    }

    private File newFile() {
        return new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
    }
}
