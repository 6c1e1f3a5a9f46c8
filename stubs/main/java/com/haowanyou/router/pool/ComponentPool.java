// Stand-in for the router SDK's component pool: the components registered by name.
package com.haowanyou.router.pool;

import com.haowanyou.router.component.ExtendServiceComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentPool {

    private static final ComponentPool INSTANCE = new ComponentPool();
    private final Map<String, Object> components = new HashMap<String, Object>();
    private ExtendServiceComponent channelComponent;

    public static ComponentPool getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object component) {
        components.put(name, component);
    }

    public Object getComponent(String name) {
        return components.get(name);
    }

    public ExtendServiceComponent getChannelComponent() {
        return channelComponent;
    }

    public void setChannelComponent(ExtendServiceComponent channelComponent) {
        this.channelComponent = channelComponent;
    }
}
