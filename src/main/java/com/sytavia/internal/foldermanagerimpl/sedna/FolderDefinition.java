package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IFolderDefinition;
import com.sytavia.foldermanager.INodeDefinitions;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.foldermanager.security.ISecurityObject;
import com.sytavia.foldermanager.security.ISecurityObjectClasses;
import com.sytavia.relationship.RMCompoundSchemaType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;

/**
 * Represents an Sedna Folder Definition Object.
 */
public class FolderDefinition implements IFolderDefinition {
	
	/**
	 * Collaborators are created in the constructor; the plain fields below stay null until
	 * update() has run.
	 */
	private FolderDefinitionVersions folderDefinitionVersions = null;
	private SecurityObjectClasses securityObjectClasses = null;
	private RMCompoundSchemaType rmCompoundSchemaType = null;
	private String fullyQualifiedName = null;
	private String label = null;
	private String name = null;
	private String id = null;
	
	/**
	 * This constructor creates the version collection and the security object class collection.
	 * @param theSession
	 */
	public FolderDefinition (ISession theSession) {
		// Passing this lets every version built later point back to this definition as its parent.
		folderDefinitionVersions = new FolderDefinitionVersions (theSession, this);
		securityObjectClasses = new SecurityObjectClasses();
	}

	/**
	 * Returns the folder definitions's unique ID.
	 * 
	 * @return The folder definitions's unique ID.
	 */
	public String getID() {
		return id;
	}

	/**
	 * Returns the name of the folder definition.
	 * 
	 * @return The name of the folder definition.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the fully qualified path of the folder definition
	 * (including the name of the folder definition itself).
	 * 
	 * @return The qualified path of the folder definition.
	 */
	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	/**
	 * Returns the version of the folder definition.
	 * 
	 * @return The version of the folder definition.
	 */
	public String getVersion() {
		// getFirstVersion() throws rather than returning null when no versions exist, so the null
		// check only covers a null element.
		FolderDefinitionVersion folderDefinitionVersion = getFirstVersion();
		if (folderDefinitionVersion != null) {
			return folderDefinitionVersion.getVersionNumber();
		}
		return null;
	}

	/**
	 * Returns <CODE>true</CODE> if the folder definition has been changed,
	 * <CODE>false</CODE> otherwise.
	 * 
	 * @return Returns the folder definition's dirty status.
	 */
	public boolean isDirty() {
		return false;
	}

	/**
	 * Not supported; always returns null.
	 */
	public String getBaseDefinitionID() {
		return null;
	}

	/**
	 * Returns the presentation object assigned to the root folder node.
	 * 
	 * @return The presentation object.
	 */
	public IPresentation getPresentation() {
		// Triggers the lazy node load of the first version and reads the root node's presentation,
		// so rootNode must have been found during that load.
		return getFirstVersion().getPresentationObject();
	}

	/**
	 * Returns the child nodes of the root folder node of the folder definition.
	 * 
	 * @return The child nodes of the root folder node.
	 */
	public INodeDefinitions getNodes() {
		// The cast relies on the root node's child collection also implementing INodeDefinitions.
		return (INodeDefinitions) getFirstVersion().getFolderNodes();
	}
	
	/**
	 * Callers need at least one version loaded by update(); on an empty list get(0) throws
	 * IndexOutOfBoundsException. Index 0 is whichever version the Set passed to update() yielded
	 * first.
	 */
	public FolderDefinitionVersion getFirstVersion(){
		return folderDefinitionVersions.getVersion(0);
	}

	/**
	 * Returns the security object class collection of the folder definition.
	 * 
	 * @return The folder definition's security object class collection.
	 */
	public ISecurityObjectClasses getSecurityObjectClasses() {
		return securityObjectClasses;
	}
	
	/**
	 * Returns the default security object of the root folder node.
	 */
	public ISecurityObject getDefaultNodeSecurityObject() {
		// The root NodeDefinition itself serves as the default security object.
		return getFirstVersion().getRootNode();
	}

	/**
	 * Returns the label of the folder definition.
	 * 
	 * @return The label of the folder definition.
	 */
	public String getLabel() {
		return label;
	}
	public RMCompoundSchemaType getSchemaType(){
		return rmCompoundSchemaType;
	}
	/**
	 * Exports the folder definition to an exchange file. Not implemented.
	 * 
	 * @param filePath
	 *            The name of the exchange file.
	 */
	public void exportFile(String filePath) {
		throw new FMException(FMException.ERR_NOTIMPL);
	}
	
	/**
	 * This method is used by the Folder Definitions class when setting all the FolderDefinition fields.
	 * @param compoundStructureDefinition
	 */
	public void update(CompoundStructureDefinition compoundStructureDefinition) {
		// FMException passes through unchanged; any other RuntimeException is wrapped so callers
		// only see FMException.
		try{
			// Meta types not listed in getRMCompoundSchemaType become null, and
			// FolderDefinitions.add() then keeps the definition.
			rmCompoundSchemaType = getRMCompoundSchemaType(compoundStructureDefinition.getCompoundSchemaMetaType());
			fullyQualifiedName = compoundStructureDefinition.getFullyQualifiedName();
		    label = compoundStructureDefinition.getLabel();
			id = compoundStructureDefinition.getSednaId();
			name = compoundStructureDefinition.getName();
			// Replaces all versions, so any version objects and node caches obtained earlier are
			// no longer reachable from this definition.
			folderDefinitionVersions.update(compoundStructureDefinition.getVersions());
		}catch(FMException fme){
			throw fme;
		}catch (RuntimeException e) {
			throw new FMException(e);
		}
	}
	
	/**
	 * Converts the Compound Structure Meta Type
	 */
	RMCompoundSchemaType getRMCompoundSchemaType(CompoundSchemaMetaType rmCompoundSchemaType){
		// Maps by identity, one constant to the same-named constant; an unmatched or null input
		// returns null.
		RMCompoundSchemaType returnType = null;
		if (rmCompoundSchemaType == CompoundSchemaMetaType.COMPOUND_ENTITY) {
			returnType = RMCompoundSchemaType.COMPOUND_ENTITY;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.DIRECTORY) {
			returnType = RMCompoundSchemaType.DIRECTORY;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.RECORD) {
			returnType = RMCompoundSchemaType.RECORD;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.FOLDER) {
			returnType = RMCompoundSchemaType.FOLDER;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.PROCESS) {
			returnType = RMCompoundSchemaType.PROCESS;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.FAVORITE) {
			returnType = RMCompoundSchemaType.FAVORITE;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.WORK_BASKET) {
			returnType = RMCompoundSchemaType.WORK_BASKET;
		} else if (rmCompoundSchemaType == CompoundSchemaMetaType.CLASSIFICATION_SCHEME) {
			returnType = RMCompoundSchemaType.CLASSIFICATION_SCHEME;
		}
		return returnType;
	}
	
	/**
	 * Gets the static links version identifier
	 * @return static links version identifier
	 */
	@Override
	public VersionIdentifier getStaticLinksVersionIdentifier() {
		// Loads the first version's nodes if needed and reads the value from its root node.
		return getFirstVersion().getStaticLinksVersionIdentifier();
	}
}
