// Stand-in for the mini-game platform's GetLayoutRes (com.cmcm.cmgame): the answer of its layout
// requests: the cards, the games they show and the server's order version.
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.CommonRes;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfoWrapper;

import java.util.List;

public class GetLayoutRes {
    private CommonRes respCommon;
    private List<CubeLayoutInfo> layout;
    private List<GameInfoWrapper> data;
    private int orderVersion;

    public boolean isNotSuccessful() {
        return respCommon == null || respCommon.getRet() != 0;
    }

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public List<CubeLayoutInfo> getLayout() {
        return layout;
    }

    public List<GameInfoWrapper> getData() {
        return data;
    }

    public int getOrderVersion() {
        return orderVersion;
    }
}
