package com.google.firebase.storage;

/** Stand-in for Firebase Storage's UploadTask, here only the holder of its TaskSnapshot. */
public class UploadTask {
    public static class TaskSnapshot {
    }
}
