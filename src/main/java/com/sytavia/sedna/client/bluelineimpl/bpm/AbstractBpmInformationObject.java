/*
 * Serves as the base for task and process-instance wrappers built on the document-side
 * InformationObject model. It maps numeric rights to process permissions, builds a document ID
 * from the backend object's repository, type and ids, and answers internal descriptor lookups
 * about creator, last modifier and modification date. Subclasses supply the permission check, the
 * process type and the actual reload, and every refresh overload funnels into refresh(force,
 * taskStatuses). Ownership is decided by comparing the session user's ID with the externally
 * converted backend owner ID. That result feeds the class-level right check in the security
 * manager.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.bpm.IDeletable;
import com.sytavia.blueline.bpm.IModifiableBpmBase;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.InternalDescriptorHelper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;

import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.util.Date;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <h1>AbstractBpmInformationObject</h1>
 * <br>
 * The Basetype for other InformationObject-implementations
 *
 * @param <T>
 * Type-Parameter for the Backend-Inforamtion-Object 
 */
public abstract class AbstractBpmInformationObject<T extends AttributedInformationObjectBase> extends
        InformationObject<T> implements ISednaObjectWrapper, IModifiableBpmBase, IDeletable {

	private static final long serialVersionUID = 3913464798447516827L;

	private static final Log LOG = LogFactory.getLog(AbstractBpmInformationObject.class);

	protected AbstractBpmInformationObject() {
		super();
	}

	public AbstractBpmInformationObject(final ISession session, InformationObjectType informationObjectType) {
		super(session, informationObjectType);
	}

	protected AbstractBpmInformationObject(final ISession session, InformationObjectType informationObjectType,
	        T sednaInformationObject) throws SEDNABlueLineException {
		super(session, informationObjectType, sednaInformationObject);
	}

	/**
	 * Decides a single process permission for this object. hasRight calls it only after the
	 * numeric right has been mapped to a permission.
	 */
	public abstract boolean hasPermission(ProcessPermission processPermission);

	@Override
	public boolean hasRight(final ISession session, final long right) {
		try {
			final ProcessPermission processPermission = PermissionHelper.getNecessaryProcessPermission(right);
			// A right with no mapped process permission is granted outright, without calling
			// hasPermission.
			if (processPermission == null) {
				return true;
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("Right needs ProcessACE permission " + processPermission);
			}

			if (hasPermission(processPermission)) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("ProcessACE permission allowed");
				}
				return true;
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("ProcessACE permission denied");
			}

			return false;
		} catch (final BlueLineException e) {
			// A lookup failure is logged and treated as a denial rather than passed on to the
			// caller.
			LOG.error("Error finding ProcessPermission", e);
		}

		return false;
	}

	/**
	 * Builds the ID from the repository name, a one-letter type code, the instance date, a version
	 * and a uuid. For a task the uuid is its process ID and the version its task number, so task
	 * number 3 of process id abc gives uuid abc, version "3" and type "T".
	 */
	@Override
	public IDocumentID getDocumentID() {
		String repoId = this.getSednaInformationObject().getContentRepositoryId();
		IDatabase repository = null;
		try {
			// If the repository cannot be fetched, the error is logged and the database name falls
			// back to an empty string instead of failing.
			repository = session.getDatabase(repoId);
		} catch (BlueLineException e) {
			AbstractBpmInformationObject.LOG.error("getDocumentID() database retrieval failed for UUID: " + getSednaInformationObject().getSednaId(), e);
		}
		String dbName = (repository != null ? repository.getDatabaseName() : "");
		String ioType = "";
		String version = "";
		String uuid = "";
		switch (getInformationObjectType()) {
		case TASK:
			ioType = "T";
			version = "" + ((com.sytavia.sedna.client.model.workflow.Task) getSednaInformationObject()).getTaskNumber();
			uuid = ((com.sytavia.sedna.client.model.workflow.Task) getSednaInformationObject()).getProcessId();
			break;
		case PROCESS_INSTANCE:
			ioType = "P";
			// A process instance gets a null version and its own backend id as uuid.
			version = null;
			uuid = this.getSednaInformationObject().getSednaId();
			break;
		// Any other type is only logged, leaving type, version and uuid as empty strings in the
		// returned ID.
		default:
			AbstractBpmInformationObject.LOG.error("getDocumentID() wrong InformationObjectType: " + getInformationObjectType() + " for UUID: " + getSednaInformationObject().getSednaId());
			break;
		}
		return new DocumentID(uuid, dbName, this.getSednaInstanceDate(), version, ioType);
	}

	public abstract IProcessType getProcessType();

	/**
	 * Liefert den Typ
	 */
	public int getType() {
		return -1;
	}

	/**
	 * Asks the security manager whether the right holds for this object's process type, also
	 * passing whether the session user owns this object. A failure to load the process type is
	 * logged and denies the right.
	 */
	public boolean hasRightByObjectClass(ISession session, long right) {

		IProcessType processType = null;
		try {
			processType = getProcessType();
		} catch (BlueLineException e) {
			LOG.error("Error loading process type", e);
			return false;
		}

		// Needs the concrete Session implementation and an IInternalSecurityManager from its
		// document server; other types fail the casts.
		IInternalSecurityManager securityManager = (IInternalSecurityManager) ((Session) session).getDocumentServer()
		        .getSecurityManager();

		boolean classRight = securityManager.hasRight(session, processType, right, sessionIsOwner(session));

		return classRight;
	}

	/**
	 * refresh() and refresh(boolean) pass null task statuses, and refresh(Set) always forces. Each
	 * of them ends in the abstract refresh(boolean, Set) overload.
	 */
	public void refresh() {
		refresh(true);
	}

	@Override
	public void refresh(boolean force) {
		refresh(force, null);
	}

	public void refresh(Set<TaskStatus> taskStatuses) {
		this.refresh(true, taskStatuses);
	}

	public abstract void refresh(boolean force, Set<TaskStatus> taskStatuses);

	/**
	 * Returns false when there is no owner, no session, no session user or no user ID. Otherwise
	 * the session user's ID must equal the owner ID after conversion with User.getExternalUserId.
	 */
	protected boolean sessionIsOwner(ISession session) {
		String ownerId = this.getSednaInformationObject().getOwnerId();

		if (ownerId == null) {
			return false;
		}
		if (session != null && session.getUser() != null) {
			String userId = session.getUser().getID();
			if (userId != null) {
				return userId.equals(User.getExternalUserId(ownerId));
			}
		}
		return false;
	}

	/**
	 * Resolves process-specific descriptor IDs itself and hands every other ID to the superclass.
	 * The creator cases read the creator from IProcessInstance or ITask, whichever this object is.
	 */
	@Override
	protected Object getInternalDescriptorValueInternal(String descriptorId) {
		Object value;

		switch (descriptorId) {

		case "ProcessInstanceCreator":

			try {
				IUser processInstanceCreator = null;

				if (this instanceof IProcessInstance) {
					processInstanceCreator = ((IProcessInstance) this).getCreator();
				} else if (this instanceof ITask) {
					processInstanceCreator = ((ITask) this).getCreator();
				}

				// With no creator, or when this is neither a process instance nor a task, the same
				// descriptor is looked up in the superclass instead.
				if (processInstanceCreator == null) {
					return super.getInternalDescriptorValueInternal(descriptorId);
				}

				return InternalDescriptorHelper.getUserName(processInstanceCreator);

			} catch (BlueLineException e) {
				return null;
			}

		case "ProcessInstanceCreatorFullName":

			try {
				IUser processInstanceCreator = null;

				if (this instanceof IProcessInstance) {
					processInstanceCreator = ((IProcessInstance) this).getCreator();
				} else if (this instanceof ITask) {
					processInstanceCreator = ((ITask) this).getCreator();
				}

				if (processInstanceCreator == null) {
					return super.getInternalDescriptorValueInternal(descriptorId);
				}

				return InternalDescriptorHelper.getUserFullName(processInstanceCreator);

			} catch (BlueLineException e) {
				return null;
			}

		case "ProcessInstanceCreatorID":

			try {
				IUser processInstanceCreator = null;

				if (this instanceof IProcessInstance) {
					processInstanceCreator = ((IProcessInstance) this).getCreator();
				} else if (this instanceof ITask) {
					processInstanceCreator = ((ITask) this).getCreator();
				}

				if (processInstanceCreator == null) {
					return super.getInternalDescriptorValueInternal(descriptorId);
				}

				return processInstanceCreator.getID();

			} catch (BlueLineException e) {
				return null;
			}

		case "ProcessInstanceCreatorForename":

			try {
				IUser processInstanceCreator = null;

				if (this instanceof IProcessInstance) {
					processInstanceCreator = ((IProcessInstance) this).getCreator();
				} else if (this instanceof ITask) {
					processInstanceCreator = ((ITask) this).getCreator();
				}

				if (processInstanceCreator == null) {
					return super.getInternalDescriptorValueInternal(descriptorId);
				}

				return InternalDescriptorHelper.getUserFirstName(processInstanceCreator);

			} catch (BlueLineException e) {
				return null;
			}

		case "ProcessInstanceCreatorSurname":

			try {
				IUser processInstanceCreator = null;

				if (this instanceof IProcessInstance) {
					processInstanceCreator = ((IProcessInstance) this).getCreator();
				} else if (this instanceof ITask) {
					processInstanceCreator = ((ITask) this).getCreator();
				}

				if (processInstanceCreator == null) {
					return super.getInternalDescriptorValueInternal(descriptorId);
				}

				return InternalDescriptorHelper.getUserLastName(processInstanceCreator);

			} catch (BlueLineException e) {
				return null;
			}

		// The modifier descriptors return null when there is no modificator, or when this is
		// neither a process instance nor a task. They never consult the superclass.
		case "EntityModifiedByUserID":

			if (this instanceof IProcessInstance) {
				return ((IProcessInstance) this).getModificator() != null ? ((IProcessInstance) this).getModificator()
				        .getID() : null;
			} else if (this instanceof ITask) {
				return ((ITask) this).getModificator() != null ? ((ITask) this).getModificator().getID() : null;
			}

			return null;

		case "EntityModifiedByUser":

			if (this instanceof IProcessInstance) {
				return ((IProcessInstance) this).getModificator() != null ? ((IProcessInstance) this).getModificator()
				        .getLogin() : null;
			} else if (this instanceof ITask) {
				return ((ITask) this).getModificator() != null ? ((ITask) this).getModificator().getLogin() : null;
			}
			return null;

		case "EntityModifiedByUserFullName":

			if (this instanceof IProcessInstance) {
				return ((IProcessInstance) this).getModificator() != null ? ((IProcessInstance) this).getModificator()
				        .getFullName() : null;
			} else if (this instanceof ITask) {
				return ((ITask) this).getModificator() != null ? ((ITask) this).getModificator().getFullName() : null;
			}
			return null;

		case "EntityModificationDate":

			// A task reports the logical modification date of its process instance, not a date of
			// its own, and returns null if it has no process instance.
			if (this instanceof IProcessInstance) {
				return ((IProcessInstance) this).getLogicalModificationDate();
			} else if (this instanceof ITask) {
				final IProcessInstance pi = ((ITask) this).getProcessInstance();
				if (pi != null) {
					return pi.getLogicalModificationDate();
				} else {
					return null;
				}
			}
			return null;

		default:
			value = super.getInternalDescriptorValueInternal(descriptorId);
		}

		return value;
	}

	/**
	 * Converts the backend repository id into the external database id. Returns null while no
	 * backend object is wrapped.
	 */
	@Override
	public String getDatabaseID() {
		if (this.getSednaInformationObject() != null) {
			return Database.getExternalDatabaseId(this.getSednaInformationObject().getContentRepositoryId());
		} else {
			return null;
		}
	}

	/**
	 * Looks the database up through the session by that external id. Returns null if there is no
	 * id, no session or no such database.
	 */
	@Override
	public String getDatabaseName() {
		String dbid = this.getDatabaseID();
		if (dbid != null && this.session != null) {
			IDatabase db = this.session.getDatabase(dbid);
			if (db != null) {
				return db.getDatabaseName();
			}
		}
		return null;
	}

	/**
	 * Uses the backend object's instance date, the same value that getDocumentID puts into the ID.
	 */
	@Override
	protected Date getFirstVersionDate() {
		return this.getSednaInstanceDate();
	}
}
