// Stand-in for the Taiwan login SDK (a sign-in service): keeps the state the calls set and logs
// what it is told under "TwSdk".
package com.friendtimes.ft_sdk_tw.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BJMGFSdk {

    private static final BJMGFSdk INSTANCE = new BJMGFSdk();
    private final DockManager dockManager = new DockManager();
    private Activity activity;

    public static BJMGFSdk getDefault() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DockManager getDockManager() {
        return dockManager;
    }

    public void onResume(Activity activity) {
        Log.i("TwSdk", "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.i("TwSdk", "onPause " + activity);
    }

    public static class DockManager {

        private final Dock dock = new Dock();
        private boolean created;
        private boolean opened;

        public Dock getDock() {
            return dock;
        }

        public void createDock(Activity activity, Context context) {
            created = true;
            Log.i("TwSdk", "createDock " + activity);
        }

        public void openDock() {
            opened = created;
            Log.i("TwSdk", "openDock created=" + created);
        }

        public void closeDock() {
            opened = false;
            Log.i("TwSdk", "closeDock");
        }

        public void removeDock() {
            created = false;
            opened = false;
            Log.i("TwSdk", "removeDock");
        }
    }

    public static class Dock {

        private final Drawer drawer = new Drawer();

        public Drawer getDrawer() {
            return drawer;
        }
    }

    public static class Drawer {

        public void closeDirectDrawer() {
            Log.i("TwSdk", "closeDirectDrawer");
        }
    }
}
