/*
 * Client side of the fulltext service: each public method forwards its arguments to the server as
 * one remote call through the session's communication handler, with the session id or XML always
 * as the first argument, and converts the reply into client types where one is returned. Content
 * repositories are reduced to their Sedna id before sending, except in setIndexInstanceNum, and
 * client event statuses are mapped to the server enum by getServerEventStatus. Every remote call
 * sits in a try block whose catch hands the exception to logAndCreateServiceException and throws
 * the result, so callers only ever see FulltextServiceException from that path. getLogger and
 * newServiceException supply this class's logger and exception type to the base class.
 */
package com.sytavia.sedna.clientimpl.services.fulltextservice;

import com.sytavia.sedna.client.fulltextservice.FulltextIndexStatus;
import com.sytavia.sedna.client.fulltextservice.FulltextService;
import com.sytavia.sedna.client.fulltextservice.FulltextServiceException;
import com.sytavia.sedna.client.fulltextservice.InfoSeverity;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.EventStatus;
import com.sytavia.sedna.client.model.FulltextEvent;
import com.sytavia.sedna.clientimpl.comm.mapping.FulltextServiceMapping;
import com.sytavia.sedna.clientimpl.model.FulltextEventImpl;
import com.sytavia.sedna.clientimpl.model.StorageConverterImpl;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventStatisticData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventStatisticEventNameData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventStatisticRepositoryData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Binds the generic service base to FulltextServiceException, so the base class's helpers produce
 * this service's checked exception type.
 */
public class FulltextServiceImpl extends SEDNAService<FulltextServiceException> implements FulltextService {

	/**
	 * One logger shared by all instances; it is handed to the base class through getLogger.
	 */
	private static final Log logger = LogFactory.getLog(FulltextServiceImpl.class);

	/**
	 * Reused across calls; its session is reassigned just before each conversion in
	 * findAllFulltextContentrepositories rather than fixed at construction.
	 */
	private final StorageConverter storageConverter = new StorageConverterImpl();

	public FulltextServiceImpl() {
		// Passes the exception class to the base, matching the generic type parameter above.
		super(FulltextServiceException.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void deleteFulltextEvent(String[] ids) throws FulltextServiceException {

		try {

			// The ids array is sent unchanged and the server's reply is ignored; an empty or null
			// array is forwarded as is.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(
					FulltextServiceMapping.DELETEFULLTEXTEVENT, new Object[] { super.getSessionIdOrXML(), ids });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public Map<String, Map<String, Map<String, Long>>> getFulltextEventStatistic(Date creationDateGreaterThan,
			Date creationDateLessThan, Date modificationDateGreaterThan, Date modificationDateLessThan)
			throws FulltextServiceException {

		try {
			// The server returns flat statistic records; the loops below rebuild them as nested
			// maps of status to repository info to event name to count. For example, a record with
			// status "S", one repository "R" and event names "a" with 3 and "b" with 1 becomes
			// {"S": {"R": {"a": 3, "b": 1}}}.
			FulltextEventStatisticData[] raw = (FulltextEventStatisticData[]) super
					.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.GETFULLTEXTEVENTSTATISTIC,
							new Object[] {
					super.getSessionIdOrXML(), creationDateGreaterThan, creationDateLessThan,
					modificationDateGreaterThan, modificationDateLessThan });
			// A null reply yields null, not an empty map, so callers must check for null.
			if (null == raw) {
				return null;
			}
			// Each map is presized to the number of records it will hold, which avoids rehashing
			// while filling.
			Map<String, Map<String, Map<String, Long>>> result = SERCollectionUtils.<String, Map<String, Map<String, Long>>> newHashMap(raw.length);
			for (FulltextEventStatisticData status : raw) {
				Map<String, Map<String, Long>> repoMap = SERCollectionUtils.<String, Map<String, Long>> newHashMap(status
						.getRepositories().length);
				for (FulltextEventStatisticRepositoryData repo : status.getRepositories()) {
					Map<String, Long> nameMap = SERCollectionUtils.<String, Long> newHashMap(repo.getEventNames().length);
					for (FulltextEventStatisticEventNameData evnam : repo.getEventNames()) {
						// If the same event name appears twice in one repository, the later count
						// replaces the earlier one; the same overwrite applies to repeated
						// repository infos and statuses below.
						nameMap.put(evnam.getEventName(), evnam.getCount());
					}
					repoMap.put(repo.getRepInfo(), nameMap);
				}
				// A null repositories or event-names array would throw inside the try block and
				// surface as a FulltextServiceException.
				result.put(status.getStatus(), repoMap);
			}

			return result;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void redoFulltextEvent(String[] ids) throws FulltextServiceException {

		try {

			super.getSession().getCommunicationHandler().invokeRemoteMethod(
					FulltextServiceMapping.REDOFULLTEXTEVENT, new Object[] { super.getSessionIdOrXML(), ids });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public int deleteFulltextEvents(String contentRepositoryId, EventStatus status, String eventName,
			Date creationDateFrom, Date creationDateTo) throws FulltextServiceException {

		try {
			// Bulk delete by filter: repository id, mapped status, event name and creation date
			// range are passed in this order, and the server returns how many events it removed. A
			// null reply fails on unboxing, and that failure is wrapped like any remote error.
			Integer eventsDeleted = (Integer) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.DELETEFULLTEXTEVENTS,
					new Object[] { ((Object) super.getSessionIdOrXML()), contentRepositoryId,
							this.getServerEventStatus(status), eventName, creationDateFrom, creationDateTo });

			return (int) eventsDeleted;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public int redoFulltextEvents(String contentRepositoryId, EventStatus status, String eventName,
			Date creationDateFrom, Date creationDateTo) throws FulltextServiceException {

		try {
			// Same filter and argument order as deleteFulltextEvents, but re-runs the matching
			// events and returns the number affected.
			Integer eventsRedoed = (Integer) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.REDOFULLTEXTEVENTS,
					new Object[] { ((Object) super.getSessionIdOrXML()), contentRepositoryId,
							this.getServerEventStatus(status), eventName, creationDateFrom, creationDateTo });

			return (int) eventsRedoed;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void failFulltextEvent(String[] ids) throws FulltextServiceException {

		try {

			// Sends the given event ids so the server marks them failed; nothing is returned.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.FAILFULLTEXTEVENT,
					new Object[] { super.getSessionIdOrXML(), ids });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public int failFulltextEvents(String contentRepositoryId, EventStatus status, String eventName,
			Date creationDateFrom, Date creationDateTo) throws FulltextServiceException {

		try {
			// Filter-based counterpart of failFulltextEvent, with the same argument order as the
			// other bulk methods; returns the count.
			Integer eventsFailed = (Integer) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.FAILFULLTEXTEVENTS,
					new Object[] { ((Object) super.getSessionIdOrXML()), contentRepositoryId,
							this.getServerEventStatus(status), eventName, creationDateFrom, creationDateTo });

			return (int) eventsFailed;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public List<FulltextEvent> findFulltextEvents(String contentRepositoryId, EventStatus status, final String eventName, int offset,
			int limit, Date creationDateFrom, Date creationDateTo) throws FulltextServiceException {

		try {

			// Offset and limit are autoboxed and sent between the event name and the date range,
			// so the server applies the paging.
			FulltextEventData[] raw = (FulltextEventData[]) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.FINDFULLTEXTEVENTS,
					new Object[] { ((Object) super.getSessionIdOrXML()), contentRepositoryId,
							this.getServerEventStatus(status), eventName, offset, limit, creationDateFrom,
							creationDateTo });

			// As with the statistic call, a null reply gives null rather than an empty list.
			if (null == raw) {
				return null;
			}

			List<FulltextEvent> res = new ArrayList<FulltextEvent>(raw.length);
			for (FulltextEventData fted : raw) {
				// Each raw record is wrapped together with the current session, so the resulting
				// events stay tied to this service's session.
				res.add(new FulltextEventImpl(super.getSession(), fted));
			}
			return res;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public void optimizeIndex(ContentRepository cr, int partNumber) throws FulltextServiceException {

		try {
			// A null repository is sent as a null id rather than rejected here; the same
			// conversion recurs in the index methods below.
			String crId = null != cr ? cr.getSednaId() : null;
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.OPTIMIZEINDEX,
					new Object[] { super.getSessionIdOrXML(), crId, partNumber });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void reconstructIndex(ContentRepository cr, boolean useShadow) throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// Uses the RECONSTRUCTINDEX2 mapping, which takes the shadow flag as its third
			// argument.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.RECONSTRUCTINDEX2,
					new Object[] { super.getSessionIdOrXML(), crId, useShadow });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void upgradeIndex(ContentRepository cr, boolean useExternalEngine) throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// The engine flag is sent as the third argument after the repository id.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.UPGRADEINDEX,
					new Object[] { super.getSessionIdOrXML(), crId, useExternalEngine });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void stopRecUpg(ContentRepository cr) throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// Takes only the repository id after the session, with no further options.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.STOPRECUPG,
					new Object[] { super.getSessionIdOrXML(), crId });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void reconstructDocuments(ContentRepository cr, Date startDate, Date endDate, boolean useModificationDate,
			boolean deltaMode) throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// The date range and both flags go to the server in the declared parameter order, so
			// reordering the array would change their meaning on the server.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.RECONSTRUCTDOCUMENTS,
					new Object[] { super.getSessionIdOrXML(), crId, startDate, endDate, useModificationDate, deltaMode });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	public void saveIndex(ContentRepository cr, int partNumber) throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.SAVEINDEX,
					new Object[] { super.getSessionIdOrXML(), crId, partNumber });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void setIndexStatus(ContentRepository cr, FulltextIndexStatus status) throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// The status is sent as its string form; a null status throws before the remote call
			// and is wrapped as a service exception.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.SETINDEXSTATUS,
					new Object[] { super.getSessionIdOrXML(), crId, status.toString() });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void setIndexStatus(String id, FulltextIndexStatus status) throws FulltextServiceException {

		try {
			// Variant keyed by a raw id string, sent unchanged instead of one derived from a
			// repository.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.SETINDEXSTATUS,
					new Object[] { super.getSessionIdOrXML(), id, status.toString() });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public EnumSet<FulltextIndexStatus> getIndexStatus(ContentRepository cr) throws FulltextServiceException {
		// Delegates to the id-based overload after the usual null-safe id extraction.
		return getIndexStatus(null != cr ? cr.getSednaId() : null);
	}

	@Override
	public EnumSet<FulltextIndexStatus> getIndexStatus(String id) throws FulltextServiceException {

		try {
			// The server answers with a string, which enumSetFromString turns back into a set of
			// index statuses.
			return FulltextIndexStatus.enumSetFromString((String) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.GETINDEXSTATUS,
					new Object[] { super.getSessionIdOrXML(), id }));

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void setIndexInstanceNum(ContentRepository cr, boolean shadow, int instanceNum) throws FulltextServiceException {
		try {

			// Sends cr.getId() rather than the Sedna id used elsewhere, and a null repository
			// fails here and is wrapped instead of being sent as null.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.SETINDEXINSTANCENUM,
					new Object[] { super.getSessionIdOrXML(), cr.getId(), shadow, instanceNum });
		}

		catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<Map<InfoSeverity, List<String>>> getIndexInfo(String id) throws FulltextServiceException {

		try {

			// The reply is expected to be a list of maps keyed by severity name.
			Object o = super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.GETINDEXINFO,
					new Object[] { super.getSessionIdOrXML(), id });

			// Starts empty so that a null reply yields an empty list rather than null, unlike the
			// other list-returning methods.
			List<Map<InfoSeverity, List<String>>> resList = new LinkedList<Map<InfoSeverity, List<String>>>();
			if (null != o) {
				@SuppressWarnings("unchecked")
				List<Map<String, List<String>>> rawMapArr = (List<Map<String, List<String>>>) o;

				for (Map<String, List<String>> rawMap : rawMapArr) {
					Map<InfoSeverity, List<String>> resMap = new HashMap<InfoSeverity, List<String>>();
					for (Map.Entry<String, List<String>> rawEntry : rawMap.entrySet()) {
						// Each string key must match an InfoSeverity constant exactly; an unknown
						// name makes valueOf throw, which turns the whole call into a
						// FulltextServiceException. The message lists are placed in the result
						// without copying.
						resMap.put(InfoSeverity.valueOf(rawEntry.getKey()), rawEntry.getValue());
					}
					resList.add(resMap);
				}
			}
			return resList;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<Map<InfoSeverity, List<String>>> getIndexInfo(ContentRepository cr) throws FulltextServiceException {
		// Delegates to the id-based overload after null-safe id extraction.
		return getIndexInfo(null != cr ? cr.getSednaId() : null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Long>> getPartitionInfo(ContentRepository cr, boolean withCounts)
			throws FulltextServiceException {

		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// The reply is cast unchecked with no conversion, so a mismatched element type only
			// fails later, when an element is read.
			return (List<Map<String, Long>>) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.GETPARTITIONINFO,
					new Object[] { super.getSessionIdOrXML(), crId, withCounts });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getNeededReconReasons(ContentRepository cr) throws FulltextServiceException {
		try {
			String crId = null != cr ? cr.getSednaId() : null;
			// Returns the server's list as is through an unchecked cast.
			return (List<String>) super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.GETNEEDEDRECONREASONS,
					new Object[] { super.getSessionIdOrXML(), crId });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void runAsynchronousFulltextIndexationLoop() throws FulltextServiceException
	{

		try
		{
			// Only the session argument is sent; the call carries no repository or filter.
			super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.RUNASYNCHRONOUSFULLTEXTINDEXATIONLOOP,
					new Object[] { super.getSessionIdOrXML() });
		}
		catch (Exception ex)
		{
			throw this.logAndCreateServiceException(ex);
		}
	}

	@Override
	protected Log getLogger() {
		// Supplies the shared static logger to the base class.
		return logger;
	}

	@Override
	protected FulltextServiceException newServiceException(String message, Throwable cause) {
		// Lets the base class create this service's exception type with a message and cause.
		return new FulltextServiceException(message, cause);
	}

	private com.sytavia.sedna.base.event.EventStatus getServerEventStatus(EventStatus clientEventStatus) {
		// Converts the client-side status into the server-side EventStatus type that the
		// filter-based remote calls receive, using CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(com.sytavia.sedna.base.event.EventStatus.class, clientEventStatus);
	}

    public List<ContentRepository> findAllFulltextContentrepositories() throws FulltextServiceException
    {
        try
        {
            // The reply arrives as an untyped object and is cast to an array for conversion below.
            Object returnValue = super.getSession().getCommunicationHandler().
                    invokeRemoteMethod(FulltextServiceMapping.FINDALLFULLTEXTCONTENTREPOSITORIES, new Object[]
            {
                super.getSessionIdOrXML()
            });

            if (returnValue == null)
            {
                return null;
            }
            // Must come before the conversion so the converter builds repositories against the
            // current session.
            storageConverter.setSession(super.getSession());

            return storageConverter.convertContentRepositories((Object[])returnValue);
        } catch (Exception e)
        {
            throw logAndCreateServiceException(e);
        }
    }

    public void flipShadow(ContentRepository contentRepository, boolean dropShadow) throws FulltextServiceException {

        try {

            // The RuntimeException is thrown inside the try block, so the catch turns it into a
            // FulltextServiceException as well.
            if (null == contentRepository) {
                throw new RuntimeException("ContentRepository must be non-null");
            }

            // Sends the repository's Sedna id and the drop flag after the session.
            super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.FLIPSHADOW, new Object[] { super.getSessionIdOrXML(),
                    contentRepository.getSednaId(), dropShadow });
        }

        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public void deleteShadow(ContentRepository contentRepository) throws FulltextServiceException {
        try {

            // Same guard as flipShadow: a null repository ends as a wrapped
            // FulltextServiceException before any remote call.
            if (null == contentRepository) {
                throw new RuntimeException("ContentRepository must be non-null");
            }

            super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.DELETESHADOW, new Object[] { super.getSessionIdOrXML(),
                    contentRepository.getSednaId() });
        }

        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<String> getShadowInformation(ContentRepository contentRepository) throws FulltextServiceException {
        try {

            // Same non-null guard; the caught RuntimeException is wrapped by the catch below.
            if (null == contentRepository) {
                throw new RuntimeException("ContentRepository must be non-null");
            }

            Object result = super.getSession().getCommunicationHandler().invokeRemoteMethod(FulltextServiceMapping.GETSHADOWINFORMATION, new Object[] { super.getSessionIdOrXML(),
                    contentRepository.getSednaId() });

            // Unchecked cast of the server reply; a null reply is returned as null.
            return (List<String>) result;
        }

        catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }
}
