/*
 * Builds an edit dialog for an archive class directly from its attribute definitions. The
 * constructor calls init, which creates one GeneratedControl for each public attribute definition
 * reference, in reference order. The ID, security data and database ID come from the archive class
 * and the database, while the label, title, type and colors are fixed values. The folder class,
 * modification date and object class base are always null.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.RequiredControlHighlightMode;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionProtectionLevel;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalArchiveDlg;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;

public class GeneratedArchiveDlg implements IInternalArchiveDlg {
	/**
	 * Source of the controls, the dialog ID and the security data; it is assigned before init
	 * runs, because init reads it.
	 */
	private ArchiveClass archiveClass;
	private Database database;
	private GeneratedControl[] controls;

	public GeneratedArchiveDlg(ArchiveClass archiveClass,
			Database database) {
		this.archiveClass = archiveClass;
		this.database = database;
		init();
	}
	
	private void init() {
		ArrayList<GeneratedControl> cList = new ArrayList<GeneratedControl>();
		// MetaDataException is caught first, so it passes through unchanged, while any other
		// RuntimeException is wrapped in SEDNAMetaDataException.
		try {
			// only public attribute definitions get a control
			for (AttributeDefinitionReference ref : this.archiveClass.getSednaObject().getAttributeDefinitionReferences()) {
				AttributeDefinition attDef = ref.getAttributeDefinition();
				if (attDef.getProtectionLevel() == AttributeDefinitionProtectionLevel.PUBLIC) {
					cList.add(new GeneratedControl(this.archiveClass.getSession(), ref));
				}
			}
			// The length equals the number of public references, so with none of them
			// getComponents returns an empty array.
			this.controls = cList.toArray(new GeneratedControl[cList.size()]);
		} catch (MetaDataException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new SEDNAMetaDataException(e);
		}
	}

	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getArchiveClass()
	 */
	@SuppressWarnings("rawtypes")
	public IArchiveClass getArchiveClass() {
		return this.archiveClass;
	}

	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getArchiveFolderClass()
	 */
	public IArchiveFolderClass getArchiveFolderClass() {
		return null;
	}
	
	/**
	 * @see com.sytavia.blueline.IDatabaseObject#getDatabaseID()
	 */
	public String getDatabaseID() {
		return this.database.getDatabaseID();
	}

	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getComponents()
	 */
	public IComponent[] getComponents()
	{
		// Returns the array built in init itself, not a copy, so changes made by callers are seen
		// by later calls.
		return (IComponent[]) this.controls;
	}
	
	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getExternalComponents()
	 */
	public IComponent[] getExternalComponents()
	{
		// Returns a new empty array on each call.
		return new IComponent[0];
	}

	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getID()
	 */
	public String getID() {
		return this.archiveClass.getID();
	}

	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getLabel()
	 */
	public String getLabel() {
		return "Edit";
	}

	public String getType() {
		return "Dummy";
	}
	
	/**
	 * @see com.sytavia.blueline.ISecurityObject#getSecurityObjectClassName()
	 */
	public String getSecurityObjectClassName() {
		return this.archiveClass.getSecurityObjectClassName();
	}
	
	/**
	 * @see com.sytavia.blueline.ISecurityObject#getSecurityObjectID()
	 */
	public String getSecurityObjectID() {
		// The security ID is the archive class's internal ID, unlike getID, which uses the archive
		// class's getID.
		return this.archiveClass.getInternalID();
	}

	/**
	 * @see com.sytavia.blueline.metaDataComponents.IArchiveDlg#getTitle()
	 */
	public String getTitle() {
		return "Title";
	}

	@Override
	public String getDisplayString() {
		// Both display-string overloads ignore any session and return the fixed label "Edit".
		return getLabel();
	}

	@Override
	public String getTitle(ISession session) {
		return "Title";
	}

	@Override
	public IColor getBackgroundColorForRequiredControls() {
		// Each color call creates a new ColorDescriptor; this one holds the RGB value 214, 223,
		// 245.
		return new ColorDescriptor(new Color(214, 223, 245));
	}

	@Override
	public boolean isBackgroundColorUsedByRequiredControls() {
		return true;
	}

	@Override
	public IColor getHighlightColorForRequiredControls() {
		return new ColorDescriptor(Color.RED);
	}

	@Override
	public RequiredControlHighlightMode getHighlightModeForRequiredControls() {
		// Returns NONE, even though a red highlight color is supplied and the background color is
		// marked as used.
		return RequiredControlHighlightMode.NONE;
	}

	@Override
	public IColor getBackgroundColor() {
		return new ColorDescriptor(Long.valueOf(15L));
	}

	@Override
	public boolean isOverrideBackgroundColor() {
		return false;
	}

	@Override
	public String getDisplayString(ISession session) {
		return getLabel();
	}

	@Override
	public Date getModificationDate() {
		return null;
	}

	@Override
	public IObjectClassBase getObjectClassBase() {
		return null;
	}

}
