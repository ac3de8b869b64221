/*
 * Parses and renders a document identifier in two text layouts. In the first, the string starts
 * with 'S' and each field carries a two-digit hex length; in the legacy layout, each field carries
 * a three-digit decimal length. The string constructor picks the layout from the first character
 * and sets legacyId, and getID writes that layout back from the fields. The other constructors
 * fill the fields directly and leave legacyId false. Equality covers document ID, database,
 * version and date.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

import de.serac.bluelineimpl.config.BLConfig;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentID extends BluelineObject implements IDocumentID {
	private static final Log log = LogFactory.getLog(DocumentID.class);

	/**
	 * The SimpleDateFormat fields are built on first use and only touched inside synchronized
	 * methods, since SimpleDateFormat is not thread-safe.
	 */
	private SimpleDateFormat itaDateFormat1 = null;
	private SimpleDateFormat itaDateFormat2 = null;
	private NumberFormat lengthFormatLegacy = null;

	private SimpleDateFormat sednaDateFormat1 = null;
	private SimpleDateFormat sednaTimeFormat1 = null;

	private SimpleDateFormat convertFormat1 = null;
	private SimpleDateFormat convertFormat2 = null;

	/**
	 * Returned by getID instead of an encoded string while docId is null.
	 */
	public static final String NEW = "<new>";

	private String docId;
	private String versionNumber;
	private String databaseName;
	private Date instanceDate;
	private String infoObjectType;
	/**
	 * True only after the legacy parser has run; it selects which layout getID writes.
	 */
	private boolean legacyId;

	
	/**
	 * Null or empty input throws. A leading 'S' selects the hex-length layout, and any other first
	 * character selects the legacy layout.
	 */
	public DocumentID(String idStr) {
		if (idStr == null || idStr.isEmpty()) {
			throw new SEDNABlueLineException("Invalid DocumentID provided (null or empty).");

		} else if (idStr.charAt(0) == 'S') {
			parseSednaId(idStr);
		} else {
			parseLegacyId(idStr);
		}
	}

	private void createItaDateFormat1() {
		if (itaDateFormat1 == null) {
			itaDateFormat1 = new SimpleDateFormat("yyyyMMdd");
		}
	}

	private void createItaDateFormat2() {
		if (itaDateFormat2 == null) {
			itaDateFormat2 = new SimpleDateFormat("yyyyMMdd");
		}
	}

	private void createSednaDateFormat1() {
		if (sednaDateFormat1 == null) {
			sednaDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
			sednaDateFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	}

	private void createSednaTimeFormat1() {
		if (sednaTimeFormat1 == null) {
			sednaTimeFormat1 = new SimpleDateFormat("HH:mm:ss.SSS");
			sednaTimeFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	}

	private void createConvertFormat1() {
		if (convertFormat1 == null) {
			convertFormat1 = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
			convertFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	}

	private void createConvertFormat2() {
		if (convertFormat2 == null) {
			// This second-precision fallback also parses in GMT.
			convertFormat2 = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
			convertFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
	}

	/**
	 * Pads lengths to three digits, so 8 becomes 008, matching the prefixes parseLegacyId reads.
	 */
	private void createLengthFormatLegacy() {
		if (lengthFormatLegacy == null) {
			lengthFormatLegacy = new DecimalFormat();
			lengthFormatLegacy.setMaximumFractionDigits(0);
			lengthFormatLegacy.setMaximumIntegerDigits(3);
			lengthFormatLegacy.setMinimumIntegerDigits(3);
		}
	}

	/**
	 * Reads the fields in fixed order, moving pos past each prefix and value. For example: 'S', a
	 * type character, then 05 and a five-character database name, then 24 and a 36-character UUID,
	 * then the date and the version, each with its own prefix.
	 */
	private void parseSednaId(String idStr) {
		this.legacyId = false;

		try {
			// 'S', type character, then database name, UUID, date and version, each prefixed by a two-digit hex length
			int pos = 1;

			this.infoObjectType = idStr.substring(pos, pos + 1);
			pos++;

			{
				// Two hex digits give a length from 0 to 255; 24 means 36 characters.
				int lenDatabasename = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
				pos += 2;

				this.databaseName = idStr.substring(pos, pos + lenDatabasename);
				pos += lenDatabasename;
			}

			{
				int lenUUID = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
				pos += 2;

				this.docId = idStr.substring(pos, pos + lenUUID);
				pos += lenUUID;
			}

			{
				int lenDate = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
				pos += 2;

				String dateString = idStr.substring(pos, pos + lenDate);
				// The 24-character form written by getDateString, yyyy-MM-ddTHH:mm:ss.SSSZ with
				// prefix 18, becomes yyyy-MM-ddHH:mm:ss.SSS, the pattern parseConvertFormat tries
				// first. A 00 prefix gives an empty string and so a null date.
				dateString = dateString.replace("T", "");
				dateString = dateString.replace("Z", "");
				this.instanceDate = parseConvertFormat(dateString);

				pos += lenDate;
			}

			int lenVersion = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
			pos += 2;

			this.versionNumber = idStr.substring(pos, pos + lenVersion);

			// Unless the archive configuration turns this check off, any text after the version
			// makes the ID invalid.
			if (!BLConfig.getArchiv(null).isAvoidDocIDCheck()) {
				String postfix = idStr.substring(pos + lenVersion);
				if (postfix != null && postfix.length() > 0) {
					throw new SEDNABlueLineException("DocumentID \"" + idStr + "\" contains trailing characters");
				}
			}

		} catch (Exception e) {
			// This also catches the trailing-character exception above, so callers get this
			// generic message and the specific one only reaches the log.
			log.error("Invalid document ID: " + idStr, e);
			throw new SEDNABlueLineException("Invalid document ID: " + idStr);
		}
	}
	
	/**
	 * Extracts the FED_EXT_ID from a given document ID using a RegEx.<br />
	 * Take special care of whether it is a GUID based FED_EXT_ID or not ('Fed_Auto_' or 'FED/'-prefixed).
	 * @param documentId The document ID to be parsed
	 * @return null if the document ID does not contain a FED_EXT_ID or the FED_EXT_ID on success
	 */
	private static String extractFedExtId(String documentId) {
		String fedExtID = null;
		
		// Returns null for IDs without the FED/ or Fed_Auto_ prefix. Otherwise the result is in
		// effect the text after the first colon, because a Fed_Auto_ match in group 1 is joined
		// back onto group 2.
		if (DocumentID.isFedId(documentId)) {
			Matcher m = Pattern.compile(":(Fed_Auto_)?(.+)").matcher(documentId);
			// The pattern always has two groups, so the warning is reached only when find fails,
			// that is, when no colon followed by text is present.
			if (m.find() && m.groupCount() == 2) {
				fedExtID = (m.group(1) == null) ? m.group(2) : (m.group(1) + m.group(2));
			} else {
				log.warn("Could not extract FED_EXT_ID from document ID because group count is not as expected");
			}
		}
		
		return fedExtID;
	}

	/**
	 * Same walk as parseSednaId, but with no type character and with three-digit decimal lengths,
	 * such as 005 and a five-character database name. infoObjectType stays null.
	 */
	private void parseLegacyId(String idStr) {
		this.legacyId = true;

		try {
			// database name, version key, date and version, each prefixed by a three-digit decimal length
			int pos = 0;

			{
				int lenDatabasename = Integer.parseInt(idStr.substring(pos, pos + 3));
				pos += 3;

				this.databaseName = idStr.substring(pos, pos + lenDatabasename);
				pos += lenDatabasename;
			}

			{
				int lenVersionKey = Integer.parseInt(idStr.substring(pos, pos + 3));
				pos += 3;

				this.docId = idStr.substring(pos, pos + lenVersionKey);
				pos += lenVersionKey;
			}

			{
				int lenDate = Integer.parseInt(idStr.substring(pos, pos + 3));
				pos += 3;

				// Parsed as yyyyMMdd in the default time zone, unlike the GMT formats of the hex
				// layout.
				this.instanceDate = parseItaDateFormat(idStr.substring(pos, pos + lenDate));
				pos += lenDate;
			}

			{
				int lenFK = Integer.parseInt(idStr.substring(pos, pos + 3));
				pos += 3;

				this.versionNumber = idStr.substring(pos, pos + lenFK);
			}

		} catch (Exception e) {
			log.error("Invalid ITA document ID: " + idStr, e);
			throw new SEDNABlueLineException("Invalid ITA document ID: " + idStr);
		}

	}

	/**
	 * Tries millisecond precision first and falls back to whole seconds on ParseException. A null
	 * or empty string yields a null date rather than an exception.
	 */
	private synchronized Date parseConvertFormat(String str) throws ParseException {
		try {
			if (str == null || str.isEmpty()) {
				return null;
			}
			createConvertFormat1();
			return convertFormat1.parse(str);
		} catch (ParseException e) {
			createConvertFormat2();
			return convertFormat2.parse(str);
		}
	}

	private synchronized Date parseItaDateFormat(String str) throws ParseException {
		createItaDateFormat1();
		return itaDateFormat1.parse(str);
	}

	public DocumentID(String id, String databaseName, Date instanceDate, String versionNumber, String infoObjectType) {
		this.docId = id;
		this.databaseName = databaseName;
		this.instanceDate = instanceDate;
		this.versionNumber = versionNumber;
		this.infoObjectType = infoObjectType;
	}

	/**
	 * Parts are document ID, version number, database name and date, in that order. The info
	 * object type is fixed to D and legacyId stays false.
	 */
	public DocumentID(String[] parts) {
		validateDocIDParts(parts);

		try {
			this.docId = parts[0];
			this.versionNumber = parts[1];
			this.databaseName = parts[2];
			this.instanceDate = parseInstanceDateFromPart(parts[3]);
			this.infoObjectType = "D";
		} catch (ParseException e) {
			throw new FormatException("illegal document date: " + parts[3]);
		}
	}

	/**
	 * An 8-character part is read as yyyyMMdd. Any other length has T and Z removed and goes
	 * through parseConvertFormat, and null gives the current time. The result is also stored in
	 * instanceDate.
	 */
	private Date parseInstanceDateFromPart(String instDatePart) throws ParseException {
		if (instDatePart != null) {
			if (instDatePart.length() == 8) {
				this.instanceDate = parseItaDateFormat(instDatePart);
			} else {
				String dateString = instDatePart;
				dateString = dateString.replace("T", "");
				dateString = dateString.replace("Z", "");
				this.instanceDate = parseConvertFormat(dateString);
			}
		} else {
			this.instanceDate = new Date();
		}
		return this.instanceDate;
	}

	private void validateDocIDParts(String[] parts) {
		String[] partNames = new String[] { "Document Id", "Version number", "Database name", "Date name" };

		// Exactly four parts are required, and each must hold a non-blank character.
		if (parts == null || parts.length != partNames.length)
			throw new FormatException("Illegal document id");

		for (int i = 0; i < partNames.length; i++)
			if (parts[i] == null || parts[i].trim().length() == 0)
				throw new FormatException(partNames[i] + " must not be empty");
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DocumentID) {
			DocumentID other = (DocumentID) obj;
			// Two null dates compare equal. legacyId and infoObjectType are ignored, so the
			// two renderings of the same fields compare equal.
			return StringUtils.equals(this.docId, other.docId)
					&& StringUtils.equals(this.databaseName, other.databaseName)
					&& StringUtils.equals(this.versionNumber, other.versionNumber)
					&& (this.instanceDate == null ? other.instanceDate == null
							: this.instanceDate.equals(other.instanceDate));
		}
		return false;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public Date getDocumentDate() {
		return instanceDate;
	}

	public String getDocumentId() {
		return this.docId;
	}

	/**
	 * Writes the date and time in GMT as yyyy-MM-ddTHH:mm:ss.SSSZ, which is 24 characters. A null
	 * date yields an empty string, which addString encodes as 00.
	 */
	private synchronized String getDateString(Date date1) {
		if (date1 == null) {
			return "";
		}
		createSednaDateFormat1();
		createSednaTimeFormat1();

		String myFormat;
		myFormat = sednaDateFormat1.format(date1) + "T" + sednaTimeFormat1.format(date1) + "Z";

		return myFormat;
	}

	private synchronized String formatItaDateFormat(Date date) {
		createItaDateFormat2();
		return itaDateFormat2.format(date);
	}

	public static boolean isFedId(String documentId) {
		return documentId != null && (documentId.startsWith("FED/") || documentId.startsWith("Fed_Auto_"));
	}

	public String getID() {
		if (this.docId != null) {
			StringBuilder buf = new StringBuilder();

			if (!legacyId) {
				buf.append('S');

				buf.append(this.infoObjectType);

				addString(buf, this.databaseName);
				// FED documents are written with their external ID instead of the document ID
				addString(buf, isFedId(docId) ? getFedExtID() : docId);

				String date = getDateString(this.instanceDate);
				addString(buf, date);

				addString(buf, this.versionNumber);

			} else {
				// Assumes database name, version number and instance date are all set. The date is
				// written as yyyyMMdd in the default time zone.
				createLengthFormatLegacy();
				buf.append(lengthFormatLegacy.format(this.databaseName.length()));
				buf.append(this.databaseName);

				buf.append(lengthFormatLegacy.format(this.docId.length()));
				buf.append(this.docId);

				String date = formatItaDateFormat(this.instanceDate);
				buf.append(lengthFormatLegacy.format(date.length()));
				buf.append(date);

				buf.append(lengthFormatLegacy.format(this.versionNumber.length()));
				buf.append(this.versionNumber);
			}

			return buf.toString();
		} else
			return NEW;
	}
	
	private String getFedExtID() {
		return DocumentID.extractFedExtId(docId);
	}

	private void addString(StringBuilder buf, String str) {
		// Null and empty strings are both written as a bare 00, so a database name, UUID or
		// version encoded this way parses back as an empty string.
		if (str != null && str.length() > 0) {
			addLength(buf, str);
			buf.append(str);
		} else {
			buf.append("00");
		}
	}

	/**
	 * Lowercase hex, padded with a leading 0 when it has one digit: 5 gives 05 and 36 gives 24.
	 */
	private void addLength(StringBuilder builder, String str) {
		String lenStr = Integer.toHexString(str.length());
		if (lenStr.length() == 1) {
			builder.append('0');
		}

		builder.append(lenStr);
	}

	public String getVersionNumber() {
		return this.versionNumber;
	}

	@Override
	public int hashCode() {
		// Uses the same three strings as equals but not the date, so equal IDs hash equally. A
		// null field enters the text as null.
		return (this.docId + this.versionNumber + this.databaseName).hashCode();
	}

	@Override
	public String toString() {
		return getID();
	}

	public boolean isLegacyId() {
		return legacyId;
	}

	public String getUniqueKey() {
		return this.getDocumentId();
	}

	/**
	 * Returns the historic ID, built from the document ID and the instance date, for legacy IDs.
	 * For all other IDs <code>null</code> will be returned.
	 * 
	 * @return ID of historic object
	 */
	public String getHistoricID() {
		// The document ID, an underscore, then the date as yyyyMMdd in the default time zone.
		if (this.isLegacyId())
			return this.docId + "_" + formatItaDateFormat(instanceDate);
		else
			return null;
	}
	
	public String getInformationObjectTypeIdentifier() {
		return infoObjectType;
	}
	
	public VersionedInformationObjectReference getReference(ISession session) {
		String contentRepId = null;
		// An unknown database name leaves the content repository ID null, and it is passed on as
		// is. The document ID serves as the reference ID.
		IDatabase database = session.getDatabaseByName(this.getDatabaseName());
		if (database != null)
			contentRepId = database.getInternalID();
		
		String refId = this.getUniqueKey();
		String versionNr = this.getVersionNumber();
		Date date = this.getDocumentDate();
		return ((Session)session).getSednaSession().getRelationshipFactory().createVersionedReference(contentRepId, refId, versionNr, date);
	}
}
