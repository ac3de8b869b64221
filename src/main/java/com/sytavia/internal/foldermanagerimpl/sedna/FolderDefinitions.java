package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.IFolderDefinition;
import com.sytavia.foldermanager.IFolderDefinitions;
import com.sytavia.relationship.RMCompoundSchemaType;

import java.util.ArrayList;

/**
 * Represents a Sedna Folder Definitions Object.
 */
public class FolderDefinitions implements IFolderDefinitions {

	/**
	 * Holds only definitions accepted by add(), in insertion order.
	 */
	private ArrayList<FolderDefinition> folderDefinitions = new ArrayList<FolderDefinition>();
	private ISession session = null;

	public FolderDefinitions(ISession theSession) {
		session = theSession;
	}

	public IFolderDefinition getItem(int index) {
		return (IFolderDefinition) folderDefinitions.get(index);
	}

	public int getCount() {
		return folderDefinitions.size();
	}

	/**
	 * Returns the folder definition with the given unique ID.
	 * 
	 * @return The folder definition, or null if none matches.
	 */
	public IFolderDefinition getItemByID(String theID) {
		FolderDefinition folderDefinition = null;
		for (int i = 0; i < folderDefinitions.size(); i++) {
			folderDefinition = folderDefinitions.get(i);
			// A linear scan that returns the first match. Each held definition needs a non-null
			// ID; a null theID matches nothing.
			if (folderDefinition.getID().equals(theID))
				return folderDefinition;
		}
		return null;
	}

	/**
	 * Returns the folder definition with the given name.
	 * 
	 * @return The folder definition, or null if none matches.
	 */
	public IFolderDefinition getItemByName(String theName) {
		FolderDefinition folderDefinition = null;
		for (int i = 0; i < folderDefinitions.size(); i++) {
			folderDefinition = folderDefinitions.get(i);
			// The first match wins when names repeat; each held definition needs a non-null name.
			if (folderDefinition.getName().equals(theName))
				return folderDefinition;
		}
		return null;
	}

	/**
	 * Returns the folder definition with the given fully qualified path
	 * (including the name of the folder definition itself).
	 * 
	 * @return The folder definition, or null if none matches.
	 */
	public IFolderDefinition getItemByFullyQualifiedName(String theFullyName) {
		FolderDefinition folderDefinition = null;
		for (int i = 0; i < folderDefinitions.size(); i++) {
			folderDefinition = folderDefinitions.get(i);
			// The first match wins; each held definition needs a non-null fully qualified name.
			if (folderDefinition.getFullyQualifiedName().equals(theFullyName)) {
				return folderDefinition;
			}
		}
		return null;
	}

	/**
	 * Returns the dirty status of the collection; always false.
	 * 
	 * @return false.
	 */
	public boolean isDirty() {
		return false;
	}
	
	public void add(FolderDefinition folderDefinition) {
		// Work basket, process, favorite, classification scheme and directory definitions are
		// dropped silently. Every other type is kept, including a null one.
		RMCompoundSchemaType compoundSchemaType = folderDefinition.getSchemaType();
		if(compoundSchemaType == RMCompoundSchemaType.WORK_BASKET){
			return;
		}else if(compoundSchemaType == RMCompoundSchemaType.PROCESS){
			return;
		}else if(compoundSchemaType == RMCompoundSchemaType.FAVORITE){
			return;
		}else if(compoundSchemaType == RMCompoundSchemaType.CLASSIFICATION_SCHEME){
			return;
		}else if(compoundSchemaType == RMCompoundSchemaType.DIRECTORY){
			return;
		}
		folderDefinitions.add(folderDefinition);
	}
}
