// Stand-in for the router SDK's proxy pool: plain settings that the start or a run fills.
package com.haowanyou.router.pool;

import android.content.Context;

import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.model.RoleInfo;

public class ProxyPool {

    private static final ProxyPool INSTANCE = new ProxyPool();
    private final ProjectInfo projectInfo = new ProjectInfo();
    private final RoleInfo roleInfo = new RoleInfo();
    private Context context;
    private String currentLanguageName = "";
    private boolean preStatus;

    public static ProxyPool getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public String getCurrentLanguageName() {
        return currentLanguageName;
    }

    public void setCurrentLanguageName(String currentLanguageName) {
        this.currentLanguageName = currentLanguageName;
    }

    public boolean isPreStatus() {
        return preStatus;
    }

    public void setPreStatus(boolean preStatus) {
        this.preStatus = preStatus;
    }
}
