/*
 * Resolves a host name for OkHttp with the platform resolver, then reorders the result so IPv4
 * addresses come before all others. A caller that tries addresses in list order reaches IPv4
 * first. Resolution failures from getAllByName pass through unchanged.
 */
package app.network.api;

import kotlin.jvm.internal.Intrinsics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS 解析, 将 IPv4 地址排在结果前面
 */
public final class IPv4FirstDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Intrinsics.checkNotNullParameter(hostname, "hostname");

        try {
            List<InetAddress> result = new ArrayList<>();
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    // Inserting at index 0 puts IPv4 addresses first but reverses their order
                    // among themselves. Example: resolver order A1, A2 becomes A2, A1. Other
                    // addresses are appended and keep their order.
                    result.add(0, address);
                } else {
                    Intrinsics.checkNotNullExpressionValue(address, "address");
                    result.add(address);
                }
            }
            return result;
        } catch (NullPointerException e) {
            UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour");
            unknownHost.initCause(e);
            throw unknownHost;
        }
    }
}
