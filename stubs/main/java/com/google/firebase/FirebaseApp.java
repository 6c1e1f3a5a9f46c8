// Stand-in for Firebase (FCM's server and Play services can't be had here): keeps the context
// the app is initialised with and logs the call under "Firebase".
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // One app per application, so a new application reads the token from its own preferences.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseApp(context);
        }
        Log.i("Firebase", "initializeApp");
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
