/*
 * Keeps the list of versions belonging to one FolderDefinition, and every entry is built by
 * getNewObject so that it shares this object's session and parent definition. Callers read
 * versions by position, and FolderDefinition treats index 0 as the current version.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.internal.relationshipimpl.AbstractObject;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FolderDefinitionVersions extends AbstractObject{
	private FolderDefinition parentCompoundStructureDef;
	private List<FolderDefinitionVersion> versions;
	
	public FolderDefinitionVersions(ISession theSession, FolderDefinition theParentCompoundStructureDefinition){
		session = theSession;
		parentCompoundStructureDef = theParentCompoundStructureDefinition;
		versions = new ArrayList<FolderDefinitionVersion>();
	}
	
	public FolderDefinitionVersion getNewObject() {
		return new FolderDefinitionVersion(session, parentCompoundStructureDef);
	}
	public int getCount(){
		return versions.size();
	}
	
	public FolderDefinitionVersion getVersion(int index){
		return versions.get(index);
	}
	public FolderDefinitionVersion addNewVersion() {
        FolderDefinitionVersion version = getNewObject();
        versions.add(version);
        return version;
    }
	
	/**
	 * Clears the list and then rebuilds it in the iteration order of the given set, copying the
	 * server fields into each new version. If the set is empty, the list stays empty and any later
	 * getVersion(0) throws IndexOutOfBoundsException.
	 */
	public void update(Set<CompoundStructureDefinitionVersion> compoundStructureDefinitionVersions) {
		versions.clear();
		for (CompoundStructureDefinitionVersion theVersion : compoundStructureDefinitionVersions) {
			FolderDefinitionVersion version = getNewObject();
			version.update(theVersion);
			versions.add(version);
		}
	}
}
