/*
 * Scheduled 300 ms after a video show. If the listener's clicked flag is still false when the task
 * runs, it builds meta info from the manager, state and session and reports step 3.
 */
package app.ads.insert;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public class ShowTimeoutTask implements Runnable {
    public final VideoAdListener listener;

    public ShowTimeoutTask(VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.clicked[0]) {
            return;
        }
        AdMetaInfo info = AdManager.buildMetaInfo(listener.adManager, listener.state, listener.session);
        listener.adManager.reportStep(3, info, "", listener.state);
    }
}
