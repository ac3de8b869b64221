package com.sytavia.sedna.clientimpl.cache;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.sst.shared.collections.IdentitySet;

import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Erzeugt und recycelt die {@link CacheKey}s, die im Cache benutzt werden. Der {@link CacheLevel}
 * wird dem Schlüssel beim Erstellen zu Grunde gelegt.
 *
 * @see CacheKey
 * @see CacheLevel
 */
public class CacheKeyFactory {
	/**
	 * Der {@link CacheKey}, der im Cache benutzt wird. Je nach {@link CacheLevel} wird der
	 * Schlüssel aus Kunde, Benutzer oder Session gebildet.
	 *
	 * @see CacheKeyFactory#getCacheKey(SubCacheContainerId, SEDNASessionBean)
	 */
	public final static class CacheKey implements Cloneable {
        final static public String LIMITER = "#";
		private final static Log log = LogFactory.getLog(CacheKey.class);
		
		/** Das vom Cache verwendete Untercache-Niveau */
		private volatile CacheLevel cacheLevel;
		/** Der vom Cache verwendete gesamte Schlüssel */
		private volatile String completeKey;
        /**
         * Die Communication-Id und der Kunde, übergeben als CommunicationID#Customer.
         */
		private volatile String customerKey;
		/**
         * Die Cache-Id der Session.
         */
		private volatile String cacheId;
		/**
		 * Die Untercachekomponente, die mit diesem {@link CacheKey} verbunden ist.
		 */
		private volatile SubCacheContainerId subCacheContainerId;
		/**
		 * Username und Rolle der Client-Session, getrennt durch '#'.
		 */
		private volatile String userId;
		
		/**
		 * Erzeuge einen {@link CacheKey}
		 *
		 */
		private CacheKey() {
		}
		
		/**
		 * Logs at error level before throwing, so the failure is recorded even if a caller
		 * swallows the exception.
		 */
		private void checkParameterNull(final Object param, final String name) {
			if (param == null) {
				final IllegalArgumentException e = new IllegalArgumentException("parameter " + name + " must not be null!");
				if (log.isErrorEnabled()) {
					log.error(e.getMessage(), e);
				}
				throw e;
			}
		}
		
		private void clear() {
			this.subCacheContainerId = null;
			this.cacheLevel = null;
			this.completeKey = null;			
			this.customerKey = null;
			this.userId = null;
			this.cacheId = null;
		}
		
		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (this.getClass() != obj.getClass()) {
				return false;
			}
			final CacheKey other = (CacheKey) obj;
			if (cacheLevel != other.cacheLevel) {
				return false;
			}

			// The cache level and the sub-cache id are compared by reference, not with equals().
			// completeKey is left out because it only derives from the other fields.
			if (subCacheContainerId != other.subCacheContainerId) {
				return false;
			}
		
			if (customerKey == null) {
				if (other.customerKey != null) {
					return false;
				}
			} else if (!customerKey.equals(other.customerKey)) {
				return false;
			}
		
			if (cacheId == null) {
				if (other.cacheId != null) {
					return false;
				}
			} else if (!cacheId.equals(other.cacheId)) {
				return false;
			}

			if (userId == null) {
				if (other.userId != null) {
					return false;
				}
			} else if (!userId.equals(other.userId)) {
				return false;
			}
			return true;
		}
		
		/**
		 * Returns the cacheLevel.
		 *
		 * @return Returns the cacheLevel.
		 */
		public CacheLevel getCacheLevel() {
			return cacheLevel;
		}
		
		/**
		 * Returns the key string composed of the cache level, the customerKey, the userId or cacheId and the sub-cache
		 * component id, depending on the cache level.
		 *
		 * @return Returns the complete key string, or {@code null} if no cache level is set.
		 */
		public String getCompleteKey() {
			// The key is built lazily and kept. clear() resets it to null, so a recycled key
			// builds a fresh one after init. A null sub-cache id becomes the text "null".
			if (completeKey == null && cacheLevel != null) {
				switch (cacheLevel) {
					// Example: a customer key "c1#k1" and sub-cache name N give
					// "CUSTOMERLEVEL#c1#k1#N". This is four '#'-separated parts, because the
					// customer key itself contains the separator.
					case CUSTOMERLEVEL:
						completeKey = cacheLevel.name() + LIMITER + customerKey + LIMITER + (subCacheContainerId != null
								                                                            ? subCacheContainerId.name()
								                                                            : null);
						break;
					// The user id adds a username and role pair, so this key has six parts, e.g.
					// "USERLEVEL#c1#k1#u#r#N".
					case USERLEVEL:
						completeKey = cacheLevel.name() + LIMITER + customerKey + LIMITER + userId + LIMITER + (subCacheContainerId != null
								                                                                                ? subCacheContainerId.name()
								                                                                                : null);
						break;
					case SESSIONLEVEL:
						completeKey = cacheLevel.name() + LIMITER + cacheId + LIMITER + (subCacheContainerId != null
								                                                                ? subCacheContainerId.name()
								                                                                : null);
						break;
				}
			}
			return completeKey;
		}
		
		/**
		 * Return the customer key.
		 *
		 * @return the customer key.
		 */
		public String getCustomerKey() {
			return customerKey;
		}
        /**
         * Return the cache id of the session.
         *
         * @return the cache id of the session.
         */
		public String getCacheId() {
			return cacheId;
		}
		
		/**
		 * Return the sub-cache component, to which this {@link CacheKey} is connected.
		 *
		 * @return the sub-cache component, to which this {@link CacheKey} is connected.
		 */
		public SubCacheContainerId getSubCacheContainerId() {
			return subCacheContainerId;
		}
		
		/**
		 * Return the user name and role.
		 *
		 * @return the user name and role.
		 */
		public String getUserId() {
			return userId;
		}
		
		/**
		 * Every hashed field is mutable and is nulled by clear(). A key must not be recycled while
		 * it sits in a hash-based set or map, or that entry can no longer be found.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((cacheLevel == null)
					                           ? 0 : cacheLevel.hashCode());
			result = prime * result + ((subCacheContainerId == null)
					                           ? 0 : subCacheContainerId.hashCode());
			result = prime * result + ((customerKey == null)
					                           ? 0 : customerKey.hashCode());
			result = prime * result + ((cacheId == null)
					                           ? 0 : cacheId.hashCode());
			result = prime * result + ((userId == null)
					                           ? 0 : userId.hashCode());
			return result;
		}
		
		private void init(final SubCacheContainerId subCacheContainerId, final SEDNASessionBean session) {
			checkParameterNull(subCacheContainerId, "subCacheContainerId");
			checkParameterNull(session, "session");
			
			this.subCacheContainerId = subCacheContainerId;
			SessionCacheStrategy currentStrategy = session.getSessionCacheStrategy();
			if (currentStrategy == null) {
				currentStrategy = SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL;
			}
			CacheLevel destCacheLevel = subCacheContainerId.getCacheLevel();
			if (destCacheLevel == null) {
				destCacheLevel = CacheLevel.SESSIONLEVEL;
			}
			// falls die Strategie nicht zum Ziel-Level passt, wird auf das nächst engere Level zurückgefallen
			switch (currentStrategy) {
				case SESSION_CACHE_CUSTOMERLEVEL:
					if (CacheLevel.CUSTOMERLEVEL == destCacheLevel) {
						cacheLevel = CacheLevel.CUSTOMERLEVEL;
						break;
					}
				case SESSION_CACHE_USERLEVEL:
					if (CacheLevel.CUSTOMERLEVEL == destCacheLevel || CacheLevel.USERLEVEL == destCacheLevel) {
						cacheLevel = CacheLevel.USERLEVEL;
						break;
					}
				case SESSION_CACHE_SESSIONLEVEL:
					cacheLevel = CacheLevel.SESSIONLEVEL;
					break;
			}
			// The customer key is set at every level. At SESSIONLEVEL it is not part of the
			// complete key, but it is still compared in equals and hashCode.
			switch (cacheLevel) {
				case CUSTOMERLEVEL:
					initCustomerKey(session);
					break;
				case USERLEVEL:
					initCustomerKey(session);
					initUserId(session);
					break;
				case SESSIONLEVEL:
					initCustomerKey(session);
					initSessionId(session);
					break;
			}
		}
		
		private void initCustomerKey(final SEDNASessionBean session) {
			customerKey = CacheKeyFactory.getCustomerKey(session);
		}
		
		private void initSessionId(final SEDNASessionBean session) {
			cacheId = session.getCacheID();
		}
		
		/**
		 * A null username or role is joined as the text "null".
		 */
		private void initUserId(final SEDNASessionBean session) {
			userId = session.getUsername() + "#" + session.getRole();
		}
		
		@Override
		public String toString() {
			return CacheKey.class.getSimpleName() + " [ hashcode=" + Integer.toHexString(hashCode())
					                                                         .toUpperCase() + " completeKey='" + getCompleteKey() + "' ]";
		}
		
		/**
		 * Shallow copy. The copy is a separate object, so recycling one does not clear the other.
		 */
		@Override
		public CacheKey clone() {
			try {
				return (CacheKey) super.clone();
			} catch (final CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Return a recycled or new {@link CacheKey} für die übergebene Untercachekomponente und Session.
	 *
	 * @param subCacheContainerId die Untercachekomponente id
	 * @param session             die aktuelle Session.
	 * @return an {@link CacheKey} which contains the limits of the cache.
	 */
	public static CacheKey getCacheKey(final SubCacheContainerId subCacheContainerId, final SEDNASessionBean session) {
		// Every pool access locks the singleton's monitor, so concurrent callers never take the
		// same recycled key.
		synchronized (getInstance()) {
			return getInstance().getCacheKeyInt(subCacheContainerId, session);
		}
	}
	
	/**
	 * Gives "communicationId#customer"; null parts appear as the text "null".
	 */
	public static String getCustomerKey(final SEDNASessionBean session) {
		return session.getCommunicationId() + "#" + session.getCustomer();
	}
	
	private static volatile CacheKeyFactory singleton;
	
	/**
	 * Built lazily on first use; the method lock keeps concurrent first calls from creating two
	 * factories.
	 */
	private static synchronized CacheKeyFactory getInstance() {
		if (singleton == null) {
			singleton = new CacheKeyFactory();
		}
		return singleton;
	}
	
	/**
	 * Recycle den CacheKey.
	 *
	 * @param cacheKey der nicht länger verwendet wird.
	 */
	public static void recycleCacheKey(final CacheKey cacheKey) {
		// The key's fields are nulled and the key may be handed out again, so the caller must drop
		// every reference to it. Null is ignored.
		synchronized (getInstance()) {
			getInstance().setCacheKeyInt(cacheKey);
		}
	}
	
	/**
	 * Delete all recycled cache keys.
	 */
	public static void clear() {
		synchronized (getInstance()) {
			getInstance().clearInt();
		}
	}
	
	/**
	 * Recycle les CacheKey; le set est vidé ensuite.
	 * 
	 * @param cacheKeys qui ne sont plus utilisees.
	 */
	public static void recycleCacheKeys(final Set<CacheKey> cacheKeys) {
		synchronized (getInstance()) {
			if (cacheKeys == null || cacheKeys.isEmpty()) {
				return;
			}
			// Recycling clears each key and so changes its hash code while it is still in the
			// caller's set. The set is emptied afterwards because those stale entries could no
			// longer be found or removed. A null or empty set does nothing.
			for (final CacheKey ck : cacheKeys) {
				getInstance().setCacheKeyInt(ck);
			}
			cacheKeys.clear();
		}
	}
	
	/**
	 * The pool is an IdentitySet, so two different but equal keys can both be pooled.
	 */
	private Set<CacheKey> stCacheKey;
	
	private CacheKeyFactory() {
		this.stCacheKey = new IdentitySet<>();
	}
	
	private void clearInt() {
		this.stCacheKey.clear();
	}
	
	private CacheKey getCacheKeyInt(final SubCacheContainerId cacheUsageId, final SEDNASessionBean session) {
		CacheKey ck = null;
		if (this.stCacheKey.isEmpty()) {
			ck = new CacheKey();
		} else {
			// Takes any pooled key and removes it before init, so no key sits in the pool and in
			// use at the same time.
			ck = stCacheKey.iterator().next();
			this.stCacheKey.remove(ck);
		}
		ck.init(cacheUsageId, session);
		return ck;
	}
	
	private void setCacheKeyInt(final CacheKey cacheKey) {
		if (cacheKey == null) {
			return;
		}
		cacheKey.clear();
		this.stCacheKey.add(cacheKey);
	}
}
