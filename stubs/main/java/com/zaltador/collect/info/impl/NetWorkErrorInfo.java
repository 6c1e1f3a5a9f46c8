// Stand-in for the data-collection SDK's network error record.
package com.zaltador.collect.info.impl;

public class NetWorkErrorInfo {
    public String askType;
    public String errorCode;
    public String askUrl;
    private String errorMsg;

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "askType=" + askType + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", askUrl=" + askUrl;
    }
}
