// Stand-in for React Native's bridge.
package com.facebook.react.bridge;

public interface NativeModule {

    /**
     * React Native's interface also declares initialize; only getName is declared here.
     */
    String getName();
}
