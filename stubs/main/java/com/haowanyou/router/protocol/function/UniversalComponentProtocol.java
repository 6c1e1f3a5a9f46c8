// Stand-in for the router SDK: the universal component that holds the project's domains.
package com.haowanyou.router.protocol.function;

public interface UniversalComponentProtocol {

    String getNewPushDomain();
}
