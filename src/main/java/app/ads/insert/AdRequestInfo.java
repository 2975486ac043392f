package app.ads.insert;

/**
 * The request a coin-task ad came from: its source (slot type and slot id) and the bucket and
 * strategy it was served under.
 */
public class AdRequestInfo {
    public int sourceId;
    public String sourceName;
    public int bucketId;
    public int strategyId;
}
