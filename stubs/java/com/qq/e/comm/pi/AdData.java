// Stand-in for the GDT (Tencent ad network) SDK's AdData, which can't be had here: the data bound
// to an express ad view, read for its eCPM.
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();
}
