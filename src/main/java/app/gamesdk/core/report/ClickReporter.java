package app.gamesdk.core.report;

import app.gamesdk.core.common.log.Logger;

/**
 * Reports a click on a game of a card.
 */
public class ClickReporter {
    public void report(String name, String tabId, String templateId) {
        Logger.info("gamesdk_report", "click " + name + " tab: " + tabId + " template: " + templateId);
    }
}
