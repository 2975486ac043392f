// Stand-in for the mini-game platform's GetGameInfoRes (com.cmcm.cmgame): the answer of its
// game-info request.
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;

import java.util.List;

public class GetGameInfoRes {
    private CommonRes respCommon;
    private List<GameInfoWrapper> data;
    private int orderVersion;

    public boolean isNotSuccessful() {
        return respCommon == null || respCommon.getRet() != 0;
    }

    public List<GameInfoWrapper> getData() {
        return data;
    }

    public int getOrderVersion() {
        return orderVersion;
    }
}
