package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.BlobDataProvider;
import com.sytavia.sedna.client.model.DocumentProvider;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.FtIdxDataProvider;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.ModifiableSearchTerms;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchProperty;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;

import java.io.InputStream;
import java.util.Date;
import java.util.Set;

/**
 * The createSearchTerms overloads build up the same object step by step. A template, then dates on
 * one type, then includeSubtypes, then a set of types with includeTrash. Each group optionally
 * ends with a QueryTrashBehaviour. The last overload takes both includeTrash and a
 * QueryTrashBehaviour. fromDate and toDate are adjacent Dates, and includeSubtypes and
 * includeTrash are adjacent booleans, so transposing either pair compiles. No method here declares
 * a checked exception. In the InputStream form of createBlobDataProvider, fileName and mimeType
 * are adjacent Strings.
 */
public interface SearchFactory {

	/**
	 * Creates a search terms object for use in SERDocuments. The object is in client-register mode
	 */
	ModifiableSearchTerms createSearchTerms();

	/**
	 * Creates a search terms object for use in SERDocuments. The object is in client-register mode
	 */
	ModifiableSearchTerms createSearchTerms(SearchTerms template);

	/**
	 * Creates a search terms object for use in SERDocuments. The object is in client-register mode
	 */
	ModifiableSearchTerms createSearchTerms(SearchTerms template, QueryTrashBehaviour trashBehaviour);

	/**
	 * Creates a search terms object for use in SERDocuments with from and/or to date on the selected type.
	 * 
	 * @see ModifiableSearchTerms#setFromDate(Date)
	 * @see ModifiableSearchTerms#setToDate(Date)
	 */
	ModifiableSearchTerms createSearchTerms(SchemaType includedType, Date fromDate, Date toDate);

	/**
	 * Creates a search terms object for use in SERDocuments with from and/or to date on the selected type.
	 * 
	 * @see ModifiableSearchTerms#setFromDate(Date)
	 * @see ModifiableSearchTerms#setToDate(Date)
	 */
	ModifiableSearchTerms createSearchTerms(boolean includeSubtypes, SchemaType includedType, Date fromDate, Date toDate);

	/**
	 * Creates a search terms object for use in SERDocuments with from and/or to date on the selected type.
	 * 
	 * @see ModifiableSearchTerms#setFromDate(Date)
	 * @see ModifiableSearchTerms#setToDate(Date)
	 */
	ModifiableSearchTerms createSearchTerms(boolean includeSubtypes, SchemaType includedType, Date fromDate, Date toDate, QueryTrashBehaviour trashBehaviour);

	/**
	 * Creates a search terms object for use in SERDocuments with from and/or to date on the selected types.
	 * 
	 * @see ModifiableSearchTerms#setFromDate(Date)
	 * @see ModifiableSearchTerms#setToDate(Date)
	 */
	ModifiableSearchTerms createSearchTerms(boolean includeSubtypes, boolean includeTrash, Set<SchemaType> includedTypes, Date fromDate, Date toDate);

	/**
	 * Creates a search terms object for use in SERDocuments with from and/or to date on the selected types.
	 * 
	 * @see ModifiableSearchTerms#setFromDate(Date)
	 * @see ModifiableSearchTerms#setToDate(Date)
	 */
	ModifiableSearchTerms createSearchTerms(boolean includeSubtypes, boolean includeTrash, Set<SchemaType> includedTypes, Date fromDate, Date toDate, QueryTrashBehaviour trashBehaviour);
	
	/**
	 * Returns a read-only view on the given search terms object. Concurrently still writing changes with the given object will propagate to the returned view.
	 */
	SearchTerms unmodifiableSearchTerms(SearchTerms properties);

	/**
	 * Creates information object reference for given process instance.
	 * 
	 * @param processInstance the process instance to reference
	 * @return created InformationObjectReference
	 */
	InformationObjectReference createInformationObjectReference(ProcessInstance processInstance);

    /**
     * Creates client representation of an automatic item search criterion
     *
     * @param property the property to search for
     * @param searchOperator The opearator to use for comparison
     * @param value {@link AdditionalItemSearchCriteria#getValue()}
     * 
     * @return The client representation of the criterion
     */
	public AdditionalItemSearchCriteria createAdditionalItemSearchCriteria(AdditionalItemSearchProperty property, AdditionalItemSearchOperator searchOperator, Object value);

   /** 
    * Create a document provider that might later be used for e.g. uploading documents.
    * The content for the document is loaded from a existing document.
    * 
    * @param documentVersion - Document on the disk from that the document content should be taken from.
    * @param fileName - A file name that might exist locally on the client for this document.
    * @return document provider.
    */
	DocumentProvider createDocumentProvider(DocumentVersion documentVersion, String fileName);

	/**
	 * Creates a new {@link BlobDataProvider}.
	 * @param blobId - ID of existing blob
	 * @return Blob data provider.
	 */	
	BlobDataProvider createBlobDataProvider(String blobId);

	/**
	 * Creates a new {@link BlobDataProvider}.
	 * @param inputStream - InputStream containing blob content
	 * @param fileName - Original file name.
	 * @param mimeType - Mime type of the content.
	 * @return Blob data provider.
	 */		
	BlobDataProvider createBlobDataProvider(InputStream inputStream, String fileName, String mimeType);
	
	/**
	 * Creates a full text provider for an existing document.
	 * 
	 * @param documentVersion - Document on the disk from that the document content should be taken from.
	 * @param fileName - A file name that might exist locally on the client for this document.
	 * @return Full text provider.
	 */
	FtIdxDataProvider createFtIdxDataProvider(DocumentVersion documentVersion, String fileName);
}
