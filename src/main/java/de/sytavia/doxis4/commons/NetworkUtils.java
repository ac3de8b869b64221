package de.sytavia.doxis4.commons;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Network helpers of the client.
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * The address under which this host is seen by others: the local host address when it is
	 * neither a loopback, link-local nor wildcard address; otherwise the first such address of an
	 * interface that is up (IPv4 before IPv6); the local host address when there is none.
	 *
	 * @return the address, never {@code null}
	 * @throws UnknownHostException
	 *             if the local host name cannot be resolved and no interface has a valid address
	 */
	public static InetAddress getValidInetAddress() throws UnknownHostException {
		InetAddress localHost = null;
		try {
			localHost = InetAddress.getLocalHost();
			if (isValid(localHost)) {
				return localHost;
			}
		} catch (final UnknownHostException e) {
			// fall through to the interfaces
		}
		InetAddress ipv6 = null;
		try {
			for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!networkInterface.isUp() || networkInterface.isLoopback()) {
					continue;
				}
				for (final InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!isValid(address)) {
						continue;
					}
					if (address instanceof Inet4Address) {
						return address;
					}
					if (ipv6 == null) {
						ipv6 = address;
					}
				}
			}
		} catch (final SocketException e) {
			// no interface information: use what is known
		}
		if (ipv6 != null) {
			return ipv6;
		}
		if (localHost != null) {
			return localHost;
		}
		return InetAddress.getLocalHost();
	}

	private static boolean isValid(final InetAddress address) {
		return !address.isLoopbackAddress() && !address.isLinkLocalAddress() && !address.isAnyLocalAddress();
	}
}
