// Stand-in for the router SDK's project settings: a plain holder that the start or a run fills.
package com.haowanyou.router.model;

public class ProjectInfo {
    public String languageName = "";
    public String appId = "";
    public String channel = "";
    public String appTitle = "";
    public String extraSign = "";
    public String appKey = "";
    public String gdtCode = "";
    public int enterType;
}
