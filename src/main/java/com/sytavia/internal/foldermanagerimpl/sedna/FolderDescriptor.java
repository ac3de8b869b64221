/*
 * Wraps one server Attribute as a folder descriptor: an attribute definition id plus a list of
 * typed Value objects. The update method loads the descriptor from the server and marks it clean.
 * The public setters first call backup so that restore or rollback can return to the last clean
 * values, then copy the new strings to the matching descriptor of the owning information-object
 * folder. The save method writes the values back and creates the server attribute on first save.
 * Setters need setParentCompoundEntity to have been called, because the synchronize step
 * dereferences parentCompoundEntity.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.UnknownTypeException;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IFolderDescriptor;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.document.Value;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FolderDescriptor extends AbstractObject implements IFolderDescriptor {

	private String attribDefId;
	/**
	 * Holds only Value instances created by getValueInstance, and getStringValues casts each
	 * element back to Value.
	 */
	private ArrayList<Object> values;
	private FolderDescriptors parent;
	private FolderVersion parentCompoundEntity;

	/**
	 * Starts as true in the constructor, so backup takes no snapshot until update or clearStatus
	 * has marked the descriptor clean.
	 */
	private boolean dirty;
	/**
	 * Set to 2 on the first backup after a clean state, and set to 0 by update and restore;
	 * otherwise it changes only through setState.
	 */
	private int state;
	/**
	 * A bare instance made by the private constructor; only its attribDefId and values fields are
	 * used, as the snapshot.
	 */
	private FolderDescriptor backup;

	private Attribute serverAttrib;

	private static final Log LOG = LogFactory.getLog(FolderDescriptor.class);

	/**
	 * Passed as the prefix to CsbBluelineUtils.getExternalId when server definition ids are
	 * converted.
	 */
	public static final String MIGRATED_ID_PREFIX = "10000002";

	public FolderDescriptor(ISession theSession, FolderDescriptors theFolderDescriptors) {
		session = theSession;
		parent = theFolderDescriptors;
		dirty = true;
		backup = new FolderDescriptor();
		values = new ArrayList<Object>();
	}

	private FolderDescriptor() {
		super();
	}

	public String getID() {
		return attribDefId;
	}

	public String[] getValues() {
		return getStringValues();
	}

	public void setValues(String[] theValues) {
		try {
			setStringValues(theValues);
		} catch (FMException ex) {
			throw ex;
		} catch (RuntimeException e) {
			throw new FMException(e);
		}
	}

	public void addValue(String theValue) {
		try {
			addStringValue(theValue);
		} catch (FMException ex) {
			throw ex;
		} catch (RuntimeException e) {
			throw new FMException(e);
		}
	}

	/**
	 * Backup runs before the duplicate check, so a rejected id still leaves the descriptor dirty
	 * with state 2.
	 */
	public void setID2(String theID) {
		backup();
		if ((parent != null) && (parent.checkDuplicateID(theID))) {
			throw new FMException(FMException.ERR_DUPLICATE_ID, theID);
		}
		attribDefId = theID;
	}

	public String[] getStringValues() {
		int nValues = values.size();
		String[] stringValues = new String[nValues];
		for (int i = 0; i < nValues; i++) {
			stringValues[i] = ((Value) values.get(i)).getStringRepresentation();
		}
		return stringValues;
	}

	/**
	 * The new values are built in a separate list, so a null element part-way through throws
	 * before the current values are replaced.
	 */
	public void setStringValues(String[] value) {
		if (value == null) {
			throw new FMException(FMException.ERR_INVALID_PARAMETER, " null is an invalid descriptor value.");
		}
		backup();
		ArrayList<Object> v = new ArrayList<Object>();
		for (int i = 0; i < value.length; i++) {
			if (value[i] != null) {
				v.add(getValueInstance(value[i]));
			} else {
				throw new FMException(FMException.ERR_INVALID_PARAMETER, " null is an invalid descriptor value.");
			}
		}
		values = v;
		synchronizeInformationObjectFolder();
	}

	public void addStringValue(String value) {
		backup();
		values.add(getValueInstance(value));
		synchronizeInformationObjectFolder();
	}

	/**
	 * Changes the values without setting dirty or state and without folder synchronization; the
	 * snapshot is refreshed only while the descriptor is clean.
	 */
	public void setValuesSilently(String[] value) {
		backupSilently();
		values.clear();
		for (String string : value) {
			values.add(getValueInstance(string));
		}
	}
	
	/**
	 * Looks up the descriptor definition by attribDefId through the session's document server,
	 * finds the folder's descriptor for it, and pushes the current strings there silently; a
	 * missing folder, definition or non-ValueDescriptor skips the copy.
	 */
	private void synchronizeInformationObjectFolder() {
		try {
			// find the FolderObject
			Folder infoFolderDef = parentCompoundEntity.getParentCompoundEntity();
			if (infoFolderDef != null) {
				// find the Information Object
				IDescriptor descriptorDef = this.session.getDocumentServer().getDescriptor(attribDefId, this.session);
				if (descriptorDef != null) {
					// find the information object descriptor
					IValueDescriptor descriptor = infoFolderDef.getDescriptor(descriptorDef);
					if (descriptor instanceof ValueDescriptor) {
						// silent change, so no change notification is fired
						((ValueDescriptor) descriptor).setValuesSilently(getStringValues());
					}
				}
			}

		} catch (BlueLineException be) {
			throw new FMException(be);
		}
	}

	/**
	 * Example: after update (dirty false), the first setStringValues copies the loaded values into
	 * backup and sets dirty and state 2. Later edits skip this step, so restore returns to the
	 * loaded values and not to an intermediate edit.
	 */
	public void backup() {
		if (dirty) {
			return;
		}
		backup.attribDefId = attribDefId;
		backup.values = new ArrayList<Object>(values);
		dirty = true;
		state = 2;
	}

	public void backupSilently() {
		if (dirty) {
			return;
		}
		backup.attribDefId = attribDefId;
		backup.values = new ArrayList<Object>(values);
	}

	/**
	 * On a newly constructed descriptor (dirty true, nothing backed up), this sets the id to null
	 * and keeps the current values, because backup.values is still null.
	 */
	public void restore() {
		if (!dirty)
			return;
		attribDefId = backup.attribDefId;
		if (backup.values != null) {
			values = new ArrayList<Object>(backup.values);
		}
		dirty = false;
		state = 0;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void clearStatus() {
		dirty = false;
	}

	public void rollback() {
		restore();
	}

	public int getState() {
		return state;
	}

	public void setState(int value) {
		state = value;
	}

	public void setParentCompoundEntity(FolderVersion theParentCompoundEntity) {
		parentCompoundEntity = theParentCompoundEntity;
	}

	public Attribute getServerObject() {
		return serverAttrib;
	}

	/**
	 * The id is set before the values are rebuilt because getValueInstance picks the value type
	 * from the attribute definition that the current id names.
	 */
	public void update(Attribute theAttribute) {
		attribDefId = getExternalId(theAttribute.getAttributeDefinitionId());

		values.clear();
		List<Object> uncValues = theAttribute.getUnconvertedValues();
		for (int i = 0; i < uncValues.size(); i++) {
			values.add(getValueInstance((String) uncValues.get(i)));
		}

		state = 0;
		serverAttrib = theAttribute;
		clearStatus();
	}

	/**
	 * Reuses the cached server attribute when there is one; otherwise it creates one from the
	 * definition registered in the parent's htAttributes, under the parent entity's server object.
	 * It then replaces the server values with each Value's value object, in list order. Failures
	 * other than FMException are logged and wrapped.
	 */
	public Attribute save() {
		Attribute theServerAttrib = this.serverAttrib;
		try {
			if (theServerAttrib == null) { // needs to be created
				IDescriptor attribDef = parent.htAttributes.get(attribDefId);
				if (attribDef == null) {
					throw new FMException(FMException.ERR_INVALID_ATTRIBDEF_ID);
				}

				theServerAttrib = this.getRelationshipFactory().createAttribute(attribDef.getInternalId(), parentCompoundEntity.getServerObject());
				this.serverAttrib = theServerAttrib;
			}

			List<Object> serverValues = new ArrayList<Object>();
			for (int i = 0; i < values.size(); i++) {
				Value value = (Value) values.get(i);
				// outside migration mode the value is formatted against its descriptor
				if (!parent.getParentCompoundEntity().getParentCompoundEntity().getFolderConnection().isMigrationMode()) {
				Session blSession = this.parent.getParentCompoundEntity()
					.getParentCompoundEntity().getFolderConnection().getBluelineSession();
				IDescriptor desc = blSession.getDocumentServer().getDescriptor(attribDefId, blSession);
				if (desc != null) {
					value.getFormatedString(desc);
				}
				}
				serverValues.add(value.getValueObject());
			}
			theServerAttrib.setValues(serverValues);

			return theServerAttrib;
		} catch (FMException e) {
			throw e;
		} catch (Exception e) {
			LOG.error("Error saving attribute " + attribDefId, e);
			throw new FMException(e);
		}
	}
	
	/**
	 * Maps the Sedna data type of the attribute definition to the value type code.
	 */
	private int getAttributeType(String theAttributeDefId) {
		// Resolves the data type of the definition in the parent's htAttributes and returns the
		// type code that the adapter factory uses to create a Value; an unmatched data type falls
		// back to the same code as STRING.
		if (theAttributeDefId == null) {
			throw new FMException(FMException.ERR_INVALID_ATTRIBDEF_ID);
		}

		Descriptor attribDef = parent.htAttributes.get(theAttributeDefId);
		if (attribDef == null) {
			throw new FMException(FMException.ERR_INVALID_ATTRIBDEF_ID);
		}

		if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.STRING)) {
			return 10;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.INTEGER)) {
			return 2;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.LONGINTEGER)) {
			return 3;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.FLOATINGPOINT)) {
			return 5;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.DATE)) {
			return 6;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.DATETIME)) {
			return 8;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.BOOL)) {
			return 11;
		} else if (attribDef.getSednaObject().getDataType().equals(AttributeDataType.BLOB)) {
			return 13;
		}
		return 10;
	}

	/**
	 * Depends on getID, so attribDefId must already name a definition registered in the parent's
	 * htAttributes, or this throws ERR_INVALID_ATTRIBDEF_ID.
	 */
	private Value getValueInstance(String strValue) {
		Value value = null;
		try {
			value = (Value) SEDNABluelineAdapterFactory.getInstance().getValueInstance(this.getAttributeType(this.getID()));
			value.setStringValue(strValue);
		} catch (UnknownTypeException e) {
			throw new FMException(e);
		}
		return value;
	}

	public static String getExternalId(String theId) {
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, theId);
	}

	/**
	 * Any FMException from setID2 reaches the caller wrapped in a new FMException.
	 */
	public void setID(String theID) {
		try {
			setID2(theID);
		} catch (FMException e) {
			throw new FMException(e);
		}
	}
}
