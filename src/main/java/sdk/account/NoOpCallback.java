package sdk.account;

import app.gamesdk.core.ResultCallback2;

/**
 * Ignores every login result, for callers that need no outcome.
 */
public class NoOpCallback implements ResultCallback2 {
    @Override
    public void onResult(Boolean success, String error) {
        // No operation performed
    }
}
