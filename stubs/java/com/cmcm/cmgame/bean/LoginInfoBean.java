// Stand-in for the mini-game platform's LoginInfoBean (com.cmcm.cmgame): the answer of its
// tourist and auth logins.
package com.cmcm.cmgame.bean;

public class LoginInfoBean {
    private CommonRes respCommon;
    private UserInfoBean userInfo;

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
