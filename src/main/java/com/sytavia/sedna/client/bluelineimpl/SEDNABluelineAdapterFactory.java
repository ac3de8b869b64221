/*
 * Builds the concrete implementation objects that the document-management interfaces ask for.
 * These include query parameters and expressions, value descriptors, documents, overlays, content
 * parts, watermarks, organisation objects, imaging helpers and PDF signature tools. Many methods
 * check their arguments, cast the ISession to the local Session type and hand off to a
 * constructor, so those methods need sessions created by this adapter. Three paths carry real
 * logic: creating a document from a file (extension, extractor choice, MIME type, then each
 * descriptor mapping), filling a stamp overlay by expanding backslash macros and at most one
 * embedded image, and turning file hashes into a hash-value query expression. The class declares
 * no instance fields, so its public methods share no state and need no call order.
 */
package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.IArrowOverlay;
import com.sytavia.blueline.IAssaQueryValueDescriptor;
import com.sytavia.blueline.ICommentOverlay;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentCreationParameters;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFDE;
import com.sytavia.blueline.IFreehandOverlay;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.blueline.ILinkOverlay;
import com.sytavia.blueline.IMarkerOverlay;
import com.sytavia.blueline.INoteOverlay;
import com.sytavia.blueline.IOrderByExpression;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryOptions;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IQueryResultAggregationConfiguration;
import com.sytavia.blueline.IQueryResultClusterConfiguration;
import com.sytavia.blueline.IQueryValueDescriptor;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IShapeOverlay;
import com.sytavia.blueline.IStampOverlay;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.LogicalOperator;
import com.sytavia.blueline.UnknownTypeException;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.agents.eventinfo.IEventInfoParser;
import com.sytavia.blueline.imagingservice.FindDirection;
import com.sytavia.blueline.imagingservice.HighlightNavigationMode;
import com.sytavia.blueline.imagingservice.IFindDescription;
import com.sytavia.blueline.imagingservice.IFindPosition;
import com.sytavia.blueline.imagingservice.IFindRenderProperties;
import com.sytavia.blueline.imagingservice.IFindResult;
import com.sytavia.blueline.imagingservice.IHighlightNavigator;
import com.sytavia.blueline.imagingservice.IHighlightPosition;
import com.sytavia.blueline.imagingservice.IHighlightRenderProperties;
import com.sytavia.blueline.imagingservice.IPenaltyColor;
import com.sytavia.blueline.imagingservice.IRenderProperties;
import com.sytavia.blueline.imagingservice.TargetFormat;
import com.sytavia.blueline.metaDataComponents.DatabaseArchiveClassScope;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.blueline.metaDataComponents.IGlobalScript;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.blueline.metaDataComponents.MailImportMode;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.blueline.signature.ISignatureTools;
import com.sytavia.blueline.signature.ISignerInformation;
import com.sytavia.blueline.signature.exceptions.SignatureException;
import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.blueline.tools.IPDFAnalyzer;
import com.sytavia.blueline.tools.IShellScriptExecutor;
import com.sytavia.blueline.tools.impl.BluelineTools;
import com.sytavia.blueline.tools.pdfsignature.IPDFRectangle;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignature;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceDetails;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceTemplate;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureAppearanceTemplateBuilder;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformationBuilder;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureReader;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureSecurity;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureWriter;
import com.sytavia.blueline.tools.shell.ShellScriptExecutor;
import com.sytavia.blueline.watermark.IImageWatermark;
import com.sytavia.blueline.watermark.IWatermark;
import com.sytavia.blueline.watermark.IWatermarkContainer;
import com.sytavia.intuitivMetaData.implementation.GlobalScript;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.sedna.client.bluelineimpl.agents.eventinfo.EventInfoParser;
import com.sytavia.sedna.client.bluelineimpl.document.BinaryValue;
import com.sytavia.sedna.client.bluelineimpl.document.BooleanValue;
import com.sytavia.sedna.client.bluelineimpl.document.CSBFileFDE;
import com.sytavia.sedna.client.bluelineimpl.document.DateValue;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentContext;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentCreationParameters;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentPart;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentReferenceValue;
import com.sytavia.sedna.client.bluelineimpl.document.DoubleValue;
import com.sytavia.sedna.client.bluelineimpl.document.EnumerationValue;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.InternalValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.LongValue;
import com.sytavia.sedna.client.bluelineimpl.document.OverlayLayer;
import com.sytavia.sedna.client.bluelineimpl.document.Signature;
import com.sytavia.sedna.client.bluelineimpl.document.StringValue;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.ArrowOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.CommentOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.FreehandOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.LinkOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.MarkerOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.NoteOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.ShapeOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.StampOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.UnknownOverlay;
import com.sytavia.sedna.client.bluelineimpl.document.extract.BaseDocumentExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.extract.FileDocumentExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.extract.MailDocumentExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor.FileDescriptorExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor.MailDescriptorExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor.PDFDescriptorExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor.UnknownDescriptorExtractor;
import com.sytavia.sedna.client.bluelineimpl.document.query.DescriptorExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.FulltextQueryExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.LogicalExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.OrderByExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.PlainExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryOptions;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryResultAggregationConfiguration;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryResultClusterConfiguration;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.document.query.Relation;
import com.sytavia.sedna.client.bluelineimpl.document.query.StatementParser;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.imagingservice.ServImg;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveClass;
import com.sytavia.sedna.client.bluelineimpl.metadata.GlobalScriptCSB;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineProperties;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.LimitedCopyScopeBuilder;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ReleaseStatus;

import de.serac.bluelineimpl.interfaces.IInternalFactory;
import de.serac.shared.archiv.fde.AsciiFDE;
import de.serac.shared.archiv.fde.EmptyFDE;
import de.serac.shared.archiv.fde.FaksimFDE;
import de.serac.shared.archiv.fde.FmtTxtFDE;
import de.serac.shared.archiv.fde.OvlFDE;
import de.sst.watermark.ImageWatermark;
import de.sst.watermark.TextWatermark;
import de.sst.watermark.WatermarkContainer;
import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory behind IInternalFactory. All its fields are static, and getInstance hands out the one
 * shared object. Each create or get method builds a fresh object on every call and caches nothing.
 */
public class SEDNABluelineAdapterFactory implements IInternalFactory
{
   /**
    * Receives warnings about database IDs that cannot be resolved and bad DPI values, plus info
    * messages for swallowed content-check failures and users that cannot be found.
    */
   private final static Log log = LogFactory.getLog (SEDNABluelineAdapterFactory.class);

   /**
    * Every PDF signature factory method appends a simple class name, or Outer$Inner for a nested
    * builder, to this prefix and loads the result by reflection. The class must exist in that
    * package under exactly that name.
    */
   private final static String PATH_TO_SIGNATURE_PACKAGE = "com.sytavia.blueline.tools.pdf.signature.";
   
   /**
    * The greedy ".*" runs up to the last dot, and the group captures what follows it. For
    * "report.final.pdf" the group is "pdf". A name without a dot does not match, so replaceAll
    * returns it unchanged.
    */
   private final static Pattern PATTERN_TO_EXTRACT_FILE_ENDING = Pattern.compile("^.*\\.(.*)$");
   
   /**
    * Created eagerly when the class loads and returned by getInstance. Because the class has no
    * instance fields, sharing this object across threads shares no mutable state.
    */
   private static SEDNABluelineAdapterFactory instance = new SEDNABluelineAdapterFactory ();

   /**
    * Shared message for the descriptor factory methods that reject a null descriptor.
    */
   private static final String EXC_MSG_INVALID_DESC = "Invalid descriptor passed to factory";
   /**
    * Key for the MIME type in the file-attribute maps. resolveFileExtension reads it, and
    * determineCorrectMimeType writes it only when the caller has not already supplied one.
    */
   private static final String FILE_MIME_TYPE_ATTR_KEY = "FILE:MimeType";

   /**
    * Public lowercase mapping names for other code to use. Several of them appear in two
    * spellings, one with spaces and one without, for example MAPPING_ATTACHMENT_COUNT and
    * MAPPING_ATTACHMENTCOUNT.
    */
   public static final String MAPPING_ATTACHMENT_COUNT = "attachment count";
   public static final String MAPPING_ATTACHMENTCOUNT = "attachmentcount";
   public static final String MAPPING_ATTACHMENT_FILENAMES = "attachment names";
   public static final String MAPPING_ATTACHMENT_NAMES = "attachmentnames";
   public static final String MAPPING_BCC_RECIPIENTS1 = "bcc name";
   public static final String MAPPING_BCC_RECIPIENTS2 = "bcc recipients";
   public static final String MAPPING_BCC_ADDRESS = "bcc address";
   public static final String MAPPING_BCC_COUNT = "bcc count";
   public static final String MAPPING_TEXT_BODY = "body text";
   public static final String MAPPING_BODY = "body";
   public static final String MAPPING_CC_ADDRESSES = "cc address";
   public static final String MAPPING_CC_RECIPIENT_ADDRESSES = "ccrecipientaddresses";
   public static final String MAPPING_CC_COUNT = "cc count";
   public static final String MAPPING_CC_RECIPIENT_ADDRESS_COUNT = "ccrecipientaddresscount";
   public static final String MAPPING_CC_RECIPIENTS = "cc name";
   public static final String MAPPING_CC_RECIPIENTS2 = "ccrecipients";
   public static final String MAPPING_CC_RECIPIENT_ADDRESS_TYPE = "ccrecipientaddresstypes";
   public static final String MAPPING_RECIPIENTS = "recipients name";
   public static final String MAPPING_RECIPIENTS2 = "recipients";
   public static final String MAPPING_RECIPIENT_COUNT1 = "recipient count";
   public static final String MAPPING_RECIPIENT_ADDRESS_COUNT = "recipientaddresscount";
   public static final String MAPPING_RECIPIENT_COUNT2 = "recipientcount";
   public static final String MAPPING_RECIPIENT_ADDRESSES = "recipients address";
   public static final String MAPPING_RECIPIENT_ADDRESSES2 = "recipientaddresses";
   public static final String MAPPING_RECIPIENT_ADDRESS_TYPES = "recipientaddresstypes";
   public static final String MAPPING_SENDER_DISPLAY_NAME = "fromdisplayname";
   public static final String MAPPING_SENDER_ADDRESS = "sender address";
   public static final String MAPPING_SENDER_ADDRESS2 = "senderaddress";
   public static final String MAPPING_SENDER = "sender";
   public static final String MAPPING_SENT_DATE = "sent time";
   public static final String MAPPING_SENT_DATE_LOCAL = "sent time local";
   public static final String MAPPING_SUBJECT = "subject";
   public static final String MAPPING_TO_RECIPIENTS1 = "to name";
   public static final String MAPPING_TO_RECIPIENTS2 = "to recipients";
   public static final String MAPPING_TO_ADDRESS = "to address";
   public static final String MAPPING_TO_COUNT = "to count";
   public static final String MAPPING_FILENAME = "filename";
   public static final String MAPPING_RTF_BODY = "rtfbody";
   public static final String MAPPING_HTML_BODY = "htmlbody";
   public static final String MAPPING_MESSAGE_STORE_ID = "messagestoreid";
   public static final String MAPPING_FOLDER_STORE_ID = "folderstoreid";
   public static final String MAPPING_MESSAGE_ID = "messageid";
   public static final String MAPPING_MESSAGE_CLASS = "messageclass";
   public static final String MAPPING_SUBMIT_TIME = "submittime";
   public static final String MAPPING_SUBMIT_TIME_UTC = "submittimeutc";
   public static final String MAPPING_SENDER_SMTP_ADDRESS = "sendersmtpaddress";
   public static final String MAPPING_SENDER_SMTP_ADDRESS_OR_NAME = "sendersmtpaddressorname";
   public static final String MAPPING_SENDER_NAME_OR_SMTP_ADDRESS = "sendernameorsmtpaddress";
   public static final String MAPPING_SENDER_NAME_AND_SMTP_ADDRESS = "sendernameandsmtpaddress";
   public static final String MAPPING_RECIPIENT_SMTP_ADDRESSES = "recipientsmtpaddresses";
   public static final String MAPPING_RECIPIENT_SMTP_ADDRESSES_OR_NAMES = "recipientsmtpaddressesornames";
   public static final String MAPPING_RECIPIENT_NAMES_OR_SMTP_ADDRESSES = "recipientnamesorsmtpaddresses";
   public static final String RECIPIENT_NAMES_AND_SMTP_ADDRESSES = "recipientnamesandsmtpaddresses";
   public static final String MAPPING_CC_RECIPIENT_SMTP_ADDRESSES = "ccrecipientsmtpaddresses";
   public static final String MAPPING_CC_RECIPIENT_SMTP_ADDRESSES_OR_NAMES = "ccrecipientsmtpaddressesornames";
   public static final String MAPPING_CC_RECIPIENT_NAMES_OR_SMTP_ADDRESSES = "ccrecipientnamesorsmtpaddresses";
   public static final String CC_RECIPIENT_NAMES_AND_SMTP_ADDRESSES = "ccrecipientnamesandsmtpaddresses";
   public static final String MAPPING_INTERNET_MESSAGE_ID = "internetmessageid";
   public static final String MAPPING_MAIL_FOLDER_NAMES = "mailfoldernames";
   public static final String MAPPING_MAIL_FOLDER_PATHS = "mailfolderpaths";
   public static final String MAPPING_MAIL_FOLDER_COUNT = "mailfoldercount";
   public static final String MAPPING_DELIVERYTIME = "deliverytime";
   public static final String MAPPING_DELIVERYTIME_UTC = "deliverytimeutc";

   /**
    * Returns the instance created at class load. The implicit public constructor still lets other
    * code create more instances.
    */
   public static SEDNABluelineAdapterFactory getInstance()
   {
      return instance;
   }

   /**
    * Each call returns a new, independent builder. The varargs overload below seeds the builder
    * with the given scopes.
    */
   public ILimitableCopyScope.ILimitableCopyScopeBuilder getLimitedCopyScopeBuilder ()
   {
      return new LimitedCopyScopeBuilder();
   }

   public ILimitableCopyScope.ILimitableCopyScopeBuilder getLimitedCopyScopeBuilder (CopyScope... copyScopes)
   {
      return new LimitedCopyScopeBuilder(copyScopes);
   }

   /**
    * Convenience overload with no session, expression or query dialog. All of these funnel into
    * the six-argument overload that calls the QueryParameter constructor.
    */
   @Override
   public QueryParameter getQueryParameterInstance (String[] databasenames, Date from, Date to)
   {
      return getQueryParameterInstance(null, databasenames, null, from, to, null);
   }

   /**
    * Same as the three-argument dialog overload with a null expression.
    */
   @Override
   public QueryParameter getQueryParameterInstance (ISession session, IQueryDlg queryDlg)
   {
      return getQueryParameterInstance(session, queryDlg, null);
   }

   /**
    * Turns a query dialog into a QueryParameter. It maps the dialog's database IDs to names,
    * applies the open-range flags, copies the limits, and adds a cluster configuration when the
    * dialog defines one. A null dialog is rejected by checkParameterNull before anything else
    * runs.
    */
   @Override
   public QueryParameter getQueryParameterInstance (ISession session, IQueryDlg queryDlg, IQueryExpression expr)
   {
      checkParameterNull(queryDlg, "queryDlg");
      String[] databaseIds = queryDlg.getDatabaseIDs();
      // The capacity matches the number of IDs, so the list never grows when every ID resolves.
      ArrayList<String> databaseNames = new ArrayList<>(databaseIds != null ? databaseIds.length : 0);
      if (databaseIds != null && databaseIds.length > 0)
      {
         for (int i = 0; i < databaseIds.length; i++)
         {
            // Requires the session to be the local Session type, otherwise the cast throws. The
            // cast only runs when the dialog lists at least one database ID.
            IDatabase db = ((Session)session).getMetaDataService().getDatabase(databaseIds[i]);
            if (db != null)
            {
               databaseNames.add(db.getDatabaseName());
            }
            else
            {
               // IDs that cannot be resolved are logged and dropped, not rejected. IDs ["A","B"]
               // where only "A" resolves yield a one-element name array.
               log.warn("QueryDlg " + queryDlg.getID() + " references database with ID \"" + databaseIds[i] + "\" which is not existing");
            }
         }
      }
      Date startDate;
      // An open start range becomes a null start date and so places no lower bound. The end range
      // below follows the same rule.
      if (queryDlg.isStartRangeOpen() == true)
      {
         startDate = null;
      }
      else
      {
         startDate = queryDlg.getQueryFrom();
      }
      Date endDate;
      if (queryDlg.isEndRangeOpen() == true)
      {
         endDate = null;
      }
      else
      {
         endDate = queryDlg.getQueryTo();
      }
      // Sized to the resolved names. When no ID resolved, an empty array is passed on.
      String[] dbNames = new String[databaseNames.size()];
      if (dbNames.length > 0)
      {
         databaseNames.toArray(dbNames);
      }
      // The dialog itself is handed to QueryParameter along with the derived values, and the
      // limits are then set on the returned object.
      QueryParameter queryParameter = getQueryParameterInstance(session, dbNames, expr, startDate, endDate, queryDlg);
      // The dialog's time limit is narrowed to int by the cast.
      queryParameter.setTimeLimit((int)queryDlg.getTimeLimit());
      queryParameter.setMaxHits(queryDlg.getMaxHits());
      queryParameter.setHitLimitThreshold(queryDlg.getHitLimitThreshold());
      queryParameter.setHitLimit(queryDlg.getHitLimit());
      // A cluster configuration is only built for a non-blank expression. Null, "" or "   " leave
      // the parameter without one.
      if ((queryDlg.getClusterExpression() != null) && (queryDlg.getClusterExpression().trim().length() > 0))
      {
         IQueryResultClusterConfiguration conf = createQueryResultClusterConfig(queryDlg.getClusterExpression());
         queryParameter.setQueryResultClusterConfiguration(conf);
      }
      return queryParameter;
   }
   
   /**
    * @deprecated use getQueryParameterInstance (ISession, String[], IQueryExpression, Date, Date, IQueryDlg) instead
    */
   @Deprecated
   public QueryParameter getQueryParameterInstance (String[] databasenames, IQueryExpression expr, Date from, Date to, IQueryDlg queryDlg)
   {
      // Kept for callers without a session and forwards a null session.
      return getQueryParameterInstance(null, databasenames, expr, from, to, queryDlg);
   } 

   /**
    * The only place in the class that calls the QueryParameter constructor. Every
    * getQueryParameterInstance overload ends here.
    */
   public QueryParameter getQueryParameterInstance (ISession session,
         String[] databaseNames, IQueryExpression expr, Date from, Date to,
         IQueryDlg queryDlg)
   {
      return new QueryParameter(session, databaseNames, from, to, expr, queryDlg);
   }
   
   /**
    * Session-less overload with an expression and no dialog.
    */
   @Override
   public QueryParameter getQueryParameterInstance (String[] databasenames, IQueryExpression expr, Date from, Date to)
   {
      return getQueryParameterInstance(null, databasenames, expr, from, to, null);
   }
   
   /**
    * Overload with a session and dates but no expression or dialog.
    */
   @Override
   public IQueryParameter getQueryParameterInstance (ISession session, String[] databaseNames, Date from, Date to)
   {
      return getQueryParameterInstance(session, databaseNames, null, from, to, null);
   }

   /**
    * Overload with a session and expression but no dialog.
    */
   @Override
   public IQueryParameter getQueryParameterInstance (ISession session, String[] databaseNames, IQueryExpression expr, Date from, Date to)
   {
      return getQueryParameterInstance(session, databaseNames, expr, from, to, null);
   }

   /**
    * Internal descriptors get an InternalValueDescriptor, and all others a ValueDescriptor with a
    * null first argument. The two overloads below follow the same split and pass the initial
    * values on.
    */
   @Override
   public IValueDescriptor getValueDescriptorInstance (IDescriptor descriptor)
   {
      if (null == descriptor)
      {
         throw new SEDNABlueLineException(EXC_MSG_INVALID_DESC);
      }
      if (descriptor.isInternal())
         return new InternalValueDescriptor (descriptor, false);
      return new ValueDescriptor (null, descriptor);
   }

   @Override
   public IValueDescriptor getValueDescriptorInstance (IDescriptor descriptor, IValue[] values)
   {
      if (null == descriptor)
      {
         throw new SEDNABlueLineException(EXC_MSG_INVALID_DESC);
      }
      if (descriptor.isInternal())
         return new InternalValueDescriptor (descriptor, values, false);
      return new ValueDescriptor (null, descriptor, values);
   }

   @Override
   public IValueDescriptor getValueDescriptorInstance (IDescriptor descriptor, String[] values)
   {
      if (null == descriptor)
      {
         throw new SEDNABlueLineException(EXC_MSG_INVALID_DESC);
      }
      if (descriptor.isInternal())
         return new InternalValueDescriptor (descriptor, values, false);
      return new ValueDescriptor (null, descriptor, values);
   }

   /**
    * Maps a numeric type code to an empty value object of the matching class. Codes 10, 2, 3, 4,
    * 5, 6, 8, 11, 13 and the two IValueEx constants are handled.
    */
   @Override
   public IValue getValueInstance (int type)
   {
      switch (type)
      {
         case 10:
            return new StringValue (AttributeDataType.STRING);
         // Uses a constant of IValueEx instead of a literal. Its value decides which other codes
         // it must not collide with.
         case IValueEx.TYPE_ENUMERATION:
            return new EnumerationValue ();
         case 2:
            return new IntegerValue ();
         case 3:
            return new LongValue ();
         case 4:
            return new DoubleValue ();
         // Codes 4 and 5 both produce a DoubleValue.
         case 5:
            return new DoubleValue ();
         case 6:
            return new DateValue (AttributeDataType.DATE);
         // Codes 6 and 8 both produce a DateValue and differ only in the data type, DATE or
         // DATETIME.
         case 8:
            return new DateValue (AttributeDataType.DATETIME);
         case 11:
            return new BooleanValue ();
         case 13:
            return new BinaryValue ();
         case IValueEx.TYPE_REFERENCE:
            return new DocumentReferenceValue ();
         // An unknown code yields null, not an exception, so callers must check the result.
         // getFDEInstance throws in the same situation.
         default:
            return null;
      }
   }

   /**
    * Plain descriptor-to-query-descriptor wrap with no fulltext engine set.
    */
   @Override
   public IQueryValueDescriptor getQueryValueDescriptorInstance (IDescriptor descriptor)
   {
      if (descriptor == null)
      {
         throw new SEDNABlueLineException("Invalid descriptor (null) passed to factory");
      }
      return new QueryValueDescriptor(descriptor);
   }
   
   /**
    * Only engines 3 and 4 are accepted. The engine is checked before the descriptor, so a bad
    * engine with a null descriptor raises IllegalArgumentException, not the adapter exception.
    */
   public IQueryValueDescriptor getQueryValueDescriptorInstance (IDescriptor descriptor, int fulltextEngine)
   {
      if (fulltextEngine != 3 && fulltextEngine != 4)
      {
         throw new IllegalArgumentException(
               "Unsupported fulltext engine: " + fulltextEngine);
      }
      if (descriptor == null)
      {
         throw new SEDNABlueLineException(EXC_MSG_INVALID_DESC);
      }
      // The engine is only recorded for fulltext or fulltext-reference descriptors. Other
      // descriptors get the same object as the single-argument overload.
      if (descriptor.isFulltext() == false && descriptor.isFulltextReferenz() == false)
      {
         return new QueryValueDescriptor(descriptor);
      }
      return new QueryValueDescriptor(descriptor, fulltextEngine);
   }

   @Override
   public IDocumentID getDocumentIdInstance (String id)
   {
      return new DocumentID (id);
   }

   /**
    * The overloads are told apart by argument type and order: (fde, bytes), (fde, stream),
    * (stream, fde) and (stream, fde, length). Each reaches a different DocumentPart constructor.
    */
   public IDocumentPart getDocumentPartInstance (IFDE fde, byte[] rawData)
   {
      return new DocumentPart (fde, rawData);
   }

   public IDocumentPart getDocumentPartInstance (IFDE fde, InputStream rawDataIn)
   {
      return new DocumentPart (fde, rawDataIn);
   }

   public IDocumentPart getDocumentPartInstance (InputStream rawDataIn, IFDE fde)
   {
      return new DocumentPart (rawDataIn, fde);
   }

   public IDocumentPart getDocumentPartInstance (InputStream rawDataIn, IFDE fde,
         long length)
   {
      return new DocumentPart (rawDataIn, fde, length);
   }

   /**
    * Creates an empty document for the dialog's archive class and database ID. Archive classes
    * with external database scope are refused before any lookup.
    */
   public IDocument getDocumentInstance (IArchiveDlg archiveDlg, Date documentDate, ISession session)
   {
      // This early check reads the scope from the dialog's archive class directly. The private
      // overload checks again using IDs and the session.
      if (archiveDlg.getArchiveClass().getDatabaseScope() == DatabaseArchiveClassScope.EXTERNAL)
      {
         throw new SEDNABlueLineException("Cannot create a document instance for archive classes with external database scope");
      }
      String docTypeId = archiveDlg.getArchiveClass().getID();
      String contentRepositoryId = archiveDlg.getDatabaseID();
      // The ISession is cast without checkSession, so a foreign session type fails with a
      // ClassCastException.
      return getDocumentInstance((Session)session, docTypeId, contentRepositoryId, documentDate);
   }

   /**
    * @param docTypeId either internal ID or external ID of a document type
    * @param contentRepositoryId either internal ID or external ID of a content repository
    */
   private IDocument getDocumentInstance(Session session, String docTypeId, String contentRepositoryId, Date documentDate)
   {
      // Repeats the external-scope check because the name-based overloads reach this method
      // without the dialog check. The check looks at both the repository's external flag and the
      // archive class's scope.
      if (hasExternalDatabaseScope(session, docTypeId, contentRepositoryId) == true)
      {
         throw new SEDNABlueLineException("Cannot create a document instance for archive classes with external database scope");
      }
      try
      {
         // A 4-character ID is treated as an external document type ID and replaced by its
         // internal ID when the metadata service knows it. Otherwise the value is passed on
         // unchanged.
         if (docTypeId != null && docTypeId.length() == 4)
         {
            // seems to be external ID of document type
            Session sessionImpl = session;
            ArchiveClass ac = sessionImpl.getMetaDataService().getArchiveClass(docTypeId);
            if (ac != null)
            {
               docTypeId = ac.getInternalID();
            }
         }
         // Same 4-character rule for the content repository. An unknown value stays as given and
         // is left for createDocument to judge.
         if (contentRepositoryId != null && contentRepositoryId.length() == 4)
         {
            // seems to be external ID of content repository
            Session sessionImpl = session;
            Database db = sessionImpl.getMetaDataService().getDatabase(contentRepositoryId);
            if (db != null)
            {
               contentRepositoryId = db.getInternalID();
            }
         }
         // The document is created with RELEASED status and the given date. The false flag and the
         // null last argument are passed exactly as shown.
         Document doc = session.getSednaSession().getDocumentFactory().createDocument(docTypeId, contentRepositoryId, documentDate, false,
               ReleaseStatus.RELEASED, null);
         // A document without a type means the type ID did not resolve, and that is reported as an
         // invalid document type ID.
         if (doc.getDocumentType() == null)
         {
            throw new SEDNABlueLineException("DocumentType Id is inavlid");
         }
         // Wraps the raw document and its current version in the adapter's document class bound to
         // this session.
         return new com.sytavia.sedna.client.bluelineimpl.document.Document(session, doc, doc.getCurrentVersion());
      }
      catch (BlueLineException e)
      {
         // BlueLineException passes through unchanged, so the caller sees the original type and
         // message.
         throw e;
      }
      catch (RuntimeException e)
      {
         // Any other runtime failure from the lookups or createDocument is wrapped in the adapter
         // exception.
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * With a null session the result is always false. Otherwise it checks whether the repository is
    * marked external, and only if it is not, whether the document type's archive class has
    * EXTERNAL scope.
    */
   private static boolean hasExternalDatabaseScope(ISession session, String docTypeId, String contentRepositoryId)
   {
      boolean extDBScope = false;
      if (session != null)
      {
         // getDatabase is called twice, once for the null check and once for isExternal. An
         // unknown repository ID counts as not external.
         extDBScope = (contentRepositoryId != null && session.getDatabase(contentRepositoryId) != null && session.getDatabase(contentRepositoryId).isExternal());
         if (extDBScope == false && docTypeId != null)
         {
            ArchiveClass ac = ((Session)session).getMetaDataService().getArchiveClass(docTypeId);
            extDBScope = (ac != null && ac.getDatabaseScope() == DatabaseArchiveClassScope.EXTERNAL);
         }
      }
      return extDBScope;
   }

   /**
    * Uses the current time as the document date.
    */
   public IDocument getDocumentInstance (IArchiveDlg archiveDlg, ISession session)
   {
      return getDocumentInstance(archiveDlg, new Date(), session);
   }

   /**
    * @param periName Name of database
    * @param maskID external ID of maskID
    * @param maskVersion not used, DMS designates version
    */
   public IDocument getDocumentInstance (String periName, String maskID, String maskVersion,
         ISession session)
   {
      // maskVersion is passed on but ignored further down, and the date defaults to now.
      return getDocumentInstance(periName, new Date(), maskID, maskVersion, session);
   }

   /**
    * @param databaseName Name of database
    * @param maskID external ID of maskID
    * @param maskVersion not used, DMS designates version which is used
    */
   public IDocument getDocumentInstance (String databaseName, Date docDate,
         String maskID, String maskVersion, ISession session)
   {
      // The name is required because it is resolved to a content repository ID below.
      if (databaseName == null)
      {
         throw new SEDNABlueLineException("Invalid Parameter: databaseName: null");
      }
      // Must run before the cast, so a foreign or null session fails with the adapter exception
      // and not a ClassCastException.
      checkSession(session);
      Session sessionImpl = (Session)session;
      // Resolves the database name to its content repository ID through the session.
      String contentRepositoryId = sessionImpl.getContentRepositoryId(databaseName);
      // maskID is used as the document type ID, so a 4-character external ID is translated to the
      // internal ID in the private overload.
      return getDocumentInstance(sessionImpl, maskID, contentRepositoryId, docDate);
   }

   /**
    * instanceof is false for null, so a null session is rejected here as well.
    */
   private void checkSession(ISession session)
   {
      if ((session instanceof Session) == false)
      {
         throw new SEDNABlueLineException("Invalid parameter: session: " + session);
      }
   }

   /**
    * Thin delegate so every method in this class uses the same null check and the same error text.
    */
   private void checkParameterNull(Object object, String parameterName)
   {
      SednaUtil.checkParameterNotNull(object, parameterName);
   }

   /**
    * Creates a document for an archive class. When no database is given, the class's default
    * database is used, and a missing or unknown default is an error.
    */
   @Override
   public IDocument getDocumentInstance(ISession session, IArchiveClass archiveClass, IDatabase database, Date documentDate)
   {
      checkSession(session);
      checkParameterNull(archiveClass, "archiveClass");
      String dbName;
      if (database != null)
      {
         dbName = database.getDatabaseName();
      }
      else
      {
         // The default database ID comes from the archive class and must be present and resolvable
         // through the session.
         String id = archiveClass.getDefaultDatabaseID();
         if (id == null)
         {
            throw new SEDNABlueLineException("There is no default database defined for archiveClass \"" + archiveClass.getName() + "\"");
         }
         IDatabase db = session.getDatabase(id);
         if (db == null)
         {
            throw new SEDNABlueLineException("No database with ID \"" + id + "\" exists. This database is defined as default database for archiveClass \"" + archiveClass.getName() + "\"");
         }
         dbName = db.getDatabaseName();
      }
      // The database is passed by name and resolved back to an ID downstream. A null date becomes
      // now, and no mask version is passed.
      return getDocumentInstance(dbName, documentDate != null?documentDate:new Date(), archiveClass.getID(), null, session);
   }

   /**
    * Always throws and creates nothing.
    */
   @NotSupported (reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
   public IDocument getDocumentInstance (IDocumentID id, String archivMaskID, String archivMaskVersion, ISession session)
   {
      throw new FeatureNotAvailableException();
   }

   /**
    * Only this overload wraps a BlueLineException from the DocumentServer constructor in
    * BluelineAdapterException. The other overloads let constructor failures propagate as thrown.
    */
   public IDocumentServer getDocumentServerInstance ()
   {
      try
      {
         return new DocumentServer (this);
      }
      catch (BlueLineException e)
      {
         throw new BluelineAdapterException (e);
      }
   }

   public IDocumentServer getDocumentServerInstance (InputStream inputStream)
   {
      return new DocumentServer (this, inputStream);
   }

   public IDocumentServer getDocumentServerInstance (String initString)
   {
      return new DocumentServer (this, initString);
   }

   public IDocumentServer getDocumentServerInstance (IProperties properties)
   {
      // Calls the two-argument overload with useSSL false.
      return getDocumentServerInstance(properties, false);
   }

   @NotSupported (reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
   public IDocumentServer getDocumentServerInstance (IProperties properties,
         boolean useSSL)
   {
      // Passes useSSL straight through to the DocumentServer constructor.
      return new DocumentServer (this, properties, useSSL);
   }

   public IProperties getPropertiesInstance ()
   {
      return new BluelineProperties ();
   }

   public IProperties getPropertiesInstance (IProperties properties)
   {
      return new BluelineProperties (properties);
   }

   /**
    * Loads the properties from the named file, and IOException from reading it propagates to the
    * caller.
    */
   public IProperties getPropertiesInstance (String filename) throws IOException
   {
      return new BluelineProperties (new File (filename));
   }

   @Override
   public IOverlayLayer getOverlayLayerInstance (IOverlay overlay)
   {
      // Wraps the overlay in a layer with the flag false.
      return new OverlayLayer (overlay, false);
   }

   /**
    * Maps an overlay type code to an empty overlay. Codes 1, 2, 3, 4, 5, 6, 8 and 9 are handled,
    * and 7 or any other code gives an UnknownOverlay, never null.
    */
   public IOverlay getOverlayInstance (int type)
   {
      switch (type)
      {
         case 1:
            return new MarkerOverlay ();
         case 2:
            return new CommentOverlay ();
         case 3:
            return new NoteOverlay ();
         case 4:
            return new ArrowOverlay ();
         case 6:
            return new StampOverlay ();
         case 8:
            return new LinkOverlay ();
         case 9:
            return new ShapeOverlay ();
         case 5:
            return new FreehandOverlay ();
         default:
            return new UnknownOverlay ();
      }
   }

   /**
    * Maps a content-part type code 1 to 6 to a fresh FDE. Any other code throws
    * UnknownTypeException.
    */
   public IFDE getFDEInstance (int type)
   {
      switch (type)
      {
         case 1:
            return new FaksimFDE ();
         case 2:
            return new AsciiFDE ();
         case 3:
            // Code 3 is built with a null constructor argument.
            return new CSBFileFDE(null);
         case 4:
            return new OvlFDE ();
         case 5:
            return new EmptyFDE ();
         case 6:
            return new FmtTxtFDE ();
         default:
            throw new UnknownTypeException ();
      }
   }

   /**
    * Query descriptors go to the query-descriptor overload. Plain value descriptors become an
    * EQUAL DescriptorExpression joined with AND, or a FulltextQueryExpression when the descriptor
    * is fulltext or a fulltext reference.
    */
   public IQueryExpression getExpressionInstance (IValueDescriptor descriptor)
   {
      if (descriptor instanceof IQueryValueDescriptor)
      {
         return getExpressionInstance((IQueryValueDescriptor)descriptor);
      }
      if (descriptor.isFulltextReferenz() == false && descriptor.isFulltext() == false)
      {
         return new DescriptorExpression (descriptor, Relation.EQUAL.getString(), LogicalOperator.AND);
      }
      return new FulltextQueryExpression (descriptor);
   }
   
   /**
    * Always throws and builds nothing.
    */
   @NotSupported (reason = NotSupported.Reason.NOT_YET_IMPLEMENTED)
   public IQueryExpression getExpressionInstance (IAssaQueryValueDescriptor descriptor)
   {
      throw new FeatureNotAvailableException ();
   }

   /**
    * Wraps the descriptor with the given values and uses logical code 0. The private overload
    * returns null unless that code maps to AND or OR and the descriptor has values or a unary
    * operator.
    */
   public IQueryExpression getExpressionInstance (IDescriptor descriptor, String[] values)
   {
      IQueryValueDescriptor queryValueDescriptor = getQueryValueDescriptorInstance(descriptor);
      queryValueDescriptor.setValues(values);
      return getExpressionInstance(queryValueDescriptor, 0);
   }

   /**
    * Builds the query descriptor with the given engine directly, so the engine is not checked as
    * in getQueryValueDescriptorInstance. Internal comparison operators may then force logical code
    * 1.
    */
   public IQueryExpression getExpressionInstance (IDescriptor descriptor, String[] values, int fulltext)
   {
      QueryValueDescriptor queryValueDescriptor = new QueryValueDescriptor(descriptor, fulltext);
      queryValueDescriptor.setValues(values);
      return getExpressionInstance ((IQueryValueDescriptor)queryValueDescriptor);
   }

   /**
    * Binary combination accepts only codes 0 and 1 and returns null for any other code instead of
    * throwing.
    */
   @Override
   public IQueryExpression getExpressionInstance (IQueryExpression expr1, IQueryExpression expr2, int operator)
   {
      if (operator != 0 && operator != 1)
      {
         return null;
      }
      return new LogicalExpression (expr1, LogicalOperator.get(operator), expr2);
   }

   /**
    * Unary form accepts only code 2 and returns null otherwise.
    */
   public IQueryExpression getExpressionInstance (IQueryExpression expr, int operator)
   {
      if (operator != 2)
      {
         return null;
      }
      return new LogicalExpression(LogicalOperator.get(operator), expr);
   }

   /**
    * Uses the where clause as given, with no parsing or escaping.
    */
   @Override
   public IQueryExpression getExpressionInstance (String whereClause)
   {
      return new PlainExpression(whereClause);
   }

   /**
    * Runs the where clause through StatementParser with the session's document server and the
    * information object before wrapping it. A ParseException is rethrown as the adapter exception.
    */
   public IQueryExpression getExpressionInstance(ISession session, String whereClause, IInformationObject informationObject)
   {
      StatementParser statementParser = new StatementParser();
      String statement;
      try
      {
         statement = statementParser.getQueryStatement(session.getDocumentServer(), session, whereClause, informationObject);
      }
      catch (ParseException e)
      {
         throw new SEDNABlueLineException(e);
      }
      return new PlainExpression(statement);
   }

   /**
    * Uses the descriptor's own logical operator code, except for internal descriptors whose string
    * operator is a plain comparison: those are switched to code 1. Null or blank operators keep
    * the original code.
    */
   public IQueryExpression getExpressionInstance (IQueryValueDescriptor queryValueDescriptor)
   {
      // Read before the null check that follows, so a null descriptor fails at this line.
      int operator = queryValueDescriptor.getLogicalOperator();
      if (queryValueDescriptor != null && queryValueDescriptor.getDescriptor() != null)
      {
         IDescriptor desc = queryValueDescriptor.getDescriptor();
         if (desc.isInternal())
         {
            String op = queryValueDescriptor.getStringOperator();
            if (op != null)
            {
               // Normalised before comparison: " I LIKE " becomes "ilike" after trimming, removing
               // spaces and lowercasing, so it matches the list below.
               op = op.trim();
               op = op.replace(" ", "");
               op = op.toLowerCase(Locale.GERMANY);
               if ("=".equals(op)|| "~=".equals(op) || "like".equals(op) || "ilike".equals(op) ||
            		   "<".equals(op) || "<=".equals(op) || ">".equals(op) || ">=".equals(op) )
               {
                  // Every operator in the list forces code 1, whatever code the descriptor
                  // carried.
                  operator = 1;
               }
            }
         }
      }
      return getExpressionInstance(queryValueDescriptor , operator);
   }
   
   /**
    * True only for "isnull" or "isnotnull" after spaces are removed and case is lowered, so "IS
    * NOT NULL" counts. Unary operators may build an expression even when the descriptor has no
    * values.
    */
   private boolean isUnaryOperator(IQueryValueDescriptor queryValueDescriptor)
   {
      String operator = queryValueDescriptor.getStringOperator();
      if (operator != null)
      {
         operator = operator.replace(" ", "");
         operator = operator.toLowerCase(Locale.GERMANY);
         if ("isnull".equals(operator) || "isnotnull".equals(operator))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * The public path never escapes. Only getQueryExpressionInstance passes doEscape true.
    */
   @Override
   public IQueryExpression getExpressionInstance (IQueryValueDescriptor queryValueDescriptor, int operator)
   {
      return getExpressionInstance(queryValueDescriptor, operator, false);
   }
   
   private IQueryExpression getExpressionInstance (IQueryValueDescriptor queryValueDescriptor, int operator, boolean doEscape)
   {
      // The cast requires the local QueryValueDescriptor class, because the emptiness check and
      // the engine below are only read through it.
      QueryValueDescriptor queryValueDescriptorImpl = (QueryValueDescriptor) queryValueDescriptor;
      LogicalOperator logicalOp = LogicalOperator.get(operator);
      // Returns null when the logical code is neither AND nor OR, or when the descriptor has no
      // values and its operator is not unary.
      if((logicalOp != LogicalOperator.AND && logicalOp != LogicalOperator.OR) || 
            (queryValueDescriptorImpl.isEmpty() && !isUnaryOperator(queryValueDescriptor)))
      {
         return null;
      }
      // Engines 3 and 4 always give a fulltext expression. Any other engine falls back to the
      // descriptor's own fulltext flags.
      switch (queryValueDescriptorImpl.getFulltextEngine())
      {
         case 3:
         case 4:
            return new FulltextQueryExpression ( (IValueDescriptor) queryValueDescriptor, doEscape);
         default:
            if (queryValueDescriptor.isFulltextReferenz() == false && queryValueDescriptor.isFulltext() == false)
            {
               // Non-fulltext descriptors keep their own string operator and the resolved logical
               // operator.
               return new DescriptorExpression ((IValueDescriptor)queryValueDescriptor, queryValueDescriptorImpl.getStringOperator(), logicalOp, doEscape);
            }
            return new FulltextQueryExpression ( (IValueDescriptor) queryValueDescriptor, doEscape);
      }
   }
   
   /**
    * Sets the engine only on fulltext or fulltext-reference descriptors, then builds through the
    * public two-argument path. The engine value is not range-checked here.
    */
   public IQueryExpression getExpressionInstance(IQueryValueDescriptor queryValueDescriptor, int operator,
         int fulltextEngine)
   {
      QueryValueDescriptor queryValueDescriptorImpl = (QueryValueDescriptor) queryValueDescriptor;
      if (queryValueDescriptorImpl.getDescriptor().isFulltext()
            || queryValueDescriptorImpl.getDescriptor().isFulltextReferenz())
      {
         queryValueDescriptorImpl.setFulltextEngine(fulltextEngine);
      }
      return getExpressionInstance(queryValueDescriptor, operator);
   }

   public IOrderByExpression getOrderByExpressionInstance ()
   {
      return new OrderByExpression();
   }

   /**
    * Sorts on the descriptor in the given direction, and a null descriptor is rejected.
    */
   public IOrderByExpression getOrderByExpressionInstance (IDescriptor desc, boolean asc)
   {
      if (desc == null)
      {
         throw new SEDNABlueLineException("Invalid descriptor (null) passed to factory");
      }
      return new OrderByExpression(desc, asc);
   }

   /**
    * Always throws and builds no order expression.
    */
   @NotSupported (reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
   public IOrderByExpression getOrderByExpressionInstance (IAssaQueryValueDescriptor descriptor, boolean asc)
   {
      throw new FeatureNotAvailableException();
   }

   public String getVersion ()
   {
      // Reads a constant of GetVersion from this package.
      return GetVersion.VERSION;
   }

   /**
    * Builds a signature record from raw signature data. Signer details come from the first signer
    * entry returned by sigTools, and position, page, part number and image are set to zero or
    * empty.
    */
   @Override
   public ISignature getSignatureInstance (ISignatureTools sigTools, long firstPartDoc,
         long partCount, byte[] signature, Date creationDate)
   {
      ISignerInformation[] sigInfos = sigTools.getSignerInformations(signature);
      // At least one signer entry is required, otherwise the data cannot be read and a
      // SignatureException is thrown.
      if (sigInfos == null || sigInfos.length == 0)
      {
         throw new SignatureException("Can't get signatureinformations from signaturedata");
      }
      // Only single-part signatures are accepted; any other count throws before the Signature
      // object is built.
      if (partCount != 1L)
      {
         throw new SignatureException("Part count must be 1");
      }
      // firstPartDoc and partCount are narrowed to int by the casts.
      Signature sig = new Signature((int)firstPartDoc, (int)partCount, signature, creationDate);
      sig.setCertificationValidFrom(sigInfos[0].getValidFrom());
      sig.setCertificationValidTo(sigInfos[0].getValidTo());
      sig.setEndX(0L);
      sig.setEndY(0L);
      sig.setHashAlgorithm(sigInfos[0].getHashAlgorithm());
      sig.setImage(new byte[0]);
      sig.setIssuerName(sigInfos[0].getIssuer());
      sig.setPageNum(0L);
      sig.setPartDocNum(0L);
      sig.setSerialNumber(sigInfos[0].getSerialNumber());
      sig.setSignatureAlgorithm(sigInfos[0].getSignatureAlgorithm());
      sig.setSignatureAlgorithmInfo(sigInfos[0].getSignatureAlgorithmInfo());
      sig.setStartX(0L);
      sig.setStartY(0L);
      sig.setSubjectName(sigInfos[0].getSubjectCN());
      sig.setUsePosition(false);
      return sig;
   }

   public IWatermarkContainer getWatermarkContainerInstance ()
   {
      return new WatermarkContainer();
   }

   /**
    * Type 1 gives a text watermark and type 2 an image watermark. Any other type throws.
    */
   public IWatermark getWatermarkInstance (int type)
   {
      if (type == 1)
         return new TextWatermark();
      else if (type == 2)
         return new ImageWatermark();
      throw new SEDNABlueLineException("Invalid type in getWatermarkInstance: " + type);
   }

   public IDocumentPart getDocumentPartInstance (IFDE fde, File file)
   {
      return new DocumentPart (fde, file);
   }

   /**
    * Returns a fixed type tag string.
    */
   public String getFactoryType ()
   {
      return "CSB";
   }

   /**
    * Each organisation object factory below checks that the session is the local Session type,
    * then builds the object with that session and the given name.
    */
   @Override
   public IUser createUserInstance (ISession session, String loginName, String password)
   {
      checkSession(session);
      return new User((Session)session, loginName, password);
   }

   public IRole createRoleInstance (ISession session, String roleName)
   {
      checkSession(session);
      return new Role((Session)session, roleName);
   }

   public IUnit createUnitInstance (ISession session, String unitName)
   {
      checkSession(session);
      return new Unit((Session)session, unitName);
   }

   public IGroup createGroupInstance (ISession session, String groupName)
   {
      checkSession(session);
      return new Group((Session)session, groupName);
   }

   /**
    * Typed shortcuts for the overlays that getOverlayInstance creates by code. The rectangle
    * variant returns a ShapeOverlay.
    */
   @Override
   public IMarkerOverlay getMarkerOverlayInstance()
   {
      return new MarkerOverlay();
   }

   @Override
   public IFreehandOverlay getFreehandOverlayInstance()
   {
      return new FreehandOverlay();
   }

   @Override
   public INoteOverlay getNoteOverlayInstance()
   {
      return new NoteOverlay();
   }

   @Override
   public ICommentOverlay getCommentOverlayInstance()
   {
      return new CommentOverlay();
   }

   @Override
   public IArrowOverlay getArrowOverlayInstance()
   {
      return new ArrowOverlay();
   }

   @Override
   public IStampOverlay getStampOverlayInstance()
   {
      return new StampOverlay();
   }

   @Override
   public ILinkOverlay getLinkOverlayInstance()
   {
      return new LinkOverlay();
   }

   @Override
   public IShapeOverlay getRectangleOverlayInstance()
   {
      return new ShapeOverlay();
   }

   /**
    * Pairs the session with a new, empty GlobalScript.
    */
   public IGlobalScript createGlobalScriptInstance(ISession session)
   {
      return new GlobalScriptCSB(session, new GlobalScript());
   }
   
   /**
    * factory method to create BaseDocumentExtractor based on file extension
    * 
    * @param extension
    *           file extension e.g. pdf, htm, doc.
    * @param document
    * @param session
    * @param filename
    * @param parameters
    * @param values
    * @return DocumentExtractor, which depends on file extension.
    */
   private BaseDocumentExtractor createDocumentExtractorByExtension(String extension, IDocument document, ISession session, String filename,
         IDocumentCreationParameters parameters, Map<String, Object> values)
   {
      BaseDocumentExtractor baseDocumentExtractor = null;
      // The extension is lowercased first, so ".PDF" selects the PDF branch. Every case label
      // starts with a dot, so an extension without one falls to the default branch.
      switch (extension.toLowerCase())
      {
         // Mail files get the mail document extractor and three descriptor extractors, added in
         // this order: mail, unknown, file. Only this branch passes the creation parameters on.
         case ".eml":
         case ".msg":
            baseDocumentExtractor = new MailDocumentExtractor(session, document, filename, extension, parameters);
            baseDocumentExtractor.addDescriptorExtractor(new MailDescriptorExtractor(filename, session, document, extension, values));
            baseDocumentExtractor.addDescriptorExtractor(new UnknownDescriptorExtractor(filename, session, document, extension, values));
            baseDocumentExtractor.addDescriptorExtractor(new FileDescriptorExtractor(filename, session, document, extension, values));
            break;
         // PDF files get the PDF descriptor extractor followed by the generic file one.
         case ".pdf":
            baseDocumentExtractor = new FileDocumentExtractor(session, document, filename);
            baseDocumentExtractor.addDescriptorExtractor(new PDFDescriptorExtractor(filename, session, document, values));
            baseDocumentExtractor.addDescriptorExtractor(new FileDescriptorExtractor(filename, session, document, extension, values));
            break;
         // Office formats get the unknown descriptor extractor and the generic file one.
         case ".docx":
         case ".dotx":
         case ".doc":
         case ".dot":
         case ".docm":
         case ".dotm":
         case ".xlsx":
         case ".xltx":
         case ".xls":
         case ".xlt":
         case ".xlw":
         case ".xlm":
         case ".xlc":
         case ".xlam":
         case ".xlsb":
         case ".xlsm":
         case ".xltm":
         case ".ppt":
         case ".pps":
         case ".pot":
         case ".ppa":
         case ".ppam":
         case ".potm":
         case ".pptm":
         case ".ppsm":
         case ".pptx":
         case ".ppsx":
         case ".potx":
            baseDocumentExtractor = new FileDocumentExtractor(session, document, filename);
            baseDocumentExtractor.addDescriptorExtractor(new UnknownDescriptorExtractor(filename, session, document, extension, values));
            baseDocumentExtractor.addDescriptorExtractor(new FileDescriptorExtractor(filename, session, document, extension, values));
            break;
         default:
            // Every other extension, including an empty one, gets only the generic file descriptor
            // extractor.
            baseDocumentExtractor = new FileDocumentExtractor(session, document, filename);
            baseDocumentExtractor.addDescriptorExtractor(new FileDescriptorExtractor(filename, session, document, extension, values));
      }
      // Every branch assigns an extractor, so the result is never null. The document may be null
      // when called from getDescriptorMapping.
      return baseDocumentExtractor;
   }
   
   /**
    * Same as the full overload with no caller-supplied attribute values.
    */
   public IDocument getDocumentInstance(ISession session, IArchiveClass archiveClass, IDatabase database, Date documentDate, String fileName,
         IDescriptorMappingTable descriptorMappingTable, IDocumentCreationParameters parameters)
   {
      return getDocumentInstance(session, archiveClass, database, documentDate, fileName, descriptorMappingTable, parameters, null);
   }

   /**
    * Creates a document from a file on disk. It resolves the extension, creates the document and a
    * representation named by the extension, picks an extractor, checks the right to use the
    * mapping table, loads the content, records the MIME type, then applies each mapping in table
    * order.
    */
   public IDocument getDocumentInstance (ISession session, 
         IArchiveClass archiveClass,
         IDatabase database,
         Date documentDate,
         String fileName,
         IDescriptorMappingTable descriptorMappingTable,
         IDocumentCreationParameters parameters,
         Map<String, Object> values)
   {
      // The mapping table, file name and session must not be null. The archive class and database
      // are checked by the overload called below.
      checkParameterNull(descriptorMappingTable, "IDescriptorMappingTable");
      checkParameterNull(fileName, "fileName");
      checkParameterNull(session, "session");
      
      // The file must exist and be readable before anything is created, so a bad path leaves no
      // half-built document.
      File file = new File(fileName);
      if (!file.exists())
      {
         throw new SEDNABlueLineException("File with absolute path " + fileName + " does not exist.");
      }
      else if (!file.canRead())
      {
         throw new SEDNABlueLineException("File with absolute path " + fileName + " cannot be read.");
      }
      
      // Attribute values take priority over the file's own name. A value FILE:Name of "scan.pdf"
      // wins over a temporary file named "upload.tmp".
      String extension = resolveFileExtension(session,file.getName(),  values);

      // The document is created before the permission check, so a denied permission surfaces only
      // after creation.
      IDocument document = getDocumentInstance(session, archiveClass, database, documentDate);
   
      // The new representation is labelled with the resolved extension, for example ".pdf".
      document.addRepresentation (extension, "Representation 1");
      
      // copy values if available (else init)
      Map<String, Object> myValues = (values != null && !values.isEmpty()) ? new HashMap<String, Object>(values) : new HashMap<String, Object>();
      
      // The extractors receive myValues, the copy of the caller's map. The MIME type step later
      // writes into that same map, never into the caller's.
      BaseDocumentExtractor extractor = createDocumentExtractorByExtension(extension, document, session, fileName, parameters, myValues);
      // This assertion always holds, because every switch branch assigns an extractor.
      assert extractor != null;
      try
      {
      // From here on the finally block closes the extractor, even if the permission check, content
      // extraction or a mapping fails. The MIME type is determined after extractDocumentData, from
      // the document itself.
      ISecurityManager manager = ((Session)session).getDocumentServer().getSecurityManager();
      // Checks right code 4 on the mapping table. Without a security manager the check is skipped.
      if (manager != null && !manager.hasRight(session, descriptorMappingTable, 4L))
      {
         throw new BlueLineException ("No Permission to use IDescriptorMappingTable (" + descriptorMappingTable.getName()  + ')');
      }
      
      // open content of document
      extractor.extractDocumentData();
      
      // retrieve Mime Type
      determineCorrectMimeType(session, values, document, null, myValues);
      
      // extract descriptor values accor. to passed IDescriptorMappingTable to document
      for (int i = 0; i < descriptorMappingTable.getCount(); i++)
      {
         // Mappings are applied one after another in table order, each writing its descriptor
         // values into the document.
         IDescriptorMapping mapping = descriptorMappingTable.getItem(i);
         extractor.extractDescriptorValuesToDocument(mapping);
      }
      
      }
      finally
      {
         // disconnect attached files, close streams
         extractor.close();
      }
      
      // Returned after the extractor has been closed.
      return document;
   }

   /**
    * determines the MIME type of the content (from the file if a path is given, else from the document)
    * and puts it into myValues unless values already contain one
    */
   private void determineCorrectMimeType(ISession session, Map<String, Object> values, IDocument document, String fileAbsolutePath, Map<String, Object> myValues)
   {
      // With a file path, the type is taken from the first part produced by the import filter.
      // Without a path, it comes from the document's first part of representation 0.
      IDocumentPart part = null;
      
      if (fileAbsolutePath != null)
      {
         // Uses import filter kind 2 from the document server. The filter is closed in finally
         // even if init or the content check fails.
         IDocumentImportFilter filter = session.getDocumentServer().getDocumentImportFilter(2);
         try
         {
            filter.init(new File(fileAbsolutePath));
            part = filter.getNextDocumentPart();
            // Every MIME type the metadata service knows is both known and allowed, so the content
            // check is not limited to a subset.
            DocumentContext context = new DocumentContext();
            context.setSession((Session)session);
            context.setAllMimeTypes(((Session)session).getMetaDataService().getMimeTypes());
            context.setAllowedMimeTypes(((Session)session).getMetaDataService().getMimeTypes());
            ((DocumentPart)part).checkDocumentContent(null, context, false);
         }
         finally
         {
            filter.close();
         }
         
      }
      else
      {
         // A failing content check on an existing document is only logged, and the type is then
         // read from the part as it stands.
         try
         {
            ((com.sytavia.sedna.client.bluelineimpl.document.Document)document).checkDocumentContent();
         } catch (RuntimeException e)
         {
            log.info("Exception was ignored", e);
         }
         
         // Reads part 0 of representation 0, which may be null.
         part = document.getPartDocument(0, 0);
      }
      
      // The caller's own FILE:MimeType wins. The detected type is only added when the original map
      // lacks the key and the part reports a type.
      if (values == null || !values.containsKey(FILE_MIME_TYPE_ATTR_KEY))
      {
         if (part != null && part.getMimeType() != null)
         {
            myValues.put(FILE_MIME_TYPE_ATTR_KEY, part.getMimeType());
         }
      }
   }

   /**
    * Default creation parameters. The overload below sets the mail import mode and whether mail
    * attachments are extracted.
    */
   public IDocumentCreationParameters createDocumentCreationParameters()
   {
      return new DocumentCreationParameters();
   }
   
   public IDocumentCreationParameters createDocumentCreationParameters(MailImportMode mailImportMode, boolean extractMailAttachments)
   {
      return new DocumentCreationParameters(mailImportMode,extractMailAttachments);
   }

   /**
    * Picks a reader by case-insensitive suffix, ".msg" or ".eml". Any other name, including one
    * without a dot, throws.
    */
   public IMessageReader createMessageReader(String fileName)
   {
      if (fileName.contains("."))
      {
         if(fileName.toLowerCase().endsWith(".msg"))
         {
            return BluelineTools.createMsgMessageReader(fileName);
         }
         else if (fileName.toLowerCase().endsWith(".eml"))
         {
            return BluelineTools.createEMLMessageReader(fileName);
         }
      }
      throw new SEDNABlueLineException("FileFormat is not supported. Its only eml- and msg-files allowed.");
   }
   
   public IPDFAnalyzer createPdfAnalyzer(String fileName)
   {
      // Passes the file name straight to the shared PDF analyzer factory.
      return BluelineTools.createPDFAnalyzer(fileName);
   }
   
   /**
    * Builds a cluster configuration from an explicit method name and its parameters.
    */
   public IQueryResultClusterConfiguration createQueryResultClusterConfiguration(String clusterMethod, List<String> parameters)
   {
      return new QueryResultClusterConfiguration(clusterMethod, parameters);
   }

   public IQueryResultClusterConfiguration createQueryResultClusterConfiguration(List<String> parameters)
   {
      // Uses a fixed default cluster method name.
      return createQueryResultClusterConfiguration("CARROT", parameters);
   }
   
   /**
    * Builds the configuration from a single expression string. This is the form used for the query
    * dialog's cluster expression.
    */
   public IQueryResultClusterConfiguration createQueryResultClusterConfig(String clusterExpression)
   {
      return new QueryResultClusterConfiguration(clusterExpression);
   }
   
   public IQueryResultAggregationConfiguration createQueryResultAggregationConfiguration (String aggregationMethod, IDescriptor aggregationDescriptor, List<String> parameters)
   {
      return new QueryResultAggregationConfiguration(aggregationMethod, aggregationDescriptor, parameters);
   }

   public IQueryResultAggregationConfiguration createQueryResultAggregationConfiguration (IDescriptor aggregationDescriptor, List<String> parameters)
   {
      // Uses a fixed default aggregation method name.
      return createQueryResultAggregationConfiguration("SignificantTerms", aggregationDescriptor, parameters);
   }
   
   @Override
   public IQueryOptions createQueryOptions(ISession session, Date start, Date end, VersionIdentifier versionIdentifier, boolean rootTaskOnly)
   {
      // Passes all options straight to the QueryOptions constructor.
      return new QueryOptions(session, start, end, versionIdentifier, rootTaskOnly);
   }
   
   /**
    * The imaging helpers below all delegate to ServImg static factories with their arguments
    * unchanged, except where a conversion is noted.
    */
   public IPenaltyColor createPenaltyColor(IColor color, float penalty)
   {
      return ServImg.getPenaltyColorInstance(color, penalty);
   }

   public IFindDescription createFindDescription(FindDirection direction, IFindPosition findPosition, boolean matchWholeWord, boolean matchCase, String text)
   {
      return ServImg.getFindDescriptionInstance(direction, findPosition, matchWholeWord, matchCase, text);
   }

   public IFindPosition createFindPosition(int pageIndex, int offsetOnPage)
   {
      return ServImg.getFindPositionInstance(pageIndex, offsetOnPage);
   }

   /**
    * Narrows both long values to int with plain casts before delegating.
    */
   public IFindPosition createFindPosition2(long pageIndex, long offsetOnPage)
   {
      return ServImg.getFindPositionInstance((int)pageIndex, (int)offsetOnPage);
   }

   public IHighlightNavigator createHighlightNavigator(String highlightID, HighlightNavigationMode mode, IHighlightPosition position)
   {
      return ServImg.getHighlightNavigatorInstance(highlightID, mode, position);
   }

   public IHighlightPosition createHighlightPosition(int pageIndex, int indexOnPage)
   {
      return ServImg.getHighlightPositionInstance(pageIndex, indexOnPage);
   }
   
   public IHighlightPosition createHighlightPosition2(long pageIndex, long indexOnPage)
   {
      // Unlike createFindPosition2, this passes the long values through without narrowing.
      return ServImg.getHighlightPositionInstance(pageIndex, indexOnPage);
   }

   public IRenderProperties createRenderProperties(int dpi, long width, long height, List<TargetFormat> targetFormatList)
   {
      return ServImg.getRenderPropertiesInstance(dpi, width, height, targetFormatList);
   }

   /**
    * Same as createRenderProperties but takes dpi as a long. The int variant widens its dpi to
    * long when calling.
    */
   public IRenderProperties createRenderProperties2(long dpi, long width, long height, List<TargetFormat> targetFormatList)
   {
      return ServImg.getRenderPropertiesInstance(dpi, width, height, targetFormatList);
   }

   public IHighlightRenderProperties createHighlightRenderProperties(boolean drawFocussedHighlights, boolean drawHighlights)
   {
      return ServImg.getHighlightRenderPropertiesInstance(drawFocussedHighlights, drawHighlights);
   }

   public IFindRenderProperties createFindRenderProperties(IFindResult result, IColor focusColor, IColor hitColor)
   {
      return ServImg.getFindRenderPropertiesInstance(result, focusColor, hitColor);
   }

   public IColor createColor(Color color)
   {
      // Wraps an AWT color in a color descriptor.
      return new ColorDescriptor(color);
   }

   /**
    * Builds a stamp overlay. Without a definition it stays at its defaults; with one, the font,
    * border, opacity and colors are copied over and its text lines are expanded.
    */
   public IStampOverlay getStampOverlayInstance(ISession session, IStampDefinition stampDefinition, Map<String, String> parameters)
   {
      // The session is required even without a definition, because the text expansion needs it.
      checkParameterNull(session, "session");
      IStampOverlay stamp = getStampOverlayInstance();
      if (stampDefinition != null)
      {
         stamp.setBorderStyle(stampDefinition.getBorderStyle());
         stamp.setFontName(stampDefinition.getFaceName());
         stamp.setFontSize(stampDefinition.getFontSize());
         stamp.setFontWeight(stampDefinition.getWeight());
         stamp.setItalic(stampDefinition.isItalic());
         stamp.setStrikeOut(stampDefinition.isStrikeout());
         stamp.setUnderline(stampDefinition.isUnderline());
         stamp.setOpacity(stampDefinition.getBackColorOpacity());
         // A defined background or text color must carry an RGB value, otherwise an exception is
         // thrown. Undefined colors are simply skipped.
         if (stampDefinition.getBackColor() != null)
         {
            if (stampDefinition.getBackColor().getColor() == null)
            {
               throw new SEDNABlueLineException("No RGB color defined for " + stampDefinition.getBackColor());
            }
            stamp.setBackgroundColor(stampDefinition.getBackColor().getColor());
         }
         if (stampDefinition.getColor() != null)
         {
            if (stampDefinition.getColor().getColor() == null)
            {
               throw new SEDNABlueLineException("No RGB color defined for " + stampDefinition.getColor());
            }
            stamp.setColor(stampDefinition.getColor().getColor());
         }
         // Text expansion may also set image data, position and DPI on the stamp.
         String[] texts = getTextsFromStampDefinition(session, stampDefinition, stamp, parameters);
         stamp.setText(texts);
      }
      return stamp;
   }

   /**
    * Splits the definition's lines so any image token stands alone, chooses the user for macros,
    * and expands each line. An image token is replaced by an empty line after its image data is
    * loaded. A definition without lines gives an empty array.
    */
   private String[] getTextsFromStampDefinition(ISession session, IStampDefinition stampDefinition, IStampOverlay stamp, Map<String, String> parameters)
   {
      String[] sdTexts = stampDefinition.getText();
      if (sdTexts != null && sdTexts.length != 0)
      {
         Map<String, String> parameterMap = parameters;
         // A missing parameter map behaves like an empty one, so every macro falls back to user
         // data, the date or the environment.
         if (parameterMap == null)
         {
            parameterMap = new HashMap<String, String>();
         }
         List<String> texts = new ArrayList<String>();
         boolean imageFound = false;
         for (int i = 0; i < sdTexts.length; i++)
         {
            // imageFound is threaded through all lines, so a second image anywhere in the
            // definition throws.
            imageFound = extractImage(sdTexts[i], texts, imageFound);
         }
         IUser user = null;
         // User choice order: an explicit USERID parameter, then the instructor when the session
         // acts on instructions, then the session's own user. A user that cannot be found stays
         // null, and user macros then need parameter overrides.
         String userid = parameterMap.get("USERID");
         if (userid != null)
         {
            user = session.getDocumentServer().getUser(session, userid);
            if (user == null)
            {
               log.info("User with ID " + userid + " not found");
            }
         }
         else if (session.isActingOnInstructions())
         {
            user = session.getInstructor();
            if (user == null)
            {
               log.info("Instructor User " + userid + " is null");
            }
         }
         else
         {
            user = session.getUser();
         }
         // Holds the expanded lines. It also fixes the image position, which depends on the lines
         // already added.
         List<String> results = new ArrayList<>();
         for (String line : texts)
         {
            // replaceMacros returns true only for a line starting with the image token. It adds no
            // result for that line, so the image branch handles it.
            if (replaceMacros(session, line, results, parameterMap, user) == true)
            {
               // imagePos adds each earlier result's length plus two. Earlier results "AB" and
               // "CDE" give 2+2+3+2 = 9.
               int imagePos = 0;
               int fallbackDPI = 96;
               for (String str : results)
               {
                  imagePos += str.length() + 2;
               }
               // Drops the leading three characters of the image token and the closing brace.
               // "\p{ICONID=logo;DPI=150}" becomes "ICONID=logo;DPI=150".
               String imageDefinition = line.substring(3, line.length() - 1).trim();
               // Only the part after the last semicolon is tested for a DPI suffix. In the example
               // it is ";DPI=150", so fallbackDPI is 150 and the definition becomes "ICONID=logo".
               int semicolonPos = imageDefinition.lastIndexOf(';');
               if (semicolonPos > -1)
               {
                  String fallbackDPIString = imageDefinition.substring(semicolonPos).replace(" ", "");
                  if (fallbackDPIString.startsWith(";DPI="))
                  {
                     fallbackDPIString = fallbackDPIString.substring(5);
                     try
                     {
                        fallbackDPI = Integer.parseInt(fallbackDPIString);
                     }
                     catch (NumberFormatException | NullPointerException e)
                     {
                        log.warn("Getting FallbackDPI from " + fallbackDPIString + " failed", e);
                        // A DPI that cannot be parsed falls back to 96, the same as when the
                        // suffix is missing.
                        fallbackDPI = 96;
                     }
                     imageDefinition = imageDefinition.substring(0, semicolonPos).trim();
                  }
               }
               byte[] imageData = null;
               // Each source is accepted with "=" directly after the keyword or with one space
               // before it, as in "ICONID =". Two spaces match no branch and end in the
               // no-image-data error.
               if (imageDefinition.startsWith("ICONID="))
               {
                  // Icon IDs are looked up on the document server, and an unknown ID throws.
                  String iconid = imageDefinition.substring(7).trim();
                  ICustomIcon icon = session.getDocumentServer().getCustomIcon(session, iconid);
                  if (icon == null)
                  {
                     throw new SEDNABlueLineException("Icon with ID \"" + iconid + "\" not found");
                  }
                  imageData = icon.getData();
               }
               else if (imageDefinition.startsWith("ICONID =")) 
               {
                  String iconid = imageDefinition.substring(8).trim();
                  ICustomIcon icon = session.getDocumentServer().getCustomIcon(session, iconid);
                  if (icon == null)
                  {
                     throw new SEDNABlueLineException("Icon with ID \"" + iconid + "\" not found");
                  }
                  imageData = icon.getData();
               }
               else if (imageDefinition.startsWith("DOCID=")) 
               {
                  // DOCID loads the document by ID and uses its first content part.
                  String docid = imageDefinition.substring(6).trim();
                  IDocument document = session.getDocumentServer().getDocument4ID(docid, session);
                  if (document == null)
                  {
                     throw new SEDNABlueLineException("Document with ID \"" + docid + "\" not found");
                  }
                  imageData = getImageDataFromDocument(session, document);
               }
               else if (imageDefinition.startsWith("DOCID =")) 
               {
                  String docid = imageDefinition.substring(7).trim();
                  IDocument document = session.getDocumentServer().getDocument4ID(docid, session);
                  if (document == null)
                  {
                     throw new SEDNABlueLineException("Document with ID \"" + docid + "\" not found");
                  }
                  imageData = getImageDataFromDocument(session, document);
               }
               else if (imageDefinition.startsWith("CQL=")) 
               {
                  // CQL runs a query and uses the first hit's first content part.
                  String cql = imageDefinition.substring(4).trim();
                  IDocument document = findDocument(session.getDocumentServer(), session, cql);
                  if (document == null)
                  {
                     throw new SEDNABlueLineException("No Document found for \"" + cql + "\"");
                  }
                  imageData = getImageDataFromDocument(session, document);
               }
               else if (imageDefinition.startsWith("CQL =")) 
               {
                  String cql = imageDefinition.substring(5).trim();
                  IDocument document = findDocument(session.getDocumentServer(), session, cql);
                  if (document == null)
                  {
                     throw new SEDNABlueLineException("No Document found for \"" + cql + "\"");
                  }
                  imageData = getImageDataFromDocument(session, document);
               }
               // Every image token must produce non-empty data. An unknown prefix or an empty part
               // throws.
               if (imageData != null && imageData.length > 0)
               {
                  stamp.setImageData(imageData);
                  stamp.setImagePos(imagePos);
                  stamp.setImageFallbackDPI(fallbackDPI);
                  // The empty line takes the image token's slot among the lines.
                  results.add("");
               }
               else
               {
                  throw new SEDNABlueLineException("No image data found for image definition " + imageDefinition);
               }
            }
         }
         String[] resultArray = new String[results.size()];
         results.toArray(resultArray);
         return resultArray;
      }
      return new String[0];
   }

   /**
    * Parses the CQL into a where clause and a list of tables, queries those tables with at most
    * two hits, and returns the first hit. Zero hits throw.
    */
   private IDocument findDocument(IDocumentServer documentServer, ISession session, String cql)
   {
      StatementParser parser = new StatementParser();
      // Tells the parser to drop the FROM part from the statement. The tables are read back
      // separately through getFromTables.
      parser.setRemoveFromPart(true);
      String sql = null;
      try
      {
         sql = parser.getQueryStatement(documentServer, session, cql, null);
         // The prefix check is case-insensitive and removes exactly nine characters: "select *
         // abc" becomes "abc".
         if (sql.toUpperCase().startsWith("SELECT * "))
         {
            sql = sql.substring(9);
         }
      }
      catch (ParseException e)
      {
         throw new SEDNABlueLineException("Cannot parse: " + cql, e);
      }
      // The parsed FROM tables are passed as the database names of the query.
      String[] tables = parser.getFromTables();
      IQueryExpression expr = documentServer.getClassFactory().getExpressionInstance(sql);
      IQueryParameter qp = documentServer.getClassFactory().getQueryParameterInstance(session, tables, expr, null, null);
      // At most two hits are fetched, and only the first is used.
      qp.setMaxHits(2);
      IDocumentHitList hitList = documentServer.query(qp, session);
      if (hitList.getDocumentObjects().length < 1)
      {
         throw new SEDNABlueLineException("No document found for: " + cql);
      }
      return hitList.getDocumentObjects()[0];
   }

   /**
    * Returns the raw bytes of part 0 in the default representation. A document without a
    * representation, without a part, or with a null part throws.
    */
   private byte[] getImageDataFromDocument(ISession session, IDocument document)
   {
      if (document.getRepresentationCount() == 0)
      {
         throw new SEDNABlueLineException("Document with ID \"" + document.getID() + "\" has no representation");
      }
      if (document.getPartDocumentCount(document.getDefaultRepresentation()) == 0)
      {
         throw new SEDNABlueLineException("Default representation of document with ID \"" + document.getID() + "\" has no content object");
      }
      IDocumentPart part = document.getPartDocument(document.getDefaultRepresentation(), 0);
      if (part == null)
      {
         throw new SEDNABlueLineException("Content object of document with ID \"" + document.getID() + "\" not found");
      }
      return part.getRawData();
   }

   /**
    * Expands backslash macros in one line and appends the result, then returns false. A line
    * starting with the image token is left to the caller and returns true with nothing appended.
    */
   private boolean replaceMacros(ISession session, String line, List<String> results, Map<String, String> parameterMap, IUser user)
   {
      int pos = 0;
      String text = line;
      if (line.startsWith("\\p{") == true)
      {
         return true;
      }
      // One timestamp per line, so a date macro and a time macro in the same line describe the
      // same moment.
      Date date = new Date();
      int posBackslash;
      // Scanning resumes after each inserted value, so backslashes inside a substituted value are
      // never expanded again.
      while (pos < text.length() && (posBackslash = text.indexOf('\\', pos)) > -1)
      {
         if (posBackslash + 1 < text.length())
         {
            switch (text.charAt(posBackslash + 1))
            {
               case 'u' :
               case 's' :
               case 'f' :
               case 'i' :
               case 'm' :
                  String userProperty = "\\" + text.charAt(posBackslash + 1);
                  String value = getUserValue(userProperty, parameterMap, user);
                  text = text.substring(0, posBackslash) + value + text.substring(posBackslash + 2);
                  pos = posBackslash + value.length();
                  break;

               case 'w' :
               case 'd' :
               case 't' :
                  // w, d and t are the system-user, date and time macros. getMacroValue resolves
                  // them, with parameter overrides first.
                  String property = "\\" + text.charAt(posBackslash + 1);
                  String macroValue = getMacroValue(session, property, parameterMap, date);
                  text = text.substring(0, posBackslash) + macroValue + text.substring(posBackslash + 2);
                  pos = posBackslash + macroValue.length();
                  break;

               case '%' :
                  // "\%NAME%" needs a closing percent sign. Without one, the backslash is left in
                  // place and scanning moves past it.
                  int nextPos = text.indexOf('%', posBackslash+2);
                  if (nextPos > -1)
                  {
                     String environment = text.substring(posBackslash+2, nextPos);
                     String key = "\\%" + environment + "%";
                     String envValue = parameterMap.get(key);
                     // A parameter entry for the exact key "\%NAME%" wins, even when it maps to
                     // null; only an absent key falls back to the process environment. Unset
                     // values become "".
                     if (envValue == null && !parameterMap.containsKey(key))
                     {
                        envValue = System.getenv(environment);
                     }
                     if (envValue == null)
                     {
                        envValue = "";
                     }
                     text = text.substring(0, posBackslash) + envValue + text.substring(nextPos + 1);
                     pos = posBackslash+envValue.length();
                  }
                  else
                  {
                     pos = posBackslash + 1;
                  }
                  
                  break;
                  
               default:
                  // Unknown escapes such as "\x" are kept verbatim.
                  pos = posBackslash + 1;
                  break;
            }
         }
         else
         {
            // A trailing lone backslash is kept.
            pos = posBackslash + 1;
         }
      }
      results.add(text);
      return false;
   }

   /**
    * Splits a line around its image token "\p{...}" into prefix, token and suffix entries, or adds
    * the line unchanged when it has none. The result tells whether an image has been seen,
    * counting earlier lines.
    */
   private boolean extractImage(String line, List<String> texts, boolean imageFound)
   {
      boolean found = imageFound;
      int pos = line.indexOf("\\p{");
      if (pos < 0)
      {
         texts.add(line);
      }
      else
      {
         if (imageFound == true)
         {
            throw new SEDNABlueLineException("Illegal stamp definition: More than one image included");
         }
         found = true;
         // The scan starts at the opening brace, which is neither a backslash nor a closing brace,
         // so it is passed over.
         int pos1 = pos + 2;
         boolean ignoreCharacter = false;
         while (pos1 < line.length())
         {
            // A backslash makes the next character be skipped, so "\}" inside the token does not
            // end it. "\p{DOCID=a\}b}" closes at the last brace.
            if (ignoreCharacter == true || line.charAt(pos1) == '\\')
            {
               ignoreCharacter = !ignoreCharacter;
            }
            else if (line.charAt(pos1) == '}')
            {
               break;
            }
            pos1++;
         }
         // Reaching the end without an unescaped closing brace means the token is unterminated.
         if (pos1 >= line.length())
         {
            throw new SEDNABlueLineException("Illegal stamp definition: Image definition is not closed");
         }
         // An empty prefix is not added, so the token starts its own entry.
         if (pos > 0)
         {
            texts.add(line.substring(0, pos));
         }
         texts.add(line.substring(pos, pos1 + 1));
         if (pos1 < (line.length() - 1))
         {
            String suffix = line.substring(pos1 + 1);
            // A second image token after the first, in the same line, is rejected here. Tokens in
            // later lines are rejected through imageFound.
            if (suffix.contains("\\p{") == true)
            {
               throw new SEDNABlueLineException("Illegal stamp definition: More than one image included");
            }
            texts.add(suffix);
         }
      }
      return found;
   }

   /**
    * A parameter entry for the macro wins, and an entry mapped to null yields "". Otherwise the
    * value comes from the user, with missing fields as "". Without a user, the macro cannot be
    * resolved and an exception is thrown.
    */
   private String getUserValue(String userProperty, Map<String, String> parameterMap, IUser user)
   {
      String value = parameterMap.get(userProperty);
      if (value != null)
      {
         return value;
      }
      else if (parameterMap.containsKey(userProperty) == true)
      {
         return "";
      }

      if (user != null)
      {
         if ("\\u".equalsIgnoreCase(userProperty))
         {
            value = user.getLogin();
         }
         else if ("\\s".equalsIgnoreCase(userProperty))
         {
            value = user.getLastName();
         }
         else if ("\\f".equalsIgnoreCase(userProperty))
         {
            value = user.getFirstName();
         }
         else if ("\\i".equalsIgnoreCase(userProperty))
         {
            value = user.getDescription();
         }
         else if ("\\m".equalsIgnoreCase(userProperty))
         {
            value = user.getEMailAddress();
         }
         if (value == null)
         {
            value = "";
         }
         return value;
      }
      // Reached only when no override exists and no user was found.
      throw new SEDNABlueLineException("Cannot replace " + userProperty);
   }

   /**
    * An override from the parameter map comes first. Then \w gives the JVM's user.name property,
    * \d the short date and \t the medium time in the session locale. Anything else gives "".
    */
   private String getMacroValue(ISession session, String userProperty, Map<String, String> parameterMap, Date date)
   {
      String value = parameterMap.get(userProperty);
      if (value != null)
      {
         return value;
      }
      else if (parameterMap.containsKey(userProperty) == true)
      {
         return "";
      }
      if ("\\w".equalsIgnoreCase(userProperty))
      {
         return System.getProperty("user.name");
      }
      else if ("\\d".equalsIgnoreCase(userProperty))
      {
         return formatDateValue(session, date);
      }
      else if ("\\t".equalsIgnoreCase(userProperty))
      {
         return formatTimeValue(session, date);
      }
      return "";
   }

   /**
    * Medium time style in the session locale, with the pattern widened by correctYearFormat.
    */
   private String formatTimeValue(ISession session, Date val)
   {
      DateFormat dtf = DateFormat.getTimeInstance(DateFormat.MEDIUM, getSessionLocale(session));
      correctYearFormat(dtf, getSessionLocale(session));
      return dtf.format(val);
   }

   /**
    * Short date style in the session locale, with the pattern widened by correctYearFormat.
    */
   private String formatDateValue(ISession session, Date val)
   {
      DateFormat dtf = DateFormat.getDateInstance(DateFormat.SHORT, getSessionLocale(session));
      correctYearFormat(dtf, getSessionLocale(session));
      return dtf.format(val);
   }

   /**
    * Falls back to the JVM default locale when the session has none.
    */
   public Locale getSessionLocale(ISession session)
   {
      Locale locale = session.getLocale();
      if (locale == null)
         locale = Locale.getDefault();
      return locale;
   }

   /**
    * Widens a SimpleDateFormat pattern to four-digit years and two-digit fields, swaps no-break
    * spaces for spaces and drops ", " separators. "M/d/yy" becomes "MM/dd/yyyy", and "h:mm:ss a"
    * becomes "hh:mm:ss a". Other DateFormat types are left alone.
    */
   private void correctYearFormat(DateFormat dtf, Locale locale)
   {
      if (dtf instanceof SimpleDateFormat)
      {
         SimpleDateFormat sdf = (SimpleDateFormat) dtf;
         String pattern = sdf.toPattern();
         boolean changed = false;
         // "yy" becomes "yyyy". The single-"y" rule below then sees "yyyy" and does nothing.
         if (pattern.contains("yy") && pattern.contains("yyyy") == false)
         {
            pattern = pattern.replace("yy", "yyyy");
            changed = true;
         }
         // A lone "y" becomes "yyyy". "d.M.y" becomes "d.M.yyyy" here before the day and month
         // rules run.
         if (pattern.contains("y") && pattern.contains("yyyy") == false)
         {
            pattern = pattern.replace("y", "yyyy");
            changed = true;
         }
         // The week-year letter "YY" is widened to "YYYY" the same way.
         if (pattern.contains("YY") && pattern.contains("YYYY") == false)
         {
            pattern = pattern.replace("YY", "YYYY");
            changed = true;
         }
         // Patterns that already contain the doubled letter are left alone, so "MMM" or "dd" pass
         // unchanged. replace acts on every occurrence of the letter; "d" and "h" only outside
         // quoted literals, e.g. not in 'de' or 'h'.
         if (pattern.contains("d") && pattern.contains("dd") == false)
         {
            pattern = ExtendedLocale.replaceOutsideQuotes(pattern, 'd', "dd");
            changed = true;
         }
         if (pattern.contains("D") && pattern.contains("DD") == false)
         {
            pattern = pattern.replace("D", "DD");
            changed = true;
         }
         if (pattern.contains("M") && pattern.contains("MM") == false)
         {
            pattern = pattern.replace("M", "MM");
            changed = true;
         }
         if (pattern.contains("H") && pattern.contains("HH") == false)
         {
            pattern = pattern.replace("H", "HH");
            changed = true;
         }
         if (pattern.contains("h") && pattern.contains("hh") == false)
         {
            pattern = ExtendedLocale.replaceOutsideQuotes(pattern, 'h', "hh");
            changed = true;
         }
         // No-break spaces, which some locale patterns contain, become normal spaces.
         if (pattern.contains("\u00A0"))
         {
            pattern = pattern.replace('\u00A0', ' ');
            changed = true;
         }
         // Removes every ", " pair. A comma without a following space stays, although changed is
         // still set.
         if (pattern.contains(","))
         {
            pattern = pattern.replace(", ", " ");
            changed = true;
         }
         // The pattern is only applied again when a rule fired.
         if (changed == true)
         {
            sdf.applyPattern(pattern);
         }
      }
   }
   
   /**
    * Single-value equality query joined with OR.
    */
   public IQueryExpression getQueryExpressionInstance(IDescriptor descriptor, String value)
   {
      return getQueryExpressionInstance(descriptor, new String[] {value}, "=", LogicalOperator.OR);
   }
   
   /**
    * Builds a query descriptor with the given values, operator and logical code, then goes through
    * the private path with escaping on. A null logicalOperator is treated as code 1.
    */
   public IQueryExpression getQueryExpressionInstance (IDescriptor descriptor, String[] values, String operator, LogicalOperator logicalOperator)
   {
      IQueryValueDescriptor qvd = getQueryValueDescriptorInstance(descriptor);
      qvd.setValues(values);
      qvd.setStringOperator(operator);
      // The same code is stored on the descriptor and passed as the expression's operator, so the
      // two always match.
      qvd.setLogicalOperator(logicalOperator != null ? logicalOperator.getCode() : 1);
      return getExpressionInstance(qvd, logicalOperator != null ? logicalOperator.getCode() : 1, true);
   }
      
   public IEventInfoParser createEventInfoParser()
   {
      // Returns a new, independent parser on each call.
      return new EventInfoParser();
   }
   
   public IShellScriptExecutor createShellScriptExecutor()
   {
      // Returns a new executor on each call.
      return new ShellScriptExecutor();
   }
   
   /**
    * @param file
    *           The File to read in
    */
   public IPDFSignatureReader createPDFSignatureReader(File file)
   {
      // The class is loaded at run time through the shared class loader, so this factory does not
      // depend on it at compile time. The remaining signature methods use the same pattern with
      // other class names and constructor signatures.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureReader"; //$NON-NLS-1$
      try
      {
         // The true argument runs static initialisers on load, so their failures show up here and
         // are wrapped.
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());         
         final Constructor<?> constructor = clazz.getConstructor(File.class);
         return (IPDFSignatureReader)constructor.newInstance(file);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureReader createPDFSignatureReader(InputStream pdfStream)
   {
      // Stream variant, which picks the constructor that takes InputStream.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureReader"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(InputStream.class);
         return (IPDFSignatureReader)constructor.newInstance(pdfStream);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureReader createPDFSignatureReader(byte[] pdfByteArray)
   {
      // Byte-array variant, which picks the constructor that takes byte[].
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureReader"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(byte[].class);
         // Wrapping the array explicitly makes it the single constructor argument.
         return (IPDFSignatureReader)constructor.newInstance(new java.lang.Object[]{pdfByteArray});
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   /**
    * @param session
    *           The ISession used to access information
    * @param signature
    *           The signature data used to create the PDF signature
    * @param signatureSecurity
    *           The security data to access the certificate used for signature
    */
   public IPDFSignatureWriter createPDFSignatureWriter(ISession session, IPDFSignature signature, IPDFSignatureSecurity signatureSecurity)
   {
      // Loads the writer class and calls its (ISession, IPDFSignature, IPDFSignatureSecurity)
      // constructor.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureWriter"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(ISession.class, IPDFSignature.class, IPDFSignatureSecurity.class);
         return (IPDFSignatureWriter)constructor.newInstance(session, signature, signatureSecurity);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignature createPDFSignature(IPDFSignatureInformation signInfo, int page, IPDFRectangle rectangle, IPDFSignatureAppearanceTemplate template)
   {
      // Looks up the constructor with int.class for the page, so the boxed page value is unboxed
      // when it is passed in.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignature"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(IPDFSignatureInformation.class, int.class, IPDFRectangle.class, IPDFSignatureAppearanceTemplate.class);
         return (IPDFSignature)constructor.newInstance(signInfo, page, rectangle, template);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignature createPDFSignature(IPDFSignatureInformation signInfo, int page, IPDFRectangle rectangle)
   {
      // Same class as the template overload, but picks the three-argument constructor without a
      // template.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignature"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(IPDFSignatureInformation.class, int.class, IPDFRectangle.class);
         return (IPDFSignature)constructor.newInstance(signInfo, page, rectangle);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFRectangle createPDFRectangle(float x, float y, float width, float height)
   {
      // The floats are boxed for newInstance and matched against a constructor declared with four
      // float parameters.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxRectangle"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(float.class, float.class, float.class, float.class);
         return (IPDFRectangle)constructor.newInstance(x, y, width, height);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureInformationBuilder createPDFSignatureInformationBuilder(String name)
   {
      // A nested builder is loaded by its binary name, Outer$Inner.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFSignatureInformation$SignatureInfoBuilder"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(String.class);
         return (IPDFSignatureInformationBuilder)constructor.newInstance(name);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

   /**
    * @param keystoreFile
    *           The path to the keystore file
    * @param password
    *           The password for the keystore
    * @param alias
    *           The alias to be found in the keystore
    */
   public IPDFSignatureSecurity createPDFSignatureSecurity(File keystoreFile, String password,
         String alias)
   {
      // Keystore variant. The file, password and alias are handed to the constructor without
      // checks here.
      String className = PATH_TO_SIGNATURE_PACKAGE + "SimpleFileCertSignatureSecurity"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(File.class, String.class, String.class);
         return (IPDFSignatureSecurity)constructor.newInstance(keystoreFile, password, alias);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureSecurity createPDFSignatureSecurity(X509Certificate[] certChain, PrivateKey privateKey)
   {
      // Same class as the keystore variant, built from a certificate chain and a private key.
      String className = PATH_TO_SIGNATURE_PACKAGE + "SimpleFileCertSignatureSecurity"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(X509Certificate[].class, PrivateKey.class);
         return (IPDFSignatureSecurity)constructor.newInstance(certChain, privateKey);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureAppearanceTemplate createDefaultPDFSignatureAppearanceTemplate()
   {
      // Calls a static factory method instead of a constructor, so invoke receives null as the
      // target.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureAppearanceTemplate"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Method method = clazz.getMethod("getDefaultTemplate"); //$NON-NLS-1$
         return (IPDFSignatureAppearanceTemplate)method.invoke(null);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureAppearanceTemplateBuilder createPDFSignatureAppearanceTemplateBuilder(String name)
   {
      // Nested template builder, constructed with its name.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureAppearanceTemplate$TemplateBuilder"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(String.class);
         return (IPDFSignatureAppearanceTemplateBuilder)constructor.newInstance(name);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureAppearanceDetails createPDFSignatureAppearanceDetails()
   {
      // The four createPDFSignatureAppearanceDetails overloads load the same class and differ only
      // in the constructor they pick: no arguments, a rectangle, a certificate, or both.
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureAppearanceDetails"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor();
         return (IPDFSignatureAppearanceDetails)constructor.newInstance();
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureAppearanceDetails createPDFSignatureAppearanceDetails(IPDFRectangle rectangle)
   {
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureAppearanceDetails"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(IPDFRectangle.class);
         return (IPDFSignatureAppearanceDetails)constructor.newInstance(rectangle);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureAppearanceDetails createPDFSignatureAppearanceDetails(X509Certificate certificate)
   {
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureAppearanceDetails"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(X509Certificate.class);
         return (IPDFSignatureAppearanceDetails)constructor.newInstance(certificate);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }
   
   public IPDFSignatureAppearanceDetails createPDFSignatureAppearanceDetails(IPDFRectangle rectangle,
         X509Certificate certificate)
   {
      String className = PATH_TO_SIGNATURE_PACKAGE + "PDFBoxSignatureAppearanceDetails"; //$NON-NLS-1$
      try
      {
         final Class<?> clazz = Class.forName(className, true, BluelineTools.getClassLoader());
         final Constructor<?> constructor = clazz.getConstructor(IPDFRectangle.class, X509Certificate.class);
         return (IPDFSignatureAppearanceDetails)constructor.newInstance(rectangle, certificate);
      }
      catch (BlueLineException e)
      {
         throw e;
      }
      catch (InvocationTargetException e)
      {
         if (e.getTargetException() instanceof BlueLineException)
         {
            throw (BlueLineException)e.getTargetException();
         }
         throw new SEDNABlueLineException(e);
      }
      catch (RuntimeException | ReflectiveOperationException e)
      {
         throw new SEDNABlueLineException(e);
      }
   }

    public IImageWatermark createImageWatermark(String watermarkImgFilePath)
    {
        // Type 2 always gives an ImageWatermark, so the cast holds. loadImage then reads the given
        // path.
        IImageWatermark watermark = (IImageWatermark)getWatermarkInstance(2);
        watermark.loadImage(watermarkImgFilePath);
        return watermark;
    }

    public IQueryExpression getHashValueExpressionInstance(String hashValue)
    {
        // Single quotes in the value are doubled inside the literal. "ab'c" becomes "'ab''c' IN
        // HASHVALUES()".
        return getExpressionInstance("'" + hashValue.replace("'", "''") + "' IN HASHVALUES()");
    }

    /**
     * Feeds the whole file into the digest and returns the result as standard Base64. The digest
     * is finished by digest(), so each MessageDigest serves one file.
     */
    private static String getFileChecksum(MessageDigest digest, File file)
    {
        // Get file input stream for reading the file content
        try (FileInputStream fis = new FileInputStream(file)) {
 
            // Create byte array to read data in chunks
            byte[] byteArray = new byte[1024];
            // Reads 1024 bytes at a time and feeds only bytesCount bytes, so a short last read
            // does not add stale bytes from the buffer.
            int bytesCount = 0;
             
            // Read file data and update in message digest
            while ((bytesCount = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesCount);
            }
        } catch (IOException e) {
            // Read failures are wrapped in the adapter exception, and try-with-resources has
            // already closed the stream.
            throw new SEDNABlueLineException(e);
        }
         
        // Get the hash's bytes
        byte[] bytes = digest.digest();
         
        // return complete hash
       return Base64.getEncoder().encodeToString(bytes);
    }

    private static String computeHash(File file, String hashAlgorithm) throws NoSuchAlgorithmException
    {
        // The name must be one MessageDigest knows, such as "SHA-256"; unknown names raise
        // NoSuchAlgorithmException.
        MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
        return getFileChecksum(digest, file);
    }

    public IQueryExpression getHashValueExpressionInstance(File file, String hashAlgorithm)
    {
        try {
           // The Base64 text of the file's digest becomes the hash value of the expression.
           return getHashValueExpressionInstance(computeHash(file, hashAlgorithm));
        } catch (NoSuchAlgorithmException e) {
           throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Turns a hex string into bytes and Base64-encodes them, so it matches the same form as
     * getHashValueExpressionInstance(File, String). "0aFF" gives the bytes 0x0A and 0xFF and the
     * value "Cv8=".
     */
    public IQueryExpression getHexEncodedHashValueExpressionInstance(String hashValue)
    {
        int len = hashValue.length();
        // Each byte needs two hex digits, so an odd length such as "abc" is rejected.
        if (len % 2 != 0)
        {
            throw new SEDNABlueLineException("HexEncoded string " + hashValue + " has wrong length");
        }
        // Upper and lower case are both accepted, and anything else is rejected before conversion.
        if (Pattern.matches("[0123456789abcdefABCDEF]*", hashValue) == false)
        {
              throw new SEDNABlueLineException("HexEncoded string " + hashValue + " contains invalid characters");
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) 
        {
            // The first digit is the high four bits: 'F' and 'F' give (15 << 4) + 15 = 255, stored
            // as the byte -1.
            data[i / 2] = (byte) ((Character.digit(hashValue.charAt(i), 16) << 4)
                                 + Character.digit(hashValue.charAt(i+1), 16));
        }
        return getHashValueExpressionInstance(Base64.getEncoder().encodeToString(data));
    }

    /**
     * Works like the file-to-document path but creates no document. The descriptor values from
     * each mapping are collected in a list, with the MIME type read from the file through the
     * import filter.
     */
    public List<IValueDescriptor> getDescriptorMapping(ISession session, String fileAbsolutePath, IDescriptorMappingTable descriptorMappingTable,
          Map<String, Object> values)
    {
       checkParameterNull(descriptorMappingTable, "IDescriptorMappingTable");
       checkParameterNull(fileAbsolutePath, "fileName");
       checkParameterNull(session, "session");
       
       File file = new File(fileAbsolutePath);
       if (!file.exists())
       {
          throw new SEDNABlueLineException("File with absolute path " + fileAbsolutePath + " does not exist.");
       }
       else if (!file.canRead())
       {
          throw new SEDNABlueLineException("File with absolute path " + fileAbsolutePath + " cannot be read.");
       }
       
       String extension = resolveFileExtension(session, file.getName(), values); 
       
       // copy values if available (else init)
       Map<String, Object> myValues = (values != null && !values.isEmpty()) ? new HashMap<String, Object>(values) : new HashMap<String, Object>();
       
       // The extractor gets a null document and default creation parameters, so mail options do
       // not apply.
       BaseDocumentExtractor extractor = createDocumentExtractorByExtension(extension, null, session, fileAbsolutePath, new DocumentCreationParameters(), myValues);
       assert extractor != null;
       try
       {
       // The mapping table needs right code 4, as in document creation. A missing security manager
       // skips the check, and the finally block closes the extractor either way.
       ISecurityManager manager = ((Session)session).getDocumentServer().getSecurityManager();
       if (manager != null && !manager.hasRight(session, descriptorMappingTable, 4L))
       {
          throw new BlueLineException ("No Permission to use IDescriptorMappingTable (" + descriptorMappingTable.getName()  + ')');
       }
       
       // The file path is passed, so the MIME type comes from the import filter and not from a
       // document. extractDocumentData is not called on this path.
       determineCorrectMimeType(session, values, null, fileAbsolutePath, myValues);
       
       // extract descriptor values accor. to passed IDescriptorMappingTable to the list
       List<IValueDescriptor> valueDescriptorList = new ArrayList<>();
       // Each mapping adds its values to the list in table order.
       for (int i = 0; i < descriptorMappingTable.getCount(); i++)
       {
          IDescriptorMapping mapping = descriptorMappingTable.getItem(i);
          extractor.extractDescriptorValuesToList(valueDescriptorList, mapping);
       }
       
       // Returned from inside try, so the extractor is closed after the list is complete.
       return valueDescriptorList;
       }
       finally
       {
          // disconnect attached files, close streams
          extractor.close();
       }
    }

    /**
     * resolves the file extension by using values of file attributes or extracting it directly from filename.
     * 
     * @param session to use
     * @param fileName to find extension for
     * @param fileAttributes holding file attributes available
     * @return extension for the filename given. An empty string if no file extension has been found.
     */
    private String resolveFileExtension(ISession session, String fileName, Map<String, Object> fileAttributes)
    {
        // The file name must not be null, even though the attributes are tried first.
        SednaUtil.checkParameterNotNull(fileName, "fileName");
        //first try to determine the extension by using the attributes provided to this document
        String extension = retrieveFileExtensionFromFileValues(session, fileAttributes);
        
        // The file's own name is only used when the attributes give nothing. It gives "" for names
        // without an extension.
        if (extension.isEmpty())
        {
            //then try to retrieve the file extension via the file name
            extension = retrieveExtensionFromFileName(fileName);
        }
        return extension;
    }

    /**
     * tries to detect a file extension by using values of given fileAttributes.<br/>
     * <b>Hint:</b> Only the following attributes are taken into account:<br/>
     * - FILE:Name to retrieve file extension out of file name<br/>
     * - FILE:Extension to retrieve file extension directly<br/>
     * - FILE:MimeType to retrieve mime type for the file and from that the extension<br/>
     * 
     * @param session to use to retrieve mime type extensions
     * @param fileAttributes to be used 
     * @return extensions string 
     */
    private String retrieveFileExtensionFromFileValues(ISession session, Map<String, Object> fileAttributes)
    {
        // Tries FILE:Name, then FILE:Extension, then FILE:MimeType, stopping at the first that
        // yields a non-empty extension. Entries whose values are not strings are ignored.
        String extension = "";
        if (fileAttributes != null && !fileAttributes.isEmpty())
        {
            if (fileAttributes.get("FILE:Name") instanceof String)
            {
                extension = retrieveExtensionFromFileName((String)fileAttributes.get("FILE:Name"));
            }
            if (extension.isEmpty() && fileAttributes.get("FILE:Extension") instanceof String)
            {
                // Used as stored, without adding a dot. The extractor switch only matches dotted
                // forms such as ".pdf".
                extension = (String)fileAttributes.get("FILE:Extension");
            }
            if (extension.isEmpty() && fileAttributes.get(FILE_MIME_TYPE_ATTR_KEY) instanceof String)
            {
                extension = retrieveExtensionFromMimeType(session, (String)fileAttributes.get(FILE_MIME_TYPE_ATTR_KEY)); 
            }
        }
        return extension;
    }

    /**
     * retrieves the first extension of the given mime type taking into account the mime types available via the given session.
     * 
     * @param session to use
     * @param mimeType as string to which an extension is expected
     * @return extension string beginning with a dot, e.g.: ".pdf" 
     */
    private String retrieveExtensionFromMimeType(ISession session, String mimeType)
    {
        // The session is required here even when mimeType is null, since the check runs first.
        SednaUtil.checkParameterNotNull(session, "session");
        String extension = "";
        if (mimeType != null)
        {
            MimeType[] allMimeTypes = ((Session)session).getMetaDataService().getMimeTypes();
            Iterator<MimeType> mimeTypeIterator = Arrays.stream(allMimeTypes).iterator();
            // Stops at the first MIME type whose name matches, so later duplicates are never
            // consulted.
            while (mimeTypeIterator.hasNext() && extension.isEmpty())
            {
                MimeType currMimeType = mimeTypeIterator.next();
                // The comparison is exact and case-sensitive, so "Application/PDF" does not match
                // "application/pdf".
                if (currMimeType.getMimeName().equals(mimeType))
                {
                    // Only the first listed extension is used. A type without extensions gives "".
                    extension = (currMimeType.getFileExtensions().isEmpty() ? "" : currMimeType.getFileExtensions().get(0));
                    // A dot is added when missing: "pdf" becomes ".pdf".
                    if (!extension.isEmpty() && !extension.startsWith("."))
                    {
                        extension = "." + extension;
                    }
                }
            }
        }
        return extension;
    }

    /**
     * retrieves the part of the given file name representing the extension.
     * 
     * @param fileName to extract extension from
     * @return extension string beginning with a dot, e.g.: ".pdf" or empty string if no extension could be found
     */
    private String retrieveExtensionFromFileName(String fileName)
    {
        String extension = "";
        if (fileName != null && !fileName.isEmpty())
        {
            // For "a.b.txt" the replacement gives "txt". For "notes" nothing matches and the name
            // comes back unchanged.
            extension = PATTERN_TO_EXTRACT_FILE_ENDING.matcher(fileName).replaceAll("$1");
        }
        // A result equal to the name means there was no match and yields "". So does an empty
        // group, as for "archive.". Otherwise a dot is prefixed: "txt" becomes ".txt".
        extension = (!extension.isEmpty() && !extension.equals(fileName)) ? '.' + extension : "";
        return extension;
    }

}
