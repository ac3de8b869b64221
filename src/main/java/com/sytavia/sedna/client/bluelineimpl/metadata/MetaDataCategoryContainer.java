/*
 * Holds metadata categories keyed by their ID, built from two kinds of application metadata: plain
 * metadata categories and object class categories. Each kind is turned into a MetaDataCategory by
 * its own factory method. initWorker loads both kinds in full, while refreshWorker rebuilds only
 * the entries in a given list. getIDMap reports the application metadata ID for each stored key.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.MetaDataCategory;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MetaDataCategoryContainer extends MetaDataContainer<MetaDataCategory ,ApplicationMetaData>
{
  private static Log log = LogFactory.getLog(MetaDataCategoryContainer.class);

  @Override
  protected void put(MetaDataCategory cat)
  {
  	this.put(cat.getID(), cat);
  }

  @Override
  protected void initWorker(ISession session)
  {

    MetaDataService mds = ((Session) session).getMetaDataService();
    // Plain categories are loaded first and object class categories second, both into the same
    // container.
    List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.METADATACATEGORY_TYPE, null, null);

    for(ApplicationMetaData metaData : appMetadata)
    {
    	MetaDataCategory def = mds.getMetaDataFactory().createMetaDataCategoryAsMetaDataCategory(metaData);
      this.put(def);
    }

    // Objektklassenkategorien zu Metadatenkategorien hinzufügen
    List<ApplicationMetaData> appMetaDataObjectClassCategories = mds.getMetaData(MetaDataTypeDef.OBJECTCLASSCATEGORY_TYPE, null, null);

    for(ApplicationMetaData metaData : appMetaDataObjectClassCategories)
    {
    	MetaDataCategory def = mds.getMetaDataFactory().createMetaDataCategoryAsObjectClass(metaData);
      this.put(def);
    }
  }

  @Override
  protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
	{
    MetaDataService mds = ((Session) session).getMetaDataService();

    for(ApplicationMetaData metaData : list)
    {
			// Each entry is handled in its own try block, so a RuntimeException is logged and the
			// remaining entries are still refreshed.
			try
			{
			  // Dokumentklassenkategorie
				MetaDataCategory def = null;

				// The factory method is chosen by the information object type name, ignoring case.
				// Entries of any other type leave def null and are skipped.
				if("ObjectClassCategory".equalsIgnoreCase(metaData.getInformationObjectType().getName()))
				{
					def = mds.getMetaDataFactory().createMetaDataCategoryAsObjectClass(metaData);
				}

				// Metadatenkategorie
				if("DocumentTemplateCategory".equalsIgnoreCase(metaData.getInformationObjectType().getName()))
        {
          def = mds.getMetaDataFactory().createMetaDataCategoryAsMetaDataCategory(metaData);
        }

				if(def != null)
				{
					this.put(def);
				}

			}
			catch(RuntimeException ex)
			{
				log.error("Error refreshing meta data", ex);
			}
    }

	}

	@Override
	protected Map<String ,String> getIDMap()
	{
		Map<String ,String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> idMap.put(e.getKey() ,e.getValue().getAppMetaDataID()));
		return idMap;
	}
}
