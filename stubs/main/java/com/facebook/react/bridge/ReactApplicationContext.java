// Stand-in for React Native's bridge: the context React hands to native modules.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Extends ContextWrapper directly; React Native's extends ReactContext, itself a ContextWrapper.
 */
public class ReactApplicationContext extends ContextWrapper {

    public ReactApplicationContext(Context base) {
        super(base);
    }
}
