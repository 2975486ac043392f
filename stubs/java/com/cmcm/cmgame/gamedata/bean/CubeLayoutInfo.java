// Stand-in for the mini-game platform's CubeLayoutInfo bean (com.cmcm.cmgame): one card of a
// game-centre layout (its id, the kind of view that shows it and its description, whose form
// depends on the view).
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.JsonObject;

public class CubeLayoutInfo {
    private String id;
    private String view;
    private JsonObject data;

    public String getId() {
        return id;
    }

    public String getView() {
        return view;
    }

    public JsonObject getData() {
        return data;
    }
}
