package com.crashlytics.android;

/** Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the kit given to Fabric. */
public class a_2 {
}
