// Stand-in for the device-info SDK that the foundation helper looks up by name: each fact is read
// from the device.
package sdk.roundtable;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class RoundTable {

    public String getString(String code) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if ("DeviceID".equals(code)) {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if ("DeviceModel".equals(code)) {
                return Build.MODEL;
            } else if ("DeviceMac".equals(code)) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wifi.getConnectionInfo().getMacAddress();
            } else if ("SystemVersion".equals(code)) {
                return Build.VERSION.RELEASE;
            } else if ("FirstReportTime".equals(code)) {
                long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                return String.valueOf(installed / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
