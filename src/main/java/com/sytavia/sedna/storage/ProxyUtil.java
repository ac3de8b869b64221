/*
 * Asks the JVM's default ProxySelector whether a URL, URI or URL string would be reached directly.
 * The string and URL forms convert to a URI and delegate to the URI form, and every failure is
 * logged as a warning and answered with false.
 */
package com.sytavia.sedna.storage;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProxyUtil {

    private static final Log log = LogFactory.getLog(ProxyUtil.class);
    private static final String EXCEPTION_IN_PROXY_EXCEPTION_DETERMINATION = "Exception in proxy exception determination.";

    private ProxyUtil() {
    }

    public static boolean isNonProxyHost(final String urlStr) {
        try {
            return isNonProxyHost(new URI(urlStr));
        }
        catch (final Exception e) {
            log.warn(EXCEPTION_IN_PROXY_EXCEPTION_DETERMINATION, e);
        }
        return false;
    }

    public static boolean isNonProxyHost(final URL url) {
        try {
            return isNonProxyHost(url.toURI());
        }
        catch (final Exception e) {
            log.warn(EXCEPTION_IN_PROXY_EXCEPTION_DETERMINATION, e);
        }
        return false;
    }

    public static boolean isNonProxyHost(final URI uri) {
        try {
            final ProxySelector ps = ProxySelector.getDefault();
            final List<Proxy> proxies = ps.select(uri);
            // Only a selection of exactly one NO_PROXY entry counts as direct. An empty list or
            // several entries return false, as does a null default selector, which fails into the
            // catch below.
            if (proxies.size() == 1 && proxies.get(0).equals(Proxy.NO_PROXY)) {
                return true;
            }
        }
        catch (final Exception e) {
            log.warn(EXCEPTION_IN_PROXY_EXCEPTION_DETERMINATION, e);
        }
        return false;
    }

}
