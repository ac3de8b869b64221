/*
 * Client-side lock operations: each public method makes one remote call through the session's
 * communication handler, with the result of getSessionIdOrXML as the first argument, and wraps any
 * exception with logAndCreateServiceException. The injected DocumentConverter turns client Lock
 * objects into their wire form and converts replies back, single objects with convertLock and
 * arrays with convertLocks. The finders and lockObject return null, not an empty list, when the
 * server reply is null. setDocumentConverter must be called before setSession and before any
 * finder or lockObject, because setSession forwards the session to the converter and those methods
 * use it without a null check.
 */
package com.sytavia.sedna.clientimpl.services.lockservice;

import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockScope;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.LockServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LockServiceImpl extends SEDNAService<LockServiceException> implements LockService
{
	private static final Log logger = LogFactory.getLog(LockServiceImpl.class);

	// region members
	private DocumentConverter documentConverter;
	// endregion members

	// region constructors
	public LockServiceImpl()
	{
		super(LockServiceException.class);
	}
	// endregion constructors

	// region methods
	// region public
	public void deleteLocks(String[] pLockIds) throws LockServiceException
	{
		try
		{
			// The whole ID array goes to the server in a single call, and any reply is discarded.
			getSession().getCommunicationHandler().invokeRemoteMethod(LockServiceMapping.DELETELOCKS,
					new Object[] { super.getSessionIdOrXML(), pLockIds });
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public Lock findLock(String pLockId) throws LockServiceException
	{
		try
		{
			Lock lock = null;
			Object returnValue =
					getSession().getCommunicationHandler().invokeRemoteMethod(LockServiceMapping.FINDLOCK, new Object[] { super.getSessionIdOrXML(), pLockId });
			// A null reply is returned as null without calling the converter.
			if (returnValue != null)
			{
				lock = documentConverter.convertLock(returnValue);
			}
			return lock;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public List<Lock> findLocksByObjectAndContentRepositoryId(String pObjectId, String pContentRepositoryId)
			throws LockServiceException
	{
		try
		{
			List<Lock> locks = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					LockServiceMapping.FINDLOCKSBYOBJECTANDCONTENTREPOSITORYID, new Object[] { super.getSessionIdOrXML(), pObjectId, pContentRepositoryId });
			if (returnValue != null)
			{
				// The reply is cast to Object[]; a reply of another type throws
				// ClassCastException, which the catch turns into a LockServiceException, and the
				// same holds for the other finders and queryLocks.
				locks = documentConverter.convertLocks((Object[]) returnValue);
			}
			return locks;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public List<Lock> findLocksByObjectId(String pObjectId) throws LockServiceException
	{
		try
		{
			List<Lock> locks = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(LockServiceMapping.FINDLOCKSBYOBJECTID, new Object[] { super.getSessionIdOrXML(), pObjectId });
			if (returnValue != null)
			{
				locks = documentConverter.convertLocks((Object[]) returnValue);
			}
			return locks;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public List<Lock> findLocksByOwnerId(String pOwnerId) throws LockServiceException
	{
		try
		{
			List<Lock> locks = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(LockServiceMapping.FINDLOCKSBYOWNERID, new Object[] { super.getSessionIdOrXML(), pOwnerId });
			if (returnValue != null)
			{
				locks = documentConverter.convertLocks((Object[]) returnValue);
			}
			return locks;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public List<Lock> findLocksBySessionId(String pSessionId) throws LockServiceException
	{
		try
		{
			List<Lock> locks = null;
			// A null session ID is replaced with this session's ID, so findLocksBySessionId(null)
			// queries by getSession().getSessionID(), while the first argument still comes from
			// getSessionIdOrXML.
			if (pSessionId == null)
			{
				pSessionId = getSession().getSessionID();
			}
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(LockServiceMapping.FINDLOCKSBYSESSIONID, new Object[] { super.getSessionIdOrXML(), pSessionId });
			if (returnValue != null)
			{
				locks = documentConverter.convertLocks((Object[]) returnValue);
			}
			return locks;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public Lock lockObject(Lock pLock) throws LockServiceException
	{
		try
		{
			Lock theLock = null;
			// The outgoing lock is converted before sending and the reply is converted back, so
			// the returned value is built from the server's reply, not taken from pLock; a null
			// reply gives null.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(LockServiceMapping.LOCKOBJECT,
					new Object[] { super.getSessionIdOrXML(), documentConverter.convertLock(pLock) });
			if (returnValue != null)
			{
				theLock = documentConverter.convertLock(returnValue);
			}
			return theLock;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	/**
	 * The filters are passed straight through after the session argument; unlike
	 * findLocksBySessionId, a null pQuerySessionId is not replaced with this session's ID, and no
	 * filter gets a default here.
	 */
	public List<Lock> queryLocks(String pObjectId, String pObjectContentRepositoryId, String pOwnerId, String pOwnerRoleId,
			LockType pLockType, LockScope pScope, LockGranularity pGranularity, String pObjectMetaType, String pContextObjectId,
			String pParentObjectId, Boolean pPermanent, Boolean pInternal, String pQuerySessionId) throws LockServiceException
	{
		try
		{
			List<Lock> locks = null;
			// The argument order must match the QUERYLOCKS mapping. The three enum filters are
			// converted to the com.sytavia.sedna.base.locking types; the Boolean filters and strings
			// are sent as they are.
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(LockServiceMapping.QUERYLOCKS, new Object[] { super.getSessionIdOrXML(), pObjectId,
							pObjectContentRepositoryId, pOwnerId, pOwnerRoleId, CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockType.class, pLockType),
					CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockScope.class, pScope),
					CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockGranularity.class, pGranularity), pObjectMetaType,
							pContextObjectId, pParentObjectId, pPermanent, pInternal, pQuerySessionId });
			if (returnValue != null)
			{
				locks = documentConverter.convertLocks((Object[]) returnValue);
			}
			return locks;
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public void removeLockFromObject(String pObjectId, String pContentRepositoryId) throws LockServiceException
	{
		try
		{
			// Object ID and repository ID are sent in that order, and any reply is discarded.
			getSession().getCommunicationHandler().invokeRemoteMethod(LockServiceMapping.REMOVELOCKFROMOBJECT,
					new Object[] { super.getSessionIdOrXML(), pObjectId, pContentRepositoryId });
		}
		catch (Exception exc)
		{
			throw logAndCreateServiceException(exc);
		}
	}

	public void setDocumentConverter(DocumentConverter pDocumentConverter)
	{
		documentConverter = pDocumentConverter;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#setSession(com.sytavia.sedna.clientimpl.beans.SEDNASessionBean)
	 */
	@Override
	public void setSession(SEDNASessionBean pSession)
	{
		// The parent gets the session first, then the converter; if setDocumentConverter has not
		// run yet, this line throws NullPointerException after the parent already holds the
		// session.
		super.setSession(pSession);
		documentConverter.setSession(pSession);
	}
	// endregion public

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#getLogger()
	 */
	@Override
	protected Log getLogger()
	{
		return logger;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#newServiceException(java.lang.String, java.lang.Throwable)
	 */
	@Override
	protected LockServiceException newServiceException(String pMessage, Throwable pThrowable)
	{
		// Supplies the parent with the factory for LockServiceException, the type its constructor
		// was bound to.
		return new LockServiceException(pMessage, pThrowable);
	}
	// endregion methods
}
