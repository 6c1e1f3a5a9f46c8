// Stand-in for the router SDK: the collection protocol a data component may offer.
package com.haowanyou.router.protocol.function;

public interface NewCollectionProtocol {

    void collectSdkEvent(String type, String eb, String messageId);

    void networkError(String askType, String errorCode, String errorMsg, String askUrl);
}
