// Stand-in for the mini-game platform's GameCardDescInfo bean (com.cmcm.cmgame): a "1+3" card's
// title, game ids, their grid points, paging cursor and action.
package com.cmcm.cmgame.gamedata.bean;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

public class GameCardDescInfo {
    private String title;
    private String cursor;
    private List<String> data;
    private Map<String, Point> points;
    private ActionInfo action;

    public String getTitle() {
        return title;
    }

    public String getCursor() {
        return cursor;
    }

    public List<String> getData() {
        return data;
    }

    public Point getGamePoint(String gameId) {
        return points != null ? points.get(gameId) : null;
    }

    public ActionInfo getAction() {
        return action;
    }

    public static class ActionInfo {
        private String type;
        private String text;
        private String icon;
        private String target;
        private String rule;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getTarget() {
            return target;
        }

        public String getRule() {
            return rule;
        }
    }
}
