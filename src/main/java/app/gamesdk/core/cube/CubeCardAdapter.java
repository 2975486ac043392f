package app.gamesdk.core.cube;

/**
 * The list of game-centre cards of one tab.
 */
public class CubeCardAdapter {
    public final String tabId;

    public CubeCardAdapter(String tabId) {
        this.tabId = tabId;
    }

    public String getTabId() {
        return tabId;
    }
}
