/*
 * Ad view callbacks that ignore views, clicks and failures of the check-in dialog's ad.
 */
package ad.reward.dialog;

import app.ad.express.AdViewListener;

public final class CheckInAdListener implements AdViewListener {
  @Override
  public void onAdViewed() {
  }

  @Override
  public void onAdClicked() {
  }

  @Override
  public void onAdFailed(String message) {
  }
}
