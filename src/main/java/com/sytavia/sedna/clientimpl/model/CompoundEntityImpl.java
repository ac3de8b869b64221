/*
 * Wraps a compound entity transfer object and keeps a set of version wrappers in step with the
 * DTO's version array. The constructor builds one CompoundEntityVersionImpl per version data entry
 * and pairs each with a list of relation attributes by position. save sends the entity to the
 * relationship service, adopts the returned DTO, and then rebinds each existing version wrapper to
 * the returned version data with the same version number. setVersions writes the wrapper set and
 * the DTO array together so both views stay aligned, and the named properties live as additional
 * properties under fixed keys.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.Status;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class CompoundEntityImpl< T extends CompoundEntityData> extends CompoundEntityBaseImpl< T, CompoundEntityVersion> implements CompoundEntity, UpdatableObject {

	private static final long serialVersionUID = 909523230058730330L;

	public CompoundEntityImpl( SEDNASessionBean session, T data, final List< List< RelatedObjectAttributes>> relatedObjectsAttributes) 
	{
		super( session, data);
		
		initializeCollections( relatedObjectsAttributes);
	}

	/**
	 * Runs from the constructor after super has stored dto, so dto.getVersions() is available
	 * here. If the DTO has no version array, the set stays empty.
	 */
	private void initializeCollections( final List< List< RelatedObjectAttributes>> relatedObjectsAttributes) 
	{
		this.versions = new HashSet<CompoundEntityVersion>();
		CompoundEntityVersionData[] versions = dto.getVersions();
		if ( versions != null) 
		{
			// relation attributes are matched to the versions by index
			final Function< Integer, List< RelatedObjectAttributes>> getRelObjs = relatedObjectsAttributes != null ? 
					( idx -> ( idx < relatedObjectsAttributes.size() ? relatedObjectsAttributes.get( idx) : null)) : ( idx -> null);
			
			// Positions past the end of the attribute list get null, so a shorter list is allowed.
			// Example: with 3 versions and 2 attribute lists, version index 2 is built with null
			// attributes.
			for ( int versIdx = 0; versIdx < versions.length; versIdx++)
				this.versions.add( new CompoundEntityVersionImpl( getSEDNASession(), versions[ versIdx], getRelObjs.apply( versIdx)));
		}
	}
	/**
	 * Collection of {@link CompoundEntityVersion}s.
	 */
	private Set< CompoundEntityVersion> versions;
	
	@Override
	public Set< CompoundEntityVersion> getVersions() 
	{
		return this.versions;
	}

	@Override
	public void setVersions( Set< CompoundEntityVersion> versions) 
	{
		// The array is built from the wrappers in the set's iteration order, and each wrapper's
		// DTO must be a CompoundEntityVersionData or the cast fails. A null set fails at the
		// stream call before either field changes.
		dto.setVersions(
			versions.stream().
			map( cev -> ( CompoundEntityVersionData) cev.getDTO()).toArray( CompoundEntityVersionData[]::new));
		this.versions = versions;
	}
	
	/**
	 * Saves this {@link CompoundEntityImpl} instance. Depending on whether
	 * it is a new instance or an already existing one it calls the
	 * RelationshipService's appropriate method to create or update this object.
	 * After that it re initializes its members with (updated) instances that
	 * are gotten from the service.
	 * 
	 * @throws ObjectStorageFailedException
	 * @throws InvalidSessionException
	 */
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException 
	{
		checkSessionValidity();
		try 
		{
			CompoundEntityImpl modifiedCompoundEntity = null;
			// The meta type is derived from the type's schema meta type string through
			// CommonUtils.safeValueOf. It is passed to both the create and the update call.
			final CompoundSchemaMetaType metaType = CommonUtils.safeValueOf( CompoundSchemaMetaType.class, getInformationObjectType().getSchemaMetaType());
			// A missing SEDNA id marks an entity that was never stored, so it is created;
			// otherwise it is updated.
			if ( getSednaId() == null)
				modifiedCompoundEntity = (CompoundEntityImpl)getSEDNASession().getRelationshipService().createCompoundEntity( this, metaType);
			else
				modifiedCompoundEntity = (CompoundEntityImpl)getSEDNASession().getRelationshipService().updateCompoundEntity( this, metaType);

			// The local DTO is replaced before updateCollections runs, because updateCollections
			// reads the version array from dto.
			dto = (T)modifiedCompoundEntity.getDTO();
			updateCollections();
			// The raw Collection cast lets the typed version set be passed alongside the returned
			// entity's versions.
			updateAdditionalItems( (Collection) getVersions(), modifiedCompoundEntity.getVersions());
		}
		catch ( Exception e) 
		{
			// Every exception from the service calls or the casts is wrapped. An
			// InvalidSessionException from checkSessionValidity is raised before the try block and
			// propagates unchanged.
			throw new ObjectStorageFailedException( e.getMessage(), e);
		}
	}

	/**
	 * Matches wrappers to version data by version number, not by position. If two wrappers share a
	 * number, the later one in iteration wins. Every version number in the DTO must have a
	 * wrapper, and the DTO's version array must be non-null, or the loop fails.
	 */
	@Override
	public void updateCollections() {
		Map<String, CompoundEntityVersion> versionMap = new HashMap<String, CompoundEntityVersion>();
		
		for (CompoundEntityVersion compoundEntityVersion : versions) {
			String versionStr = compoundEntityVersion.getVersionNumber();
			versionMap.put(versionStr, compoundEntityVersion);
		}
		
		for (CompoundEntityVersionData compoundEntityVersionData : dto.getVersions()) {
			String versionStr = compoundEntityVersionData.getVersionNumber();
			CompoundEntityVersion compoundEntityVersion = versionMap.get(versionStr);
			((CompoundEntityVersionImpl)compoundEntityVersion).setDTO(compoundEntityVersionData);
			((CompoundEntityVersionImpl)compoundEntityVersion).updateCollections();
		}
		
	}
    
	/**
	 * Reads a single-valued additional property as a Status. The same key is written by setStatus.
	 */
	public Status getStatus() {
		return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000067", Status.class);
	}

	@Override
	public String getName() {
		return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000070", String.class);
	}

	/**
	 * Both dates are read through the old SEDNA timestamp accessor rather than as plain single
	 * values.
	 */
	public Date getDateOpened() { 
		return dto.getAdditionalPropertyOldSednaTimestamp( "00000018-0002-9000-0000-000000000068");
	}
    
    public Date getDateClosed() { 
        return dto.getAdditionalPropertyOldSednaTimestamp( "00000018-0002-9000-0000-000000000069");
    }

    /**
     * Setters go through the inherited setAdditionalProperty, while getters read dto directly.
     */
    public void setStatus(Status status) { 
    	setAdditionalProperty( "00000018-0002-9000-0000-000000000067", status); 
    }

	@Override
	public void setName(String value) { 
		setAdditionalProperty( "00000018-0002-9000-0000-000000000070", value); 
	}
}
