package com.google.firebase.b;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's StorageReference: a(String) = child, a(Uri) = putFile (it
 * copies the file into the storage folder), e() = getDownloadUrl (the copy's file URI).
 */
public class h {
    private final c_2 storage;
    private final String path;

    h(c_2 storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** child */
    public h a(String child) {
        return new h(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** putFile */
    public Task<j.a_2> a(Uri file) {
        File target = new File(storage.root, path);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(file.getPath()); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new j.a_2());
    }

    /** getDownloadUrl */
    public Task<Uri> e() {
        File stored = new File(storage.root, path);
        if (!stored.exists())
            return Tasks.forException(new Exception("Object does not exist at location: " + path));
        return Tasks.forResult(Uri.fromFile(stored));
    }
}
