package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.List;

/**
 * This class represents the result of a search operation for information
 * objects. Since these objects could be of different polymorphic types the
 * search sub services also return different lists of search hits, one for
 * EntityData, one for DocumentData, and one for CompoundEntityData.
 * 
 * @see EntityData
 * @see DocumentData
 * @see CompoundEntityData
 */
public class EntitySearchResultData
		extends
			FulltextSupportingSearchResultData
{

	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 7319955172976125581L;
	/**
	 * Hits are kept in separate lists by type; each list is null until set and is stored and
	 * returned as given.
	 */
	private List< EntityData> 			searchHits;
	private List< DocumentData> 		documentSearchHits;
	private List< CompoundEntityData> 	compoundEntitySearchHits;

	/**
	 * Plain ints that default to 0; nothing here checks them against the list sizes.
	 */
	private int entityIndex;
	private int documentIndex;
	private int compoundEntityIndex;
	/**
	 * Null until set; stored and returned without copying.
	 */
	private List<Integer> orderList;

	/**
	 * Instantiates a new entity search result data.
	 */
	public EntitySearchResultData()
	{
		super();
	}

	public List<EntityData> getSearchHits()
	{
		return searchHits;
	}
	
	public List<DocumentData> getDocumentSearchHits()
	{
		return documentSearchHits;
	}

	public List<CompoundEntityData> getCompoundEntitySearchHits()
	{
		return compoundEntitySearchHits;
	}
	
	public void setSearchHits(List< EntityData> searchHits)
	{
		this.searchHits = searchHits;
	}
	
	public void setDocumentSearchHits(List<DocumentData> documentSearchHits)
	{
		this.documentSearchHits = documentSearchHits;
	}

	public void setCompoundEntitySearchHits(List <CompoundEntityData> compoundEntitySearchHits)
	{
		this.compoundEntitySearchHits = compoundEntitySearchHits;
	}

	/**
	 * Stored as given; changes to the passed list are visible here.
	 */
	public void setOrderList(List<Integer> orderList)
    {
		this.orderList = orderList;
	}
	
	@IgnoreWSCheck
	public List<Integer> getOrderList()
    {
		// Unlike the other getters, this one carries IgnoreWSCheck.
		return orderList;
	}
	
	
	/**
	 * Returns entityIndex.
	 * @return entityIndex
	 *  
	 */
	public int getEntityIndex()
	{
		return entityIndex;
	}
	
	/**
	 * Sets entityIndex.
	 *  @param entityIndex
	 *  
	 */
	public void setEntityIndex(int entityIndex)
	{
		// Any int is accepted, including negative values.
		this.entityIndex = entityIndex;
	}
	
	/**
	 * Returns documentIndex.
	 * @return documentIndex
	 *  
	 */
	public int getDocumentIndex()
	{
		return documentIndex;
	}
	
	/**
	 * Sets documentIndex.
	 *  @param documentIndex
	 *  
	 */
	public void setDocumentIndex(int documentIndex)
	{
		this.documentIndex = documentIndex;
	}
	
	/**
	 * Returns compoundEntityIndex.
	 * @return compoundEntityIndex
	 *  
	 */
	public int getCompoundEntityIndex()
	{
		return compoundEntityIndex;
	}
	
	/**
	 * Sets compoundEntityIndex.
	 *  @param compoundEntityIndex
	 *  
	 */
	public void setCompoundEntityIndex(int compoundEntityIndex)
	{
		this.compoundEntityIndex = compoundEntityIndex;
	}
	
	
	
}
