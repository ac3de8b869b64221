/*
 * Intercepts calls to the session service through an AspectJ join point and answers some of them
 * from a per-session cache. proceed builds a container for the call, lets the call through
 * untouched when the container is invalid or session caching is off, and otherwise dispatches on
 * the matched method signature. The getter handlers read the cache when the container is readable
 * and the entry exists; otherwise they run the real call and store its result when the container
 * is writeable. Role and deputy changes run the call and then drop the whole session cache. Every
 * cache key is recycled in a finally block, and the container is recycled when proceed finishes.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerMap;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerObject;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceImpl;

import java.util.Collection;
import java.util.LinkedList;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheSessionServiceImpl extends CacheProceedServiceImpl<CacheSessionServiceImpl.MethodSignature>
{
	/**
	 * Each constant records an intercepted method's return type and parameter types, plus a
	 * signature built against SessionServiceImpl with those parameters; getMethodValues hands all
	 * constants to the base class.
	 */
	protected enum MethodSignature implements Signature
	{
		getCsbServerVersion(Type.CsbServerVersion, "getCsbServerVersion"),
		getCustomerNames(Type.List, "getCustomerNames"),
		getCustomers(Type.List, "getCustomers"),
		getRoleUserIsLoggedIn(Type.Role, "getRoleUserIsLoggedIn"),
		changeRole(Type.Void, "changeRole", Type.String),
		startDeputySession(Type.Void, "startDeputySession", Type.String, Type.String),
		stopDeputySession(Type.Void, "stopDeputySession", Type.String);

		private String signature;
		private Type returnType;
		private Type[] params;

		MethodSignature(Type returnType, String methodName, Type... params)
		{
			this.returnType = returnType;
			this.params = params;
			// The signature is computed once, when the enum class initialises.
			signature = Type.getSignature(SessionServiceImpl.class, methodName, params);
		}
		
		public String getSignatureTail()
		{
			return signature;
		}

		public Type getReturn()
		{
			return returnType;
		}
		
		public Type[] getParams()
		{
			return params;
		}
	}
	
	/**
	 * On a hit the version is read under the container's lock; on a miss the real call runs, and
	 * its result is stored only when writeable and actually a CsbServerVersion, so null results
	 * are never cached.
	 */
	private Object getCsbServerVersion(ProceedContainer container)
			throws Throwable
	{
		Object result = null;
		CacheKey cacheKey = null;
		try
		{
			cacheKey = CacheKeyFactory.getCacheKey(SubCacheContainerId.SESSION_CSBSERVERVERSION, container.getSession());
			if(container.isReadable() && getCacheManager().contains(cacheKey))
			{
				SubCacheContainerObject<CsbServerVersion> cacheContainer =
					(SubCacheContainerObject<CsbServerVersion>)getCacheManager().get(cacheKey, container.getSession());
				synchronized(cacheContainer)
				{
					result = cacheContainer.getCachedObject();
				}
			}
			else
			{
				result = container.proceed();
				if( container.isWriteable() && result instanceof CsbServerVersion)
				{
					SubCacheContainerObject<CsbServerVersion> cacheContainer =
						(SubCacheContainerObject<CsbServerVersion>)getCacheManager().get(cacheKey, container.getSession());
					synchronized(cacheContainer)
					{
						cacheContainer.setCachedObject((CsbServerVersion)result);
					}
				}
			}
		}
		finally
		{
			// The null check covers getCacheKey failing before a key exists; otherwise the key is
			// recycled even when proceed throws.
			if( cacheKey != null )
			{
				CacheKeyFactory.recycleCacheKey(cacheKey);
			}
		}
		return result;
	}
	
	/**
	 * Names come from the keys of the same SESSION_CUSTOMERS map that getCustomers fills, where
	 * each customer is keyed by getName.
	 */
	private Object getCustomerNames(ProceedContainer container)
			throws Throwable
	{
		CacheKey cacheKey = null;
		try
		{
			cacheKey = CacheKeyFactory.getCacheKey(SubCacheContainerId.SESSION_CUSTOMERS, container.getSession());
			if( container.isReadable() )
			{
				if (container.isWriteable() && !getCacheManager().contains(cacheKey))
				{
					// fills the customer cache as a side effect
					container.getSession().getSessionService().getCustomers();
				}
				// If the map is still absent, for example because the container is not writeable,
				// the method falls through to the real call.
				if (getCacheManager().contains(cacheKey))
				{
					SubCacheContainerMap<String,Customer> cacheContainer =
						(SubCacheContainerMap<String,Customer>)getCacheManager().get(cacheKey, container.getSession());
					synchronized(cacheContainer)
					{
						// The copy is taken while holding the lock, so the returned list does not
						// change with later cache updates.
						return new LinkedList<String>(cacheContainer.getCachedKeys());
					}

				}
			}
			return container.proceed();
		}
		finally
		{
			if( cacheKey != null )
			{
				CacheKeyFactory.recycleCacheKey(cacheKey);
			}
		}
	}

	private Object getCustomers(ProceedContainer container)
			throws Throwable
	{
		CacheKey cacheKey = null;
		try
		{
			cacheKey = CacheKeyFactory.getCacheKey(SubCacheContainerId.SESSION_CUSTOMERS, container.getSession());
			if( container.isReadable() && getCacheManager().contains(cacheKey) )
			{
				SubCacheContainerMap<String,Customer> cacheContainer =
					(SubCacheContainerMap<String,Customer>)getCacheManager().get(cacheKey, container.getSession());
				synchronized(cacheContainer)
				{
					return new LinkedList<Customer>(cacheContainer.getCachedObjects());
				}
			}
			else
			{
				Object result = container.proceed();
				if (container.isWriteable())
				{
					// A null result is returned without touching any existing cached map.
					if( result == null )
					{
						return result;
					}
					SubCacheContainerMap<String,Customer> cacheContainer =
						(SubCacheContainerMap<String,Customer>)getCacheManager().get(cacheKey, container.getSession());
					// Existing entries are removed before refilling, so customers missing from the
					// new result do not linger.
					if( ! cacheContainer.isEmpty() )
					{
						cacheContainer.clear();
					}
					if( result instanceof Collection<?> )
					{
						Collection<Customer> customers = (Collection<Customer>)result;
						if( ! customers.isEmpty() )
						{
							synchronized(cacheContainer)
							{
								// Customers with the same name overwrite each other: for customers
								// A1 named "A" and A2 named "A", the map ends with "A" mapped to
								// A2.
								for( Customer customer : customers )
								{
									cacheContainer.setCachedObject(customer.getName(), customer);
								}
							}
						}
					}
				}
				return result;
			}
		}
		finally
		{
			if( cacheKey != null )
			{
				CacheKeyFactory.recycleCacheKey(cacheKey);
			}
		}
	}

	@Override
	protected MethodSignature[] getMethodValues() {
		return MethodSignature.values();
	}

	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable
	{
		ProceedContainer container = null;
		try
		{
			container = initProceedContainer(call);
			// With caching off or no matching signature, the call behaves exactly as if it were
			// not intercepted.
			if( ! container.isValid() || container.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF) )
			{
				return call.proceed();
			}

			Object result = null;
			switch(container.getMethodSignature())
			{
				case getCustomers :
					result = getCustomers(container);
					break;
				case getCustomerNames :
					result = getCustomerNames(container);
					break;
				case getCsbServerVersion :
					result = getCsbServerVersion(container);
					break;
				case getRoleUserIsLoggedIn :
					result = callMethodWithCacheHandling(container, SubCacheContainerId.ORGA_ROLES);
					break;
				case changeRole :
				case startDeputySession :
				case stopDeputySession :
					// The call's own return value is discarded, so these void methods yield null.
					try
					{
						call.proceed();
					}
					finally
					{
						// This runs in finally, so the session's cache is removed even when the
						// role or deputy change throws, and later reads fetch fresh data.
						SEDNASessionBean session = container.getSession();
						String cacheID;
						if( session != null && (cacheID = session.getCacheID()) != null )
						{
							getCacheManager().removeSession(cacheID);
						}
					}
					break;
				default :
					break;
			}
			return result;
		}
		finally
		{
			recycleProceedContainer(container);
		}
	}
}
