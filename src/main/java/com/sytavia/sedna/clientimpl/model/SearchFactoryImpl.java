/*
 * Builds search terms, read-only views of search terms, object references, additional-item search
 * criteria and data providers for the session inherited from AbstractFactory. The no-argument
 * createSearchTerms wraps a fresh SearchTermsData in a SearchTermsImpl. Most other term overloads
 * start from that object and then set schema types, dates, version and root-task flags or trash
 * behaviour. The copying overload instead clones the DTO of an existing term set after asking it
 * to prepareSave. The provider methods take their identifiers straight from a DocumentVersion, or
 * read a whole stream into memory.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.factory.SearchFactory;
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
import com.sytavia.sedna.clientimpl.model.search.AdditionalItemSearchCriteriaImpl;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Set;

public class SearchFactoryImpl extends AbstractFactory implements SearchFactory {

    @Override
    public ModifiableSearchTerms createSearchTerms(){
        return new SearchTermsImpl(session,new SearchTermsData());
    }

    /**
     * Copies existing terms into a new modifiable set, and a null argument gives empty terms.
     * prepareSave runs first so that state held outside the DTO reaches it before cloning; for
     * SearchTermsImpl that means the schema type, task status and reminder status sets, which the
     * copy would otherwise lose. A storage failure is rethrown unchecked.
     */
    public ModifiableSearchTerms createSearchTerms(SearchTerms searchTerms) {
        if (searchTerms != null) {
            try {
                searchTerms.prepareSave();
            } catch (ObjectStorageFailedException e) {
                throw new RuntimeException(e);
            }
        }
        // The cast expects getDTO to return a SearchTermsData. Cloning it means that setters on
        // the new terms change the clone rather than the source's DTO object.
        return new SearchTermsImpl(session,
                searchTerms==null? new SearchTermsData()
                        : ((SearchTermsData)searchTerms.getDTO()).clone());
    }

    /**
     * Same copy as the one-argument overload, with the given trash behaviour set afterwards.
     */
    public ModifiableSearchTerms createSearchTerms(SearchTerms searchTerms,QueryTrashBehaviour queryTrashBehaviour){
        ModifiableSearchTerms t = createSearchTerms(searchTerms);
        t.setQueryTrashBehaviour(queryTrashBehaviour);
        return t;
    }

    @Override
    public ModifiableSearchTerms createSearchTerms(SchemaType schemaType,Date startDate,Date endDate){
        ModifiableSearchTerms t = createSearchTerms();
        // A null schema type leaves the schema set null rather than holding a one-element set
        // containing null.
        t.setSchemaTypes(schemaType==null?null: SERCollectionUtils.inlineSet(schemaType));
        t.setStartDate(startDate);
        t.setEndDate(endDate);
        return t;
    }

    @Override
    public ModifiableSearchTerms createSearchTerms(boolean currentVersionOnly,SchemaType schemaType,Date startDate,Date endDate){
        ModifiableSearchTerms t = createSearchTerms();
        t.setCurrentVersionOnly(currentVersionOnly);
        t.setSchemaTypes(schemaType==null?null: SERCollectionUtils.inlineSet(schemaType));
        t.setStartDate(startDate);
        t.setEndDate(endDate);
        return t;
    }

    @Override
    public ModifiableSearchTerms createSearchTerms(boolean currentVersionOnly,SchemaType schemaType,Date startDate,Date endDate,QueryTrashBehaviour queryTrashBehaviour){
        // Reuses the four-argument overload and applies trash behaviour last.
        ModifiableSearchTerms t = createSearchTerms(currentVersionOnly, schemaType, startDate, endDate);
        t.setQueryTrashBehaviour(queryTrashBehaviour);
        return t;
    }

    /**
     * The schema type set is passed on as given; SearchTermsImpl keeps that reference, so later
     * changes to the caller's set show up in these terms until prepareSave copies it into the DTO.
     */
    public ModifiableSearchTerms createSearchTerms(boolean currentVersionOnly,boolean rootTaskOnly,Set<SchemaType> schemaTypes,Date startDate,Date endDate){
        ModifiableSearchTerms t = createSearchTerms();
        t.setCurrentVersionOnly(currentVersionOnly);
        t.setRootTaskOnly(rootTaskOnly);
        t.setSchemaTypes(schemaTypes);
        t.setStartDate(startDate);
        t.setEndDate(endDate);
        return t;

    }

    public ModifiableSearchTerms createSearchTerms(boolean currentVersionOnly, boolean rootTaskOnly, Set<SchemaType> schemaTypes, Date startDate, Date endDate, QueryTrashBehaviour queryTrashBehaviour){
        ModifiableSearchTerms t = createSearchTerms(currentVersionOnly, rootTaskOnly, schemaTypes, startDate, endDate);
        t.setQueryTrashBehaviour(queryTrashBehaviour);
        return t;
    }
    /**
     * The read-only proxy implements only SearchTerms, so it cannot be cast to
     * ModifiableSearchTerms to reach the setters.
     */
    private final static Class[] INTERFACES = {SearchTerms.class};
    /**
     * Every call on the returned proxy is forwarded by reflection to the wrapped terms with the
     * same arguments.
     */
    public SearchTerms unmodifiableSearchTerms(SearchTerms searchTerms){
        return (SearchTerms) Proxy.newProxyInstance(getClass().getClassLoader(), INTERFACES, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(searchTerms, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the exception the wrapped
                    // method itself threw.
                    throw e.getCause();
                }
            }
        });
    }

    @Override
    public InformationObjectReference createInformationObjectReference(ProcessInstance processInstance) {
        // The reference is built from the process instance's repository id, its SEDNA id and its
        // instance date.
        InformationObjectReferenceData data = new InformationObjectReferenceData();
        data.setContentRepositoryId(processInstance.getContentRepositoryId());
        data.setInformationObjectId(processInstance.getSednaId());
        data.setDate(processInstance.getInstanceDate());
        return new InformationObjectReferenceImpl<>(session,data);
    }


    @Override
    public AdditionalItemSearchCriteria createAdditionalItemSearchCriteria(AdditionalItemSearchProperty searchProperty, AdditionalItemSearchOperator searchOperator, Object searchValue) {
        AdditionalItemSearchCriteriaImpl additionalItemSearchCriteria = new AdditionalItemSearchCriteriaImpl();
        additionalItemSearchCriteria.setAdditionalItemSearchProperty(searchProperty);
        additionalItemSearchCriteria.setAdditionalItemSearchOperator(searchOperator);
        additionalItemSearchCriteria.setValue(searchValue);
        return additionalItemSearchCriteria;
    }

    public BlobDataProvider createBlobDataProvider(String data){
        // The text is stored as UTF-8 bytes with a matching text mime type and no extension; a
        // null string throws NullPointerException at getBytes.
        return new BlobDataProviderImpl("text/plain;charset=utf-8",null,data.getBytes(StandardCharsets.UTF_8));
    }
    public BlobDataProvider createBlobDataProvider(InputStream inputStream, String mimeType,String extension){
        try {
            // The whole stream is read into one array before the provider is built; an IOException
            // surfaces as an unchecked RuntimeException.
            byte [] bytes = IOUtils.toByteArray(inputStream);
            return new BlobDataProviderImpl(mimeType,extension,bytes);
        } catch (IOException e) {
            throw new RuntimeException("Failed to read from input stream",e);
        }
    }
    public FtIdxDataProvider createFtIdxDataProvider(DocumentVersion docVers,String scope){
        // The provider is identified by the version's repository id, VUUID and instance date,
        // together with the scope.
        return new FtIdxDataProviderImpl(docVers.getContentRepositoryId(),docVers.getVUUID(),docVers.getInstanceDate(),scope);
    }
    public DocumentProvider createDocumentProvider(DocumentVersion docVers,String reference){
        // Uses the same three version identifiers plus the reference; the last constructor
        // argument is always null here.
        return new DocumentProviderImpl(docVers.getContentRepositoryId(),docVers.getVUUID(),docVers.getInstanceDate(),reference,null);
    }
}
