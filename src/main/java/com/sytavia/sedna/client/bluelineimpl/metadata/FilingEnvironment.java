/*
 * Wraps a filing environment's internal definition together with the session. Simple properties
 * pass straight through, while the environment's archive classes, folder classes, query classes,
 * workflow query classes and workflow processes are turned into metadata objects the first time
 * they are asked for. Each of these five kinds has its own volatile initialized flag, a
 * synchronized init method, and getters for the list and the default. The getters check the flag
 * without locking and call init only while it is false. Every init method follows one pattern: if
 * the "use all" option is set, it takes the full list from the session's metadata service and
 * finds the default by ID. Otherwise it looks up each configured ID and drops IDs the service
 * returns null for.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.blueline.metaDataComponents.IWFQueryClass;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FilingEnvironment implements IFilingEnvironment, ContentRepositoryMember {

	private Session session;
	private FilingEnvironmentInternal internalObject;
	public static final String MIGRATED_ID_PREFIX = "30000004";

	/**
	 * Neither argument is checked. A null internal object fails on the first delegating call, and
	 * the session is used later for metadata service lookups and name resolution.
	 */
	public FilingEnvironment(Session session, FilingEnvironmentInternal internalObj) {
		this.session = session;
		this.internalObject = internalObj;
	}

	public String getSecurityObjectClassName() {
		return internalObject.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return internalObject.getSecurityObjectID();
	}

	@Override
	public String getName() {
		return internalObject.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		return internalObject.getFullyQualifiedName(session);
	}

	@Override
	public String getId() {
		return internalObject.getId();
	}

	/**
	 * Set true only as the last step inside the synchronized init, after the array and default are
	 * assigned. Because the flag is volatile, a thread that reads true also sees those two fields.
	 */
	private volatile boolean archiveClassesInitialized = false;
	private IArchiveClass defaultArchiveClass;
	private IArchiveClass archiveClasses[];

	/**
	 * Runs its body at most once per instance. The flag is checked again under the lock because
	 * two threads can both see false in a getter before either one gets here. If no class matches
	 * the default ID, defaultArchiveClass stays null; if several match, the last one wins.
	 * Example: configured IDs A, B and C, where the service returns null for B, give the array [A,
	 * C], and a default ID of B then leaves no default.
	 */
	private synchronized void initializeArchiveClasses() {
		if (!archiveClassesInitialized) {
			if (isUseAllArchiveDocClasses()) {
				archiveClasses = session.getMetaDataService().getArchiveClasses();
				// A null or empty default ID skips the scan, so the default stays null.
				if (!StringUtils.isEmpty(internalObject.getDefaultArchiveClassID())) {
					for (IArchiveClass archiveClass : archiveClasses) {
						if (archiveClass.getID().equals(internalObject.getDefaultArchiveClassID())) {
							defaultArchiveClass = archiveClass;
						}
					}
				}
			} else {
				// The result keeps the order of the IDs given by the internal object.
				String[] classArchives = internalObject.getArchiveClassIDs();
				List<IArchiveClass> docClasses = new ArrayList<IArchiveClass>();
				for (String id : classArchives) {
					IArchiveClass iac = session.getMetaDataService().getArchiveClass(id);
					if (iac != null) {
						// A null ID never matches the default, though its resolved class is still
						// added.
						if (id != null && id.equals(internalObject.getDefaultArchiveClassID())) {
							defaultArchiveClass = iac;
						}
						docClasses.add(iac);
					}
				}

				// Sized exactly to the resolved classes. When nothing resolves, the getters return
				// an empty array, not null.
				this.archiveClasses = new IArchiveClass[docClasses.size()];
				if (archiveClasses.length > 0) {
					docClasses.toArray(this.archiveClasses);
				}
			}
			archiveClassesInitialized = true;
		}
	}

	/**
	 * After the first call, the unlocked flag check avoids taking the monitor. Returns null when
	 * no default was resolved.
	 */
	public IArchiveClass getDefaultArchiveClass() {
		if (!archiveClassesInitialized) {
			initializeArchiveClasses();
		}
		return defaultArchiveClass;
	}

	/**
	 * Returns the cached array itself, so every caller shares one instance.
	 */
	public IArchiveClass[] getArchiveClasses() {
		if (!archiveClassesInitialized) {
			initializeArchiveClasses();
		}
		return archiveClasses;
	}

	/**
	 * Read fresh on each call, but only its value during the first init run decides which archive
	 * classes are cached.
	 */
	public boolean isUseAllArchiveDocClasses() {
		return internalObject.isUseAllArchiveDocClasses();
	}

	private IWFProcess defaultWFProcessDef;
	private IWFProcess[] wfProcessDefinitions;
	private volatile boolean wfProcessesInitialized = false;

	/**
	 * Same steps as initializeArchiveClasses, applied to workflow process definitions and matched
	 * through getId. The explicit branch always converts through a sized array, which also yields
	 * an empty array when nothing resolves.
	 */
	private synchronized void initWFProcesses() {
		if (!wfProcessesInitialized) {
			if (isUseAllWFProcessDefinitions()) {
				wfProcessDefinitions = session.getMetaDataService().getWFProcesses();
				if (!StringUtils.isEmpty(internalObject.getDefaultWFProcessDefinitionID())) {
					for (IWFProcess wfProcess : wfProcessDefinitions) {
						if (wfProcess.getId().equals(internalObject.getDefaultWFProcessDefinitionID())) {
							defaultWFProcessDef = wfProcess;
						}
					}
				}
			} else {
				String[] wfProcessIds = internalObject.getWFProcessDefinitionIDs();
				List<IWFProcess> wfProcessesLoc = new ArrayList<IWFProcess>();
				for (String id : wfProcessIds) {
					IWFProcess process = session.getMetaDataService().getWFProcess(id);
					if (process != null) {
						if (id != null && id.equals(internalObject.getDefaultWFProcessDefinitionID())) {
							defaultWFProcessDef = process;
						}
						wfProcessesLoc.add(process);
					}
				}
				wfProcessDefinitions = wfProcessesLoc.toArray(new IWFProcess[wfProcessesLoc.size()]);
			}
			wfProcessesInitialized = true;
		}
	}

	public IWFProcess getDefaultWFProcessDefinition() {
		if (!wfProcessesInitialized) {
			initWFProcesses();
		}
		return defaultWFProcessDef;
	}

	public IWFProcess[] getWFProcessDefinitions() {
		if (!wfProcessesInitialized) {
			initWFProcesses();
		}
		return wfProcessDefinitions;
	}

	public boolean isUseAllWFProcessDefinitions() {
		return internalObject.isUseAllWFProcessDefinitions();
	}

	private IWFQueryClass defaultWFQueryClass;
	private IWFQueryClass[] wfQueryClasses;
	private volatile boolean wfQueryClassesInitialized = false;

	/**
	 * Same once-only pattern, applied to workflow query classes. The default stays null unless a
	 * resolved or listed class has the default ID.
	 */
	private synchronized void initWFQueryClasses() {
		if (!wfQueryClassesInitialized) {
			if (isUseAllWFQueryClasses()) {
				wfQueryClasses = session.getMetaDataService().getWFQueryClasses();
				if (!StringUtils.isEmpty(internalObject.getDefaultWFQueryClassID())) {
					for (IWFQueryClass wfQueryClass : wfQueryClasses) {
						if (wfQueryClass.getID().equals(internalObject.getDefaultWFQueryClassID())) {
							defaultWFQueryClass = wfQueryClass;
						}
					}
				}
			} else {
				String[] wfQueryClassIds = internalObject.getWFQueryClassIDs();
				List<IWFQueryClass> wfQueryClassesLoc = new ArrayList<IWFQueryClass>();
				for (String id : wfQueryClassIds) {
					IWFQueryClass wqc = session.getMetaDataService().getWFQueryClass(id);
					if (wqc != null) {
						if (id != null && id.equals(internalObject.getDefaultWFQueryClassID())) {
							defaultWFQueryClass = wqc;
						}
						wfQueryClassesLoc.add(wqc);
					}
				}
				wfQueryClasses = wfQueryClassesLoc.toArray(new IWFQueryClass[wfQueryClassesLoc.size()]);
			}
			wfQueryClassesInitialized = true;
		}
	}

	public IWFQueryClass getDefaultWFQueryClass() {
		if (!wfQueryClassesInitialized) {
			initWFQueryClasses();
		}
		return defaultWFQueryClass;
	}

	public IWFQueryClass[] getWFQueryClasses() {
		if (!wfQueryClassesInitialized) {
			initWFQueryClasses();
		}
		return wfQueryClasses;
	}

	public boolean isUseAllWFQueryClasses() {
		return internalObject.isUseAllWFQueryClasses();
	}

	private IArchiveFolderClass defaultArchiveFolderClass;
	private IArchiveFolderClass[] folderClasses;
	private volatile boolean archiveFolderClassesInitialized = false;

	/**
	 * Same once-only pattern, applied to archive folder classes, with folder class IDs and the
	 * folder default ID taken from the internal object.
	 */
	private synchronized void initArchiveFolderClasses() {
		if (!archiveFolderClassesInitialized) {
			if (isUseAllArchiveFolderClasses()) {
				folderClasses = session.getMetaDataService().getArchiveFolderClasses();
				if (!StringUtils.isEmpty(internalObject.getDefaultArchiveFolderClassID())) {
					for (IArchiveFolderClass folderClass : folderClasses) {
						if (folderClass.getID().equals(internalObject.getDefaultArchiveFolderClassID())) {
							defaultArchiveFolderClass = folderClass;
						}
					}
				}
			} else {
				String[] folderClassIds = internalObject.getArchiveFolderClassIDs();
				List<IArchiveFolderClass> folderClassesLoc = new ArrayList<IArchiveFolderClass>();
				for (String id : folderClassIds) {
					IArchiveFolderClass iac = session.getMetaDataService().getArchiveFolderClass(id);
					if (iac != null) {
						if (id != null && id.equals(internalObject.getDefaultArchiveFolderClassID())) {
							defaultArchiveFolderClass = iac;
						}
						folderClassesLoc.add(iac);
					}
				}
				folderClasses = folderClassesLoc.toArray(new IArchiveFolderClass[folderClassesLoc.size()]);

			}
			archiveFolderClassesInitialized = true;
		}
	}

	public IArchiveFolderClass getDefaultArchiveFolderClass() {
		if (!archiveFolderClassesInitialized) {
			initArchiveFolderClasses();
		}
		return this.defaultArchiveFolderClass;
	}

	public IArchiveFolderClass[] getArchiveFolderClasses() {
		if (!archiveFolderClassesInitialized) {
			initArchiveFolderClasses();
		}
		return this.folderClasses;
	}

	public boolean isUseAllArchiveFolderClasses() {
		return internalObject.isUseAllArchiveFolderClasses();
	}

	private volatile boolean queryClassesInitialized = false;
	private IQueryClass[] queryClasses;
	private IQueryClass defaultQueryClass;

	/**
	 * Same once-only pattern, but the explicit branch differs in order. Each resolved class is
	 * added first, and only then compared with the default ID; that comparison is skipped entirely
	 * when the default ID is empty.
	 */
	private synchronized void initQueryClasses() {
		if (!queryClassesInitialized) {
			if (isUseAllQueryClasses()) {
				queryClasses = session.getMetaDataService().getQueryClasses();
				if (!StringUtils.isEmpty(internalObject.getDefaultQueryClassID())) {
					for (IQueryClass queryClass : queryClasses) {
						if (queryClass.getID().equals(internalObject.getDefaultQueryClassID())) {
							defaultQueryClass = queryClass;
						}
					}
				}
			} else {
				// IDs come from getQueryClasses on the internal object, not from an ID getter like
				// the other kinds use.
				String[] queryClassElements = internalObject.getQueryClasses();
				List<IQueryClass> currentQueryClasses = new ArrayList<IQueryClass>();
				for (String id : queryClassElements) {
					IQueryClass queryClass = session.getMetaDataService().getQueryClass(id);
					if (queryClass != null) {
						currentQueryClasses.add(queryClass);
						if (!StringUtils.isEmpty(internalObject.getDefaultQueryClassID())) {
							if (id.equals(internalObject.getDefaultQueryClassID())) {
								defaultQueryClass = queryClass;
							}
						}
					}
				}
				queryClasses = currentQueryClasses.toArray(new IQueryClass[currentQueryClasses.size()]);
			}
			queryClassesInitialized = true;
		}
	}

	public IQueryClass getDefaultQueryClass() {
		if (!queryClassesInitialized) {
			initQueryClasses();
		}
		return this.defaultQueryClass;
	}

	public IQueryClass[] getQueryClasses() {
		if (!queryClassesInitialized) {
			initQueryClasses();
		}
		return this.queryClasses;
	}

	public boolean isUseAllQueryClasses() {
		return internalObject.isUseAllQueryClasses();
	}

	public int getDefaultPane() {
		return internalObject.getDefaultPane();
	}

	/**
	 * Uses the session given at construction; the overload below resolves the display string with
	 * the caller's session instead.
	 */
	public String getDisplayString() {
		return internalObject.getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalObject.getDisplayString(session);
	}

	public Session getSession() {
		return this.session;
	}

	public String getInternalId() {
		return this.internalObject.getInternalId();
	}

	@Override
	public boolean isGlobalUsageAllowed() {
		return internalObject.isGlobalUsageAllowed();
	}

	@Override
	public String getIconID() {
		return internalObject.getIconID();
	}

	/**
	 * The parent category is the internal object's parent ID.
	 */
	@Override
	public String getParentCategoryID() {
		return internalObject.getParentID();
	}

	@Override
	public boolean isExtractMailAttachments() {
		return internalObject.isExtractMailAttachments();
	}

	@Override
	public MailImportMode getMailImportMode() {
		return internalObject.getMailImportMode();
	}

	@Override
	public boolean isUseDocClassDocumentDisplay() {
		return internalObject.isUseDocClassDocumentDisplay();
	}

	@Override
	public boolean isBatchEnvironment() {
		return internalObject.isBatchEnviroment();
	}

	@Override
	public String getContentRepositoryID() {
		return internalObject.getContentRepositoryID();
	}
}
