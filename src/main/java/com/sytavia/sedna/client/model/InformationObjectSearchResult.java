package com.sytavia.sedna.client.model;

/** Result of a search for an {@link InformationObject} */
public interface InformationObjectSearchResult extends SearchResult<InformationObject> {

}
