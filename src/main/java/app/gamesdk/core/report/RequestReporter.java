package app.gamesdk.core.report;

import app.gamesdk.core.common.log.Logger;

/**
 * Reports a failed account or token request: which request, what went wrong, what was sent and
 * what came back.
 */
public class RequestReporter {
    public void report(int request, int error, String message, String params, String result) {
        Logger.warn("gamesdk_report", "request " + request + " error " + error + " " + message + " params: " + params + " result: " + result);
    }
}
