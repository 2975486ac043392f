/*
 * Sorts QQ native express ad views by the eCPM of their bound data, so that QqNativeExpressLoader
 * can take the first view of a batch.
 */
package ads.provider.qq;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

import java.util.Comparator;

/** Orders express ad views by eCPM, highest first. */
public final class EcpmComparator<T> implements Comparator<T> {
    /**
     * The arguments are read in swapped order to reverse the natural order. If t has eCPM 30 and
     * t2 has 50, the result is positive, so t sorts after t2. Each element must be a
     * NativeExpressADView, or the cast throws.
     */
    @Override
    public final int compare(T t, T t2) {
        AdData boundData = ((NativeExpressADView) t2).getBoundData();
        Intrinsics.checkExpressionValueIsNotNull(boundData, "it.boundData");
        Integer eCPM = boundData.getECPM();
        AdData boundData2 = ((NativeExpressADView) t).getBoundData();
        Intrinsics.checkExpressionValueIsNotNull(boundData2, "it.boundData");
        return ComparisonsKt.compareValues(eCPM, boundData2.getECPM());
    }
}
