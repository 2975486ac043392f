// Stand-in for the mini-game platform's GameTokenBean (com.cmcm.cmgame): a game token and its
// expiry (seconds since the epoch).
package com.cmcm.cmgame.bean;

public class GameTokenBean {
    private String game_token;
    private long expire_time;

    public String getGame_token() {
        return game_token;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
