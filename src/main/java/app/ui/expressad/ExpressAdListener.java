/*
 * Receives ad view callbacks and ignores every one of them, only checking that a failure message
 * is non-null.
 */
package app.ui.expressad;

import app.ad.express.AdViewListener;

import kotlin.jvm.internal.Intrinsics;

public final class ExpressAdListener implements AdViewListener {
  @Override
  public void onAdViewed() {
  }

  @Override
  public void onAdClicked() {
  }

  @Override
  public void onAdFailed(String message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
  }
}
