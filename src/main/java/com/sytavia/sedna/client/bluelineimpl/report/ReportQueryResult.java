/*
 * Wraps one reporting query result from the SEDNA model as a read-only BlueLine information
 * object. Most getters read straight from the wrapped model object. Null numeric wrappers become
 * default values, and repository IDs become external IDs or database names through the session.
 * Descriptor lists are built on first use and cached in two fields, and internal descriptor values
 * are resolved from the model's attributes. Operations that would change or reload the object
 * throw SEDNABlueLineException, and rights checks always return true.
 */
package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.FulltextExtractType;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.reporting.IReportingQueryResult;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineReportAdapter;
import com.sytavia.sedna.client.bluelineimpl.document.BluelineInformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportQueryResult extends BluelineInformationObject implements IReportingQueryResult {
	private Log log = LogFactory.getLog(ReportQueryResult.class);

	/**
	 * Every getter reads this field; the constructor stores it without a null check.
	 */
	private ReportingQueryResult sednaReportQueryResult = null;
	/**
	 * Built by initDescriptors and then reused; stays null until the first call.
	 */
	private ArrayList<IValueDescriptor> externalValueDescriptors = null;
	/**
	 * Cache for getInternalDescriptorList; once non-null it is never rebuilt.
	 */
	private ArrayList<IValueDescriptor> internalValueDescriptors = null;
	
	public ReportQueryResult(ISession session, ReportingQueryResult reportQueryResult) {	
		super(session, InformationObjectType.REPORTING_QUERY_RESULT);
		this.sednaReportQueryResult = reportQueryResult;
		// The reporting result already carries the full information object.
		this.setSednaInformationObject(reportQueryResult);		
	}	

	public String getReportingQueryID() {
		return this.sednaReportQueryResult.getReportingQueryId();
	}

	public int getReportingCounter() {
		// The counter is nullable in the model; -1 is returned when it is missing, so callers can
		// tell it apart from real counter values.
		Integer counter = this.sednaReportQueryResult.getReportingCounter();
		if (counter != null) {
			return counter.intValue();
		}
		return -1;
	}

	public Date getEntityCreationDate() {
		return this.sednaReportQueryResult.getEntityCreationDate();
	}

	public String getQueriedDatabaseID() {
		// The model holds an internal repository ID, which is converted to the external database
		// ID here.
		return Database.getExternalDatabaseId(this.sednaReportQueryResult.getQueriedRepositoryId());
	}
	
	public int getPartitionNumber() {
		// -1 stands for a missing partition number, as with the reporting counter.
		Integer partitionNumber = this.sednaReportQueryResult.getPartitionNumber();
		if (partitionNumber != null) {
			return partitionNumber.intValue();
		}
		return -1;
	}
	
	public String getTimeframe() {
		return this.sednaReportQueryResult.getTimeframe();
	}
	
	public long getExecutionDuration() {
		// A missing duration is reported as 0 rather than -1.
		Long duration = this.sednaReportQueryResult.getExecutionDuration();
		if (duration != null) {
			return duration.longValue();
		}
		return 0L;
	}

	public ReportingQueryResult getSednaObject() {
		return this.sednaReportQueryResult;
	}
	
	public Date getCreationDate() {
		return this.sednaReportQueryResult.getCreationDate();
	}
	
	@Override
	public InformationObjectType getInformationObjectType() {
		return InformationObjectType.REPORTING_QUERY_RESULT;
	}
	
	public Date getInstanceDate() {
		return this.sednaReportQueryResult.getInstanceDate();
	}
	
	public Date getModificationDate() {
		return this.sednaReportQueryResult.getModificationDate();
	}

	public IUser getOwner() {
		// The owner is looked up in the session's organisation cache by the model's internal owner
		// ID.
		return this.session.getOrgaCache().getUserByInternalId(this.sednaReportQueryResult.getOwnerId());
	}

	public int getType() {
		return 6;
	}

	@Override
	public IDocument getDocument() {
		return null;
	}

	@Override
	public void addDescriptor(IValueDescriptor desc) {
		throw new SEDNABlueLineException("Not available for IReportingQueryResult");		
	}

	@Override
	public IDocumentID getDocumentID() {
		try {
			// Without a VUUID there is no document ID, and null is returned.
			if (sednaReportQueryResult.getVUUID() == null) {
				return null;
			}
			// The part after the first underscore is taken as the version number; for example
			// "abc_3" gives "3". A VUUID with no underscore leaves the version number null.
			String[] vuuidParts = sednaReportQueryResult.getVUUID().split("_"); //$NON-NLS-1$
			String versionNumber = null;
			if (vuuidParts != null && vuuidParts.length > 1) {
				versionNumber = vuuidParts[1];
			}
			String databaseName = null;
			// If the content repository is unknown to the metadata service, the database name
			// stays null and the ID is still built.
			IDatabase db = this.session.getMetaDataService().getDatabase(sednaReportQueryResult.getContentRepositoryId());
			if (db != null) {
				databaseName = db.getDatabaseName();
			}
			return new DocumentID(sednaReportQueryResult.getSednaId(), 
					databaseName, 
					sednaReportQueryResult.getInstanceDate(), 
					versionNumber, "Q");
		} catch (BlueLineException e) {
			// The checked BlueLineException is rethrown unchecked, so callers of this interface
			// method need no throws clause.
			throw new BluelineAdapterException(e);
		}
	}

	@Override
	public IValueDescriptor removeDescriptor(IDescriptor desc) {
		throw new SEDNABlueLineException("Not available for IReportingQueryResult");
	}
	
	public String getClassID() {
		return sednaReportQueryResult.getInformationObjectTypeId();
	}
	
	@Override
	public String getDisplayName() {
		//Not needed for reportingQueryResult
		return null;
	}

	@Override
	public String getDisplayType() {
		//Not needed for reportingQueryResult
		return null;
	}

	@Override
	public INotificationSubscription createNotificationSubscription(
			SubscriptionType subscriptionType) {
		throw new SEDNABlueLineException("Not available for IReportingQueryResult");
	}
	
	@Override
	public IObjectClassBase getObjectClassBase() {
		return null;
	}
	
	@Override
	public String getTextExtract(FulltextExtractType type, String fulltextDescriptorID,
			boolean addAdditionalData) {
		// no implementation
		return null;
	}
	
	public void refresh() {
		throw new SEDNABlueLineException("Not available for IReportingQueryResult");		
	}	
	
	@Override
	public void refresh(boolean force) {
		// Both refresh variants throw, whatever the force flag.
		this.refresh();
	}

	@Override
	public boolean isDirty() {
		// Reporting query results are never modified locally
		return false;
	}
	
	@Override
	protected String getInternalCreatorID() {
		return sednaReportQueryResult.getOwnerId();
	}

	@Override
	public VersionedInformationObjectReference getReference() {
		return null;
	}
	
	@Override
	public boolean isArchived() {
		// Any ID other than the "<new>" marker counts as archived.
		return !"<new>".equals(getID());
	}

	@Override
	public IValueDescriptor[] getInternalDescriptorList() {
		if (internalValueDescriptors == null) {
			internalValueDescriptors = new ArrayList<IValueDescriptor>();
			Session s = session;
			// If the lookup fails, the error is only logged. The empty or partly filled list stays
			// cached, so later calls do not retry.
			try {
				IDescriptor[] descriptorList = s.getInternalDescriptors();
				for (IDescriptor descriptor: descriptorList) {
					// Descriptors that have no value on this object are left out.
					IValueDescriptor valueDescriptor = super.getDescriptor(descriptor);
					if (valueDescriptor != null) {
						internalValueDescriptors.add(valueDescriptor);
					}
				}
			} catch (BlueLineException be) {
				log.error(be);
			}
		}
		return internalValueDescriptors.toArray(new IValueDescriptor[0]);
	}

	@Override
	protected InformationObjectAdapter getAdapter() {
		return new BluelineReportAdapter(this);
	}
	
	@Override
	protected Object getInternalDescriptorValueInternal(String name) {
		if (name == null){ 
			return null;
		}
		// iecmLink is not resolved for reporting results
		if (name.equalsIgnoreCase("iecmLink")) {
			return null;
		}
		// Fallback value from the base implementation
		Object returnValue = super.getInternalDescriptorValueInternal(name);
		try {
			Session s = session;
			InternalDescriptor descriptor = (InternalDescriptor) s.getInternalDescriptor(name);
			if (descriptor == null) {
				return returnValue;
			}
			// The attribute is found by the descriptor's defining attribute definition ID, not by
			// the descriptor name.
			Attribute attribute = sednaReportQueryResult.getAttributeByKeyID(descriptor.getDefiningAttributeDefinitionID());
			if (attribute == null) {
				return returnValue;
			}			
			if (attribute.getValues() == null || attribute.getValues().isEmpty()) {
				return returnValue;
			}
			// Only the first value of a multi-valued attribute is used. These four names are
			// matched case-insensitively and get their stored internal ID translated; every other
			// name returns the raw first value.
			if (name.equalsIgnoreCase("ReportQueriedDatabaseID")) {
				return Database.getExternalDatabaseId((String) attribute.getValues().get(0));
			}
			if (name.equalsIgnoreCase("ReportCreatedByUser")) {
				String internalId = (String) attribute.getValues().get(0);
				// The stored value is an internal user ID, which is resolved to a name, user ID or
				// full name through the session.
				return InternalDescriptorHelper.getUserName(s, internalId);
			}
			if (name.equalsIgnoreCase("ReportCreatedByUserID")) {
				String internalId = (String) attribute.getValues().get(0);
				return InternalDescriptorHelper.getUserId(s, internalId);
			}
			if (name.equalsIgnoreCase("ReportCreatedByUserFullName")) {
				String internalId = (String) attribute.getValues().get(0);
				return InternalDescriptorHelper.getUserFullName(s, internalId);
			}
			return attribute.getValues().get(0);
		} catch (BlueLineException e) {
			log.error(e);
		}
		return returnValue;
	}	
	
	@Override
	public String initDescriptors() {
		// The list is built only once. Attributes with no (visible) descriptor of their attribute
		// definition are skipped. A failure on one attribute is logged and skipped, so the other
		// attributes are still added. The method always returns null.
		if (externalValueDescriptors == null) {
			List<Attribute> attributes = sednaReportQueryResult.getAttributes();
			externalValueDescriptors = new ArrayList<IValueDescriptor>();

			for (Attribute attribute: attributes) {
				try {
					IDocumentServer documentServer = session.getDocumentServer();
					IDescriptor descriptor = documentServer.getDescriptor(attribute.getAttributeDefinitionId(), (ISession)session);
					if (descriptor!=null)
					{
						IValueDescriptor valueDescriptor = new ValueDescriptor(this, descriptor, attribute);
						externalValueDescriptors.add(valueDescriptor);
					}
				} catch (Exception ex) {
					log.error("Error: Unable to get descriptor list", ex);
				}
			}
		}
		return null;
	}
	
	@Override
	 public IValueDescriptor[] getDescriptorList() {
		// Runs initDescriptors first, so the cached list is never null here.
		initDescriptors();
		return externalValueDescriptors.toArray(new IValueDescriptor[0]);
    }
	
	@Override
	public boolean hasRight(ISession session, long right) {
		// Rights are not checked for reporting query results
		return true;
	}
	
	public boolean hasRightByObjectClass(ISession session, long right) {
		// Rights are not checked for reporting query results
		return true;
	}
	
	public boolean hasInstanceRights() {
		// The only rights information that comes from the model instead of being fixed.
		return this.sednaReportQueryResult.hasAdditionalRights();
	}
	
	@Override
	public String getRowFootnoteText(String rowFootnoteFormatString) {
		return null;	
	}

	@Override
	public String getDatabaseID() {
		return this.sednaReportQueryResult.getContentRepositoryId();
	}

	@Override
	public String getDatabaseName() {
		// Same lookup as in getDocumentID; null when the content repository is unknown.
		IDatabase db = this.session.getMetaDataService().getDatabase(sednaReportQueryResult.getContentRepositoryId());
		if (db != null) {
			return db.getDatabaseName();
		}
		return null;
	}	
	
	@Override
	protected Date getFirstVersionDate() {
		return null;
	}

	@Override
	public void commit() {
		throw new SEDNABlueLineException("Not available for IReportingQueryResult");	
	}
}
