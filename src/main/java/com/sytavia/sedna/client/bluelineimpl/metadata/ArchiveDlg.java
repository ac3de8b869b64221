/*
 * Adapts a parsed dialog definition (ArchiveDlgInternal) to the IInternalArchiveDlg interface,
 * together with the archive class, folder class or process type it belongs to. Display data such
 * as components, colours and labels is passed straight to the internal object. Security, database
 * and display-string lookups consult the owning class first. Each constructor sets exactly one of
 * the three class fields, and every lookup checks them in the order archive class, folder class,
 * process type.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.RequiredControlHighlightMode;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalArchiveDlg;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArchiveDlg implements IInternalArchiveDlg {

	private static final Log log = LogFactory.getLog (ArchiveDlg.class);

	/**
	 * Kept so that getTitle() and getDisplayString() can run without the caller passing a session.
	 */
	private Session session;

	private ArchiveDlgInternal internalObject;
	private String type;

	private IArchiveClass archiveClass;
	private IArchiveFolderClass archiveFolderClass;
	private IProcessType processClass;

	/**
	 * The other two class fields stay null, so getObjectClassBase and the security getters resolve
	 * to this archive class.
	 */
	public ArchiveDlg(Session session, ArchiveDlgInternal archiveDlgInternal, String type, IArchiveClass objectClass) {
		this.session = session;
		internalObject = archiveDlgInternal;
		this.type = type;
		this.archiveClass = objectClass;
	}

	public ArchiveDlg(Session session, ArchiveDlgInternal archiveDlgInternal, String type, IArchiveFolderClass objectClass) {
		this.session = session;
		internalObject = archiveDlgInternal;
		this.type = type;
		archiveFolderClass = objectClass;
	}

	public ArchiveDlg(Session session, ArchiveDlgInternal archiveDlgInternal, String type, IProcessType objectClass) {
		this.session = session;
		internalObject = archiveDlgInternal;
		this.type = type;
		processClass = objectClass;
	}

	public IComponent[] getComponents() {
		return internalObject.getComponents();
	}

	public IComponent[] getExternalComponents() {
		return internalObject.getExternalComponents();
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getID() {
		return internalObject.getID();
	}

	public String getLabel() {
		return internalObject.getLabel();
	}


	public String getTitle () {
		return internalObject.getTitle(session);
	}

	public String getTitle (ISession session) {
		return internalObject.getTitle(session);
	}

	public IColor getBackgroundColorForRequiredControls() {
		return internalObject.getBackgroundColorForRequiredControls();
	}

	public boolean isBackgroundColorUsedByRequiredControls() {
		return internalObject.isBackgroundColorUsedByRequiredControls();
	}

	public IColor getHighlightColorForRequiredControls() {
		return internalObject.getHighlightColorForRequiredControls();
	}

	public RequiredControlHighlightMode getHighlightModeForRequiredControls() {
		return internalObject.getHighlightModeForRequiredControls();
	}

	public IColor getBackgroundColor() {
		return internalObject.getBackgroundColor();
	}

	public boolean isOverrideBackgroundColor() {
		return internalObject.isOverrideBackgroundColor();
	}

	/**
	 * Returns null when no owning class was set.
	 */
	public String getSecurityObjectClassName() {
		if (archiveClass != null) {
			return archiveClass.getSecurityObjectClassName();
		} else if (archiveFolderClass != null) {
			return archiveFolderClass.getSecurityObjectClassName();
		} else if (processClass != null){
			return processClass.getSecurityObjectClassName();
		} else {
			return null;
		}
	}

	public String getSecurityObjectID() {
		if (archiveClass != null) {
			return archiveClass.getSecurityObjectID();
		} else if (archiveFolderClass != null) {
			return archiveFolderClass.getSecurityObjectID();
		} else if (processClass != null) {
			return processClass.getSecurityObjectID();
		} else {
			return null;
		}
	}

	/**
	 * Tries the owning class's default database ID first. With no default, it uses the single
	 * assigned ID only if exactly one is configured. Example: assigned IDs {"A","B"} has length 2,
	 * so id stays null. In that case, or when the class lookup throws BlueLineException, the ID
	 * comes from the dialog's XML through internalObject.
	 */
	@Override
	public String getDatabaseID() {
		String id = null;
		IObjectClassBase objectClass = this.getArchiveClass();

		if(objectClass == null) {
			objectClass = this.getArchiveFolderClass();
		}
		if(objectClass == null) {
			objectClass = this.getProcessType();
		}

		log.debug("objectClass in getDatabaseID: " + objectClass);
		try {
			if(objectClass != null) {
				id = objectClass.getDefaultDatabaseID();
				log.debug("DefaultDatabaseID is: " + id);
				if (id==null) {
					String[] dbids = objectClass.getAssignedDatabaseIDs();

					//set id if exactly one database is configured
					if(dbids.length == 1) {
						id = dbids[0];
						log.debug("Use database " + id);
					}else {
						log.debug(dbids.length + " databases are configured");
					}
				}
			}
		} catch (BlueLineException e) {
			// The error is only logged; id stays as it was, and a null value still reaches the XML
			// fallback below.
			log.error("Uncritical Problem in getDatabaseID", e);
		}
		if(id == null) {
			id = internalObject.getDatabaseID();
			log.info("getDatabaseID fetches " + id +  " from XML stream");
		}
		return id;
	}

	@Override
	public IArchiveClass getArchiveClass() {
		return archiveClass;
	}

	public IArchiveFolderClass getArchiveFolderClass() {
		return archiveFolderClass;
	}

	public IProcessType getProcessType() {
		return processClass;
	}

	public String getDisplayString() {
		return getDisplayString(session);
	}

	/**
	 * The dialog definition's own display string is preferred; the flag passed to the internal
	 * object is fixed at false.
	 */
	public String getDisplayString(ISession session) {
		// Reading the display string from the ArchiveDlg definition
		String displayString = internalObject.getDisplayString(session, false);

		// If we could not get a valid display string then we will grab the one
		// from the corresponding object class that belongs to this ArchiveDlg
		if(displayString == null || "".equals(displayString)) {
			IObjectClassBase base = getObjectClassBase();
			// With no owning class, the null or empty string from the definition is returned
			// unchanged.
			if(base == null)
				return displayString;

			displayString = base.getDisplayString(session);
		}
		return displayString;
	}

	public Date getModificationDate() {
		return internalObject.getModificationDate();
	}

	/**
	 * Uses the same precedence as the constructors' single assignment, so at most one non-null
	 * field is ever found.
	 */
	public IObjectClassBase getObjectClassBase() {
		if(archiveClass != null) {
			return archiveClass;
		} else if(archiveFolderClass != null) {
			return archiveFolderClass;
		} else if(processClass != null) {
			return processClass;
		}
		return null;
	}
}
