package com.sytavia.sedna.services.transfer.xf.types;

/**
 * This class represents the result of a Document search to be sent through the
 * web services layer.
 */
public class DocumentSearchResultData
		extends
			FulltextSupportingSearchResultData
{

	private static final long serialVersionUID = 1552139324973596609L;
	/**
	 * Null until set; the array is stored and returned as given, without copying.
	 */
	private DocumentData[] searchHits;

	/**
	 * Instantiates a new document search result data.
	 */
	public DocumentSearchResultData()
	{
		super();
	}

	public DocumentData[] getSearchHits()
	{
		return searchHits;
	}

	public void setSearchHits(DocumentData[] searchHits)
	{
		this.searchHits = searchHits;
	}
}
