package de.sytavia.sst.shared.net;

/**
 * Helpers for URLs.
 */
public class URLUtils {
	/**
	 * Removes the query, the fragment and the given number of trailing path segments; for
	 * example "http://host:8080/storage/retrieve.do?id=1" shortened by 1 gives
	 * "http://host:8080/storage". Scheme and authority are never removed.
	 */
	public static String getShortenedURL(String url, int segments) {
		String s = url;
		int i = s.indexOf('#');
		if (i >= 0) {
			s = s.substring(0, i);
		}
		i = s.indexOf('?');
		if (i >= 0) {
			s = s.substring(0, i);
		}
		int authority = s.indexOf("://");
		int pathStart = s.indexOf('/', authority < 0 ? 0 : authority + 3);
		if (pathStart < 0) {
			return s;
		}
		for (int n = 0; n < segments; n++) {
			int slash = s.lastIndexOf('/');
			if (slash < pathStart) {
				break;
			}
			s = s.substring(0, slash);
		}
		return s;
	}
}
