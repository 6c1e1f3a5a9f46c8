// Stand-in for the router SDK: what a component that brings a React Native bundle offers.
package com.haowanyou.router.protocol.function.react;

import com.facebook.react.ReactPackage;

public interface ReactBundleProtocol {

    String bundleName();

    String moduleName();

    ReactPackage getReactPackage();
}
