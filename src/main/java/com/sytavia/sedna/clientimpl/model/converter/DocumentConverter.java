package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.ExtractResult;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.HighlightedWord;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.ResultColumn;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SAPInfo;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.document.OrphanBlobMoveResult;
import com.sytavia.sedna.client.model.document.OrphanBlobStatistic;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.SAPInfoData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;

import java.util.List;
import java.util.Set;

/**
 * Document conversions in both directions. Overloads taking Object decode transfer objects, and
 * overloads taking a scheme type encode them, returning the transfer form as Object.
 */
public interface DocumentConverter extends EntityConverter {
    /**
     * A literal null argument picks this overload over the Object one, because AnnotationLayer is
     * the more specific type. Cast null to Object to reach the decoding overload. The same holds
     * for every scheme-type/Object pair below.
     */
    Object convertAnnotationLayer(AnnotationLayer annotationLayer);

    AnnotationLayer convertAnnotationLayer(Object object);

    /**
     * Converts a array of annotation layers to a list of annotation layers. May return null for null
     * values.
     * 
     * @param data Must be AnnotationLayerData[].
     * @return
     */
    List<AnnotationLayer> convertAnnotationLayers(Object[] data);

    /**
     * Returns the transfer form as Object, so callers must cast it to the expected DTO type.
     */
    Object convertAttributes(List<Attribute> attributes);

    Object convertContentObject(ContentObject contentObject);

    /**
     * @return May return null for null values.
     */
    ContentObject convertContentObject(Object contentObject);

    /**
     * These three encoding overloads differ only in the flags passed. The shorter ones leave the
     * choice of default flag values to the implementation.
     */
    Object convertDocument(Document document);

    Object convertDocument(Document document, boolean skipLoadingProperties);

    Object convertDocument(Document document, boolean skipLoadingProperties, boolean heavyCheckedOut);

    /**
     * Converts a DocumentData to a Document. May return null for null values.
     * 
     * @param data Must be DocumentData.
     * @return
     */
    Document convertDocument(Object data);

    /**
     * Converts a array of documents to a list of documents. May return null for null values.
     * 
     * @param data Must be DTO[].
     * @return
     */
    List<Document> convertDocuments(Object data[]);

    /**
     * Converts a array of documents to a list of documents. May return null for null values.
     * 
     * @param data Must be DocumentData[].
     * @return
     * @throws ClassCastException If a data element does not correspond to a document.
     */
    List<Document> convertDocuments(List<Object> data);

    /**
     * The input is typed as Object, so a wrong DTO type shows up only at runtime.
     */
    DocumentSearchResult convertDocumentSearchResult(Object data);

    Object convertDocumentVersion(DocumentVersion documentVersion);

    /**
     * Converts a DocumentVersionData to a DocumentVersion. May return null for null values.
     * 
     * @param data Must be DocumentVersionData.
     * @return
     */
    DocumentVersion convertDocumentVersion(Object data);

    /**
     * Converts a array of highlighed words to a list of highlighted words. May return null for null
     * values.
     * 
     * @param object Must be DocumentData[].
     * @return
     */
    List<HighlightedWord> convertHighlightedWords(Object object);

    /**
     * Converts to an array of highlighed words to a list of highlighted words. May return null for null
     * values.
     * 
     * @param object Must be HighlightInformationData[].
     * @return
     */
    HighlightInformation[] convertHighlightInformation(Object object);

    OrphanBlobStatistic convertOrphanBlobStatistics(Object data);

    OrphanBlobMoveResult convertOrphanBlobMoveResult(Object data);

    /**
     * Converter for resultColumns.
     * 
     * @param data
     * @return
     */
    ResultColumn[] decodeResultColumns(Object data);

    /**
     * Converter for CQLSearchResult.
     * 
     * @param data
     * @return
     */
    CQLSearchResult decodeCQLSearchResult(Object data);

    /**
     * The input is nested: each inner array holds the flat elements of one search result.
     */
    CQLSearchResult[] convertCQLSearchResults(CQLSearchResultData[][] data);

    CQLSearchResultData[] convert(CQLSearchResult source);

    /**
     * Returns the transfer form as Object, and callers must cast it to the concrete provider DTO.
     */
    Object convert(DataProvider dataProvider);

    /**
     * Converts an extract result. May return null for null values.
     * 
     * @param data Must be ExtractResultData.
     * @return
     */
    ExtractResult convertExtractResult(Object data);

    /**
     * The Object overload below decodes, so an untyped null argument resolves to this encoding
     * overload.
     */
    Object convertLock(Lock lock);

    /**
     * @return May return null for null values.
     */
    Lock convertLock(Object data);

    /**
     * Converts a array of locks to a list of locks. May return null for null values.
     * 
     * @param data Must be LockData[].
     * @return
     */
    List<Lock> convertLocks(Object data[]);

    /**
     * May return null for null values.
     */
    Partition convertPartition(Object data);

    Object convertPartition(Partition partition);

    /**
     * Converts a array of partitions to a list of partitions.
     * 
     * @param data Must be PartitionData[].
     * @return May return null for null values.
     */
    List<Partition> convertPartitions(Object data[]);

    /**
     * Converts a RepresentationData to a Representation. May return null for null data.
     *
     * @param data Must be RepresentationData.
     * @return
     */
    Representation convertRepresentation(Object data);

    /**
     * Converts a Representation to a RepresentationData. May return null for null data.
     *
     * @param representation Must be Representation.
     * @return
     */
    Object convertRepresentation(Representation representation);

    /**
     * Converts a array of representations to a list of representations. May return null for null values.
     * 
     * @param data Must be RepresentationData[].
     * @return
     */
    List<Representation> convertRepresentations(Object data[]);

    SignatureLayer convertSignatureLayer(Object object);

    Object convertSignatureLayer(SignatureLayer signatureLayer);

    List<SignatureLayer> convertSignatureLayers(Object object[]);

    /**
     * Converts a StorageLocatorData to a StorageLocator. May return null for null values.
     * 
     * @param data Must be StorageLocatorData.
     * @return
     */
    StorageLocator convertStorageLocator(Object data);

    Object convertStorageLocator(StorageLocator storageLocator);

    /**
     * A bare null argument does not compile here: List and Object[] both accept it, and neither
     * type is more specific. Cast null to choose an overload.
     */
    StorageLocatorData[] convertStorageLocators(List<StorageLocator> storageLocators);

    /**
     * Converts a array of storage locators to a list of storage locators. May return null for null
     * values.
     * 
     * @param data Must be DTO[].
     * @return
     */
    List<StorageLocator> convertStorageLocators(Object data[]);

    Set<SAPInfo> convertSAPInfo(final Set<SAPInfoData> sapInfos);

    /**
     * The input is typed as Object, so its expected shape is checked only at runtime.
     */
    List<Retrievable> convertToRetrievables(Object retrievables);

    public DocumentWithAdditionalItemsData convertDocumentWithAdditionalItems(final Document document);

}
