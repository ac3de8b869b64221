/*
 * Adapts an ObjectClassCategoryMetaData to the IObjectClassCategory interface. Each query
 * delegates to that metadata object and passes the session inherited from MetaDataCategoryCSB.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.intuitivMetaData.implementation.ObjectClassCategoryMetaData;

public class ObjectClassCategoryCSB extends MetaDataCategoryCSB implements IObjectClassCategory {

  /**
   * Same object that is handed to the superclass, kept with its concrete type so the
   * category-specific calls below need no cast.
   */
  private ObjectClassCategoryMetaData category = null;

  public ObjectClassCategoryCSB(ObjectClassCategoryMetaData category, ISession session) {
    super(category, session);
    this.category = category;
  }

  /**
   * The method name's spelling matches the interface method it overrides.
   */
  @Override
  public IFilingEnvironment[] getFilingEnviroments() {
    return category.getFilingEnviroments(session);
  }

  @Override
  public IObjectClassCategory[] getObjectClassCategories() {
    return category.getObjectClassCategories(session);
  }

  @Override
  public IQueryClass[] getQueryClasses() {
    return category.getQueryClasses(session);
  }

  /**
   * Not part of the overridden interface methods, and it needs no session.
   */
  public String getIconID() {
    return category.getIconID();
  }

}
