package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Information about the objects associated to a given permission.
 */
public interface AcoInformation extends SednaObject {

    /**
     * returns all entities associated to the given permission
     * @return a list of entities
     */
    EntitySearchResult getEntities();

    /**
     * returns all external objects associated to the given permission
     * @return a list of external objects
     */
    List<AcoReference> getExternalObjects();

    /**
     * returns all information objects associated to the given permission
     * @return a list of information objects
     */
    InformationObjectSearchResult getInformationObjects();

    /**
     * returns all sedna objects associated to the given permission except information objects and entities
     * @return a list of sedna objects
     */
    List<AcoReference> getSednaObjects();

}
