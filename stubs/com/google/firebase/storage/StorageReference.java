package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's StorageReference: putFile copies the file into the storage
 * folder, and getDownloadUrl gives the copy's file URI.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String child) {
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Returns an already finished plain Task, unlike Firebase Storage, whose putFile returns a
     * running UploadTask.
     */
    public Task<UploadTask.TaskSnapshot> putFile(Uri file) {
        File target = new File(storage.root, path);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(file.getPath()); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot());
    }

    public Task<Uri> getDownloadUrl() {
        File stored = new File(storage.root, path);
        if (!stored.exists())
            return Tasks.forException(new Exception("Object does not exist at location: " + path));
        return Tasks.forResult(Uri.fromFile(stored));
    }
}
