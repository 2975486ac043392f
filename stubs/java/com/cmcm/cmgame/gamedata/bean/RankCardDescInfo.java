// Stand-in for the mini-game platform's RankCardDescInfo bean (com.cmcm.cmgame): a ranking card's
// title and game ids in rank order.
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class RankCardDescInfo {
    private String title;
    private List<String> data;

    public String getTitle() {
        return title;
    }

    public List<String> getData() {
        return data;
    }
}
