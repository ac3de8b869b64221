package com.sytavia.sedna.client.bluelineimpl.system;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentFilter;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IHitListInfo;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IServerInfo;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.blueline.security.BLSecurityException;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.blueline.signature.ISignatureManager;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.document.query.DocumentHitList;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.DeprecatedMethodException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.ReleaseStatus;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.config.ConfigurationBundle;
import de.serac.bluelineimpl.interfaces.IInternalDocument;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.serac.bluelineimpl.interfaces.deprecated.IMetaData;
import de.serac.bluelineimpl.interfaces.deprecated.IMetaDataDescriptor;
import de.serac.shared.archiv.filter.AsciiExportFilter;
import de.serac.shared.archiv.filter.AsciiImportFilter;
import de.serac.shared.archiv.filter.EmptyImportFilter;
import de.serac.shared.archiv.filter.FileExportFilter;
import de.serac.shared.archiv.filter.FileImportFilter;
import de.serac.shared.archiv.filter.MTiff2STiff;
import de.serac.shared.archiv.filter.PDFClient;
import de.serac.shared.archiv.filter.PDFDocument;
import de.serac.shared.archiv.filter.TiffDocument;
import de.serac.shared.archiv.filter.TiffImportFilter;
import de.serac.shared.archiv.xfilter.export.ExportFilter;
import de.serac.shared.archiv.xfilter.export.devices.PDFDevice;
import de.sst.signature.SignatureManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {
	// ********************************************************************************************
	// ******** static fields *********************************************************************
	// ********************************************************************************************

	private static final Log log = LogFactory.getLog(DocumentServer.class);

	// ********************************************************************************************
	// ******** non-static fields *****************************************************************
	// ********************************************************************************************
	/**
	 * Server object for global purposes.
	 */
	private SEDNAServer sednaServerInstance;
	/**
	 * The object which authenticates users.
	 */
	private ISecurityManager securityManager;
	/**
	 * The server key.
	 */
	private String serverKey;

	private final Properties csbProperties = new Properties();

	private final SEDNABluelineAdapterFactory factory;

	private BluelineSystem[] systems = null;

	private static final Object syncObject = new Object();

	/**
	 * Resolves a compound entity for an ID. A directory ID becomes FAVORITE when the entity's
	 * schema meta type is "FAVORITE" and DIRECTORY otherwise. A favorite ID becomes FAVORITE, and
	 * every other ID becomes RECORD.
	 */
	private IDocument getCompoundEntity4ID(final ISession session, final String externalId, final int retentionState,
			Session sessionImpl, DocumentID id, final String internalDBID) {

		IDocument rc;

		CompoundEntity ce = sessionImpl.getSednaSession().getRelationshipService().findCompoundEntity(
				id.getDocumentId(), internalDBID, true, false, id.getDocumentDate(), null);
		if (ce != null) {
			if (InformationObjectType.isOfType(externalId, InformationObjectType.DIRECTORY)) {
				CompoundSchemaMetaType compoundSchemaMetaType;
				if ("FAVORITE".equals(ce.getInformationObjectType().getSchemaMetaType())) {
					compoundSchemaMetaType = CompoundSchemaMetaType.FAVORITE;
				}
				else {
					compoundSchemaMetaType = CompoundSchemaMetaType.DIRECTORY;
				}
				rc = (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(ce,
						compoundSchemaMetaType, false);
			}
			else if (InformationObjectType.isOfType(externalId, InformationObjectType.FAVORITE)) {
				rc = (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(ce,
						CompoundSchemaMetaType.FAVORITE, false);
			}
			else {
				rc = (IDocument) getSingleInstanceInformationObjectCache(sessionImpl).putSednaCompoundEntity(ce,
						CompoundSchemaMetaType.RECORD, false);
			}

			// The query listener may replace the resolved object before the retention state filter
			// is applied.
			rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
			return checkDocumentState(rc, retentionState);
		}

		// The listener also runs when nothing was found, with a null document, so it can still
		// supply a result. That result is then filtered by retentionState.
		rc = null;
		rc = OpenApiInvoker.getDocIdQueryListener(serverKey).postAction(this, session, rc, id, null);
		return checkDocumentState(rc, retentionState);
	}


	/**
	 * The lock info string is used directly as the document ID.
	 */
	public IDocument getDocument4LockInfoString(final String lockInfoString, final ISession session) {
		return getDocument4ID(lockInfoString, session);
	}


	/**
	 * The single document is wrapped in an array, and the first entry of the batch result is
	 * returned.
	 */
	public ILockInfo getDocumentCheckOutInfo(final ISession session, final IDocument document) {
		return getCheckOutInfos(session, new IDocument[]{ document })[0];
	}


	/**
	 * Type 0 is PDF export. A configured PDF host takes precedence over the XFilter, and the local
	 * PDFDocument is the fallback. Type 1 is TIFF, 2 is file and 3 is ASCII. Any other type
	 * returns null.
	 */
	public IDocumentFilter getDocumentFilter(final int type) {
		ConfigurationBundle config = BLConfig.getConfigurationBundle(serverKey);
		switch (type) {
			case 0:
				if (config.getFilter().getExportFilter().getPdfFilter().usePDFHost()) {
					return new PDFClient(config.getFilter().getExportFilter().getPdfFilter().getPdfHostName(),
							config.getFilter().getExportFilter().getPdfFilter().getPdfHostPort(),
							BLConfig.getGlobal(this.serverKey).getTmpDir());
				}
				else if (config.getFilter().getExportFilter().isUseXFilter()) {
					return new ExportFilter(config, new PDFDevice(config, this.factory));
				}
				else {
					return new PDFDocument(this.serverKey, "", this.factory.getVersion());
				}
			case 1:
				return new TiffDocument(this.serverKey);
			case 2:
				return new FileExportFilter();
			case 3:
				return new AsciiExportFilter();
			default:
				return null;
		}
	}


	/**
	 * Unlike the overload above, this reads the filter configuration from the passed properties.
	 * It supports only type 0 with the XFilter enabled and throws for everything else instead of
	 * returning null.
	 */
	public IDocumentFilter getDocumentFilter(final ISession session, final IProperties properties, final int type) {
		ConfigurationBundle config = new ConfigurationBundle(properties);

		if (type == 0 && config.getFilter().getExportFilter().isUseXFilter()) {
			return new ExportFilter(config, new PDFDevice(config, this.factory));
		}
		throw new SEDNABlueLineException("getDocumentFilter is not supported for this configuration");
	}

	@Override
	public IDocumentImportFilter getDocumentImportFilter(final int type) {
		// Type 0 is TIFF, 1 is ASCII, 2 is file, 3 is empty and 4 is multi-page to single-page
		// TIFF. Any other type returns null.
		switch (type) {
			case 0:
				return new TiffImportFilter(this.factory);
			case 1:
				return new AsciiImportFilter(this.factory);
			case 2:
				FileImportFilter fileImportFilter = new FileImportFilter(this.factory);
				// The file import filter is handed out with FDE disabled.
				fileImportFilter.disableFDE();
				return fileImportFilter;
			case 3:
				return new EmptyImportFilter(this.factory);
			case 4:
				return new MTiff2STiff(this.factory);
			default:
				return null;
		}
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IDocumentImportFilter getDocumentImportFilter(final int type, final ISession session) {
		throw new DeprecatedMethodException();
	}


	/**
	 * Records are returned unchanged. For documents, the version whose number equals the first
	 * version is looked up again through the service.
	 */
	public IDocument getDocumentNullVersion(final IDocument idoc, final ISession session) {

		if (idoc instanceof Record) {
			return idoc;
		}

		Session sessionImpl = (Session) session;
		IDocument document = null;

		try {
			SEDNASession sednaSession = sessionImpl.getSednaSession();
			com.sytavia.sedna.client.model.Document theDocument = sednaSession.getDocumentService().findDocument(
					((Document) idoc).getSednaID(), ((Document) idoc).getContentRepositoryID(), false, true, null, null);

			DocumentVersion initialVersion = null;

			List<DocumentVersion> versions = theDocument.getDocumentVersions();

			// If several versions match, the last one wins. If none matches, null is handed to the
			// cache as the version.
			for (DocumentVersion version : versions) {
				if (version.getVersionNumber().equals(theDocument.getFirstVersion())) {
					initialVersion = version;
				}
			}

			document = getSingleInstanceInformationObjectCache(sessionImpl).putSednaDocumentVersion(
					theDocument, initialVersion, false);

		}
		catch (RuntimeException e) {
			// Any runtime failure is logged as fatal and rethrown wrapped.
			log.fatal("Could not retrieve document null version", e);
			throw new SEDNABlueLineException(e);
		}

		return document;
	}


	@Override
	public IFilingEnvironment getEvitaFilingEnvironment(final String id, final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getEvitaFilingEnvironment(id);
	}


	@Override
	public IFilingEnvironment[] getEvitaFilingEnvironments(final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getEvitaFilingEnvironments();
	}


	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public Vector<String> getFolderDefinitionIDs(final ISession session) {
		throw new FeatureNotAvailableException();
	}


	public IHitListInfo getHitListInfo(final IQueryParameter qp, final IDocument doc, final ISession session) {
		IHitListInfo[] infos = getHitListInfos2(qp, (IInformationObject) doc, session);
		// Returns the first info, or null when there are none.
		if (infos != null && infos.length > 0) {
			return infos[0];
		}
		return null;
	}


	public IHitListInfo[] getHitListInfos(final IQueryParameter qp, final IDocument doc, final ISession session) {
		return getHitListInfos2(qp, (IInformationObject) doc, session);
	}


	public IHitListInfo[] getHitListInfos2(final IQueryParameter qp, final IInformationObject doc, final ISession session) {
		// A null query parameter is rejected before the session is checked.
		if (qp == null) {
			throw new SEDNABlueLineException("Invalid parameter \"queryParameter\":" + qp);
		}
		SednaUtil.checkSession(session);

		String query;
		query = ((QueryParameter) qp).getSEDNAQuery();
		// Only the empty string is rejected here. A null query passes on to the hit list builder.
		if ("".equals(query)) {
			throw new SEDNABlueLineException("There is no search statement specified.");
		}

		// Both attributes are read by fixed key IDs from the passed object and handed to the hit
		// list builder as they are.
		Attribute att = ((InformationObject) doc).getSednaInformationObject().getAttributeByKeyID(
				"00000015-0002-9000-0000-000000000003");
		Attribute fulltextSummary = ((InformationObject) doc).getSednaInformationObject().getAttributeByKeyID(
				"00000015-0002-9000-0000-000000000004");

		return DocumentHitList.getHitListInfos2Sub(doc, att, fulltextSummary, query, true);
	}


	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public IHitListInfo getHitListInfo(final IQueryParameter qp, final IDocumentID docID, final ISession session) {
		throw new FeatureNotAvailableException();
	}


	public IInformationObject getInformationObjectByID(final String externalId, final ISession session,
			final int retentionState) {
		// retentionState must be 1, 2 or 3. In the checks below, 1 keeps only objects that are not
		// removed, 2 keeps only removed ones and 3 keeps both.
		if ((retentionState < 1) || (retentionState > 3)) {
			throw new SEDNABlueLineException(retentionState + " is an invalid value for parameter retentionState");
		}

		try {
			switch (getInformationObjectTypeFromDocumentID(externalId)) {
				case PROCESS_INSTANCE:
					IProcessInstance pi = session.getBpmService().findProcessInstance(externalId);
					if (pi != null) {
						if (retentionState == 3
								|| (retentionState == 1 && !pi.isRemoved())
								|| (retentionState == 2 && pi.isRemoved())) {
							return pi;
						}
						return null;
					}
					else {
						return null;
					}
				case TASK:
					ITask task = session.getBpmService().findTask(externalId);
					if (task != null) {
						IProcessInstance pi2 = task.getProcessInstance();
						// A task without a process instance is returned for any retentionState,
						// because there is no removal flag to test.
						if (retentionState == 3
								|| (pi2 == null)
								|| (retentionState == 1 && !pi2.isRemoved())
								|| (retentionState == 2 && pi2.isRemoved())) {
							return task;
						}
						return null;
					}
					else {
						return null;
					}
				// All other object types fall through to the document lookup below.
				default:
			}

			return (IInformationObject) getDocument4ID(session, externalId, retentionState);

		}
		catch (BlueLineException e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
	}


	@Override
	public IInformationObject getInformationObjectByID(final String externalId, final ISession session) {
		// Defaults to retentionState 1, so removed objects are not returned.
		return getInformationObjectByID(externalId, session, 1);
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IMetaData[] getMetaData(final IMetaDataDescriptor desc) {
		throw new DeprecatedMethodException();
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IMetaDataDescriptor getMetaDataDescriptorInstance(final String type) {
		throw new DeprecatedMethodException();
	}


	/**
	 * Creates a new, unsaved version of the passed document.
	 *
	 * @param doc
	 * 		The version document.
	 * @param session
	 * 		A valid user session by which this method is called.
	 *
	 * @return The new document.
	 */
	public IDocument getNewDocumentVersion(final IDocument doc, final ISession session) {
		checkRecordDoc(doc);
		SednaUtil.checkParameterNotNull(doc, "doc");
		SednaUtil.checkSession(session);

		// External documents are rejected before any rights are checked.
		if (doc.isExternal()) {
			throw new SEDNABlueLineException("getNewDocumentVersion must not be called for external documents.");
		}

		Session sessionImpl = (Session) session;

		// the second right is only checked when the first one is missing
		try {
			((Document) doc).checkRight(session, 16777224L, "User hasn't rights to version document");
		}
		catch (BLSecurityException e) {
			((Document) doc).checkRight(session, 64L, "User hasn't rights to version document");
		}

		// The document is reloaded from the document service by its Sedna and content repository
		// IDs. The new version is RELEASED, starts with an empty list and takes the reloaded
		// document's instance date.
		DocumentVersion version = ((Document) doc).getSednaObject();
		Document newDoc;
		try {
			com.sytavia.sedna.client.model.Document copy = sessionImpl.getSednaSession().getDocumentService().findDocument(
					version.getSednaId(), version.getContentRepositoryId(), false, true, null, null);

			DocumentVersion documentVersion = sessionImpl.getSednaSession().getDocumentFactory().createDocumentVersion(
					ReleaseStatus.RELEASED, new ArrayList<>(), copy.getInstanceDate(), true);

			newDoc = new Document(sessionImpl, copy, documentVersion);
			// The new document is not saved here. The flag marks it so that a later archive stores
			// it as a new version.
			newDoc.setArchiveAsNewVersion(true);
			// The additional rights flag is copied only when it is set on the source version.
			if (((Document) doc).getSednaObject().hasAdditionalRights()) {
				newDoc.getSednaObject().setAdditionalRights(true);
			}
		}
		catch (BlueLineException e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
		return newDoc;
	}


	public IQueryClass getQueryClass(final String id, final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getQueryClass(id);
	}


	public IQueryClass getQueryClassByName(final ISession session, final String name) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getQueryClassByName(name);
	}


	public IQueryClass[] getQueryClasses(final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getQueryClasses();
	}


	@Override
	public IResultDlg getResultDlg(final String id, final ISession session) {
		checkSession2(session);
		return ((Session) session).getMetaDataService().getResultDialog(id);
	}


	@Override
	public IRole getRole(final ISession session, final String roleID) {
		return ((Session) session).getRole(roleID);
	}


	@Override
	public ISecurityManager getSecurityManager() {
		// Created on first use and reused after that.
		if (this.securityManager == null) {
			this.securityManager = new com.sytavia.sedna.client.bluelineimpl.security.SecurityManager();
		}
		return this.securityManager;
	}


	private SEDNASession getSednaSession(final ISession session) {
		// Only this package's Session implementation carries a Sedna session. Any other
		// implementation is rejected.
		if (session instanceof Session) {
			return ((Session) session).getSednaSession();
		}
		else {
			throw new SEDNABlueLineException("Illegal ISession implementation");
		}
	}

	private IServerInfo	serverInfo;

	@Override
	public IServerInfo getServerInfo() {
		try {
			// Created on first use from the server instance and reused after that.
			if (this.serverInfo == null) {
				this.serverInfo = new ServerInfo(sednaServerInstance);
			}
			return this.serverInfo;
		}
		catch (BlueLineException e) {
			throw e;
		}
		catch (RuntimeException e) {
			throw new SEDNABlueLineException(e);
		}
	}


	public ISignature getSignatureInstance(final long firstPartDoc, final long partCount, final byte[] signature,
			final Date creationDate) {
		ISignatureManager sigMan = getSignatureManager();
		return getClassFactory().getSignatureInstance(sigMan.getSignatureTool(), firstPartDoc, partCount, signature,
				creationDate);
	}


	@Override
	public ISignatureManager getSignatureManager() {
		// A configured signature manager is reused. Otherwise a new one is created on every call
		// and is not stored.
		Object signatureManager = BLConfig.getSignature(this.serverKey).getSignatureManager();
		if (signatureManager == null) {
			signatureManager = new SignatureManager(true);
		}
		return (ISignatureManager) signatureManager;
	}


	public IStringMatrix[] getStringMatrices(final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getStringMatrices();
	}


	public IStringMatrix getStringMatrix(final String name, final ISession session) {
		// A null name returns null before the session is checked.
		if (name == null) {
			return null;
		}
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getStringMatrix(name);
	}


	public IFilterableMatrix getFilterableStringMatrix(final String name, final ISession session) {
		IStringMatrix stringMatrix = getStringMatrix(name, session);
		return getFilterableStringMatrix(stringMatrix);
	}


	public IFilterableMatrix getFilterableStringMatrixByID(final String id, final ISession session) {
		IStringMatrix stringMatrix = getStringMatrixByID(id, session);
		return getFilterableStringMatrix(stringMatrix);
	}


	/**
	 * A null matrix is passed through as null, and non-virtual matrices are returned unchanged.
	 * The cast requires the matrix implementation to also implement IFilterableMatrix.
	 */
	private IFilterableMatrix getFilterableStringMatrix(final IStringMatrix stringMatrix) {
		if (stringMatrix != null) {
			if (stringMatrix.getVirtualType() != VirtualType.NONE) {
				stringMatrix.getColumnCount(); // called only for its side effect on virtual matrices
			}
		}
		return (IFilterableMatrix) stringMatrix;
	}


	@Override
	public IStringMatrix getStringMatrixByID(final String id, final ISession session) {
		if (!(session instanceof Session)) {
			throw new SEDNAMetaDataException(getInvalidParamMessage("session"));
		}
		return ((Session) session).getMetaDataService().getStringMatrixByID(id);
	}

	@Override
	public BluelineSystem getSystem(final String systemName) {
		// Names are compared exactly and case-sensitively. The method returns null when no system
		// matches, including when systemName is null.
		BluelineSystem[] bluelineSystems = getSystems();
		for (BluelineSystem system : bluelineSystems) {
			if (system.getName().equals(systemName)) {
				return system;
			}
		}
		return null;
	}

	public synchronized void refreshSystems() {

		log.debug("refreshSystems invoked");
		try {
			List<Customer> customers;
			// The lock object is static, so getCustomers calls are serialized across every
			// DocumentServer instance, not just within this one, which the synchronized method
			// alone already covers.
			synchronized (syncObject) {
				log.trace("SEDNAServer.getCustomers started");
				customers = sednaServerInstance.getCustomers();
				log.trace("SEDNAServer.getCustomers finished");
			}
			BluelineSystem[] bluelineSystems = new BluelineSystem[customers.size()];
			int index = 0;
			for (Customer customer : customers) {
				// The display name falls back to the customer name when it is missing, blank or
				// cannot be read.
				String displayName = getDisplayNameFromCustomer(customer);
				bluelineSystems[index] = new BluelineSystem(customer.getUuid(), customer.getName(), displayName,
						customer.getServicePrincipalName(), customer.isExternalAuthenticationAvailable());
				bluelineSystems[index].setPasswordResetActive(customer.isPasswordResetByTokenActive());
				index++;
			}
			// The array is filled completely before it is assigned, so if any customer fails, the
			// previous systems array, or null, stays in place.
			systems = bluelineSystems;
		}
		catch (RuntimeException e) {
			String serverName = "";
			String serverPort = "";
			if (csbProperties != null) {
				serverName = (String) csbProperties.get("com.sytavia.sedna.server");
				serverPort = (String) csbProperties.get("com.sytavia.sedna.serverport");
			}
			log.fatal("Could not retrieve customer names. (Server: \"" + serverName + "\", Port: \"" +
					serverPort + "\")", e);
			throw new SEDNABlueLineException(e);
		}

		log.trace("refreshSystems finished");
	}

	private String getDisplayNameFromCustomer(final Customer customer) {

		String displayName = null;
		try {
			displayName = customer.getDisplayName();
		}
		catch (RuntimeException e) {
			// A failure here is only logged; the customer name is used instead.
			log.warn("Failed to read displayName of system", e);
		}

		// A name that is only whitespace counts as blank.
		if (displayName == null || displayName.trim().length() == 0) {
			displayName = customer.getName();
		}

		return displayName;
	}

	/**
	 * Creates a hit list containing the specified documents.
	 *
	 * @param session
	 * 		The session the hit list is valid for.
	 * @param documents
	 * 		An array containing the documents for the hit list.
	 * @param markDocumentsAsExternal
	 * 		If set to true, the passed documents without a document ID or unique key are marked as external.
	 * @return The hit list.
	 */
	public IDocumentHitList createHitList(final ISession session, final IDocument[] documents,
			final boolean markDocumentsAsExternal) {

		SednaUtil.checkSession(session);
		DocumentHitList hitList = new DocumentHitList((Session) session, (IInformationObject[]) documents);
		// Only documents whose ID or unique key is null are marked. Marking requires that they
		// implement IInternalDocument.
		if (markDocumentsAsExternal) {
			for (IDocument doc : documents) {
				IDocumentID id = doc.getDocumentID();
				if (id == null || id.getUniqueKey() == null) {
					((IInternalDocument) doc).markAsExternal();
				}
			}
		}

		return hitList;
	}

	/**
	 * This re-checks under the instance lock so that concurrent first callers fetch the customers
	 * once. refreshSystems takes the same lock again, which is allowed because Java locks are
	 * reentrant.
	 */
	private synchronized void loadSystems() {
		if (systems == null) {
			refreshSystems();
		}
	}

	@Override
	public BluelineSystem[] getSystems() {
		// If loading throws, systems stays null and the next call tries again.
		if (systems == null) {
			log.trace("getSystems invoked");
			loadSystems();
			log.trace("getSystems finished");
		}
		return systems;
	}
}
