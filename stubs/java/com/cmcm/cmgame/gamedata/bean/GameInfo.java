// Stand-in for the mini-game platform's GameInfo bean (com.cmcm.cmgame): one game as its layout
// server describes it, with the address of its page.
package com.cmcm.cmgame.gamedata.bean;

import android.graphics.Point;

public class GameInfo implements Cloneable {
    private String gameId;
    private String name;
    private String iconUrlSquare;
    private String gameUrl;
    private long lastPlayTime;
    private transient Point point;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    @Override
    public GameInfo clone() {
        try {
            return (GameInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
