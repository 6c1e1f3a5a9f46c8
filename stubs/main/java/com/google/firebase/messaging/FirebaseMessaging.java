// Stand-in for Firebase Cloud Messaging: a token issued once per install and kept in the app's
// preferences, and topic calls logged under "Firebase".
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public Task<String> getToken() {
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.messaging", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        Log.i("Firebase", "token " + token);
        return Task.forResult(token);
    }

    /**
     * Topic names go unchecked here, but Firebase throws IllegalArgumentException for a name
     * outside its allowed pattern.
     */
    public Task<Void> subscribeToTopic(String topic) {
        Log.i("Firebase", "subscribeToTopic " + topic);
        return Task.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Log.i("Firebase", "unsubscribeFromTopic " + topic);
        return Task.forResult(null);
    }
}
