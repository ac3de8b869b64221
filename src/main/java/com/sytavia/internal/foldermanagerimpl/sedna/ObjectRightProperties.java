/*
 * Exposes a node's object right properties as a list loaded lazily from the node's security
 * entries. Reads through getItem, getCount and find fill the cache once. setObjectRightProperty
 * writes the changed bits back to the security entries and then reloads the cache. setUpdated lets
 * outside code control that reload.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.security.FMRightProperty;
import com.sytavia.foldermanager.security.IObjectRightProperties;
import com.sytavia.foldermanager.security.IObjectRightProperty;
import com.sytavia.foldermanager.security.IRights;

import java.util.ArrayList;

/**
 * Represents Object-Right-Properties as a collection.
 */
public class ObjectRightProperties implements IObjectRightProperties {
	/**
	 * Covers the low 24 bits, which find strips so that only the higher bits identify a property.
	 */
	private static final long VALID_MASK_RIGHTS = 0x00FFFFFFL;
	private ArrayList<ObjectRightProperty> objectRightPropertiesList = null;
	/**
	 * True once the cache holds loaded entries; while false, the next read reloads them.
	 */
	private boolean updated = false;
	private Node node = null;

	/**
	 * Constructor of the Object-Properties.
	 * 
	 * @param node the node where the object-right-properties exists.
	 */
	public ObjectRightProperties(Node node) {
		super();
		this.node = node;
	}
	
	/**
	 * Private memeber function for initialization of object list
	 */
	private void initObjectRightProperties(){
		if (objectRightPropertiesList == null) {
			objectRightPropertiesList = new ArrayList<>();
		}
		
		if (updated) {
			return;
		}
		// If loading throws, updated stays false, so the next read tries again.
		try {
			SecurityEntries securityEntries = (SecurityEntries) node.getSecurityEntries();
			securityEntries.getObjectRightProperties(objectRightPropertiesList);
			updated = true;
		} catch (Exception ex) {
			throw new FMException(ex);
		}			
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.security.IObjectRightProperties#getItem(int)
	 */
	public IObjectRightProperty getItem(int index) {
		initObjectRightProperties();
		return objectRightPropertiesList.get(index);
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.foldermanager.security.IObjectRightProperties#getCount()
	 */
	public int getCount() {
		initObjectRightProperties();
		return objectRightPropertiesList.size();
	}
	
	/**
	 * Sets the object-properties by name and a Mask.
	 * 
	 * @param property the rights-mask.
	 * @param rightPropertyMask the right mask.
	 */
	public void setObjectRightProperty(FMRightProperty property, long rightPropertyMask) {
		if (!node.isLocal()) {
			throw new FMException(FMException.ERR_ACCESS_DENIED);
		}

		// A missing property counts as an old mask of 0, so every bit set in the new mask is
		// treated as changed.
		ObjectRightProperty rightProperty = (ObjectRightProperty) find(property);
		long oldRightPropMask = 0;
		if (rightProperty != null) {
			oldRightPropMask = rightProperty.getRightPropertyMask();
		}
		SecurityEntries securityEntries = (SecurityEntries) node.getSecurityEntries();

		// Both branches pass the same value, which is written whenever the change-owner bit
		// differs between the old and new mask, in either direction.
		if((rightPropertyMask & FMRightProperty.DENY_SA_CHANGEOWNER.ord()) != 0 && (oldRightPropMask & FMRightProperty.DENY_SA_CHANGEOWNER.ord()) == 0) {
			securityEntries.setObjectRightProperty(2048L);
		}
		else if((rightPropertyMask & FMRightProperty.DENY_SA_CHANGEOWNER.ord()) == 0 && (oldRightPropMask & FMRightProperty.DENY_SA_CHANGEOWNER.ord()) != 0) {
			securityEntries.setObjectRightProperty(2048L);
		}

		// Per-right updates run only when the new mask carries the delegate bit. Each FolderNodes
		// right whose bit differs between the masks is passed on; e.g. old 0x1 and new 0x2, with
		// rights 0x1 and 0x2, passes both.
		if((rightPropertyMask & FMRightProperty.DENY_SA_DELEGATE.ord()) != 0) {
			IRights rights = node.getFolder().getSecurityObjectClasses().getItemByName("FolderNodes").getRights();
			for(int i = 0; i < rights.getCount(); i++) {
				long rightId = rights.getItem(i).getBitField();

				if((rightId & rightPropertyMask) != 0) {
					if((rightId & oldRightPropMask) == 0) {
						securityEntries.setObjectRightProperty(rightId);
					}
				}else {
					if((rightId & oldRightPropMask) != 0) {
						securityEntries.setObjectRightProperty(rightId);
					}
				}
			}
		}

		// Drops the cache so that the reload reflects what was just written.
		updated = false;
		objectRightPropertiesList.clear();
		initObjectRightProperties();
	}
	
	/**
	 * Updates the object-properties outside the object.
	 * 
	 * @param updated
	 */
	public void setUpdated(boolean updated) {
		// The cache is cleared either way; with false, the next read refills it from the security
		// entries.
		this.updated = updated;
		if (objectRightPropertiesList != null) {
			objectRightPropertiesList.clear();
		}
	}
	
	/**
	 * Searches the ObjectRightProperty by name.
	 * 
	 * @param property the rights-mask.
	 * @return the Object-Right-Property.
	 */
	public IObjectRightProperty find(FMRightProperty property) {
		initObjectRightProperties();
		IObjectRightProperty objectRightProperty;
		for(int i = 0; i < objectRightPropertiesList.size(); i++) {
			objectRightProperty = objectRightPropertiesList.get(i);
			// Example: ord 0x01000000 matches a stored mask of 0x01000007, because masking off the
			// low 24 bits leaves 0x01000000.
			if (property.ord()==(objectRightProperty.getRightPropertyMask() & ~VALID_MASK_RIGHTS)) {
				return objectRightProperty;
			}
		}
		return null;
	}	
}
