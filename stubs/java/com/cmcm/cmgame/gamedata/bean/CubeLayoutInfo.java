// Stand-in for the mini-game platform's CubeLayoutInfo bean (com.cmcm.cmgame): one card of a
// game-centre layout (its id and the kind of view that shows it).
package com.cmcm.cmgame.gamedata.bean;

public class CubeLayoutInfo {
    private String id;
    private String view;

    public String getId() {
        return id;
    }

    public String getView() {
        return view;
    }
}
