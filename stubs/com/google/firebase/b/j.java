package com.google.firebase.b;

/** Stand-in for Firebase Storage's UploadTask; its a_2 is UploadTask.TaskSnapshot. */
public class j {
    public static class a_2 {
    }
}
