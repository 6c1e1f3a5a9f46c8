// Stand-in for the Cocos2d-x engine: told the answers to permission requests.
package org.cocos2dx.lib;

public interface OnRequestPermissionsListener {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
