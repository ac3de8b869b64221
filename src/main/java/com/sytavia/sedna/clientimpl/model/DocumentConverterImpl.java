/*
 * Converts between client model objects and their transfer DTOs in both directions. Methods that
 * take a model interface cast it to its Impl class and return the DTO it holds. Methods that take
 * Object return the argument unchanged if it already is a model object; otherwise they wrap the
 * DTO in a new Impl bound to getSession(). List and array variants run the single-element
 * converters in input order. Documents and document versions travel inside a "with additional
 * items" container when additional items exist, and search results are built from one of four DTO
 * forms, checked newest first.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.HighlightedWord;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SAPInfo;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.document.OrphanBlobMoveResult;
import com.sytavia.sedna.client.model.document.OrphanBlobStatistic;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.document.OrphanBlobMoveResultImpl;
import com.sytavia.sedna.clientimpl.model.document.OrphanBlobStatisticImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchSubResultData;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData2;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData3;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData4;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightInformationData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightedWordData;
import com.sytavia.sedna.services.transfer.xf.types.LockData;
import com.sytavia.sedna.services.transfer.xf.types.OrphanBlobMoveResultData;
import com.sytavia.sedna.services.transfer.xf.types.OrphanBlobStatisticData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.SAPInfoData;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;
import com.sytavia.sedna.services.transfer.xf.types.StorableContainerData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no state of its own; the inherited getSession() supplies the session that every newly
 * built Impl is bound to.
 */
public class DocumentConverterImpl extends EntityConverterImpl implements DocumentConverter {
    @Override
    public Object convertAnnotationLayer(final AnnotationLayer annotationLayer) {
        // The argument must be an AnnotationLayerImpl: any other AnnotationLayer fails the cast
        // with ClassCastException, and a null argument passes the cast but throws
        // NullPointerException at getDTO().
        return ((AnnotationLayerImpl)annotationLayer).getDTO();
    }

    @Override
    public AnnotationLayer convertAnnotationLayer(final Object data) {
        // Model objects pass straight through, so one input array may mix converted objects and
        // raw DTOs; any other type must be an AnnotationLayerData or the cast fails.
        if (data instanceof AnnotationLayer)
            return (AnnotationLayer)data;
        return new AnnotationLayerImpl(this.getSession(),(AnnotationLayerData)data);
    }

    @Override
    public List<AnnotationLayer> convertAnnotationLayers(final Object[] data) {
        // The result keeps the array order, one entry per element; a null array throws
        // NullPointerException when the loop starts.
        final List<AnnotationLayer> layers = new ArrayList<>();
        for ( final Object element : data )
            layers.add(this.convertAnnotationLayer(element));
        return layers;
    }

    @Override
    public Object convertAttributes(final List<Attribute> attributes) {
        // A null list maps to null rather than to an empty array, while an empty list gives a
        // zero-length array; every element must be an AttributeImpl.
        if (attributes != null) {
            final AttributeData[] data = new AttributeData[attributes.size()];
            for (int i=0; i<attributes.size(); i++)
                data[i] = ((AttributeImpl)attributes.get(i)).getDTO();
            return data;
        }
        return null;
    }

    @Override
    public Object convertContentObject(final ContentObject contentObject) {
        // Unchecked generic cast: the object must extend SednaObjectImpl, and the returned value
        // is whatever DTO that object holds.
        return ((SednaObjectImpl<ContentObjectData>)contentObject).getDTO();
    }

    @Override
    public ContentObject convertContentObject(final Object data) {
        if (data instanceof ContentObject)
            return (ContentObject)data;
        return new ContentObjectImpl(this.getSession(),(ContentObjectData)data, null);
    }

    @Override
    public Object convertDocument(final Document document) {
        // Defaults to including additional items without forcing the wrapper, so the result is a
        // plain DocumentData whenever no items are found.
        return convertDocument(document, true, false);
    }

    @Override
    public Object convertDocument(final Document document, boolean withAdditionalItems) {
        return convertDocument(document, withAdditionalItems, false);
    }

    @Override
    public Object convertDocument(final Document document, boolean withAdditionalItems, boolean forceDocumentWithAdditionalItem) {
        List<? extends EntityVersion> entityVersions = document.getDocumentVersions();
        // Additional item DTOs are gathered from the document's versions; the withAdditionalItems
        // flag is handed to the helper together with them.
        List<AdditionalItemData> additionalItems = convertAdditionalItems(withAdditionalItems, entityVersions);

        // The return type varies: a plain DocumentData when the item list is empty and no wrapper
        // is forced, otherwise a DocumentWithAdditionalItemsData that carries the same
        // DocumentData plus the items.
        if (additionalItems.isEmpty() && !forceDocumentWithAdditionalItem)
            return ((DocumentImpl)document).getDTO();

        DocumentWithAdditionalItemsData documentWithAdditionalItemsData = new DocumentWithAdditionalItemsData();
        documentWithAdditionalItemsData.setDocument(((DocumentImpl)document).getDTO());
        // Copies the items into an array sized exactly to the list, keeping their order.
        documentWithAdditionalItemsData.setAdditionalItems(additionalItems.toArray(new AdditionalItemData[additionalItems.size()]));
        return documentWithAdditionalItemsData;
    }

    @Override
    public Document convertDocument(final Object data) {
        // Accepts three input shapes, tried in this order: a model object, a plain DocumentData,
        // or the wrapped form; anything else, null included, yields null.
        if (data instanceof Document)
            return (Document)data;
        else if (data instanceof DocumentData)
            return new DocumentImpl(this.getSession(),(DocumentData)data, null);
        else if (data instanceof DocumentWithAdditionalItemsData) {
            DocumentWithAdditionalItemsData documentWithAdditionalItemsData = (DocumentWithAdditionalItemsData) data;
            DocumentImpl document = new DocumentImpl(this.getSession(), documentWithAdditionalItemsData.getDocument(), null);
            // The items are attached to the versions of the freshly built document, so this step
            // has to come after the DocumentImpl exists.
            convertAdditionalItemDTOs(document.getDocumentVersions(), documentWithAdditionalItemsData.getAdditionalItems());
            return document;
        } else
            return null;
    }

    @Override
    public List<Document> convertDocuments(final Object[] data) {
        // A null element produces a null entry, because convertDocument(Object) returns null for
        // input it does not recognise.
        final List<Document> documents = new ArrayList<>();
        for ( final Object element : data )
            documents.add(this.convertDocument(element));
        return documents;
    }

    @Override
    public List<Document> convertDocuments(final List<Object> data) {
        // Same loop as the array overload; element order and null handling match it.
        final List<Document> documents = new ArrayList<>();
        for ( final Object element : data )
            documents.add(this.convertDocument(element));
        return documents;
    }

    @Override
    public DocumentSearchResult convertDocumentSearchResult(final Object data) {
        // DocumentSearchResultData4 and DocumentSearchResultData3 are passed to the constructor as
        // DocumentSearchResultData, so they are subtypes of it; testing them before the plain
        // DocumentSearchResultData branch keeps their sub-results from being dropped.
        if (data instanceof DocumentSearchResult)
            return (DocumentSearchResult)data;
        else if (data instanceof DocumentSearchResultData4) {
            DocumentSearchResultData4 dsrd4 = (DocumentSearchResultData4) data;
            CQLSearchSubResultData[] subResults = dsrd4.getSubResults();
            // Each sub-result becomes its own row of CQL results. Two sub-results holding 3 and 1
            // results give a jagged array with rows of length 3 and 1; a null sub-result array
            // stays null.
            CQLSearchResultData[][] subResults2 = subResults == null ? null : Arrays.stream(subResults).map(CQLSearchSubResultData::getSubResults).toArray(CQLSearchResultData[][]::new);
            return new DocumentSearchResultImpl(this.getSession(), dsrd4, convertCQLSearchResults(subResults2));
        } else if (data instanceof DocumentSearchResultData3) {
            DocumentSearchResultData3 dsrd3 = (DocumentSearchResultData3) data;
            return new DocumentSearchResultImpl(this.getSession(), dsrd3, convertCQLSearchResults(dsrd3.getSubResults()));
        } else if (data instanceof DocumentSearchResultData2) {
            DocumentSearchResultData2 dsrd2 = (DocumentSearchResultData2) data;
            // This form wraps the search-result DTO instead of being one, so the inner DTO is
            // unwrapped before the constructor is called.
            return new DocumentSearchResultImpl(this.getSession(), dsrd2.getSearchResultData(), convertCQLSearchResults(dsrd2.getSubResults()));
        } else if (data instanceof DocumentSearchResultData)
            return new DocumentSearchResultImpl(this.getSession(),(DocumentSearchResultData)data, null);
        else
            return null;
    }

    @Override
    public Object convertDocumentVersion(DocumentVersion documentVersion) {
        DocumentVersionImpl documentVersionImpl = (DocumentVersionImpl) documentVersion;
        // Collects the version's additional item DTOs into a fresh list; the wrapper is built only
        // when that list is non-empty, as convertDocument does without its force flag.
        Collection<AdditionalItemData> items = new ArrayList<>();
        documentVersionImpl.addAdditionalItemDTOs(items);
        if (!items.isEmpty()) {
            DocumentVersionWithAdditionalItemsData documentVersionWithAdditionalItemsData = new DocumentVersionWithAdditionalItemsData();
            documentVersionWithAdditionalItemsData.setDocumentVersionData(documentVersionImpl.getDTO());
            documentVersionWithAdditionalItemsData.setAdditionalItemDatas(SERCollectionUtils.toArray(items, AdditionalItemData.class));

            return documentVersionWithAdditionalItemsData;
        } else {
            return documentVersion.getDTO();
        }
    }

    @Override
    public DocumentVersion convertDocumentVersion(final Object data) {
        // The input shapes mirror convertDocument(Object): a model object, a plain DTO, or the
        // wrapped form; anything else, null included, yields null.
        if (data instanceof DocumentVersion)
            return (DocumentVersion)data;
        else if (data instanceof DocumentVersionData)
            return new DocumentVersionImpl(this.getSession(), (DocumentVersionData) data, null, null);
        else if (data instanceof DocumentVersionWithAdditionalItemsData) {
            DocumentVersionWithAdditionalItemsData documentVersionWithAdditionalItemsData = (DocumentVersionWithAdditionalItemsData) data;
            DocumentVersionImpl documentVersion = new DocumentVersionImpl(this.getSession(), documentVersionWithAdditionalItemsData.getDocumentVersionData(), null, null);
            // The item DTOs are converted back into model items and set on the new version,
            // replacing whatever the constructor left there.
            List<AdditionalItem> additionalItems = convertAdditionalItems(documentVersionWithAdditionalItemsData.getAdditionalItemDatas());
            documentVersion.setAdditionalItems(additionalItems);
            return documentVersion;
        } else
            return null;
    }

    @Override
    public List<HighlightedWord> convertHighlightedWords(final Object data) {
        // The data must be a HighlightedWordData array; the list is presized to its length and
        // keeps its order.
        final HighlightedWordData[] dto = (HighlightedWordData[])data;
        final List<HighlightedWord> hwords = new ArrayList<>(dto.length);
        for ( final HighlightedWordData element : dto )
            hwords.add(new HighlightedWordImpl(this.getSession(),element));
        return hwords;
    }

    @Override
    public HighlightInformation[] convertHighlightInformation(final Object data) {
        final HighlightInformationData[] dto = (HighlightInformationData[])data;
        final HighlightInformation[] hinfo = new HighlightInformation[dto.length];
        // cnt walks the result array in step with the input, so every slot is filled in input
        // order.
        int cnt = 0;
        for ( final HighlightInformationData element : dto )
            hinfo[cnt++] = new HighlightInformationImpl(this.getSession(),element);
        return hinfo;
    }

    @Override
    public OrphanBlobStatistic convertOrphanBlobStatistics(final Object returnValue) {
        // Unlike the cast-based converters, any input that is not an OrphanBlobStatisticData, null
        // included, returns null instead of throwing.
        OrphanBlobStatistic orphanBlobStatistic = null;
        if (returnValue instanceof OrphanBlobStatisticData) {
            orphanBlobStatistic = new OrphanBlobStatisticImpl(getSession(), (OrphanBlobStatisticData)returnValue);
        }

        return orphanBlobStatistic;
    }

    @Override
    public OrphanBlobMoveResult convertOrphanBlobMoveResult(final Object returnValue) {
        // Like the statistic converter, any input of the wrong type, null included, returns null.
        OrphanBlobMoveResult orphanBlobMoveResult = null;
        if (returnValue instanceof OrphanBlobMoveResultData) {
            orphanBlobMoveResult = new OrphanBlobMoveResultImpl(getSession(), (OrphanBlobMoveResultData)returnValue);
        }

        return orphanBlobMoveResult;
    }

    @Override
    public Object convertLock(final Lock lock) {
        return ((LockImpl)lock).getDTO();
    }

    @Override
    public Lock convertLock(final Object data) {
        if (data instanceof Lock)
            return (Lock)data;
        // Input that is not a Lock must be a LockData, or the cast fails.
        return new LockImpl(this.getSession(),(LockData)data);
    }

    @Override
    public Partition convertPartition(final Object data) {
        if (data instanceof Partition)
            return (Partition)data;
        return new PartitionImpl(this.getSession(),(PartitionData)data);
    }

    @Override
    public Object convertPartition(final Partition partition) {
        return ((PartitionImpl)partition).getDTO();
    }

    @Override
    public List<Lock> convertLocks(final Object[] data) {
        final List<Lock> locks = new ArrayList<>();
        for ( final Object element : data )
            locks.add(this.convertLock(element));
        return locks;
    }

    @Override
    public List<Partition> convertPartitions(final Object[] data) {
        final List<Partition> partitions = new ArrayList<>();
        for ( final Object element : data )
            partitions.add(this.convertPartition(element));
        return partitions;
    }

    @Override
    public Representation convertRepresentation(final Object data) {
        if (data instanceof Representation)
            return (Representation)data;
        return new RepresentationImpl(this.getSession(),(RepresentationData)data, null);
    }

    @Override
    public Object convertRepresentation(final Representation data) {
        return ((RepresentationImpl)data).getDTO();
    }

    @Override
    public List<Representation> convertRepresentations(final Object[] data) {
        final List<Representation> representations = new ArrayList<>();
        for ( final Object element : data )
            representations.add(this.convertRepresentation(element));
        return representations;
    }

    @Override
    public SignatureLayer convertSignatureLayer(final Object data) {
        if (data instanceof SignatureLayer)
            return (SignatureLayer)data;
        return new SignatureLayerImpl(this.getSession(),(SignatureLayerData)data);
    }

    @Override
    public Object convertSignatureLayer(final SignatureLayer theSignatureLayer) {
        return ((SignatureLayerImpl)theSignatureLayer).getDTO();
    }

    @Override
    public List<SignatureLayer> convertSignatureLayers(final Object[] datas) {
        final List<SignatureLayer> signatureLayers = new ArrayList<>();
        for ( final Object data : datas )
            signatureLayers.add(this.convertSignatureLayer(data));
        return signatureLayers;
    }

    @Override
    public StorageLocator convertStorageLocator(final Object data) {
        if (data instanceof StorageLocator)
            return (StorageLocator)data;
        return new StorageLocatorImpl(this.getSession(),(StorageLocatorData)data);
    }

    @Override
    public Object convertStorageLocator(final StorageLocator locator) {
        return ((StorageLocatorImpl)locator).getDTO();
    }

    @Override
    public StorageLocatorData[] convertStorageLocators(final List<StorageLocator> storageLocators) {
        // i tracks the array slot because the enhanced for loop has no index; every element must
        // be a StorageLocatorImpl.
        int i = 0;
        final StorageLocatorData[] transferObjects = new StorageLocatorData[storageLocators.size()];
        for ( final StorageLocator storageLocator : storageLocators ) {
            transferObjects[i] = ((StorageLocatorImpl)storageLocator).getDTO();
            i++;
        }
        return transferObjects;
    }

    @Override
    public List<StorageLocator> convertStorageLocators(final Object[] data) {
        final List<StorageLocator> storageLocators = new ArrayList<>();
        for ( final Object element : data )
            storageLocators.add(this.convertStorageLocator(element));
        return storageLocators;
    }

    @Override
    public Set<SAPInfo> convertSAPInfo(final Set<SAPInfoData> data) {
        // A null set maps to null. A missing session or an empty set gives an empty set, and null
        // elements are skipped.
        if ( data == null ) {
            return null;
        }
        final Set<SAPInfo> sapInfos = new HashSet<>();
        final SEDNASessionBean session = this.getSession();
        if ( (session != null) && !data.isEmpty()) {
            for ( final SAPInfoData sapInfoData : data ) {
                if ( sapInfoData == null ) {
                    continue;
                }
                sapInfos.add(new SAPInfoImpl(session, sapInfoData));
            }
        }
        return sapInfos;
    }

    @Override
    public List<Retrievable> convertToRetrievables(Object obj) {
        List<Retrievable> result = new ArrayList<>();

        // The result lists content objects, then annotation layers, then signature layers; each
        // element goes through the Object-taking converter. Any other input type gives an empty
        // list.
        if (obj instanceof StorableContainerData) {
            StorableContainerData storableContainerData = (StorableContainerData) obj;
            storableContainerData.getContentObjects().forEach(c -> result.add(convertContentObject(c)));
            storableContainerData.getAnnotationLayers().forEach(al -> result.add(convertAnnotationLayer(al)));
            storableContainerData.getSignatureLayerDatas().forEach(sl -> result.add(convertSignatureLayer(sl)));
        }

        return result;
    }

    @Override
    public DocumentWithAdditionalItemsData convertDocumentWithAdditionalItems(Document document) {
        // Forcing the wrapper guarantees the cast succeeds even when the document has no
        // additional items.
        return (DocumentWithAdditionalItemsData) convertDocument(document, true, true);
    }
}
