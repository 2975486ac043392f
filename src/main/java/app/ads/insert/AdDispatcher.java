/*
 * Merges native-ad and lifecycle callbacks into one composite listener each, which relays every
 * callback to the listeners that callers registered. Callers add listeners through the add methods
 * and hand the composite from the matching getter to whatever delivers callbacks. The composite
 * reads the registered list at call time, so listeners added after the composite was obtained are
 * still notified. Nothing here is synchronized, apart from the activated flag.
 */
package app.ads.insert;

import ads.common.util.AdTrace;
import ads.common.util.ListUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdDispatcher {
    public NativeAdListener nativeListener;
    public LifecycleListener lifecycleListener;
    /**
     * Stays null until the first listener is added, and iteration order is registration order.
     */
    public List<NativeAdListener> nativeListeners;
    public List<LifecycleListener> lifecycleListeners;
    public Map<String, String> extras = new HashMap<>();

    // fields for ad management
    public Object adObject;
    public List<AdMetaInfo> adList;
    public Map<AdMetaInfo, CoinTask> coinTasks;
    public boolean shown;
    public boolean clicked;
    public boolean expired;
    public boolean paused;
    public boolean loaded;

    /**
     * The only field of an atomic type, so it alone can be compare-and-set across threads.
     */
    public AtomicBoolean activated = new AtomicBoolean(false);

    // Returns a single listener that forwards every native ad callback to all registered listeners
    public NativeAdListener getNativeListener() {
        // Built once and cached, so repeated calls return the same object and registering it twice
        // with a source gives the same relay.
        if (nativeListener == null) {
            nativeListener = new NativeAdListener() {
                @Override
                public void onAd(NativeUnifiedADData ad) {
                    AdTrace.mark();
                    // Skips relaying when no listener has been added yet, which also covers a list
                    // that is still null.
                    if (ListUtils.isNotEmpty(nativeListeners)) {
                        for (NativeAdListener listener : nativeListeners) {
                            // The list is an ArrayList walked with an iterator, so a listener that
                            // adds another listener during this call would make the loop throw.
                            listener.onAd(ad);
                        }
                    }
                }

                @Override
                public void onNoAd() {
                    AdTrace.mark();
                    if (ListUtils.isNotEmpty(nativeListeners)) {
                        for (NativeAdListener listener : nativeListeners) {
                            listener.onNoAd();
                        }
                    }
                }
            };
        }
        return nativeListener;
    }

    public void addNativeListener(NativeAdListener listener) {
        // Rejecting null here keeps the relay loops from calling a method on a null element.
        if (listener == null)
            return;
        // Duplicates are kept, so a listener added twice receives each callback twice.
        if (nativeListeners == null)
            nativeListeners = new ArrayList<>();
        nativeListeners.add(listener);
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (listener == null)
            return;
        if (lifecycleListeners == null)
            lifecycleListeners = new ArrayList<>();
        lifecycleListeners.add(listener);
    }

    // Returns a single listener that forwards every lifecycle callback to all registered listeners
    public LifecycleListener getLifecycleListener() {
        // Cached the same way as the native composite, created on the first call only.
        if (lifecycleListener == null) {
            lifecycleListener = new LifecycleListener() {
                @Override
                public void onStarted() {
                    if (ListUtils.isNotEmpty(lifecycleListeners)) {
                        for (LifecycleListener listener : lifecycleListeners) {
                            listener.onStarted();
                        }
                    }
                }

                @Override
                public void onPaused() {
                    if (ListUtils.isNotEmpty(lifecycleListeners)) {
                        for (LifecycleListener listener : lifecycleListeners) {
                            listener.onPaused();
                        }
                    }
                }

                @Override
                public void onResumed() {
                    if (ListUtils.isNotEmpty(lifecycleListeners)) {
                        for (LifecycleListener listener : lifecycleListeners) {
                            listener.onResumed();
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    // Relays only and updates none of the shown, paused or expired flags.
                    if (ListUtils.isNotEmpty(lifecycleListeners)) {
                        for (LifecycleListener listener : lifecycleListeners) {
                            listener.onCompleted();
                        }
                    }
                }
            };
        }
        return lifecycleListener;
    }
}
