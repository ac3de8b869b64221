/*
 * Declares the accessors of a type definition. It covers associations to attribute definitions,
 * attribute profile ids, a parent id, a schema meta type and a default repository. It also covers
 * the abstract, final and internal flags and the security type and owner user applied to
 * instances. Each getter has a matching setter. Identity, name, owner, modification date and
 * property bag are inherited through INameableAccessControlledData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public interface IBaseInformationObjectTypeData extends INameableAccessControlledData {

	/**
	 * returns the associations to AttributeDefinitions.
	 */
	public InfObjTypeAttDefAssoData[] getAttributeDefinitionAssociations();
	/**
	 * Replaces the whole association array at once; no add or remove for single entries is
	 * declared.
	 */
	public void setAttributeDefinitionAssociations( InfObjTypeAttDefAssoData[] ats );
	
	public String[] getAttributeProfileIds();
	public void setAttributeProfileIds( String[] ids );
	
	public String getDefaultRepositoryId();
	 
	public String getParentId();
	 
	public String getSchemaMetaType();
	
	public boolean isAbstract();
	
	public boolean isFinal ();

	public boolean isInternal ();
	
	public void setAbstract( boolean a );

	public void setDefaultRepositoryId( String id );

	public void setFinal( boolean a );

	public void setInternal( boolean i );

	public void setParentId( String id );

	public void setSchemaMetaType( String id );

	public String getInstancesSecurityObjectTypeId();

	public void setInstancesSecurityObjectTypeId( String id );
	
	public String getUserIdForInformationObjectOwner();
	
	public void setUserIdForInformationObjectOwner(String id);

}
