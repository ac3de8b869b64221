package com.sytavia.sedna.clientimpl.cache;

/**
 * How a session uses the client cache: not at all, only reading cached values, only writing what
 * the server returned, or both. Set through the session property named by this class (see
 * SEDNASessionProperties.SESSION_CACHE_MODE).
 */
public enum SessionCacheMode {

	SESSION_CACHE_OFF(false, false),

	SESSION_CACHE_READONLY(true, false),

	SESSION_CACHE_WRITEONLY(false, true),

	SESSION_CACHE_READWRITE(true, true);

	private final boolean readable;

	private final boolean writeable;

	SessionCacheMode(boolean readable, boolean writeable) {
		this.readable = readable;
		this.writeable = writeable;
	}

	/**
	 * @return true if cached values may be read in this mode
	 */
	public boolean isReadable() {
		return readable;
	}

	/**
	 * @return true if values may be put into the cache in this mode
	 */
	public boolean isWriteable() {
		return writeable;
	}

}
