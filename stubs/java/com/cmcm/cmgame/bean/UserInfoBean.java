// Stand-in for the mini-game platform's UserInfoBean (com.cmcm.cmgame): the game account as its
// server's login answers carry it.
package com.cmcm.cmgame.bean;

public class UserInfoBean {
    private long uid;
    private String token;
    private String restorePayLoad;
    private Mobile mobile;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRestorePayLoad() {
        return restorePayLoad;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restorePayLoad = restorePayLoad;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public static class Mobile {
        private String maskedMobile;

        public String getMaskedMobile() {
            return maskedMobile;
        }
    }
}
