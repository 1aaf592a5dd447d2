/*
 * Application subclass that holds the app-wide singleton, stores the signed-in user's profile and
 * the user filter as Gson JSON in the default shared preferences, counts app opens to pace
 * interstitials, and handles logout. onCreate must run first, because it sets the static instance
 * and preferences that every other method reads. It also registers a lifecycle tracker whose
 * foreground callbacks here only log. When a user is already signed in at startup, it listens on
 * that user's status node so the database marks the user offline on disconnect.
 */
package com.galbeto.me_you.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.user.UserFilter;
import com.google.gson.Gson;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatDelegate;

public class AppController extends MultiDexApplication implements AppLifecycleTracker.ForegroundListener{

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppController instance;
    private DatabaseReference statusRef;
    private FirebaseAuth auth;
    /**
     * Static and assigned in onCreate; every save, get and counter method dereferences it, so none
     * may be called before onCreate.
     */
    private static SharedPreferences preferences;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * One tracker object receives both activity lifecycle callbacks and component callbacks such
     * as configuration and memory events.
     */
    private void registerCallbacks(AppLifecycleTracker callbacks) {
        registerActivityLifecycleCallbacks(callbacks);
        registerComponentCallbacks(callbacks);

    }

    public synchronized void logout(Activity activity){
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(activity,com.galbeto.me_you.login.LoginActivity.class);
        // The intent is started from the Application context rather than an Activity, which
        // Android only accepts with FLAG_ACTIVITY_NEW_TASK.
        intent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Closes the passed activity together with the activities beneath it in the same task that
        // share its affinity.
        ActivityCompat.finishAffinity(activity);
    }

    public synchronized void saveCurrentUser(ProfileClass currentUser){
        // A null user is ignored, leaving any previously stored profile in place.
        if(currentUser!=null){
            Gson gson = new Gson();
            String userJson = gson.toJson(currentUser);
            preferences.edit().putString("currentUser",userJson).apply();

        }
    }

    public synchronized void saveFilter(UserFilter filter){
        // A null filter is ignored; to remove a filter, clearFilter stores an empty string
        // instead, which getFilter reads back as null.
        if(filter!=null){
            Gson gson = new Gson();
            String filterJson = gson.toJson(filter);
            preferences.edit().putString("filter",filterJson).apply();
        }
    }
    public synchronized void clearFilter(){
        preferences.edit().putString("filter","").apply();
    }

    public synchronized UserFilter getFilter(){
        Gson gson = new Gson();
        UserFilter filter;
        try{
            // The key defaults to "" and Gson yields null for an empty string, so an absent,
            // cleared or unparsable filter (the catch below) all give null.
            filter = gson.fromJson(preferences.getString("filter", ""), UserFilter.class);
        }catch (Exception e){
            filter = null;
        }


        return filter;
    }
    public synchronized ProfileClass getCurrentUser(){
        Gson gson = new Gson();
        ProfileClass currentUser;
        try{
            // As with getFilter, a missing or unparsable stored profile gives null rather than
            // throwing.
            currentUser = gson.fromJson(preferences.getString("currentUser", ""), ProfileClass.class);
        }catch (Exception e){
            currentUser = null;
        }

        return currentUser;
    }

    /**
     * Both branches add one to openTime, so every call advances the counter. The test uses the
     * value before the increment: starting from 0, the 1st, 4th, 7th… calls see 0, 3, 6 and return
     * true, and the others return false.
     */
    public synchronized boolean shouldShowInterstitial(){

        int time = preferences.getInt("openTime",0);
        if(time%3==0){
            preferences.edit().putInt("openTime",time+1).apply();
            return  true;
        }else{
            preferences.edit().putInt("openTime",time+1).apply();
            return false;
        }


    }
    @Override
    public void onAppBackground() {
        // Both listener callbacks only write a log line; nothing else reacts to foreground
        // changes.
        Log.e("app in","background");
    }

    @Override
    public void onAppForeground() {
        Log.e("app in","forground");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize Crashlytics
        Fabric.with(this, new Crashlytics());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        auth = FirebaseAuth.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Assigned after preferences, so any caller that can reach the instance also finds
        // preferences set.
        instance = this;
        // The tracker is given this application as its ForegroundListener.
        AppLifecycleTracker callbacks = new AppLifecycleTracker(this);
        registerCallbacks(callbacks);
        // The status reference and its listener are set up only when auth.getCurrentUser() is
        // non-null at startup.
        if (auth.getCurrentUser() != null) {
            // The node is status/<uid> for the user signed in at startup; the leading slash in the
            // path below points at the same node.
            statusRef = FirebaseDatabase.getInstance().getReference("status/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
            statusRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot != null) {
                        // Each data change registers the onDisconnect write again, so the server
                        // sets this node to "offline" when the client's connection drops. The uid
                        // is read from FirebaseAuth again at callback time.
                        FirebaseDatabase.getInstance().getReference("/status/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).onDisconnect().setValue("offline");

                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            });




        }

    }

}
