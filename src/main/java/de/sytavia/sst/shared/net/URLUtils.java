package de.sytavia.sst.shared.net;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers for URLs.
 */
public class URLUtils {
	/**
	 * Removes the query, the fragment and the given number of trailing path segments; for
	 * example "http://host:8080/storage/retrieve.do?id=1" shortened by 1 gives
	 * "http://host:8080/storage". Scheme and authority are never removed.
	 *
	 * @throws MalformedURLException if the text is no URL (no or an unknown protocol)
	 */
	public static String getShortenedURL(String url, int segments) throws MalformedURLException {
		URL parsed = new URL(url);
		String path = parsed.getPath();
		for (int n = 0; n < segments; n++) {
			int slash = path.lastIndexOf('/');
			if (slash < 0) {
				break;
			}
			path = path.substring(0, slash);
		}
		String authority = parsed.getAuthority();
		return parsed.getProtocol() + ":" + (authority != null ? "//" + authority : "") + path;
	}
}
