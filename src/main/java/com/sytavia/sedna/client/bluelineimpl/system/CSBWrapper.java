/*
 * Static helpers through which the BLUEline layer reaches the SEDNA server and session services.
 * Each method first checks that its server or session argument is the concrete implementation type
 * and throws a BLUEline or metadata exception otherwise. It then casts the argument and delegates
 * to the server or to a session service. Service results are copied into plain lists. Failures are
 * rethrown wrapped in the package's own exception types, and the two lookup methods also log them;
 * session creation lets ServerException pass through unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.SAPInfo;
import com.sytavia.sedna.clientimpl.SEDNAServerInt;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CSBWrapper provides wrapper methods to access a {@link SEDNAServer}.
 */

class CSBWrapper 
{
	private static final Log log = LogFactory.getLog(CSBWrapper.class);
	
	private static final String SECTION_DOXIS4 = "DOXiS4";
	
	private static final String OLD_CACHE_ENABLED = "com.sytavia.sedna.client.oldcache";
	private static final String PROFILE_CACHE = "com.sytavia.sedna.client.profile";
	private static final String CACHE_ENABLED = "com.sytavia.sedna.client.cache";
	private static final String CACHE_STRATEGY = "com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy";
	private static final String DEFAULT_CACHE_STRATEGY = "SESSION_CACHE_CUSTOMERLEVEL";
	private static final String CACHE_REFRESH = "com.sytavia.sedna.clientimpl.cache.task.CacheRefreshTask.refreshPeriod";
	
	protected static void close(SEDNAServer sednaServer)
	{
	}
	
	
	/**
	 * 
	 * @param sednaServer
	 * @param roleName can be {@code null}
	 * @param customerName 
	 * @throws ServerException 
	 */
	protected static SEDNASession getSEDNAServerSession(SEDNAServer sednaServer, byte[] ticketData, String roleName, String customerName,
			boolean supportAttributeEncryption,  Properties properties, String clientVersionIdentifier, String clientToken) throws ServerException {
		// Only the SEDNAServerInt implementation can open a server session, so any other
		// SEDNAServer is rejected before the cast below.
		if (! (sednaServer instanceof SEDNAServerInt)) {
			throw new SEDNABlueLineException("Internal error: Invalid parameter sednaServer: " + sednaServer);
		}
		
		// The ticket, role, customer, properties and client identifiers are passed on as given. A
		// ServerException from the server reaches the caller unchanged.
		return ((SEDNAServerInt) sednaServer).getSEDNAServerSession(ticketData, roleName, customerName, properties, clientVersionIdentifier, clientToken);
		
	}
	
	protected static String getServicePrincipalName(SEDNAServer sednaServer, Properties sednaProperties) {
		if (! (sednaServer instanceof SEDNAServerInt)) {
			throw new SEDNABlueLineException("Internal error: Invalid parameter sednaServer: " + sednaServer);
		}
		
		// Unlike session creation, a checked ServerException here becomes the unchecked
		// SEDNABlueLineException, so callers need no throws clause.
		try {
			return ((SEDNAServerInt) sednaServer).getServicePrincipalName(sednaProperties);
		} catch (ServerException e) {
			throw new SEDNABlueLineException(e);
		}
	}
	
	
	/**
	 * Read-only snapshot of one SAP document entry: its ID, version and instance date. The
	 * constructor is private, so instances are created only inside the enclosing class.
	 */
	public static class SAPDocInfo {
		private String id, version;
		private Date instanceDate;
		
		private SAPDocInfo(String id, String version, Date instanceDate) {
			this.id = id;
			this.version = version;
			this.instanceDate = instanceDate;
		}
		
		public String getId() {
			return id;
		}
		public String getVersion() {
			return version;
		}
		public Date getInstanceDate() {
			return instanceDate;
		}
		
	}
	
	protected static List<SAPDocInfo> findSAPInfoBySAPDocId(ISession isession, String contentRepositoryID, String sapDocId, String sapCompId, Date sapDocDate) {
		if (!(isession instanceof Session)) {
			throw new SEDNAMetaDataException("Internal error: Invalid parameter sednaServer: " + isession);
		}
		// The document service is reached through the session bean type, so the SEDNA session held
		// by the Session must be a SEDNASessionBean.
		SEDNASessionBean session = (SEDNASessionBean)((Session)isession).getSednaSession();
		try {
		// The service matches on document ID, component ID, date and content repository. The
		// returned list follows the set's iteration order, and an empty set gives an empty list.
		final Set<SAPInfo> datas = session.getDocumentService().findSAPInfoBySAPDocId(sapDocId, sapCompId, sapDocDate, contentRepositoryID);
		
		final List<SAPDocInfo> list = new ArrayList<>();
		
		for (final SAPInfo sapInfoData : datas) 
		{
			list.add(new SAPDocInfo(sapInfoData.getId(), sapInfoData.getVersion(), sapInfoData.getInstanceDate()));
		}
		
		return list;
		} catch (RuntimeException e) {
			log.error("Error loading SAP doc info", e);
			throw new SEDNAMetaDataException(e);
		}
	}
	
	
	/**
	 * Returns the application metadata newer than date. As a side effect it may add every
	 * application metadata ID and velocity template ID on the server to existingIDs. That only
	 * happens when the server's last deletion date or externalLastDeletionDate is strictly after
	 * date. For example, date 10:00 with a deletion at 10:05 triggers it, while a deletion at
	 * exactly 10:00 or a null date does not. In that case existingIDs must be non-null and
	 * modifiable.
	 */
	protected static List<ApplicationMetaData> findNewerApplicationMetaData(ISession isession, String type, Date date, Set<String> existingIDs, Date externalLastDeletionDate) {
		if (!(isession instanceof Session)) {
			throw new SEDNAMetaDataException("Internal error: Invalid parameter sednaServer: " + isession);
		}
		SEDNASession session = ((Session)isession).getSednaSession();
		try {
			final LastDeletionDateContainer<ApplicationMetaData> ldamd = session
					.getApplicationMetadataService()
					.findNewerApplicationMetaData(date);
			
			// The container's objects go into a new ArrayList, so the returned list can be changed
			// without touching the container's collection.
			List<ApplicationMetaData> applicationMetadata  = new ArrayList<>(ldamd.getObjects());
			
			//load all existing ids if the last deletion date is later than the last check date
			//or if an external last deletion date is later than the last check date
			if (
					(
						ldamd.getLastDeletionDate() != null
						&& date != null
						&& ldamd.getLastDeletionDate().after(date)
					)
					||
					(
						externalLastDeletionDate != null
						&& date != null
						&& externalLastDeletionDate.after(date)
					)
				)
			{
				//get all application meta data ids
				Set<String> ids = session.getApplicationMetadataService().findAllApplicationMetaDataIds();
				existingIDs.addAll(ids);
				
				//get all velocity templates that still exist
				if (((Session)isession).compareServerVersionTo(4, 0, 0) < 0) {
					ids = session.getNotificationService().findAllVelocityTemplateIds();
				} else {
					ids = session.getNotificationService().findAllVelocityTemplateIdsForAllMetaTypes();
				}
				
				existingIDs.addAll(ids);
			}
			
			return applicationMetadata;
		} catch (RuntimeException e) {
			log.error("Error loading app meta data", e);
			throw new SEDNAMetaDataException(e);
		}
	}

	private static boolean isPropertyEmpty(String blProperty, String systemProperty) {
		return  (blProperty == null || blProperty.trim().length() == 0) && (systemProperty == null || systemProperty.trim().length() == 0);
	}

}
