package com.obvedex.winner;

import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.obvedex.winner.utility.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Application extends android.app.Application {
    private static Context applicationCtx;

    static {
        // the adapters keep positions in their views' tags, so Glide keeps its request under its own id (once a process)
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationCtx = getApplicationContext();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(2).migration(new Migration()).build());
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:1234567890:android:0123456789abcdef")
                    .setApiKey("AIzaSyA0000000000000000000000000000000")
                    .setProjectId("winner-placeholder")
                    .setGcmSenderId("1234567890").build());
        }
    }

    public static Context getApplicationCtx() {
        return applicationCtx;
    }
}
