// Stand-in for Google Play services' availability check: the stand-in device has Play services
// (SUCCESS); only a test's own call to setResultCode answers another code.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private int resultCode = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored; Play services' real check inspects the device's installed Play
     * services.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        Log.i("PlayServices", "isGooglePlayServicesAvailable " + resultCode);
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
