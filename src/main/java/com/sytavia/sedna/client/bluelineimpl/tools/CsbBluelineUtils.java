package com.sytavia.sedna.client.bluelineimpl.tools;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.PrimaryParentMode;
import com.sytavia.blueline.bpm.WorkbasketContentSearchRangeUnit;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.MigrationUtils;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class containing various utility methods concerning Blueline technology
 */
public class CsbBluelineUtils {

	/**
	 * Prefix added to IDs of document templates
	 */
	public static final String MIGRATED_DOCUMENT_TEMPLATE_ID_PREFIX = "30000003";

	/**
	 * Prefix added to IDs of result dialog definitions
	 */
	public static final String MIGRATED_RESULT_DLG_DEFINITION_ID_PREFIX = "30000007";

	/**
	 * Prefix added to IDs of external process definitions<br>
	 * <br>
	 * <i>Important note: This prefix is also defined in a special visual extension adapter. If you modify/add a value ensure that the above mentioned component is updated as well!</i>
	 */
	public static final String MIGRATED_EXT_PROCESS_DEFINITION_ID_PREFIX = "40000001";
	
	/**
	 * Prefix added to IDs of active x window definitions<br>
	 * <br>
	 * <i>Important note: This prefix is also defined in a special visual extension adapter. If you modify/add a value ensure that the above mentioned component is updated as well!</i>
	 */
	public static final String MIGRATED_ACTIVEX_WINDOW_DEFINITION_ID_PREFIX = "30000001";

	/**
	 * Prefix added to IDs of Indexing information, research and filing executables and rules
	 * <br>
	 * <i>Important note: This prefix is also defined in a special visual extension adapter. If you modify/add a value ensure that the above mentioned component is updated as well!</i>
	 */
	public static final String MIGRATED_USER_ID_PREFIX = "20000001";
	
	private static final Log LOG = LogFactory.getLog(CsbBluelineUtils.class);
	
	/**
	 * This method returns a String which is used to identify a Blueline object (e.g. <br><br>
	 * {@linkplain com.sytavia.blueline.process.IWorkbasket} <br><br>
	 * as an external ID.<br><br>
	 * This method is to be used by Blueline implementations during mapping process!<br><br>
	 * @param backendId the backend ID of the object to be "prefixed"
	 * @param objectType the object type to be used as prefix in external ID
	 * @return the External Id of the object
	 */
	public static String getExternalId(String objectType, String backendId) {
		return MigrationUtils.getExternalId(objectType, backendId);
	}
	
	/**
	 * Gets the XML stream from an application meta data (<i>does not check UTF-8 and ISO-8859-1 encoding</i>).
	 * @param metaData	The application meta data object.
	 * @return	The XML stream.
	 */
	public static String getXMLStreamFromMetaData (ApplicationMetaData metaData) {
		
		// Passing false keeps the default decoding for streams that declare neither UTF-8 nor
		// ISO-8859-1.
		return getXMLStreamFromMetaData(metaData, false);
		
	}
	
	/**
	 * Gets the XML stream from an application meta data (<i>does not check UTF-8 and ISO-8859-1 encoding</i>).
	 * @param metaData	The application meta data object.
	 * @param handleMissingEncoding In case the encoding could not be detected from the XML stream using the default encoding.
	 * @return	The XML stream.
	 */
	public static String getXMLStreamFromMetaData (ApplicationMetaData metaData, boolean handleMissingEncoding) {
		
		// When the meta data has no XML bytes, an empty string is returned rather than null.
		String xmlStream = "";
		
		if(metaData.getXMLData() == null) {
			LOG.warn("Cannot get XML stream from meta data '" + metaData.getName() + "' because it is null");
		} else {
			
			// This decoding uses the platform default charset only to look for an encoding
			// declaration; the bytes are decoded again below when one is recognized.
			xmlStream = new String(metaData.getXMLData());
			
			// Check if we have a valid encoding...
			try {
				// The match is case-sensitive and needs a double quote, so a declaration such as
				// encoding='utf-8' is not recognized and the default-decoded text is kept.
				if(xmlStream.indexOf("encoding=\"UTF-8") >= 0) {
					xmlStream = new String(metaData.getXMLData(), "UTF-8");
				} else if(xmlStream.indexOf("encoding=\"ISO-8859-1") >= 0) {
					xmlStream = new String(metaData.getXMLData(), "ISO-8859-1");
				} else if(handleMissingEncoding && xmlStream.indexOf("encoding=\"") < 0) {
					// use default encoding...
					xmlStream = new String(metaData.getXMLData(), "UTF-8");
				}
			} catch(UnsupportedEncodingException e) {
				// On failure the default-decoded text from above is kept and processing continues.
				LOG.error("Unable to parse meta data", e);
			} 
			
			
			// Check for hard line breaks (newlines/carriage returns) which cause SAXParser.parse() to stop processing XML elements
			// Newlines/Returns should not be double (\r\n), but if not replacing newlines in prior steps, this is the result anyway
			long time = System.currentTimeMillis();
			// pos is -1 when each pattern's loop ends, and indexOf treats a negative start as 0,
			// so every pattern scans the whole stream from the beginning.
			int pos = 0;
			String[] patterns = new String[] {"AdditionalProperty Name=\"Caption\" Value=\"",  "RowFootnoteFormatString=\"", "V=\"", "T=\"", "SQLStatement=\""};
			for(String pattern : patterns) {
				// Find ALL!
				while((pos = xmlStream.indexOf(pattern, pos)) > -1) {
					
					int endQuote = xmlStream.indexOf('"', pos + pattern.length());
					// Replace the line breaks from last to first, so the positions of the earlier ones stay valid
					String value = xmlStream.substring(pos + pattern.length(), endQuote);
					int lineBreakPos = value.length();
					// Each pass searches only the part before the last break replaced, so the
					// inserted references are never rescanned and the earlier offsets stay valid.
					// Example: value "a\r\nb\r\nc" finds index 4 first, then index 1, then stops.
					while((lineBreakPos = value.substring(0, lineBreakPos).lastIndexOf("\r\n")) > -1) {
						// The two-character CR LF pair becomes character references, because an
						// XML parser keeps these as value content instead of normalizing literal
						// line breaks in attribute values.
						xmlStream = xmlStream.substring(0, pos + pattern.length() + lineBreakPos) + 
								"&#xD;&#xA;" + 
								xmlStream.substring(pos + pattern.length() + lineBreakPos + 2);
					}
					// Moving one character past the current match makes the next indexOf find the
					// following occurrence of the same pattern.
					pos++;
				}
			}
			time = System.currentTimeMillis() - time;
			// Logs only when escaping took over one second. Streams shorter than 105 characters
			// are logged whole, and longer ones are cut to 100 characters plus "...".
			if(time > 1000)
				LOG.warn("Checking XML stream took " + time +"ms." + (xmlStream.length() < 105 ? xmlStream : xmlStream.substring(0, 100) + "..."));
		}
		
		return xmlStream;
		
	}
	
	/**
	 * Builds a short text describing a throwable, including up to {@code stackTraceDepth} stack trace elements
	 * @param t
	 * @param stackTraceDepth
	 * @return
	 */
	public static String getTextForThrowable(Throwable t, int stackTraceDepth) {
		
		// Output looks like "java.io.IOException (msg) / Foo.java:12 - a.Foo:bar", with the
		// message part left out when it is null.
		StringBuilder sb = new StringBuilder(t.getClass().getName());
		if(t.getMessage() != null)
			sb.append(" (" + t.getMessage() + ")");
		// A depth of zero or less adds no frames, and a depth larger than the trace stops at the
		// trace length.
		if(stackTraceDepth > 0) {
			StackTraceElement[] elements = t.getStackTrace();
			for (int i = 0; i < elements.length && i < stackTraceDepth; i++) {
				sb.append(" / ");
				sb.append(elements[i].getFileName());
				sb.append(":" + elements[i].getLineNumber() + " - ");
				sb.append(elements[i].getClassName() + ":" + elements[i].getMethodName());
			}
		}
		return sb.toString();
	}
	
	/**
	 * Two strings are considered to be different if exactly one of them is null or if they contain different characters otherwise
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean stringsDiffer(String s1, String s2){
		// Both null gives false, exactly one null gives true, and otherwise the result is the
		// negation of equals.
		return (s1 != null || s2 != null) && (s1 == null || !s1.equals(s2));
	}

	/**
	 * Two colors are considered to be different if exactly one of them is null or if they contain different colors otherwise
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static boolean areColorsDifferent(IColor c1, IColor c2){
		if(c1 == null){
			return c2 != null;
		}
		if(c2 == null){
			return true;
		}
		// Both colors must be ColorDescriptor instances, otherwise the cast throws. Only the
		// application meta data index is compared.
		long value1 = ((ColorDescriptor)c1).getAppMetaDataIndex();
		long value2 = ((ColorDescriptor)c2).getAppMetaDataIndex();
		return value1 != value2;
	}

	/**
	 * Generic method to determine if two enums are different
	 * @param e1
	 * @param e2
	 * @return true if exactly one of the two enums is null, if they are instances of different classes or if they have different ordinals. False otherwise
	 */
	public static boolean areEnumsDifferent(Enum<?> e1, Enum<?> e2){
		if(e1 == null){
			return e2 != null;
		}
		if(e2 == null){
			return true;
		}
		// Enums with the same class and the same ordinal are the same constant.
		return !e1.getClass().equals(e2.getClass()) || e1.ordinal() != e2.ordinal();
	}

	/**
	 * Blueline has a trick to distinguish between User and Group security container by coding
	 * a security container to a group by adding a high value. The real container by masks this high value
	 * @param containerIDWithUserGroupCode
	 * @return the id of the security container without user/group information 
	 */
	public static long getSecurityContainer(long containerIDWithUserGroupCode){
		// For inputs below 2^32 this keeps bits 24 to 31 and shifts them down, giving 0 to 255.
		// Example: 0x05000123 gives 5.
		return (containerIDWithUserGroupCode & 0xFF000000) >> 24;
	}
	


	/**
	 * Convert (sedna) unit to XML unit
	 * @param unitValue
	 * @return
	 */
	public static WorkbasketContentSearchRangeUnit getUnit(int unitValue) {
		
		// 1 maps to year, 2 to month and 3 to day. Every other value, including 0 and negatives,
		// falls through to USE_DEFAULT.
		switch (unitValue) {
		
		case 1:
			
			return WorkbasketContentSearchRangeUnit.YEAR;
			
		case 2:
			
			return WorkbasketContentSearchRangeUnit.MONTH;
			
		case 3:
			
			return WorkbasketContentSearchRangeUnit.DAY;
			
		}
		
		return WorkbasketContentSearchRangeUnit.USE_DEFAULT;
		
	}
	
	/**
	 * Builds a short text consisting of the exception's class name and message
	 * @param e
	 */
	public static String handleException(Exception e) {
		
		// A null message appears as "null" after the comma.
		return e.getClass().getName() + ", " + e.getMessage();
		
	}
	
	/**
	 * Extracts a comment at the beginning of a clause, including the spaces following it
	 * @param clause
	 * @return the starting comment or {@code null} if there is none
	 */
	public static String getStartingComment (String clause) {
		
		String comment = null;
		boolean isStartingComment = true;
		
		int pos = clause.indexOf("/*");
		
		if (pos > 0) {
			
			// If a comment is in the saved query, only spaces may precede it
			// Otherwise do not extract comment
			
			for (int i=0;i<pos;i++) {
				
				// If there are any characters other than whitespace before comment start
				// Do not extract comment
				
				if (clause.charAt(i) != ' ') {
					
					isStartingComment = false;
					
				}
				
			}
			
		}
		
		if (isStartingComment) {
			
			int endpos = clause.indexOf("*/");
		
			if (endpos > 0) {
				
				endpos++;
				
				while ((endpos < clause.length() - 1) && (clause.charAt(endpos + 1) == ' ')) {
					
					endpos++;
					
				}
				
				comment = clause.substring(0,endpos);
				
			}
			
		}
		
		return comment;
	
	}
	
	/**
	 * Prepares the statement so that it can be used by an BPM search node without modifications. This especially means removal of "select * " (from old SearchNode syntax) at the beginning of the statement.
	 * Comments at the beginning of the statement are preserved, spaces in between are removed.
	 * The end of the comment is identified by the first "*&#47;", thus starting comments must follow a defined syntax.
	 * 
	 * @param queryStatement A document result, standard SQL or metadata query statement
	 * @return The statement without any "select * " at its beginning.
	 */
	public static String updateStatementForFolderNode(String queryStatement){
		
		String comment = getStartingComment(queryStatement);
		String query;
		if(comment != null) {
			// The query after the comment is trimmed, and the comment gets exactly one separating
			// space.
			query = queryStatement.substring(comment.length()).trim();
			comment += " ";
		} else {
			query = queryStatement.trim();
			comment = "";
		}
		
		// The check ignores case. substring(9) drops "select *" plus the single character after
		// it, so "SELECT * FROM x" becomes "FROM x".
		if (query.toLowerCase().startsWith("select *")) {
			query = comment + query.substring(9);
		} else {
			query = comment + query;
		}

		return query;
	}
	
	/**
	 * Tests for "limit" keyword occuring at the end of statement. This should only occur when using query from document result properties.
	 * 
	 * @param queryText
	 * @return true if queryString contains the string "limit" and nothing except for numbers, whitespace and ';' after this statement. 
	 */
	public static boolean isLimitIncludedInQueryString(String queryText) {
		String query = queryText.trim();
		// Assume limit is not included
		boolean limitAlreadyIncluded = false;
		
		// Remove any "nohits" command as this contains the "limit" statement as a substring of "nohits"
		// It may occur in combination with a real, application metadata based "limit"
		String lowerQuery = query.toLowerCase(Locale.GERMANY);
		lowerQuery = lowerQuery.replace("nohits", "");
		
		// Only the last "limit" counts, and only where it starts a word. "limit 10;" gives true,
		// "limit ?" gives false, a bare trailing "limit" gives true and "... = maxlimit" false.
		int pos = lowerQuery.lastIndexOf("limit");
		if (pos > 0 && !Character.isLetterOrDigit(lowerQuery.charAt(pos-1)) && lowerQuery.charAt(pos-1) != '_'){
			String remainder = lowerQuery.substring(pos + 5);
			char[] characters = remainder.toCharArray();
			boolean onlyAllowedCharacters = true;
			for (int i=0; onlyAllowedCharacters && i<characters.length; i++){
				if (!Character.isWhitespace(characters[i]) && !Character.isDigit(characters[i]) && characters[i] != ';'){
					onlyAllowedCharacters = false;
				}
			}
			if (onlyAllowedCharacters){
				limitAlreadyIncluded = true;
			}
		}

		return limitAlreadyIncluded;
	}
	
	/**
	 * Creates a color from meta data. If b64data (Base64 encoded color data) is not null, a {@link ColorDescriptor} is created from this data.
	 * Otherwise a {@link ColorDescriptor} is created from defaultColor
	 * @param b64data A Base64 encoded string representing appColor or defaultColor
	 * @param serverKey The session's server key, required for the {@link ColorDescriptor} constructor
	 * @param defaultColor The color to be used for the {@link ColorDescriptor}, if b64data is null 
	 * @return 
	 */
	public static IColor parseColor(String b64data, String serverKey, Color defaultColor){
		// serverKey is used only on the Base64 path. A null b64data falls back to defaultColor.
		if(b64data != null){
			return new ColorDescriptor(b64data, serverKey);
		} else {
			return new ColorDescriptor(defaultColor);
		}
	}
	
	/**
	 * This method safely tries to retrieve a descriptor from an Intuity server based upon {@code nameOrID}.
	 * It will first assume that {@code nameOrID} is actually the name of the descriptor and whether there's a Descriptor 
	 * available by that name this is returned.
	 * If there is no Descriptor available {@link IDocumentServer#getDescriptor(String, ISession)} is called, which acts
	 * under the assumption that nameOrID is the id of a Descriptor.
	 * If there is neither a Descriptor by that name nor by that ID, {@link IDocumentServer#getDescriptorByName(String, ISession)}
	 * is called. If this returns exactly one descriptor (a list length of one) this is returned.
	 * Otherwise {@code null} is returned.
	 * @param session
	 * @param nameOrID
	 * @return The found descriptor or {@code null}
	 * @throws BlueLineException
	 */
	public static IDescriptor safeGetDescriptor(ISession session, String nameOrID) throws BlueLineException {

		// An empty name is rejected here, while a null nameOrID fails on this call.
		if(nameOrID.isEmpty())
			throw new SEDNABlueLineException("Descriptor name or Id is not initialized");
		
		// Lookup order is exact name, then ID, then a name search. The search result is used only
		// when it is unique, so zero or several matches give null.
		IDescriptor descriptor = session.getDocumentServer().getDescriptorForName(session, nameOrID);
		if(descriptor == null)
			descriptor = session.getDocumentServer().getDescriptor(nameOrID, session);
		if(descriptor == null) {
			IDescriptor[] descriptors = session.getDocumentServer().getDescriptorByName(nameOrID, session);
			if(descriptors.length == 1)
				descriptor = descriptors[0];
		}
		if(descriptor != null)
			return descriptor;
		else
			return null;
	}
	
	/**
	 * Converts primary parent mode (sedna) to primary parent mode (Blueline)
	 * @param buffer The value to be converted
	 * @return The converted value as Blueline enum
	 */
	public static PrimaryParentMode convertPrimaryParentMode(com.sytavia.sedna.client.model.PrimaryParentMode buffer) {
		// Null maps to USE_DEFAULT here, but the reverse conversion maps null to null, so a null
		// does not round-trip.
		if (buffer == null){
			return PrimaryParentMode.USE_DEFAULT;
		}
		switch (buffer) {
		case AUTOMATIC:
			return PrimaryParentMode.AUTOMATIC;
		case MANUAL:
			return PrimaryParentMode.MANUAL;				
		// Any other sedna value, including USE_DEFAULT, ends up here.
		default:
			return PrimaryParentMode.USE_DEFAULT;
		}
	}
	
	/**
	 * Converts primary parent mode (Blueline) to primary parent mode (sedna)
	 * @param buffer The value to be converted
	 * @return The converted value as sedna enum
	 */
	public static com.sytavia.sedna.client.model.PrimaryParentMode convertPrimaryParentMode(PrimaryParentMode buffer) {
		if (buffer == null){
			return null;
		}
		switch (buffer) {
		
		case AUTOMATIC:
			return com.sytavia.sedna.client.model.PrimaryParentMode.AUTOMATIC;
		case MANUAL:
			return com.sytavia.sedna.client.model.PrimaryParentMode.MANUAL;				
		default:
			return com.sytavia.sedna.client.model.PrimaryParentMode.USE_DEFAULT;
		}
	}
	
	/**
	 * Protected so BluelineUtils can extend this class while direct instantiation from outside the
	 * package stays blocked.
	 */
	protected CsbBluelineUtils () {}
}
