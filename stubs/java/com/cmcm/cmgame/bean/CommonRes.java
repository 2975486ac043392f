// Stand-in for the mini-game platform's CommonRes bean (com.cmcm.cmgame): the common part of its
// server's answers (ret 0 = success), as Gson parses it.
package com.cmcm.cmgame.bean;

public class CommonRes {
    private int ret;
    private String msg;
    private String payload;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayload() {
        return payload;
    }
}
