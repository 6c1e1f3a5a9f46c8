// Stand-in for the router SDK (com.haowanyou.router): the base of the components it loads and
// drives through the activity's lifecycle. Each call it is told about is logged under "Router".
package com.haowanyou.router.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.haowanyou.router.model.Common;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.model.RoleInfo;
import com.haowanyou.router.pool.ProxyPool;
import com.haowanyou.router.utils.Params;

public class ExtendServiceComponent {

    protected Activity activity;
    protected Context context;
    private Params componentParams;

    public void onCreate(Activity activity, Params params) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.componentParams = params;
        log("onCreate");
    }

    public void init(Params params) {
        log("init");
    }

    public void enterGame(Params params) {
        log("enterGame");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public Object getComponentParams(String key) {
        return Common.COMPONENT_PARAMS.equals(key) ? componentParams : null;
    }

    public ProjectInfo projectInfo() {
        return ProxyPool.getInstance().getProjectInfo();
    }

    public RoleInfo roleInfo() {
        return ProxyPool.getInstance().getRoleInfo();
    }

    public ProxyPool proxyPool() {
        return ProxyPool.getInstance();
    }

    private void log(String call) {
        Log.i("Router", getClass().getSimpleName() + " " + call);
    }
}
