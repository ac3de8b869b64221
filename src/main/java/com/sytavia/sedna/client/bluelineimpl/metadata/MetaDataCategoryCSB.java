package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IMetaDataCategory;
import com.sytavia.intuitivMetaData.implementation.MetaDataCategory;

/**
 * Defines a MetaDataCategory
 */
public class MetaDataCategoryCSB implements IMetaDataCategory
{

  /**
   * Delegates every call to the wrapped MetaDataCategory. The container creates it both for
   * metadata categories and for object class categories.
   */
  protected ISession session = null;

  private MetaDataCategory metaDataCategory = null;

  /**
   * Constructor
   * 
   * @param category the object of the internal type MetaDataCategory
   * @param session the corresponding session
   */
  public MetaDataCategoryCSB(MetaDataCategory category, ISession session)
  {
    this.metaDataCategory = category;
    this.session = session;
  }

  /*
   * (non-Javadoc) @see
   * com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getSecurityObjectClassName()
   */
  public String getSecurityObjectClassName()
  {
    return metaDataCategory.getSecurityObjectClassName();
  }

  /*
   * (non-Javadoc) @see
   * com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getSecurityObjectID()
   */
  public String getSecurityObjectID()
  {
    return metaDataCategory.getSecurityObjectID();
  }

  /*
   * (non-Javadoc) @see com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getName()
   */
  public String getName()
  {
    return metaDataCategory.getName();
  }

  /*
   * (non-Javadoc) @see
   * com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getDisplayString(com.sytavia
   * .blueline.ISession)
   */
  public String getDisplayString(ISession session)
  {
    // Uses the session passed in, not the one given to the constructor.
    return metaDataCategory.getDisplayString(session);
  }

  /*
   * (non-Javadoc) @see
   * com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getNamespaceID()
   */
  public String getNamespaceID()
  {
    return metaDataCategory.getNamespaceID();
  }

  /**
   * Returns the ID of the MetaDataCategory.
   * 
   * @return the ID of the MetaDataCategory
   */
  public String getID()
  {
    return metaDataCategory.getID();
  }

  /*
   * (non-Javadoc) @see
   * com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getParentID()
   */
  public String getParentID()
  {
    return metaDataCategory.getParentID();
  }

  /*
   * (non-Javadoc) @see
   * com.sytavia.blueline.metaDataComponents.IMetaDataCategory#getFullyQualifiedName()
   */
  public String getFullyQualifiedName()
  {
    return metaDataCategory.getFullyQualifiedName();
  }
}
