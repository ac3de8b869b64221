package com.sytavia.sedna.kernel.document.utility;

import com.sytavia.sedna.kernel.datetime.XMLDateTime;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * <p>
 * You can parse the unique document ID as follows:
 * <ol>
 * <li>Skip the leading 'S', read the info object type character, and move to the next character in the string.</li>
 * <li>Get an Integer value from the hex value of the next two characters. This value describes the length of the next
 * sub string in characters.</li>
 * <li>Get the next sub string having the length calculated above. This sub string represents the alias string of the
 * database that the info object resides in.</li>
 * <li>Repeat steps 2 and 3 for the then following UUID.</li>
 * <li>Repeat steps 2 and 3 for the then following UTC form of a date object expressed in XML date time format. The
 * date object then can easily be parsed to a real date object.</li>
 * <li>Repeat steps 2 and 3 once more for the remaining version number.</li>
 * </ol>
 * 
 */
public class DocumentID implements Serializable {

	private static final long serialVersionUID = -8591331857829457343L;

	/**
	 * Legacy ids carry the date as exactly eight characters (yyyyMMdd), in the JVM default zone.
	 */
	private static final FastDateFormat itaDateFormat1 = FastDateFormat
		.getInstance("yyyyMMdd");

	/**
	 * Sedna ids store the date in UTC, so the date field ends in 'Z' and parses back through the
	 * UTC pattern.
	 */
	private static final XMLDateTime xmlDateTime = new XMLDateTime(true);

	/**
	 * Legacy length prefixes are exactly three decimal digits, for example 7 gives "007". Each
	 * thread gets its own DecimalFormat because DecimalFormat is not thread-safe.
	 */
	private static final ThreadLocal<NumberFormat> lengthFormatLegacy = ThreadLocal
		.withInitial( () -> {
			final NumberFormat format = new DecimalFormat();
			format.setMaximumFractionDigits(0);
			format.setMaximumIntegerDigits(3);
			format.setMinimumIntegerDigits(3);
			return format;
		});

	public static final String NEW = "<new>";

	private String documentId;

	private String versionNumber;

	private String crShortName; // repid (alias)

	private Date instanceDate; // date

	private String infoObjectType;

	private boolean legacyId;

	public DocumentID(final String idStr) {
		// A leading 'S' selects the Sedna layout; anything else is read as a legacy id. An empty
		// string fails at charAt(0).
		if (idStr.charAt(0) == 'S')
			parseSednaId(idStr);
		else
			parseLegacyId(idStr);
	}

	/**
	 * Creates a document id from given parameters
	 * 
	 * @param id
	 * @param crShortName
	 * @param instanceDate
	 * @param versionNumber
	 * @param infoObjectType
	 */
	public DocumentID(final String id, final String crShortName, final Date instanceDate,
		final String versionNumber,
		final String infoObjectType) {
		// legacyId stays false, so getID() emits the Sedna layout.
		this.documentId = id;
		this.crShortName = crShortName;
		this.instanceDate = instanceDate;
		this.versionNumber = versionNumber;
		this.infoObjectType = infoObjectType;
	}

	/**
	 * Expects parts in the order: id, version, database, date. An 8-character date is read as
	 * yyyyMMdd; any other length is read as an XML date time.
	 */
	public DocumentID(final String[] parts) {
		if (parts.length != 4)
			throw new IllegalArgumentException("illegal document id");

		if (parts[0] == null || parts[0].trim().length() == 0)
			throw new IllegalArgumentException("Document Id must not be empty");

		if (parts[1] == null || parts[1].trim().length() == 0)
			throw new IllegalArgumentException("Version number must not be empty");

		if (parts[2] == null || parts[2].trim().length() == 0)
			throw new IllegalArgumentException("Database name must not be empty");

		if (parts[3] == null || parts[3].trim().length() == 0)
			throw new IllegalArgumentException("Date name must not be empty");

		try {
			this.documentId = parts[0];
			this.versionNumber = parts[1];
			this.crShortName = parts[2];
			if (parts[3] != null)
				if (parts[3].length() == 8)
					this.instanceDate = parseItaDateFormat(parts[3]);
				else {
					final String dateString = parts[3];
					this.instanceDate = parseConvertFormat(dateString);
				}
			else
				this.instanceDate = new Date();
			// The info object type is always "D" for ids built from parts.
			this.infoObjectType = "D";
		} catch (ParseException | com.sytavia.sedna.base.ParseException e) {
			throw new IllegalArgumentException("illegal document date: " + parts[3], e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals( final Object obj ) {
		// Type and legacy flag are not compared, only id, database, version and date. hashCode
		// leaves out the date, which keeps it consistent with this method.
		if (obj instanceof DocumentID) {
			final DocumentID other = (DocumentID) obj;
			return StringUtils.equals(this.documentId, other.documentId)
				&& StringUtils.equals(this.crShortName, other.crShortName)
				&& StringUtils.equals(this.versionNumber, other.versionNumber)
				&& this.instanceDate.equals(other.instanceDate);
		}
		return false;
	}

	/**
	 * Returns the alias of the db representation.
	 * 
	 * @return the database alias
	 */
	public String getDatabaseName() {
		return this.crShortName;
	}

	public Date getDocumentDate() {
		return this.instanceDate;
	}

	public String getDocumentId() {
		return this.documentId;
	}

	/**
	 * Yields the unique document id in the following form:
	 * 
	 * <pre>
	 * SEDNA id:
	 *      'S'          :1;
	 *      type         :1;
	 *      repid-len    :2; // hex value
	 *      repid        :repid-len;
	 *      uuid-len     :2; // hex value
	 *      uuid         :uuid-len;
	 *      date-len     :2; // hex value
	 *      date         :date-len; // date in UTC XML date time format
	 *      version-len  :2; // hex value
	 *      version      :version-len;
	 * legacy id:
	 *      database-len :3; // decimal value
	 *      database     :database-len;
	 *      id-len       :3; // decimal value
	 *      id           :id-len;
	 *      date-len     :3; // decimal value
	 *      date         :date-len; // date as yyyyMMdd
	 *      version-len  :3; // decimal value
	 *      version      :version-len;
	 * </pre>
	 * 
	 * @return the id string, or {@link #NEW} if no document id is set
	 */
	public String getID() {

		// Without a document id, the object stands for an unsaved document and yields NEW.
		if (this.documentId != null) {
			final StringBuilder buf = new StringBuilder();

			if (!this.legacyId) {
				// For a UTC date, the date field is 24 characters ("yyyy-MM-ddTHH:mm:ss.SSSZ"), so
				// its prefix is "18".
				buf.append('S'); // 1
				buf.append(this.infoObjectType); // 2
				// repid
				addLength(buf, this.crShortName);
				buf.append(this.crShortName);
				// uuid
				addLength(buf, this.documentId);
				buf.append(this.documentId);
				// date
				final String date = xmlDateTime.format(this.instanceDate);
				addLength(buf, date);
				buf.append(date);
				// version
				if (this.versionNumber != null && this.versionNumber.length() > 0) {
					addLength(buf, this.versionNumber);
					buf.append(this.versionNumber);
				} else {
					// A missing or empty version is written as length "00" with no content;
					// parsing it back gives an empty version.
					buf.append("00");
				}
			} else {
				// database name
				buf.append(lengthFormatLegacy.get().format(this.crShortName.length()));
				buf.append(this.crShortName);
				// id
				buf.append(lengthFormatLegacy.get().format(this.documentId.length()));
				buf.append(this.documentId);
				// instance date
				final String date = itaDateFormat1.format(this.instanceDate);
				buf.append(lengthFormatLegacy.get().format(date.length()));
				buf.append(date);
				// version number
				buf.append(lengthFormatLegacy.get().format(this.versionNumber.length()));
				buf.append(this.versionNumber);
			}
			return buf.toString();
		}
		return NEW;
	}

	public String getVersionNumber() {
		return this.versionNumber;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return (this.documentId + this.versionNumber + this.crShortName).hashCode();
	}

	// Check, if this document id is a legacy document id.
	public boolean isLegacyId() {
		return this.legacyId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getID();
	}

	/**
	 * Writes the length as two lowercase hex digits, for example 24 gives "18" and 10 gives "0a".
	 * parseSednaId reads exactly two digits, so fields must be at most 255 characters.
	 */
	private void addLength( final StringBuilder builder, final String str ) {
		final String lenStr = Integer.toHexString(str.length());
		if (lenStr.length() == 1)
			builder.append('0');
		builder.append(lenStr);
	}

	private Date parseConvertFormat( final String str ) throws ParseException {
		return xmlDateTime.parse(str);
	}

	private Date parseItaDateFormat( final String str ) throws ParseException {
		return itaDateFormat1.parse(str);
	}

	/**
	 * Each field is a three-digit decimal length followed by that many characters. Any short
	 * input, non-digit length or bad date becomes an IllegalArgumentException. Characters after
	 * the version are ignored.
	 */
	private void parseLegacyId( final String idStr ) {

		this.legacyId = true;

		try {
			int pos = 0;
			// database name
			final int lenDatabasename = Integer.parseInt(idStr.substring(pos, pos + 3));
			pos += 3;
			this.crShortName = idStr.substring(pos, pos + lenDatabasename);
			pos += lenDatabasename;
			// id
			final int lenVersionKey = Integer.parseInt(idStr.substring(pos, pos + 3));
			pos += 3;
			this.documentId = idStr.substring(pos, pos + lenVersionKey);
			pos += lenVersionKey;
			// instance date
			final int lenDate = Integer.parseInt(idStr.substring(pos, pos + 3));
			pos += 3;
			this.instanceDate = parseItaDateFormat(idStr.substring(pos, pos + lenDate));
			pos += lenDate;
			// version number
			final int lenFK = Integer.parseInt(idStr.substring(pos, pos + 3));
			pos += 3;
			this.versionNumber = idStr.substring(pos, pos + lenFK);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Invalid ITA document ID: " + idStr, e);
		}
	}

	/**
	 * Starts at position 1 to skip the 'S'. The lengths are parsed in base 16, which accepts
	 * upper- and lowercase hex.
	 */
	private void parseSednaId( final String idStr ) {
		this.legacyId = false;

		try {
			int pos = 1;
			// info object type
			this.infoObjectType = idStr.substring(pos, pos + 1);
			pos++;
			// repid
			final int lenDatabasename = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
			pos += 2;
			this.crShortName = idStr.substring(pos, pos + lenDatabasename);
			pos += lenDatabasename;
			// uuid
			final int lenUUID = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
			pos += 2;
			this.documentId = idStr.substring(pos, pos + lenUUID);
			pos += lenUUID;
			// date
			final int lenDate = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
			pos += 2;
			final String dateString = idStr.substring(pos, pos + lenDate);
			// The date string ends in 'Z' when it was written by getID(), so XMLDateTime picks the
			// UTC pattern.
			this.instanceDate = parseConvertFormat(dateString);
			pos += lenDate;
			// version
			final int lenVersion = Integer.parseInt(idStr.substring(pos, pos + 2), 16);
			pos += 2;
			this.versionNumber = idStr.substring(pos, pos + lenVersion);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Invalid document ID: " + idStr, e);
		}
	}

}
