package app.net.ip;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own address, read from its network interfaces; no outside service is asked.
 */
public final class PublicIpFetcher {

    /**
     * type 0 asks for an IPv4 address, any other type for an IPv6 one. Loopback and link-local
     * addresses don't count; null when there is none.
     */
    public static String fetchIp(Context context, int type) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()
                            && (address instanceof Inet4Address) == (type == 0)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces (null list) or they can't be read
            LogUtils.log(e);
        }
        return null;
    }
}
