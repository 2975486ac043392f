/*
 * LoginCallback that ignores the login result, for callers that need no answer.
 */
package sdk.account;

import app.gamesdk.core.LoginCallback;

public class NoOpCallback implements LoginCallback {
    @Override
    public void onResult(Boolean success, String error) {
        // No operation performed
    }
}
