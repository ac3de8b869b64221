/*
 * Search result that fixes the hit type to InformationObjectBase and adds nothing else.
 */
package com.sytavia.sedna.client.model;

public interface EntitySearchResult extends SearchResult<InformationObjectBase>
{
}
