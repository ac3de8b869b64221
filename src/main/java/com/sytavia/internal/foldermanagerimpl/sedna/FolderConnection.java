/*
 * Connects the folder manager to a logged-in BlueLine session and carries out folder operations
 * over it. A valid Session has to be set first, through login, refresh or setSession, because most
 * methods cast or check the inherited session field. findOrCreateFolder is the main flow. It
 * resolves the archive folder class and content repository, then searches for a matching folder.
 * If there is none, it takes a lock keyed by a digest of the descriptor values, searches again and
 * only then creates and commits the folder. Errors are normally rethrown as FMException, or as
 * BlueLineException in the find-or-create path.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IQueryValueDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.foldermanager.IFolderConnection;
import com.sytavia.foldermanager.IFolderDefinitions;
import com.sytavia.foldermanager.IFolderDescriptor;
import com.sytavia.foldermanager.IServerInfo;
import com.sytavia.internal.relationshipimpl.ContentRepository;
import com.sytavia.internal.relationshipimpl.RelationshipConnection;
import com.sytavia.relationship.RMCompoundSchemaType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.Gateway;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.tools.ValueConverter;
import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.client.lockservice.LockServiceException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.TOState;

import de.serac.bluelineimpl.interfaces.IInternalSession;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FolderConnection extends RelationshipConnection implements IFolderConnection {

	private static final Log	log						= LogFactory.getLog(FolderConnection.class);
	/**
	 * Replaced by setSession on each successful login and handed out by getContentRepository.
	 */
	private ContentRepository	contentRep;
	/**
	 * Filled on the first call to getAllCompoundStructureDefinitions and returned as is after
	 * that; logout and setSession leave it unchanged.
	 */
	private FolderDefinitions	defs;

	Hashtable<String, CompoundStructureDefinition>	htDefs	= new Hashtable<String, CompoundStructureDefinition>();

	public long getServerProtocol() {
		return 0;
	}

	public void setServerProtocol(long iServerProtocol) {

	}

	/**
	 * Only checks that a session reference is held; whether that session is still valid is checked
	 * only in setSession.
	 */
	public boolean isLoggedIn(){
		return session != null;
	}

	/**
	 * Used as a guard before operations that need a login, so a missing session gives a clear
	 * FMException instead of a later NullPointerException.
	 */
	private void checkSession() {
		if(session==null)
			throw new FMException(FMException.ERR_INVALID_ARGUMENT, ": Login to folder manager missing");
	}

	@Override
	public IFolderDefinitions getFolderDefinitions() {
		checkSession();
		return getAllCompoundStructureDefinitions();
	}

	public IServerInfo getServerInfo(String webServiceURL) {
		return new ServerInfo(this);
	}

	public void setServer(IDocumentServer docServer, String webServiceURL) {

	}

	@Override
	public void login(ISession session,String password) {
		try {
			setSession(session);
		} catch (FMException err) {
			throw err;
		} catch (Exception err) {
			throw new FMException(err);
		}

	}

	/**
	 * The internal session is told to drop its folder connection before the reference is cleared,
	 * so it does not keep pointing at this connection.
	 */
	public void logout() {
		if(session!=null)
			((IInternalSession)session).resetFolderConnection();
		session = null;
	}

	/**
	 * Goes through login, so the new session is validated and a fresh ContentRepository is built
	 * for it.
	 */
	public void refresh(ISession session) {
		login(session,null);

	}

	/**
	 * Creates and returns a new COMPOUND_ENTITY folder; the Folder object is built before the
	 * session check, so a missing login still ends in an FMException.
	 */
	public IFolder createFolder() {
		try {
			Folder folder = new Folder(session,this);
			checkSession();
			folder.create(RMCompoundSchemaType.COMPOUND_ENTITY);
			return folder;
		} catch (FMException err) {
			throw err;
		} catch (Exception err) {
			throw new FMException(err);
		}

	}

	/**
	 * Returns null when no compound entity exists for the ID; a null ID is rejected and reaches
	 * the caller wrapped in an FMException.
	 */
	public IFolder getFolder(String id) {
		Folder folder = null;
		checkSession();

		try {
			if (id != null) {

				CompoundEntity compoundEntity = Folder.loadCompoundEntity((Session) session, this, id);
				if (compoundEntity == null){
				  return null;
				}
				// The entity goes through the session's single-instance cache as a RECORD, so the
				// returned Folder is the cache's instance for that entity.
				folder = (Folder) ((SingleInstanceInformationObjectCache) ((Session)session).getSingleInstanceInformationObjectCache()).putSednaCompoundEntity(compoundEntity, CompoundSchemaMetaType.RECORD, false);
			} else {
				throw new Exception("Unable to get folder: ID equals null");
			}
		} catch (FMException err) {
			throw err;
		} catch (Exception err) {
			throw new FMException(err);
		}

		return folder;
	}

	public IFolder getRemovedFolder(String id) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}

	public void removeFolder(String id) {
		throw new FMException(FMException.ERR_NOTIMPL);

	}

	public void restoreFolder(String id) {
		throw new FMException(FMException.ERR_NOTIMPL);

	}

	public void deleteFolder(String id) {
		throw new FMException(FMException.ERR_NOTIMPL);

	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> findOrCreateFolder(final String archiveFolderClassName, final String contentRepositoryName,
			final Map<String, Object> descriptorValueMapping) throws BlueLineException {

		// A maxHits of 0 means findObject sets no hit maximum on the query.
		return findOrCreateFolder(archiveFolderClassName, contentRepositoryName, descriptorValueMapping, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> findOrCreateFolder(final String archiveFolderClassName, final String contentRepositoryName,
			final Map<String, Object> descriptorValueMapping, final int maxHits) throws BlueLineException {

		// An unknown class name fails at once, before any repository lookup or search.
		final IArchiveFolderClass afc = session.getDocumentServer().getArchiveFolderClassByName(session, archiveFolderClassName);
		if (afc == null) {
			throw new BlueLineException("No such archive folder class named: " + archiveFolderClassName);
		}
		final String archiveFolderClassID = afc.getInternalID();

		String contentRepositoryName2 = contentRepositoryName;
		String contentRepositoryId = null;

		// With no repository name, the class's default database supplies both the ID and the name;
		// with a name, only the ID is looked up. For example, passing null for a class whose
		// default database is named "ARCHIVE" searches "ARCHIVE" and locks on that database's ID.
		if (contentRepositoryName2 == null) {
			contentRepositoryId = afc.getDefaultDatabaseID();
			final IDatabase db = session.getDatabase(contentRepositoryId);
			if (db == null) {
							throw new BlueLineException("No default database defined for archive folder class " + archiveFolderClassName + ". Please specify a default db name or the content repository name as parameter.");
			}
			contentRepositoryName2 = db.getDatabaseName();
		}
		if (contentRepositoryId == null) {
			final IDatabase db = session.getDatabaseByName(contentRepositoryName2);
			if (db == null) {
				throw new BlueLineException("No such content repository with ID/name: " + contentRepositoryName2);
			}
			contentRepositoryId = db.getDatabaseID();
		}

		// try to find folder
		List<String> folderIds = findFolder(contentRepositoryName2, descriptorValueMapping, maxHits, archiveFolderClassID);
		if (!folderIds.isEmpty()) {
			return folderIds;
		}

		// folder was not found, try to create it
		log.debug("No folder found. Try to create a new one...");
		Lock lock = null;
		try {
			// Up to 10 attempts are made with a 50 ms pause after each, including the successful
			// one, so giving up takes about 500 ms.
			int cnt = 0;
			// Equal descriptor maps give the same lock ID, so concurrent callers asking for the
			// same folder compete for one lock.
			final String objectId = calculateObjectId(descriptorValueMapping);
			do {
				lock = createLock(objectId, contentRepositoryId, afc);
				Thread.sleep(50L);
				cnt++;
			} while ((lock == null) && (cnt < 10));
			// Here the method returns null instead of a list, and callers must handle that.
			if (lock == null) {
								log.warn("Can not create the folder with archive folder class '" + archiveFolderClassName + "' and descriptor values <" + descriptorValueMapping + ">. The object is locked by another process! Giving up after <" + cnt + "> retries.");

				return null;
			}

			// check again if we find the folder
			folderIds = findFolder(contentRepositoryName2, descriptorValueMapping, maxHits, archiveFolderClassID);
			// Another process may have created the folder between the first search and taking the
			// lock, so the search is repeated under the lock to avoid a duplicate.
			if (!folderIds.isEmpty()) {
				return folderIds;
			}

			// now we can create the folder
			final IFolder folder = createNewFolderAndAddAttributes(contentRepositoryName2, descriptorValueMapping, afc);
			// folderIds is the empty ArrayList from the second search, reused to return the single
			// new ID.
			folderIds.add(folder.getID());
			return folderIds;

		} catch (final InterruptedException e) {
			throw new BlueLineException(e);
		} finally {

			// The lock is released by its SEDNA ID on every exit path once taken; a failure to
			// release is only logged, so it never hides the result or the original exception.
			if (lock != null) {
				// unlock the object
				try {
					final Gateway g = new Gateway();
					final SEDNASession sednaSession = g.getSEDNASession(session);
					sednaSession.getLockService().deleteLocks(new String[] { lock.getSednaId() });
				} catch (final LockServiceException e) {
					log.warn("error in deleteLocks(): ", e);
				}
			}
		}
	}

	public FolderDefinitions getNewCompoundStructDefsObject() {
		return new FolderDefinitions(session);
	}

	/**
	 * stores the given session to connection and creates the content
	 * repository for it.
	 *
	 * @param ses
	 */
	public void setSession(ISession ses) {
		// Rejects null, a session with no SEDNA session, and an invalid one; the cast means any
		// ISession that is not a Session fails with ClassCastException.
		if (ses == null || ((Session)ses).getSednaSession()==null || ((Session)ses).isValid() == false){
            throw new FMException(FMException.ERR_INVALID_SESSION);
        }
		session = ses;
		contentRep = new ContentRepository(session);
	}

	/**
	 * {@inheritDoc}
	 */
	public IFolderDefinitions getAllCompoundStructureDefinitions() {

		// Errors from single definitions are held here so the loop can go on with the rest; only
		// the last one is thrown after the loop.
		FMException internalException = null;

		// Once defs is set, later calls return it without asking the server again. Because defs is
		// assigned before the loop, a later call returns the stored set even if this call threw.
		if (defs != null) {
			return defs;
		}
		try {
			Set<CompoundStructureDefinition> theDefs = getRelationshipService().findAllCompoundStructureDefinitions();
			defs = getNewCompoundStructDefsObject();
			// Each server definition is wrapped in a FolderDefinition; a definition that fails in
			// update is left out of defs.
			for (CompoundStructureDefinition theDef : theDefs) {
				final FolderDefinition def = new FolderDefinition(session);
				try {
					def.update(theDef);
					defs.add(def);
				} catch (Exception e) {
					internalException = new FMException(e);
				}

			}
		} catch (FMException err) {
			throw err;
		} catch (Exception err) {
			throw new FMException(err);
		}

		if (internalException != null) {
			throw internalException;
		}

		return defs;
	}

	/**
	 * removes a compound entity from BlueLine.
	 *
	 * @param compoundEntity
	 */
	public void removeCompoundEntity(IFolder compoundEntity) {
		// Deletes logically through the relationship service using a one-element reference array,
		// so restoreCompoundEntity can bring the folder back; the argument must be a Folder.
		try {
			InformationObjectReference[] infoObjRefs = new InformationObjectReference[1];
			infoObjRefs[0] = ((Folder)compoundEntity).createServerReference();
			getRelationshipService().deleteCompoundEntitiesLogicalByIds(infoObjRefs);
		} catch (FMException err) {
			throw err;
		} catch (Exception err) {
			throw new FMException(err);
		}
	}

	/**
	 * restores a CompoundEntity from BlueLine.
	 *
	 * @param compoundEntity
	 */
	public void restoreCompoundEntity(IFolder compoundEntity) {
		try {
			InformationObjectReference[] infoObjRefs = new InformationObjectReference[1];
			infoObjRefs[0] = ((Folder)compoundEntity).createServerReference();
			getRelationshipService().restoreLogicalDeletedCompoundEntities(infoObjRefs);
		} catch (FMException err) {
			throw err;
		} catch (Exception err) {
			throw new FMException(err);
		}
	}

	/**
	 * returns the Session which is used on the BlueLine.
	 *
	 * @return
	 */
	public Session getBluelineSession() {
		// Unlike checkSession, this reports ERR_INVALID_SESSION, and the cast needs the stored
		// session to be a Session.
		if (session == null) {
            throw new FMException(FMException.ERR_INVALID_SESSION);
		}
		return (Session) session;
	}

	public ContentRepository getContentRepository() {
		return contentRep;
	}

	/**
	 * converts the state of the folder manager state to the corresponding server
	 * state.
	 *
	 * @param state
	 * @return
	 */
	public static TOState getServerState(int state) {
		// Maps folder manager codes 1 to 5 onto CREATE, UPDATE, DELETE, ADD and REMOVE; for
		// example, 3 gives TOState.DELETE, while 0 or 6 give null.
		TOState serverState = null;
		if (state == 1) {
			serverState = TOState.CREATE;
		}
		if (state == 2) {
			serverState = TOState.UPDATE;
		}
		if (state == 3) {
			serverState = TOState.DELETE;
		}
		if (state == 4) {
			serverState = TOState.ADD;
		}
		if (state == 5) {
			serverState = TOState.REMOVE;
		}
		return serverState;
	}



	/**
	 * Returns a new, modifiable list of document IDs from the hit list; it is empty when nothing
	 * matches.
	 */
	private List<String> findFolder(final String folderContentRepoName, final Map<String, Object> descriptorValueMapping, final int maxHits, final String archiveFolderClassID) {
		final IDocumentHitList hits = findObject(folderContentRepoName, descriptorValueMapping, FindObjectType.FOLDER, maxHits, archiveFolderClassID);

		final List<String> folderIds = new ArrayList<String>();
		for (final IDocument folder : hits.getDocuments()) {
			folderIds.add(folder.getDocumentID().getID());
		}
		return folderIds;

	}

	/**
	 * sucht nach Objekten in einer gegebenen Content-Repository. Dabei wird nach Objekten gesucht,
	 * welche alle Attributkombinationen enthalten.
	 *
	 * @param contentRepoName Name der Contentrepository
	 * @param descriptorValueMapping Attributwerte (descriptor id als key; value/wert als value)
	 * @param objectType type of the objects to find (e.g. document, folder or all)
	 * @param maxHits maximale Anzahl der Treffer (nur aktiv wenn > 0)
	 * @param archiveFolderClassID ID der archiveFolderClass des Folders
	 * @return die Trefferliste
	 * @throws BlueLineException error
	 */
	private IDocumentHitList findObject(final String contentRepoName, final Map<String, Object> descriptorValueMapping, final FindObjectType objectType, final int maxHits, final String archiveFolderClassID) {

		// Builds one query expression from all descriptor values plus type filters and runs it
		// against the single named repository.
		log.trace("Try to find object (of type '"+objectType+"') from content repository '"+contentRepoName+"'");
		final boolean debug = log.isDebugEnabled();

		// Checks all mandatory inputs up front so no query is built from partial input; an empty
		// map counts as missing.
		if (StringUtils.isEmpty(contentRepoName) || descriptorValueMapping == null || descriptorValueMapping.isEmpty() || objectType == null) {
			throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
		}

		IQueryExpression expression = null;
		final StringBuilder keyValueMapping = new StringBuilder();
		// Each map key must be a descriptor ID that resolves; the first unknown ID stops the
		// search.
		for (final Map.Entry<String, Object> entry : descriptorValueMapping.entrySet()) {

			final String descriptorID = entry.getKey();
			final Object value = entry.getValue();

			final IDescriptor descriptor = CsbBluelineUtils.safeGetDescriptor(session,descriptorID);
			if (descriptor == null) {
				throw new BlueLineException("Descriptor not found: " + descriptorID);
			}

			final IQueryValueDescriptor queryValueDescriptor = session.getDocumentServer().getClassFactory().getQueryValueDescriptorInstance(descriptor);

			// The date, time and timestamp patterns yyyyMMdd, HHmmss and yyyyMMddHHmmss set how
			// date values are turned into query strings.
			ValueConverter valueConverter = new ValueConverter (new SimpleDateFormat("yyyyMMdd"),
					new SimpleDateFormat("HHmmss"),
					new SimpleDateFormat("yyyyMMddHHmmss"));


			// The converter can turn one value into several strings, and each is added to the same
			// query value descriptor.
			for (final String val : valueConverter.convertObjectValueToList(value, descriptor)) {
				queryValueDescriptor.addValue(val);
			}

			final IQueryExpression expr = queryValueDescriptor.getExpression();

			// The first descriptor's expression becomes the base, and every further one is joined
			// to it with operator code 0, the same code used for the type filters below.
			if (expression != null) {
				expression = session.getDocumentServer().getClassFactory().getExpressionInstance(expression, expr, 0);
			} else {
				expression = expr;
			}
		}

		// fetch only object of the requested object type (document or folder)
		if(debug){
			log.debug("Try to find object (of type '"+objectType+"') from content repository '"+contentRepoName+"' which matches the following mapping <"+keyValueMapping+">");
		}
		// For ALL neither branch runs, so only the descriptor expression and the repository limit
		// the query.
		if (objectType.equals(FindObjectType.FOLDER)) {
			// we want to fetch only folders
			IQueryExpression expression2 = session.getDocumentServer().getClassFactory().getExpressionInstance("INSTANCE_CLASS = 8");
			expression = session.getDocumentServer().getClassFactory().getExpressionInstance(expression, expression2, 0);

			// we want to fetch only objects for the requested archiveFolderClass
			expression2 = session.getDocumentServer().getClassFactory().getExpressionInstance("Type = '"+archiveFolderClassID+"'");
			expression = session.getDocumentServer().getClassFactory().getExpressionInstance(expression, expression2, 0);

		} else if (objectType.equals(FindObjectType.DOCUMENT)) {
			final IQueryExpression expression2 = session.getDocumentServer().getClassFactory().getExpressionInstance("INSTANCE_CLASS = 3");
			expression = session.getDocumentServer().getClassFactory().getExpressionInstance(expression, expression2, 0);
		}

		// search in this content repository only
		final IQueryParameter queryParameter = session.getDocumentServer().getClassFactory().getQueryParameterInstance(session, new String[] { contentRepoName }, expression, null, null);

		// The hit maximum is set only for a positive maxHits; otherwise the server's own limit
		// applies.
		queryParameter.setHitLimit(0);
		if (maxHits > 0) {
			queryParameter.setMaxHits(maxHits);
		}

		final IDocumentHitList hits;
		// The query parameter is closed even when the query throws; a close failure is only logged
		// so it cannot hide the query result or error.
		try {
			hits = session.getDocumentServer().query(queryParameter, session);
		} finally {
			try {
				queryParameter.close();
			} catch (final BlueLineException e) {
				log.warn("error in queryParameter.close(): ", e);
			}
		}

		if(debug){
			log.debug("Found "+hits.getTotalHitCount()+" object(s) of type '"+objectType+"' from content repository '"+contentRepoName+"' which matches the following mapping <"+keyValueMapping+">");
		}

		return hits;
	}

	private static enum FindObjectType {
		DOCUMENT, FOLDER, ALL
	}

	/**
	 * Builds a repeatable lock ID by Java-serializing the descriptor map and hashing the bytes
	 * with MD5. Maps that serialize to the same bytes get the same ID, so the values must be
	 * serializable, and a failure is reported as BlueLineException.
	 */
	private String calculateObjectId(final Map<String, Object> descriptorValueMapping) throws BlueLineException {

		MessageDigest mdigest = null;
		try {
			mdigest = MessageDigest.getInstance("MD5");
		} catch (final NoSuchAlgorithmException e) {
			throw new BlueLineException(e);
		}
		// The serialized bytes go only into the digest; NullOutputStream throws them away, so
		// nothing is stored.
		final DigestOutputStream dsos = new DigestOutputStream(NullOutputStream.NULL_OUTPUT_STREAM, mdigest);
		try (ObjectOutputStream os = new ObjectOutputStream(dsos);) {
			os.writeObject(descriptorValueMapping);
			final byte[] digest = dsos.getMessageDigest().digest();
			final String objectIdPart = Base64.encodeBase64String(digest);

			// prefix the object ID
			String objectID = "FC" + objectIdPart;
			if (objectID.length() > 36) {
				objectID = objectID.substring(0, 35);
			}
			return objectID;

		} catch (final IOException e) {
			throw new BlueLineException(e);
		}
	}

	/**
	 * Returns the granted lock, or null when the object is already locked, so that
	 * findOrCreateFolder can retry.
	 */
	private Lock createLock(final String objectID, final String contentRepositoryId, final IArchiveFolderClass afc) {
		log.info("try to create lock for objectID " + objectID);

		final LockService lockService = getLockService();

		List<Lock> hlock;

		try {
			hlock = lockService.findLocksByObjectId(objectID);
		} catch (final LockServiceException e) {
			throw new BlueLineException(e);
		}

		// Any existing lock on this object ID, whoever holds it, counts as busy and no new lock is
		// requested.
		if ((hlock != null) && !hlock.isEmpty()) {
			return null;
		}

		String contentRepositoryId2 = contentRepositoryId;
		// A null repository ID falls back to the class's default database.
		if (contentRepositoryId2 == null) {
			contentRepositoryId2 = afc.getDefaultDatabaseID();
		}

		final Gateway g = new Gateway();
		final SEDNASession sednaSession = g.getSEDNASession(session);
		// A whole-object write lock is typed as a Document and keyed by the computed object ID,
		// not by any existing folder ID.
		final Lock lock = sednaSession.getDocumentFactory().createLock(objectID, contentRepositoryId2, Document.class.getSimpleName(), null, false, LockGranularity.WHOLE,
				LockType.WRITE);
		try {
			return lockService.lockObject(lock);
		} catch (final LockServiceException e) {
			// The error code LOCK0001I, compared ignoring case, is treated as a lost race and
			// reported like a held lock; any other lock service error is thrown.
			if (e.getErrorCode().equalsIgnoreCase("LOCK0001I")) {
				return null;
			}
			throw new BlueLineException(e);
		}
	}

	/**
	 * Builds the folder in this order: create, init with the class, set the repository, lock, add
	 * descriptor values, commit. The object lock stays in place until the finally block.
	 */
	private IFolder createNewFolderAndAddAttributes(final String contentRepositoryName, final Map<String, Object> descriptorValueMapping, final IArchiveFolderClass afc) {

		log.info("Try to create a new folder with archive folder class '" + afc.getName() + "' and descriptor values <" + descriptorValueMapping + ">.");
		final IFolder folder = createFolder();

		// initialize the folder object and set the content repository
		folder.init(afc);
		folder.setDatabaseName(contentRepositoryName);
		// lockObject is inside the try, so unlockObject runs even if locking, filling or
		// committing fails; unlock errors are only logged.
		try {
			folder.lockObject();

			// add the descriptor attributes
			log.trace("Add attributes to the new folder");
			for (final Map.Entry<String, Object> entry : descriptorValueMapping.entrySet()) {
				final IDescriptor descriptor = CsbBluelineUtils.safeGetDescriptor(session,entry.getKey());

				// An existing descriptor on the new folder is reused and its values replaced;
				// otherwise it is added, so each key sets one descriptor.
				IFolderDescriptor fd = folder.getDescriptors().getItemByID(descriptor.getId());
				if (fd == null) {
					fd = folder.getDescriptors().addNew(descriptor.getId());
				}

				ValueConverter valueConverter = new ValueConverter (new SimpleDateFormat("yyyyMMdd"),
						new SimpleDateFormat("HHmmss"),
						new SimpleDateFormat("yyyyMMddHHmmss"));


				String[] convertedValues = valueConverter.convertObjectValueToList(entry.getValue(), descriptor);

				fd.setValues(convertedValues);
			}

			// The folder ID is read after commit, which is the value findOrCreateFolder returns.
			folder.commit();
			log.info("Successfully created new folder with id: " + folder.getID());

			return folder;
		} finally {
			try {
				folder.unlockObject();
			} catch (final FMException e) {
				log.warn("error in folder.unlocObject():", e);
			}
		}

	}

}
