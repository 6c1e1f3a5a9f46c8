// Stand-in for the Taiwan login SDK's foundation: the signed-in user's pass port, filled by
// fastjson.
package com.jalvivel.foundation.bean;

public class PassPort {

    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
