// Stand-in for the router SDK's common keys.
package com.haowanyou.router.model;

public class Common {
    public static final String COMPONENT_PARAMS = "component_params";
}
