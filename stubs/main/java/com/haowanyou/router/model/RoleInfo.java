// Stand-in for the router SDK's role settings: a plain holder that the start or a run fills.
package com.haowanyou.router.model;

public class RoleInfo {
    public String name = "";
    public String serverName = "";
}
