// Stand-in for the mini-game platform's PlayGameBean (com.cmcm.cmgame): one recently played game,
// kept as JSON by the game history.
package com.cmcm.cmgame.bean;

public class PlayGameBean {
    private String gameId;
    private long lastPlayTime;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }
}
