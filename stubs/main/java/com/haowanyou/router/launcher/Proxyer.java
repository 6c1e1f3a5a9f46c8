// Stand-in for the router SDK's launcher: holds the ad code of the launch.
package com.haowanyou.router.launcher;

public class Proxyer {

    private static final Proxyer INSTANCE = new Proxyer();
    private String adCode = "";

    public static Proxyer getInstance() {
        return INSTANCE;
    }

    public String getAdCode() {
        return adCode;
    }
}
