// Stand-in for the mini-game platform's GameInfoWrapper bean (com.cmcm.cmgame): a game entry of
// the layout and game-info answers.
package com.cmcm.cmgame.gamedata.bean;

public class GameInfoWrapper {
    private GameInfo info;

    public GameInfo getInfo() {
        return info;
    }
}
