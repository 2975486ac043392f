package app.ads.insert;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State shared by the listeners of one video ad: its ads, their coin tasks, and the once-only
 * flags.
 */
public class AdState {
    public final List<AdMetaInfo> adList = new ArrayList<>();
    public final Map<AdMetaInfo, CoinTask> taskMap = new HashMap<>();
    public boolean dipReported;
    public final AtomicBoolean installStarted = new AtomicBoolean(false);
}
