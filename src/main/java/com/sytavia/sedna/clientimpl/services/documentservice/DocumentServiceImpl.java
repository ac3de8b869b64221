/*
 * Client-side document service that turns each call into a remote request and turns the reply back
 * into client model objects. Most methods build an argument array that starts with the base
 * class's session id or XML. They send it through the session's communication handler under a
 * DocumentServiceMapping entry, then convert the reply with the injected DocumentConverter; a null
 * reply usually becomes a null result. Both converters must be injected through their setters
 * before setSession is called, because setSession passes the session on to each of them. Some
 * methods first run an inherited requireServerMinimum check or pick an older remote method for
 * older servers. Caught exceptions go through logAndCreateServiceException, and the exception it
 * returns is thrown.
 */
package com.sytavia.sedna.clientimpl.services.documentservice;

import com.sytavia.sedna.base.locking.LockScope;
import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.DocumentVersionStructureInformation;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.SAPInfo;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.document.DocumentWithRelationShip;
import com.sytavia.sedna.client.model.document.OrphanBlobMoveResult;
import com.sytavia.sedna.client.model.document.OrphanBlobStatistic;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.DocumentServiceMapping;
import com.sytavia.sedna.clientimpl.model.DocumentVersionStructureInformationImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.document.DocumentWithRelationshipImpl;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithRelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.ws.DocumentServiceWS;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Parameterised with DocumentServiceException, the exception type that newServiceException below
 * builds, and implements the public DocumentService contract by forwarding every operation to the
 * server.
 */
public class DocumentServiceImpl extends SEDNAService<DocumentServiceException> implements DocumentService
{
  /**
   * One logger shared by all instances; the base class reaches it through getLogger.
   */
  private static final Log logger = LogFactory.getLog(DocumentServiceImpl.class);
  /**
   * Converts model objects to transfer data and back for almost every method. The constructor does
   * not set it, so setDocumentConverter must run before any service call and before setSession,
   * which dereferences it without a null check.
   */
  private DocumentConverter documentConverter;
  /**
   * Used only for relationship payloads in createDocumentWithRelationship and
   * convertDocumentWithRelationShip. Like documentConverter, it must be injected before
   * setSession.
   */
  private RelationshipConverter relationshipConverter;
  /**
   * Web-service proxy created once per instance during field initialisation by the inherited
   * newWebService. Only inheritPrimaryParentAttributes uses it; every other method goes through
   * the communication handler.
   */
  private final DocumentServiceWS documentServiceWS = newWebService(DocumentServiceWS.class);

  /**
   * Constructor
   */
  public DocumentServiceImpl()
  {
    // Hands the concrete exception class to the base service, matching the generic parameter of
    // the class declaration.
    super(DocumentServiceException.class);
  }

  /**
   * Sends the document id, repository id, new type id and the attributes converted to transfer
   * form. A null reply returns null instead of throwing. A failure in the attribute conversion
   * happens inside the try, so it is rethrown as a service exception like a remote failure.
   */
  public Document changeDocumentType(String documentId, String contentRepositoryId, String newDocumentTypeId, List<Attribute> attributes)
  {
    try
    {
      Document theDocument = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CHANGEDOCUMENTTYPE,
              new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId, newDocumentTypeId, documentConverter.convertAttributes(attributes) });
      if (returnValue != null)
      {
        theDocument = documentConverter.convertDocument(returnValue);
      }
      return theDocument;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Maps the client LifecycleState onto the base schema enum of the same name, because that base
   * type is what goes into the argument array. A null state is sent as null, since safeValueOf
   * only runs for a non-null value.
   */
  @Override
  public Document changeLifecycleState(String documentId, String contentRepositoryId, LifecycleState lifecycleStateToSet)
  {
    try
    {
      com.sytavia.sedna.base.schema.LifecycleState lifecycleState = null;
      if (lifecycleStateToSet != null)
      {
        lifecycleState = CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.LifecycleState.class, lifecycleStateToSet);
      }
      Document theDocument = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CHANGELIFECYCLESTATE,
              new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId, lifecycleState });
      if (returnValue != null)
      {
        theDocument = documentConverter.convertDocument(returnValue);
      }
      return theDocument;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Sends the whole document, converted with both converter flags false, together with the new
   * owner id. createDocument and updateDocument pass true as the first flag instead. The caller
   * gets the server's version only through the return value, which is null when the reply is null.
   */
  public Document changeOwner(Document document, String ownerIdToSet)
  {
    try
    {
      Document theDocument = null;
      Object returnValue =
          getSession()
          .getCommunicationHandler()
          .invokeRemoteMethod(
              DocumentServiceMapping.CHANGEOWNER,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertDocument(document, false, false), ownerIdToSet });
      if (returnValue != null)
      {
        theDocument = documentConverter.convertDocument(returnValue);
      }
      return theDocument;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Checks in by document id and repository id alone. Unlike checkoutDocument, no attributes
   * travel with the request.
   */
  @Override
  public Document checkinDocument(String documentId, String contentRepositoryId)
  {
    try
    {
      Document theDocument = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CHECKINDOCUMENT,
              new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId });
      if (returnValue != null)
      {
        theDocument = documentConverter.convertDocument(returnValue);
      }
      return theDocument;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The checkout attributes are converted to transfer form before the call. The reply becomes the
   * returned Document, or null when the server sends nothing back.
   */
  @Override
  public Document checkoutDocument(String documentID, String contentRepositoryId, List<Attribute> checkoutAttributes)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CHECKOUTDOCUMENT,
              new Object[]
          { super.getSessionIdOrXML(), documentID, contentRepositoryId, documentConverter.convertAttributes(checkoutAttributes) });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Closes the server-side search result named by searchId. The reply is cast to Boolean and
   * auto-unboxed, so a null reply throws a NullPointerException inside the try, and the catch
   * rethrows it as a service exception rather than returning false.
   */
  public boolean closeSearchResult(String searchId)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CLOSESEARCHRESULT,
              new Object[]
          { super.getSessionIdOrXML(), searchId });
      return (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Counts the documents of one type in a partition. As in closeSearchResult, a null or
   * non-Integer reply fails during the cast or unboxing and ends in the catch block, so no default
   * count is ever returned.
   */
  public int countDocuments(String partitionId, String documentTypeId)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.COUNTDOCUMENTS,
              new Object[]
          { super.getSessionIdOrXML(), partitionId, documentTypeId });
      return (Integer) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Round trip: the layer is converted to transfer form for the request, and the reply is
   * converted back into a new object. The caller should use the returned layer, not the argument,
   * to see what the server stored.
   */
  @Override
  public AnnotationLayer createAnnotationLayerOnRepresentation(AnnotationLayer theAnnotationLayer)
  {
    try
    {
      AnnotationLayer annotationLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.CREATEANNOTATIONLAYERONREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertAnnotationLayer(theAnnotationLayer) });
      if (returnValue != null)
      {
        annotationLayer = documentConverter.convertAnnotationLayer(returnValue);
      }
      return annotationLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same round trip as createAnnotationLayerOnRepresentation, using the content-object conversions
   * in both directions and returning null for a null reply.
   */
  @Override
  public ContentObject createContentObject(ContentObject theContentObject)
  {
    try
    {
      ContentObject contentObject = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.CREATECONTENTOBJECT,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertContentObject(theContentObject) });
      if (returnValue != null)
      {
        contentObject = documentConverter.convertContentObject(returnValue);
      }
      return contentObject;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Converts the document with the first converter flag true. The type of the converted object
   * then decides which remote create method is used.
   */
  @Override
  public Document createDocument(Document theDocument)
  {
    try
    {
      Document document = null;
      Object documentData = documentConverter.convertDocument(theDocument, true, false);
      Object returnValue;
      // Converted data that carries additional items needs the dedicated create method, and any
      // other converted type goes to CREATEDOCUMENT. Both branches send the same two-element
      // array, so only the mapping differs.
      if (documentData instanceof DocumentWithAdditionalItemsData)
      {
        returnValue =
            getSession().getCommunicationHandler().
            invokeRemoteMethod(DocumentServiceMapping.CREATE_DOCUMENT_WITH_ADDITIONALITEMS,
                new Object[]
            { super.getSessionIdOrXML(), documentData });
      }
      else
      {
        returnValue =
            getSession().getCommunicationHandler().
            invokeRemoteMethod(DocumentServiceMapping.CREATEDOCUMENT,
                new Object[]
            { super.getSessionIdOrXML(), documentData });
      }

      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Creates a representation by converting it to transfer form and converting the server's reply
   * back. A null reply yields null.
   */
  @Override
  public Representation createRepresentation(Representation theRepresentation)
  {
    try
    {
      Representation representation = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.CREATEREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertRepresentation(theRepresentation) });
      if (returnValue != null)
      {
        representation = documentConverter.convertRepresentation(returnValue);
      }
      return representation;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Creates a signature layer with the same convert, send and convert-back pattern as the other
   * create methods.
   */
  @Override
  public SignatureLayer createSignatureLayer(SignatureLayer theSignatureLayer)
  {
    try
    {
      SignatureLayer signatureLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.CREATESIGNATURELAYER,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertSignatureLayer(theSignatureLayer) });
      if (returnValue != null)
      {
        signatureLayer = documentConverter.convertSignatureLayer(returnValue);
      }
      return signatureLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Single-id convenience that wraps the id in a one-element array and reuses
   * deleteAnnotationLayers. Both paths therefore share one remote method and one error path.
   */
  public void deleteAnnotationLayer(String annotationLayerId, String contentRepositoryId, Date documentInstanceDate)
  {
    this.deleteAnnotationLayers(new String[]
    { annotationLayerId }, contentRepositoryId, documentInstanceDate);
  }

  /**
   * Deletes all listed layers in one remote call. The raw id array, the repository id and the
   * document instance date are sent unchanged, and no reply is read.
   */
  public void deleteAnnotationLayers(String[] annotationLayerIds, String contentRepositoryId, Date documentInstanceDate)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.DELETEANNOTATIONLAYERS,
          new Object[]
          { super.getSessionIdOrXML(), annotationLayerIds, contentRepositoryId, documentInstanceDate });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Wraps the single id in a one-element array and delegates, so deleting one content object uses
   * the same remote method as deleting many.
   */
  public void deleteContentObject(String contentObjectId, String contentRepositoryId, Date documentInstanceDate)
  {
    this.deleteContentObjects(new String[]
    { contentObjectId }, contentRepositoryId, documentInstanceDate);
  }

  /**
   * Sends the content-object ids, repository id and document instance date in one request. Nothing
   * is returned, and a remote failure surfaces only as the rethrown service exception.
   */
  public void deleteContentObjects(String[] contentObjectIds, String contentRepositoryId, Date documentInstanceDate)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.DELETECONTENTOBJECTS,
          new Object[]
          { super.getSessionIdOrXML(), contentObjectIds, contentRepositoryId, documentInstanceDate });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Deletes by full references rather than bare ids. The whole reference array is converted and
   * sent without a separate repository argument, because each reference carries its own repository
   * id.
   */
  public void deleteDocuments2(InformationObjectReference[] documentReferences)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.DELETEDOCUMENTS2,
          new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertInformationObjectReferences(documentReferences) });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * One-element wrapper around deleteRepresentations, kept so that single and batch deletes take
   * the same path.
   */
  public void deleteRepresentation(String representationId, String contentRepositoryId, Date documentInstanceDate)
  {
    this.deleteRepresentations(new String[]
    { representationId }, contentRepositoryId, documentInstanceDate);
  }

  /**
   * Sends representation ids, repository id and document instance date in a single remote call and
   * ignores any reply.
   */
  public void deleteRepresentations(String[] representationIds, String contentRepositoryId, Date documentInstanceDate)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.DELETEREPRESENTATIONS,
          new Object[]
          { super.getSessionIdOrXML(), representationIds, contentRepositoryId, documentInstanceDate });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Deletes signature layers by id within one repository, keyed by the document version's instance
   * date. The array form is the only one in this class.
   */
  public void deleteSignatureLayers(String[] signatureLayerIds, String contentRepositoryId, Date documentVersionInstanceDate)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.DELETESIGNATURELAYERS,
          new Object[]
          { super.getSessionIdOrXML(), signatureLayerIds, contentRepositoryId, documentVersionInstanceDate });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Looks up one annotation layer by id, repository and document date. Returns null when the
   * server answers with null.
   */
  public AnnotationLayer findAnnotationLayer(String annotationLayerId, String contentRepositoryId, Date documentDate)
  {
    try
    {
      AnnotationLayer annotationLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDANNOTATIONLAYER,
              new Object[]
          { super.getSessionIdOrXML(), annotationLayerId, contentRepositoryId, documentDate });
      if (returnValue != null)
      {
        annotationLayer = documentConverter.convertAnnotationLayer(returnValue);
      }
      return annotationLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * After the ids, currentVersionOnly, initializeRepresentations and the start and end dates are
   * forwarded unchanged and in that order. The dates go out as Date objects, not formatted
   * strings.
   */
  @Override
  public Document findDocument(String documentID, String contentRepositoryId, boolean currentVersionOnly, boolean initializeRepresentations,
      Date start, Date end)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDDOCUMENT,
              new Object[]
          { super.getSessionIdOrXML(), documentID, contentRepositoryId, currentVersionOnly, initializeRepresentations, start, end });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Resolves the repository to its id, passing null when no repository is given, then delegates to
   * the String overload. A null repository therefore reaches the server as a null id rather than
   * failing here.
   */
  public Document findDocument(String documentID, ContentRepository contentRepository, boolean currentVersionOnly,
      boolean initializeRepresentations, Date start, Date end)
  {
    return this.findDocument(documentID, (null != contentRepository ? contentRepository.getId() : null), currentVersionOnly,
        initializeRepresentations, start, end);
  }

  /**
   * Finds a document by historical id within a repository; initializeRepresentations is forwarded
   * as the last argument. A null reply gives null.
   */
  public Document findDocumentByHistoricalId(String historicalDocumentId, String contentRepositoryId, boolean initializeRepresentations)
  {

    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDDOCUMENTBYHISTORICALID,
              new Object[]
          { super.getSessionIdOrXML(), historicalDocumentId, contentRepositoryId, initializeRepresentations });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Fetches only the current version of a document by id and repository id. It takes no date
   * range, unlike findDocument.
   */
  public Document findDocumentCurrentVersion(String documentID, String contentRepositoryId)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession()
          .getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDDOCUMENTCURRENTVERSION,
              new Object[]
          { super.getSessionIdOrXML(), documentID, contentRepositoryId });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Identifies the version by document id plus version string and the version instance date.
   * findDocumentVersionByVUUID is the lookup that takes a VUUID instead.
   */
  public Document findDocumentVersion(String documentId, String version, String contentRepositoryId, Date documentVersionInstanceDate)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDDOCUMENTVERSION,
              new Object[]
          { super.getSessionIdOrXML(), documentId, version, contentRepositoryId, documentVersionInstanceDate });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Version lookup by historical id. Here the instance date comes before initializeRepresentations
   * in the remote arguments, the same order as the parameters.
   */
  public Document findDocumentVersionByHistoricalId(String historicalId, String contentRepositoryId, Date documentVersionInstanceDate,
      boolean initializeRepresentations)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDDOCUMENTVERSIONBYHISTORICALID,
              new Object[]
          { super.getSessionIdOrXML(), historicalId, contentRepositoryId, documentVersionInstanceDate, initializeRepresentations });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Looks up a single version by its VUUID, repository id and version instance date. It returns
   * the whole Document, or null for a null reply.
   */
  @Override
  public Document findDocumentVersionByVUUID(String documentVUUID, String contentRepositoryId, Date documentVersionInstanceDate)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDDOCUMENTVERSIONBYVUUID,
              new Object[]
          { super.getSessionIdOrXML(), documentVUUID, contentRepositoryId, documentVersionInstanceDate });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Fetches one representation by id, repository and document instance date, converting the reply
   * when it is not null.
   */
  @Override
  public Representation findRepresentation(String representationId, String contentRepositoryId, Date documentInstanceDate)
  {
    try
    {
      Representation representation = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), representationId, contentRepositoryId, documentInstanceDate });
      if (returnValue != null)
      {
        representation = documentConverter.convertRepresentation(returnValue);
      }
      return representation;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Fetches one signature layer by id; the version instance date narrows the lookup to one
   * document version.
   */
  public SignatureLayer findSignatureLayer(String signatureLayerId, String contentRepositoryId, Date documentVersionInstanceDate)
  {
    try
    {
      SignatureLayer signatureLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.FINDSIGNATURELAYER,
              new Object[]
          { super.getSessionIdOrXML(), signatureLayerId, contentRepositoryId, documentVersionInstanceDate });
      if (returnValue != null)
      {
        signatureLayer = documentConverter.convertSignatureLayer(returnValue);
      }
      return signatureLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * layerNumber picks a single layer of the content object and is boxed into the argument array.
   * getAnnotationLayersOnContentObject returns every layer instead.
   */
  public AnnotationLayer getAnnotationLayerOnContentObject(String contentObjectId, String contentRepositoryId, Date documentInstanceDate,
      int layerNumber)
  {
    try
    {
      AnnotationLayer annotationLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETANNOTATIONLAYERONCONTENTOBJECT,
              new Object[]
          { super.getSessionIdOrXML(), contentObjectId, contentRepositoryId, documentInstanceDate, layerNumber });
      if (returnValue != null)
      {
        annotationLayer = documentConverter.convertAnnotationLayer(returnValue);
      }
      return annotationLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same as getAnnotationLayerOnContentObject, but the layer number selects a layer on a
   * representation.
   */
  public AnnotationLayer getAnnotationLayerOnRepresentation(String representationId, String contentRepositoryId, Date documentInstanceDate,
      int layerNumber)
  {
    try
    {
      AnnotationLayer annotationLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETANNOTATIONLAYERONREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), representationId, contentRepositoryId, documentInstanceDate, layerNumber });
      if (returnValue != null)
      {
        annotationLayer = documentConverter.convertAnnotationLayer(returnValue);
      }
      return annotationLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The reply must be an Object array. A non-null reply of another type fails the cast and is
   * rethrown as a service exception, while a null reply gives a null list rather than an empty
   * one.
   */
  public List<AnnotationLayer> getAnnotationLayersOnContentObject(String contentObjectId, String contentRepositoryId, Date documentInstanceDate)
  {
    try
    {
      List<AnnotationLayer> annotationLayers = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETANNOTATIONLAYERSONCONTENTOBJECT,
              new Object[]
          { super.getSessionIdOrXML(), contentObjectId, contentRepositoryId, documentInstanceDate });
      if (returnValue != null)
      {
        annotationLayers = documentConverter.convertAnnotationLayers((Object[]) returnValue);
      }
      return annotationLayers;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Representation-side twin of getAnnotationLayersOnContentObject, with the same array cast and
   * the same null result for a null reply.
   */
  public List<AnnotationLayer> getAnnotationLayersOnRepresentation(String representationId, String contentRepositoryId, Date documentInstanceDate)
  {
    try
    {
      List<AnnotationLayer> annotationLayers = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETANNOTATIONLAYERSONREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), representationId, contentRepositoryId, documentInstanceDate });
      if (returnValue != null)
      {
        annotationLayers = documentConverter.convertAnnotationLayers((Object[]) returnValue);
      }
      return annotationLayers;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Asks the server for the default representation of a given document version, using startDate as
   * the instance date. Returns null when none comes back.
   */
  public Representation getDefaultRepresentation(String documentId, String documentVersion, String contentRepositoryId, Date startDate)
  {
    try
    {
      Representation representation = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETDEFAULTREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), documentId, documentVersion, contentRepositoryId, startDate });
      if (returnValue != null)
      {
        representation = documentConverter.convertRepresentation(returnValue);
      }
      return representation;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The remote argument order puts url before hitInstanceDate, the reverse of the parameter list;
   * the array order is what reaches the remote method. A reply that is not a String fails the cast
   * and is rethrown as a service exception.
   */
  public String getIndexedText(String contentRepositoryId, Date hitInstanceDate, String url)
  {
    try
    {
      return (String) getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GETINDEXEDTEXT,
              new Object[]
          { super.getSessionIdOrXML(), contentRepositoryId, url, hitInstanceDate });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * number picks one representation of the document version and is sent after the instance date.
   * getRepresentations returns them all.
   */
  public Representation getRepresentation(String documentId, String version, String contentRepositoryId, Date instanceDate, int number)
  {
    try
    {
      Representation representation = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), documentId, version, contentRepositoryId, instanceDate, number });
      if (returnValue != null)
      {
        representation = documentConverter.convertRepresentation(returnValue);
      }
      return representation;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Expects an Object array in reply and converts it to a list. A null reply gives null, not an
   * empty list.
   */
  @Override
  public List<Representation> getRepresentations(String documentId, String version, String contentRepositoryId, Date instanceDate)
  {
    try
    {
      List<Representation> representations = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETREPRESENTATIONS,
              new Object[]
          { super.getSessionIdOrXML(), documentId, version, contentRepositoryId, instanceDate });
      if (returnValue != null)
      {
        representations = documentConverter.convertRepresentations((Object[]) returnValue);
      }
      return representations;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Fetches the slice of an open search result between start and end. Whichever mapping the server
   * version selects, the same four arguments are sent, and a null reply gives null.
   */
  public DocumentSearchResult getSearchResults(String searchId, int start, int end)
  {
    try
    {
      DocumentSearchResult searchResult = null;
      // Servers from 4.0 on use a separate method for fetching search results
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(
              (getSession().isServerVersionGreaterOrEqual_4_0() ? DocumentServiceMapping.GETSEARCHRESULTS3 : DocumentServiceMapping.GETSEARCHRESULTS),
              new Object[]
                  { super.getSessionIdOrXML(), searchId, start, end });
      if (returnValue != null)
      {
        searchResult = documentConverter.convertDocumentSearchResult(returnValue);
      }
      return searchResult;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Fetches the signature layer with the given number on a content object of one document version.
   */
  public SignatureLayer getSignatureLayerOnContentObject(String contentObjectId, String contentRepositoryId, Date documentVersionInstanceDate,
      int layerNumber)
  {
    try
    {
      SignatureLayer signatureLayer = null;
      Object returnValue = getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETSIGNATURELAYERONCONTENTOBJECT,
              new Object[]
          { super.getSessionIdOrXML(), contentObjectId, contentRepositoryId, documentVersionInstanceDate, layerNumber });
      if (returnValue != null)
      {
        signatureLayer = documentConverter.convertSignatureLayer(returnValue);
      }
      return signatureLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Representation-side version of getSignatureLayerOnContentObject, with the same null handling.
   */
  public SignatureLayer getSignatureLayerOnRepresentation(String representationId, String contentRepositoryId, Date documentVersionInstanceDate,
      int layerNumber)
  {
    try
    {
      SignatureLayer signatureLayer = null;
      Object returnValue = getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.GETSIGNATURELAYERONREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), representationId, contentRepositoryId, documentVersionInstanceDate, layerNumber });
      if (returnValue != null)
      {
        signatureLayer = documentConverter.convertSignatureLayer(returnValue);
      }
      return signatureLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns every signature layer on a content object. The reply is cast to Object array, so a
   * reply of another non-null type ends in the catch block.
   */
  public List<SignatureLayer> getSignatureLayersOnContentObject(String contentObjectId, String contentRepositoryId, Date documentVersionInstanceDate)
  {
    try
    {
      List<SignatureLayer> signatureLayers = null;
      Object returnValue =
          getSession()
          .getCommunicationHandler().invokeRemoteMethod(
              DocumentServiceMapping.GETSIGNATURELAYERSONCONTENTOBJECT,
              new Object[]
          { super.getSessionIdOrXML(), contentObjectId, contentRepositoryId, documentVersionInstanceDate });
      if (returnValue != null)
      {
        signatureLayers = documentConverter.convertSignatureLayers((Object[]) returnValue);
      }
      return signatureLayers;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns every signature layer on a representation, or null when the server replies with null.
   */
  public List<SignatureLayer> getSignatureLayersOnRepresentation(String representationId, String contentRepositoryId, Date documentVersionInstanceDate)
  {
    try
    {
      List<SignatureLayer> signatureLayers = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GETSIGNATURELAYERSONREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), representationId, contentRepositoryId, documentVersionInstanceDate });
      if (returnValue != null)
      {
        signatureLayers = documentConverter.convertSignatureLayers((Object[]) returnValue);
      }
      return signatureLayers;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns the Document built from the reply, or null for a null reply. The granularity and type
   * conversions run inside the try, so their failures are wrapped like remote errors.
   */
  public Document lockDocument(String documentId, String contentRepositoryId, LockGranularity lockGranularity, LockType lockType)
  {
    try
    {
      Document document = null;
      // The lock scope is always EXCLUSIVE; callers choose only granularity and type. Both are
      // mapped to the com.sytavia.sedna.base.locking enums the remote call takes.
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.LOCKDOCUMENT,
              new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId,
              CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockGranularity.class, lockGranularity),
              CommonUtils.safeValueOf(com.sytavia.sedna.base.locking.LockType.class, lockType), LockScope.EXCLUSIVE });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Releases a document by id and repository id, and returns the server's document or null.
   */
  public Document releaseDocument(String documentId, String contentRepositoryId)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.RELEASEDOCUMENT,
              new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The remote order is statement, repository, vuuid, repId, contId, then hitInstanceDate,
   * although the date comes third among the parameters. The converter turns the reply into an
   * array, and a null reply gives null.
   */
  public HighlightInformation[] resolveHighlightInformation(String searchStatement, String contentRepositoryId, Date hitInstanceDate, String vuuid,
      String repId, String contId)
  {
    try
    {
      HighlightInformation[] highlightInfos = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.RESOLVEHIGHLIGHTINFORMATION,
              new Object[]
          { super.getSessionIdOrXML(), searchStatement, contentRepositoryId, vuuid, repId, contId, hitInstanceDate });
      if (returnValue != null)
      {
        highlightInfos = documentConverter.convertHighlightInformation(returnValue);
      }
      return highlightInfos;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Convenience overload that delegates with a null trash behaviour, so both overloads share one
   * version check and one error path.
   */
  public DocumentSearchResult searchDocuments(String statement, boolean currentVersionOnly, Date startDate, Date endDate, int timeLimit,
      int fetchResultLimitation)
  {
    return searchDocuments(statement, currentVersionOnly, startDate, endDate, timeLimit, fetchResultLimitation, null);
  }

  /**
   * Chooses the remote method by server version. For example, a server that is at least 4.0 but
   * below 4.0.2 fails the first test and passes the second, so SEARCHDOCUMENTS_4 is used. A 3.4
   * server falls through to SEARCHDOCUMENTS_3, and anything older gets SEARCHDOCUMENTS_2. The same
   * eight-element argument array is sent in every case.
   */
  public DocumentSearchResult searchDocuments(String statement, boolean currentVersionOnly, Date startDate, Date endDate, int timeLimit,
      int fetchResultLimitation, QueryTrashBehaviour queryTrashBehaviour)
  {
    try
    {
      // Pick the newest search method the server supports
      ServiceMethod serviceMethod = getSession().isServerVersionGreaterOrEqual_4_0_2() ? DocumentServiceMapping.SEARCHDOCUMENTS_5
          : (getSession().isServerVersionGreaterOrEqual_4_0() ? DocumentServiceMapping.SEARCHDOCUMENTS_4
              : (getSession().isServerVersionGreaterOrEqual_3_4() ? DocumentServiceMapping.SEARCHDOCUMENTS_3
                  : DocumentServiceMapping.SEARCHDOCUMENTS_2));
      // invokeSearch gets timeLimit as its own argument, and timeLimit is also the sixth element
      // of the array. The trash behaviour is mapped onto the base instance enum and goes last.
      Object returnValue =
          invokeSearch(serviceMethod, timeLimit,
              new Object[]
          { super.getSessionIdOrXML(), statement, currentVersionOnly, startDate, endDate, timeLimit, fetchResultLimitation,
              CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour) });

      // Process result
      if (returnValue == null)
      {
        // A null reply returns null rather than an empty DocumentSearchResult.
        return null;
      }
      else
      {
        return documentConverter.convertDocumentSearchResult(returnValue);
      }
    }
    catch (Exception e)
    {
      // This catch puts the search statement into the error text through the %s placeholder, so
      // the failing query shows up in the message.
      throw logAndCreateServiceException(e, " -> searchDocuments(...) with %s", statement);
    }
  }

  /**
   * @param documentConverter
   *          the documentConverter to set
   */
  public void setDocumentConverter(DocumentConverter documentConverter)
  {
    // Has to happen before setSession and before any service call, because the field is used
    // without a null check.
    this.documentConverter = documentConverter;
  }

  /**
   * Order matters here: the base session is set first, then both converters get the same session.
   * Each converter field must already be injected, otherwise the dereference throws a
   * NullPointerException that nothing here catches.
   */
  @Override
  public void setSession(SEDNASessionBean session)
  {
    super.setSession(session);
    this.documentConverter.setSession(session);
    this.relationshipConverter.setSession(session);
  }

  /**
   * Updates an annotation layer and returns the server's converted copy, or null when the reply is
   * null.
   */
  @Override
  public AnnotationLayer updateAnnotationLayer(AnnotationLayer theAnnotationLayer)
  {
    try
    {
      AnnotationLayer annotationLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.UPDATEANNOTATIONLAYER,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertAnnotationLayer(theAnnotationLayer) });
      if (returnValue != null)
      {
        annotationLayer = documentConverter.convertAnnotationLayer(returnValue);
      }
      return annotationLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Updates a content object with the same convert, send and convert-back round trip as
   * updateAnnotationLayer.
   */
  @Override
  public ContentObject updateContentObject(ContentObject theContentObject)
  {
    try
    {
      ContentObject contentObject = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.UPDATECONTENTOBJECT,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertContentObject(theContentObject) });
      if (returnValue != null)
      {
        contentObject = documentConverter.convertContentObject(returnValue);
      }
      return contentObject;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Mirrors createDocument: same conversion flags, and the same branch on
   * DocumentWithAdditionalItemsData to choose between the update-with-additional-items method and
   * the plain update.
   */
  @Override
  public Document updateDocument(Document theDocument)
  {
    try
    {
      Document document = null;
      Object documentData = documentConverter.convertDocument(theDocument, true, false);
      Object returnValue;
      if (documentData instanceof DocumentWithAdditionalItemsData)
      {
        returnValue =
            getSession().getCommunicationHandler().
            invokeRemoteMethod(DocumentServiceMapping.UPDATE_DOCUMENT_WITH_ADDITIONALITEMS,
                new Object[]
            { super.getSessionIdOrXML(), documentData });
      }
      else
      {
        returnValue =
            getSession().getCommunicationHandler().
            invokeRemoteMethod(DocumentServiceMapping.UPDATEDOCUMENT,
                new Object[]
            { super.getSessionIdOrXML(), documentData });
      }

      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public DocumentVersion updateDocumentVersion(DocumentVersion documentVersion)
  {
    try
    {
      // The mandatory-attribute check for the version's type runs before conversion, so a failing
      // check stops the update before anything is sent. Because it is inside the try, its
      // exception is rethrown through logAndCreateServiceException. A null documentVersion fails
      // here in the same way.
      checkMandatoryAttributes(documentVersion.getInformationObjectType(), documentVersion.getAttributes());
      DocumentVersion theDocumentVersion = null;
      Object returnValue;
      Object convertedDocumentVersion = documentConverter.convertDocumentVersion(documentVersion);
      // The test here is the reverse of updateDocument: plain DocumentVersionData goes to
      // UPDATEDOCUMENTVERSION, and every other converted type is sent with the additional-items
      // method.
      ServiceMethod serviceMethod = (convertedDocumentVersion instanceof DocumentVersionData) ? DocumentServiceMapping.UPDATEDOCUMENTVERSION
          : DocumentServiceMapping.UPDATE_DOCUMENTVERSION_WITH_ADDITIONALITEMS;
      returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(serviceMethod, new Object[]
          { super.getSessionIdOrXML(), convertedDocumentVersion });
      if (returnValue != null)
      {
        theDocumentVersion = documentConverter.convertDocumentVersion(returnValue);
      }
      return theDocumentVersion;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Updates a representation and returns the converted reply, or null.
   */
  @Override
  public Representation updateRepresentation(Representation theRepresentation)
  {
    try
    {
      Representation representation = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.UPDATEREPRESENTATION,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertRepresentation(theRepresentation) });
      if (returnValue != null)
      {
        representation = documentConverter.convertRepresentation(returnValue);
      }
      return representation;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Updates a signature layer through the usual round trip and returns the server's copy.
   */
  @Override
  public SignatureLayer updateSignatureLayer(SignatureLayer theSignatureLayer)
  {
    try
    {
      SignatureLayer signatureLayer = null;
      Object returnValue =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.UPDATESIGNATURELAYER,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertSignatureLayer(theSignatureLayer) });
      if (returnValue != null)
      {
        signatureLayer = documentConverter.convertSignatureLayer(returnValue);
      }
      return signatureLayer;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Sends the converted version together with finalVersion. It returns the whole Document from the
   * reply rather than just the new version.
   */
  public Document createDocumentVersion(DocumentVersion documentVersion, boolean finalVersion)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.CREATEDOCUMENTVERSION,
              new Object[]
          { super.getSessionIdOrXML(), documentConverter.convertDocumentVersion(documentVersion), finalVersion });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Releases a checked-out document by id and repository id and returns the converted reply, or
   * null.
   */
  @Override
  public Document releaseCheckedOutDocument(String documentId, String contentRepositoryId)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.RELEASECHECKEDOUTDOCUMENT,
              new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The server replies with a string that goes to the DocumentVersionStructureInformationImpl
   * constructor. A null or empty string gives null instead of an empty structure object.
   */
  @Override
  public DocumentVersionStructureInformation getCompleteDocumentVersionStructue(String documentVuuid, String contentRepositoryId,
      Date documentVersionInstanceDate)
  {
    try
    {
      String structureStr =
          (String) getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.GETCOMPLETEDOCUMENTVERSIONSTRUCTUE,
              new Object[]
          { super.getSessionIdOrXML(), documentVuuid, contentRepositoryId, documentVersionInstanceDate });
      DocumentVersionStructureInformation structureInformation = null;
      if (StringUtils.isNotEmpty(structureStr))
      {
        structureInformation = new DocumentVersionStructureInformationImpl(structureStr);
      }
      return structureInformation;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The reply is cast to Integer and unboxed. A null reply therefore throws inside the try and
   * comes back as a service exception, with no default limit.
   */
  public int getMaximalSearchResultSize()
  {
    try
    {
      return (Integer) getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GETMAXIMALSEARCHRESULTSIZE, new Object[]
          { getSessionIdOrXML() });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Does nothing, with no error, when the document is null or its id or repository id is blank.
   * Only a document that passes all three checks is deleted.
   */
  public void deleteDocument(Document document)
  {
    if ((document != null) && !StringUtils.isBlank(document.getId()) && !StringUtils.isBlank(document.getContentRepositoryId()))
    {
      // Passes the id, repository id and instance date to the deleteDocument overload that takes a
      // Date.
      deleteDocument(document.getId(), document.getContentRepositoryId(), document.getInstanceDate());
    }
  }

  @Override
  public Document deleteDocumentLogical(String documentId, String contentRepositoryId)
  {
    // Deletes through the batch method with a one-element array, so this overload shares its
    // reference building and exception handling.
    List<Document> logicalDeletedDocuments = deleteDocumentsLogical(new String[]
    { documentId }, contentRepositoryId);
    // The single document is returned only when exactly one comes back. For example, an empty list
    // or a two-element list both give null, as does a null list.
    if ((logicalDeletedDocuments != null) && logicalDeletedDocuments.size() == 1)
    {
      return logicalDeletedDocuments.get(0);
    }

    return null;
  }

  @Override
  public Document deleteDocumentLogical(String documentId, String contentRepositoryId, String comment)
  {
    // The version check runs before the try, so anything it throws does not pass through this
    // method's catch.
    requireServerMinimum4_00();
    try
    {
      // The repository id is sent before the document id, the reverse of the parameter order,
      // together with the comment.
      Object result =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.DELETE_DOCUMENT_LOGICAL_WITH_COMMENT,
              new Object[]
              { getSessionIdOrXML(), contentRepositoryId, documentId, comment });
      // The reply is handed to convertDocument without a null check, unlike most finder methods in
      // this class.
      return documentConverter.convertDocument(result);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Deletes several documents of one repository, all at the same instance date, in one remote call
   * with no reply read.
   */
  public void deleteDocuments(String[] documentIds, String contentRepositoryId, Date instanceDate)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.DELETEDOCUMENTS,
          new Object[]
          { super.getSessionIdOrXML(), documentIds, contentRepositoryId, instanceDate });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Needs a 4.0 server, checked before the try. Returns true only when the reply is a Boolean
   * true; a null or non-Boolean reply gives false rather than an error.
   */
  public boolean deleteDocument(String documentId, String contentRepositoryId, String comment)
  {
    requireServerMinimum4_00();
    try
    {
      Object result =
          getSession().getCommunicationHandler()
          .invokeRemoteMethod(DocumentServiceMapping.DELETE_DOCUMENT_WITH_COMMENT,
              new Object[]
              { getSessionIdOrXML(), contentRepositoryId, documentId, comment });
      return ((result instanceof Boolean) && (Boolean) result);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public List<Document> deleteDocumentsLogical(String[] documentIds, String contentRepositoryId)
  {
    try
    {
      // One reference per id, all sharing contentRepositoryId and kept in the order of
      // documentIds. For example, ids "a" and "b" with repository "r" become the references (a, r)
      // and (b, r).
      InformationObjectReferenceData[] informationObjectReferenceDatas = new InformationObjectReferenceData[documentIds.length];
      // i is the next free slot and ends equal to documentIds.length, so the array is always
      // filled.
      int i = 0;
      for (String documentId : documentIds)
      {
        InformationObjectReferenceData informationObjectReferenceData = new InformationObjectReferenceData();
        informationObjectReferenceData.setInformationObjectId(documentId);
        informationObjectReferenceData.setContentRepositoryId(contentRepositoryId);
        informationObjectReferenceDatas[i++] = informationObjectReferenceData;
      }

      Object result =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.DELETE_DOCUMENTS_LOGICAL, new Object[]
          { super.getSessionIdOrXML(), informationObjectReferenceDatas });
      // A reply that is not a List, null included, gives null rather than an empty list.
      if (!(result instanceof List))
      {
        return null;
      }
      return documentConverter.convertDocuments((List) result);
    }
    catch (ServerException e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Builds the references exactly as deleteDocumentsLogical does. Unlike that method, it catches
   * every Exception, so any failure is rethrown as a service exception.
   */
  public List<Document> restoreLogicalDeletedDocument(String[] documentIds, String contentRepositoryId)
  {
    try
    {
      List<Document> resultDocument = null;
      InformationObjectReferenceData[] informationObjectReferenceDatas = new InformationObjectReferenceData[documentIds.length];
      int i = 0;
      for (String documentId : documentIds)
      {
        InformationObjectReferenceData informationObjectReferenceData = new InformationObjectReferenceData();
        informationObjectReferenceData.setInformationObjectId(documentId);
        informationObjectReferenceData.setContentRepositoryId(contentRepositoryId);
        informationObjectReferenceDatas[i++] = informationObjectReferenceData;
      }
      Object result = getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.RESTORE_LOGICAL_DELETED_DOCUMENTS, new Object[]
      { super.getSessionIdOrXML(), informationObjectReferenceDatas });
      // The converted list is returned only for a List reply; any other reply leaves
      // resultDocument null.
      if (result instanceof List)
      {
        resultDocument = documentConverter.convertDocuments((List) result);
      }
      return resultDocument;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }

  }

  @Override
  public Document restoreLogicalDeletedDocument(String documentId, String contentRepositoryId)
  {
    Document result = null;
    // Goes through the batch restore with one id. The single-document result needs a list of size
    // exactly one, otherwise null is returned.
    List<Document> restoredDocuments = restoreLogicalDeletedDocument(new String[]
    { documentId }, contentRepositoryId);
    if ((restoredDocuments != null) && restoredDocuments.size() == 1)
    {
      result = restoredDocuments.get(0);
    }
    return result;
  }

  /**
   * Supplies the class logger to the base class.
   */
  @Override
  protected Log getLogger()
  {
    return logger;
  }

  /**
   * Builds this service's exception type, keeping the given message and cause.
   */
  @Override
  protected DocumentServiceException newServiceException(String message, Throwable cause)
  {
    return new DocumentServiceException(message, cause);
  }

  /**
   * Sends the version identifiers, date range and searchForDefectXML unchanged. A reply that is
   * not an Integer, null included, gives 0 rather than an error.
   */
  public int repairDocumentStructureInformation(String contentRepositoryId, String[] vuuids, Date startDate, Date endDate, boolean searchForDefectXML)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.REPAIRDOCUMENTSTRUCTUREINFORMATION, new Object[]
          { super.getSessionIdOrXML(), contentRepositoryId, vuuids, startDate, endDate, searchForDefectXML });

      if (!(returnValue instanceof Integer))
      {
        return 0;
      }
      return (Integer) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public boolean isPartitionSizeHashConsistent(String partitionId, long size, long timestamp, String hash)
  {
    try
    {
      // The millisecond timestamp is turned into a Date through a calendar and sent as the string
      // that DateTimeFormat.format produces. For example, timestamp 0 becomes the epoch instant
      // before it is formatted. size and hash go unchanged.
      Calendar cal = new GregorianCalendar();
      cal.setTimeInMillis(timestamp);
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.IS_PARTITION_SIZE_HASH_CONSISTENT, new Object[]
          { super.getSessionIdOrXML(), partitionId, size, DateTimeFormat.format(cal.getTime()), hash });
      // Only a Boolean true reply counts as consistent; null or any other type gives false.
      return (returnValue instanceof Boolean) && (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Checks the overall size hash with no arguments beyond the session. The result is true only for
   * a Boolean true reply.
   */
  public boolean isTotalSizeHashConsistent()
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.IS_TOTAL_SIZE_HASH_CONSISTENT,
              new Object[]
          { super.getSessionIdOrXML() });
      return (returnValue instanceof Boolean) && (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Asks whether the stored size of one partition is current. A non-Boolean reply gives false.
   */
  public boolean isPartitionSizeUpToDate(String partitionId)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.IS_PARTITION_SIZE_UP_TO_DATE, new Object[]
          { super.getSessionIdOrXML(), partitionId });
      return (returnValue instanceof Boolean) && (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Repository-wide twin of isPartitionSizeUpToDate, with the same rule that only a Boolean true
   * reply gives true.
   */
  public boolean isTotalSizeUpToDate()
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.IS_TOTAL_SIZE_UP_TO_DATE,
              new Object[]
          { super.getSessionIdOrXML() });
      return (returnValue instanceof Boolean) && (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * A null reply becomes 0. A reply of another type fails the Long cast and is rethrown as a
   * service exception.
   */
  public long getTotalSizeSum()
  {
    try
    {
      Long result =
          (Long) getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GET_TOTAL_SIZE_SUM,
              new Object[]
          { super.getSessionIdOrXML() });
      return (result != null) ? result : 0;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same rules as getTotalSizeSum: null gives 0, and a non-Long reply gives a service exception.
   */
  public long getLegacyStorageSize()
  {
    try
    {
      Long result =
          (Long) getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GET_LEGACY_STORAGE_SIZE,
              new Object[]
          { super.getSessionIdOrXML() });
      return (result != null) ? result : 0;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Sends the new size as a boxed long; no reply is read.
   */
  public void updateLegacyStorageSize(long legacyStorageSize)
  {
    try
    {
      getSession().getCommunicationHandler().
      invokeRemoteMethod(DocumentServiceMapping.UPDATE_LEGACY_STORAGE_SIZE, new Object[]
      { super.getSessionIdOrXML(), legacyStorageSize });
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * The SAP ids, date and repository id go out unchanged. A reply that is not a Set gives null;
   * otherwise the raw Set is handed to the converter.
   */
  public Set<SAPInfo> findSAPInfoBySAPDocId(String sapDocId, String sapCompId, Date sapDocDate, String contentRepositoryId)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.FIND_SAPINFO_BY_SAPDOCID, new Object[]
          { super.getSessionIdOrXML(), sapDocId, sapCompId, sapDocDate, contentRepositoryId });

      if (!(returnValue instanceof Set))
      {
        return null;
      }
      return documentConverter.convertSAPInfo((Set) returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public boolean hasPartitionWithoutLocatorIndex(String sessionId, DataStore datastore)
  {
    try
    {
      // The datastore is identified to the server by its getSednaId value. A null datastore fails
      // inside the try and is rethrown as a service exception.
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.HAS_PARTITION_WITHOUT_LOCATOR_INDEX_FOR_DATASTORE, new Object[]
          { super.getSessionIdOrXML(), datastore.getSednaId() });
      // A reply that is not a Boolean, null included, gives false.
      if (!(returnValue instanceof Boolean))
      {
        return false;
      }
      return (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Same check as the datastore overload but scoped to one content repository, identified by its
   * getSednaId value, with the same false default.
   */
  public boolean hasPartitionWithoutLocatorIndex(String sessionId, ContentRepository contentRepository)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.HAS_PARTITION_WITHOUT_LOCATOR_INDEX_FOR_CONTENT_REPOSITORY,
              new Object[]
          { super.getSessionIdOrXML(), contentRepository.getSednaId() });
      if (!(returnValue instanceof Boolean))
      {
        return false;
      }
      return (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Starts locator index creation for one datastore. A reply that is not a String gives an empty
   * string rather than null.
   */
  public String createLocatorIndexes(String sessionId, DataStore datastore)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CREATE_LOCATOR_INDEXES,
              new Object[]
          { super.getSessionIdOrXML(), datastore.getSednaId() });
      if (!(returnValue instanceof String))
      {
        return "";
      }
      return (String) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Content-repository variant of createLocatorIndexes with the same empty-string fallback.
   */
  public String createLocatorIndexes(String sessionId, ContentRepository contentRepository)
  {
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CREATE_LOCATOR_INDEXES_FOR_CONTENT_REPOSITORY,
              new Object[]
          { super.getSessionIdOrXML(), contentRepository.getSednaId() });
      if (!(returnValue instanceof String))
      {
        return "";
      }
      return (String) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Returns null, not an empty list, unless the reply is an AdditionalItemData array.
   */
  @Override
  public List<AdditionalItem> getAdditionalItems(String contentRepositoryId, String documentId, String versionNumber, String attributeDefinitionId)
  {
    List<AdditionalItem> result = null;
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GET_ADDITIONAL_ITEMS, new Object[]
          { super.getSessionIdOrXML(), contentRepositoryId, documentId, versionNumber, attributeDefinitionId });
      if (returnValue instanceof AdditionalItemData[])
      {
        result = documentConverter.convertAdditionalItems((AdditionalItemData[]) returnValue);
      }
      return result;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public List<AdditionalItem> getAdditionalItems(String attributeDefinitionId, Collection<? extends EntityVersion> documentVersions)
  {
    List<AdditionalItem> result = null;
    try
    {
      // The array length is fixed from size before the loop, and the slots are filled in the
      // collection's iteration order.
      VersionedInformationObjectReferenceData[] informationObjectReferenceDatas = new VersionedInformationObjectReferenceData[documentVersions.size()];
      VersionedInformationObjectReference versionedInformationObjectReference = null;
      int i = 0;
      for (EntityVersion documentVersion : documentVersions)
      {
        // Each entity version becomes a versioned reference through the session's document
        // factory. The converted form is then cast to VersionedInformationObjectReferenceData, so
        // the converter must return that type for every element.
        versionedInformationObjectReference = getSession().getDocumentFactory().createVersionedDocumentReference(documentVersion);
        informationObjectReferenceDatas[i++] =
            (VersionedInformationObjectReferenceData) documentConverter.convertVersionedInformationObjectReference(versionedInformationObjectReference);
      }

      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.GET_ADDITIONAL_ITEMS_FOR_MULTIPLE_INSTANCES, new Object[]
          { super.getSessionIdOrXML(), attributeDefinitionId, informationObjectReferenceDatas });
      // As in the single-document overload, only an AdditionalItemData array reply is converted;
      // anything else leaves the result null.
      if (returnValue instanceof AdditionalItemData[])
      {
        result = documentConverter.convertAdditionalItems((AdditionalItemData[]) returnValue);
      }
      return result;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Forwards the document id, version, repository, instance date, modificationDate and
   * withRepresentations in that order. Returns null when the reply is null.
   */
  public Document findNewerDocumentVersion(String documentId, String version, String contentRepositoryId, Date documentVersionInstanceDate,
      Date modificationDate, boolean withRepresentations)
  {
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.FIND_NEWER_DOCUMENTVERSION,
              new Object[]
          { super.getSessionIdOrXML(), documentId, version, contentRepositoryId, documentVersionInstanceDate, modificationDate, withRepresentations });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public Document updatePrimaryParentObject(String contentRepositoryId, String documentId, String primaryParentObjectId)
  {
    // The 3.02 minimum is checked before the try, so its failure is not wrapped by this method's
    // catch.
    requireServerMinimum3_02();
    try
    {
      Document document = null;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.UPDATE_PRIMARY_PARENT_OBJECT, new Object[]
          { super.getSessionIdOrXML(), contentRepositoryId, documentId, primaryParentObjectId });
      if (returnValue != null)
      {
        document = documentConverter.convertDocument(returnValue);
      }
      return document;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * Needs a 3.02 server. keepPool is reduced to a set of ids by the inherited convertToIdSet
   * before sending. A reply that is not an Integer gives 0.
   */
  public int deleteReplicas(String documentId, String contentRepositoryId, Set<DataStore> keepPool, int keepCount, boolean deleteSynchronous)
  {
    requireServerMinimum3_02();
    try
    {
      int result = 0;
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.DELETE_REPLICAS, new Object[]
          { super.getSessionIdOrXML(), documentId, contentRepositoryId, convertToIdSet(keepPool), keepCount,
              deleteSynchronous });
      if (returnValue instanceof Integer)
      {
        result = (Integer) returnValue;
      }
      return result;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public Document moveDocument(String sourceDocumentId, String sourceContentRepositoryId, String targetContentRepositoryId, String targetDocumentType,
      List<Attribute> attributeChangeSetForDocumentTypeChange)
  {
    // Needs a 3.03 server. The attribute change set for the type change is converted before
    // sending, and the reply goes to convertDocument without a null check.
    requireServerMinimum3_03();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.MOVE_DOCUMENT, new Object[]
          { super.getSessionIdOrXML(), sourceDocumentId, sourceContentRepositoryId, targetContentRepositoryId, targetDocumentType,
              documentConverter.convertAttributes(attributeChangeSetForDocumentTypeChange) });
      return documentConverter.convertDocument(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public DocumentWithRelationShip createDocumentWithRelationship(Document document, Relationship relationship, boolean doNotAutomaticallyCreateRela)
  {
    // Needs a 3.03 server. The document is converted with convertDocumentWithAdditionalItems
    // rather than the flag-based convertDocument, and the relationship goes through the
    // relationship converter.
    requireServerMinimum3_03();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.CREATE_DOCUMENT_WITH_RELATIONSHIP, new Object[]
          { getSessionIdOrXML(), documentConverter.convertDocumentWithAdditionalItems(document), relationshipConverter.convertRelationship(relationship),
              doNotAutomaticallyCreateRela });
      // The reply is unpacked by convertDocumentWithRelationShip, so a reply that is not
      // DocumentWithRelationshipData gives null.
      return convertDocumentWithRelationShip(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /**
   * @param relationshipConverter
   *          the relationshipConverter to set
   */
  public void setRelationshipConverter(RelationshipConverter relationshipConverter)
  {
    // Must be set before setSession, which passes the session on to this converter.
    this.relationshipConverter = relationshipConverter;
  }

  public DocumentWithRelationShip establishAutomaticLink(String documentId, String contentRepositoryId)
  {
    // Needs a 3.04 server. The reply is unpacked like the one in createDocumentWithRelationship,
    // giving null when it has another type.
    requireServerMinimum3_04();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.ESTABLISH_AUTO_LINK,
              new Object[]
          { getSessionIdOrXML(), documentId, contentRepositoryId });
      return convertDocumentWithRelationShip(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public void reindexFulltext(DocumentVersion documentVersion)
  {
    requireServerMinimum4_00();
    // The conversion runs before the try, so a failure here reaches the caller without being
    // wrapped.
    Object documentVersionData = documentConverter.convertDocumentVersion(documentVersion);
    try
    {
      getSession().getCommunicationHandler().invokeRemoteMethod(DocumentServiceMapping.REINDEX_FULLTEXT, new Object[]
      { getSessionIdOrXML(), documentVersionData });
    }

    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public Document deleteDocumentVersions(String documentId, String contentRepositoryId, boolean deleteAdditionalItems, String... versionNumberToDelete)
  {
    // versionNumberToDelete is varargs, so the array sent is empty when no version is named. The
    // repository id goes before the document id in the remote arguments.
    requireServerMinimum4_00();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.DELETE_DOCUMENT_VERSIONS, new Object[]
          { getSessionIdOrXML(), contentRepositoryId, documentId, deleteAdditionalItems, versionNumberToDelete });
      return documentConverter.convertDocument(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public OrphanBlobStatistic findOrphanBlobsOnStoragesystem(String dataStoreId, boolean resetLastId, int maxIDsToStartNewBranchDirectoryScan)
  {
    // Needs a 4.0 server. The datastore id, resetLastId and the branch-scan threshold are
    // forwarded unchanged, and the reply is converted into a statistic object.
    requireServerMinimum4_00();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.FIND_ORPHAN_BLOBS_ON_STORAGESYSTEM, new Object[]
          { getSessionIdOrXML(), dataStoreId, resetLastId, maxIDsToStartNewBranchDirectoryScan });
      return documentConverter.convertOrphanBlobStatistics(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public OrphanBlobStatistic revalidateOrphanBlobsWithDatabase(String dataStoreId, int maximumAgeInDays)
  {
    // Forwards the datastore id and maximumAgeInDays, and converts the reply into the same
    // statistic type as findOrphanBlobsOnStoragesystem.
    requireServerMinimum4_00();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.REVALIDATE_ORPHAN_BLOBS_WITH_DATABASE, new Object[]
          { getSessionIdOrXML(), dataStoreId, maximumAgeInDays });
      return documentConverter.convertOrphanBlobStatistics(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public OrphanBlobMoveResult moveOrphanBlobsToTrash(String dataStoreId, int maxBlobs)
  {
    // maxBlobs is sent with the datastore id, and the reply becomes an OrphanBlobMoveResult.
    requireServerMinimum4_00();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.MOVE_ORPHAN_BLOBS_TO_TRASH, new Object[]
          { getSessionIdOrXML(), dataStoreId, maxBlobs });
      return documentConverter.convertOrphanBlobMoveResult(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public boolean deleteDocumentPrivileged(String documentId, String contentRepositoryId, String comment)
  {
    // Needs a 4.0 server, with the repository id before the document id. Only a Boolean true reply
    // gives true.
    requireServerMinimum4_00();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.DELETE_DOCUMENT_PRIVILEGED, new Object[]
          { getSessionIdOrXML(), contentRepositoryId, documentId, comment });
      return (returnValue instanceof Boolean) && (Boolean) returnValue;
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public boolean deleteDocumentPrivileged(Document document, String comment)
  {
    // Reads the id and repository id from the document, so a null document throws here, outside
    // any try.
    return deleteDocumentPrivileged(document.getId(), document.getContentRepositoryId(), comment);
  }

  @Override
  public Document deleteDocumentLogicalPrivileged(String documentId, String contentRepositoryId, String comment)
  {
    // Privileged form of the logical delete with a comment: same 4.0 check and argument order, and
    // the reply goes to convertDocument without a null check.
    requireServerMinimum4_00();
    try
    {
      Object returnValue =
          getSession().getCommunicationHandler().
          invokeRemoteMethod(DocumentServiceMapping.DELETE_DOCUMENT_LOGICAL_PRIVILEGED, new Object[]
          { getSessionIdOrXML(), contentRepositoryId, documentId, comment });
      return documentConverter.convertDocument(returnValue);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  public Document deleteDocumentLogicalPrivileged(Document document, String comment)
  {
    // Unpacks id and repository id from the document and delegates; the document must not be null.
    return deleteDocumentLogicalPrivileged(document.getId(), document.getContentRepositoryId(), comment);
  }

  public Document deleteDocumentVersionsPrivileged(String documentId, String contentRepositoryId, boolean deleteAdditionalItems,
      String[] versionNumberToDelete, String comment)
  {
    // Privileged form of deleteDocumentVersions that also sends a comment. The version numbers
    // here are a plain array, not varargs.
    requireServerMinimum4_00();
    try
    {
      Object documentData =
          getSession().getCommunicationHandler().invokeRemoteMethod(
              DocumentServiceMapping.DELETE_DOCUMENT_VERSIONS_PRIVILEGED,
              new Object[]
          { getSessionIdOrXML(), contentRepositoryId, documentId, deleteAdditionalItems, versionNumberToDelete, comment });
      return documentConverter.convertDocument(documentData);
    }
    catch (Exception e)
    {
      throw logAndCreateServiceException(e);
    }
  }

  /** Converts a documentData object into a document with relationship object. */
  private DocumentWithRelationShip convertDocumentWithRelationShip(final Object obj)
  {
    DocumentWithRelationShip documentWithRelationShip = null;
    // Anything other than DocumentWithRelationshipData, null included, gives null.
    if (obj instanceof DocumentWithRelationshipData)
    {
      DocumentWithRelationshipData documentWithRelatinshipData = (DocumentWithRelationshipData) obj;
      Document document = documentConverter.convertDocument(documentWithRelatinshipData.getDocument());
      Relationship rela = null;
      // A missing relationship stays null, and the result wraps the converted document with that
      // null relationship.
      if (documentWithRelatinshipData.getRelationShip() != null)
      {
        rela = relationshipConverter.convertRelationship(documentWithRelatinshipData.getRelationShip());
      }
      documentWithRelationShip = new DocumentWithRelationshipImpl(document, rela);
    }
    return documentWithRelationShip;
  }

  public Document inheritPrimaryParentAttributes(String documentId, String contentRepositoryId, boolean initializeRepresentations)
  {
    // Needs a 4.01 server. This method calls the web-service proxy directly, so the reply is
    // already typed DocumentData, and only SednaWSException is caught and wrapped.
    requireServerMinimum4_01();
    DocumentData documentData = null;
    try
    {
      documentData = documentServiceWS.inheritPrimaryParentAttributes(getSessionIdOrXML(), documentId, contentRepositoryId, initializeRepresentations);
      return documentConverter.convertDocument(documentData);
    }
    catch (SednaWSException e)
    {
      throw logAndCreateServiceException(e);
    }

  }
}
