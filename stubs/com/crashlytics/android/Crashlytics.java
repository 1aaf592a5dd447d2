package com.crashlytics.android;

/** Stand-in for Crashlytics, the kit given to Fabric. */
public class Crashlytics {
}
