// Stand-in for React Native's bridge: the promise a JavaScript call waits on.
package com.facebook.react.bridge;

public interface Promise {

    /**
     * Only resolve is declared; React Native's Promise also declares reject overloads.
     */
    void resolve(Object value);
}
