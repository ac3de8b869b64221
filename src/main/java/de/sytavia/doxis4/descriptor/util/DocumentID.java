/*
 * Holds a document identity (database short name, document id, instance date, version and
 * info-object type) and converts it to and from one string. Strings starting with 'S' are read as
 * fields with two-hex-digit length prefixes and a UTC XML timestamp. Any other string is read in
 * the legacy form with three-digit decimal lengths and a yyyyMMdd date. getID writes the layout
 * recorded in legacyId, so an id parsed from one form is written back in that form. The
 * field-based constructors leave legacyId false and so produce the 'S' form.
 */
package de.sytavia.doxis4.descriptor.util;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * <p/>
 * This class implements the document ID, either in the legacy ITA format or in the
 * format starting with 'S'.
 * </p>
 * 
 * <p/>
 * Format description of the ITA document ID:<br/>
 * <code>DDDnnnOOOoooYYYyyyXXX</code>
 * </p>
 *
 */
public class DocumentID implements Serializable {

    private static final long serialVersionUID = -8591331857829457343L;

    /**
     * Uses the default time zone for both parsing and formatting; FastDateFormat can be shared
     * across threads.
     */
    private static FastDateFormat ITA_DATE_FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    /**
     * DecimalFormat is not thread-safe, hence one instance per thread; it always writes exactly
     * three digits, e.g. 7 becomes "007", so legacy field lengths must stay below 1000.
     */
    private static ThreadLocal<NumberFormat> lengthFormatLegacy = new ThreadLocal<NumberFormat>() {

        @Override
        protected NumberFormat initialValue() {
            NumberFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(0);
            format.setMaximumIntegerDigits(3);
            format.setMinimumIntegerDigits(3);
            return format;
        }
    };

    // XML Date Time String format string
    private static FastDateFormat XML_DATE_TIME_FORMAT =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"));

    /**
     * Returned by getID when no document id is set.
     */
    public static final String NEW = "<new>";

    private String documentId;
    private String versionNumber;
    private String crShortName;
    private Date instanceDate;
    private String infoObjectType;
    private boolean legacyId;

    /**
     * The first character selects the parser; an empty string fails in charAt before either parser
     * runs.
     */
    public DocumentID(String idStr) {
        if (idStr.charAt(0) == 'S') {
            parseSednaId(idStr);
        } else {
            parseLegacyId(idStr);
        }
    }

    public DocumentID(String id, String crShortName, Date instanceDate, String versionNumber, String infoObjectType) {
        this.documentId = id;
        this.crShortName = crShortName;
        this.instanceDate = instanceDate;
        this.versionNumber = versionNumber;
        this.infoObjectType = infoObjectType;
    }

    /**
     * Expects {documentId, version, database, date}, all non-blank; the info-object type is always
     * "D", so isBPM is false for such ids.
     */
    public DocumentID(String[] parts) {
        if (parts.length == 4) {
            if (parts[0] == null || parts[0].trim().length() == 0) {
                throw new IllegalArgumentException("Document Id must not be empty");
            } else if (parts[1] == null || parts[1].trim().length() == 0) {
                throw new IllegalArgumentException("Version number must not be empty");
            } else if (parts[2] == null || parts[2].trim().length() == 0) {
                throw new IllegalArgumentException("Database name must not be empty");
            } else if (parts[3] == null || parts[3].trim().length() == 0) {
                throw new IllegalArgumentException("Date name must not be empty");
            }
            try {
                this.documentId = parts[0];
                this.versionNumber = parts[1];
                this.crShortName = parts[2];

                if (parts[3] != null) {

                    // An 8-character date is read as yyyyMMdd; any other length is read as the UTC
                    // XML timestamp.
                    if (parts[3].length() == 8) { // ITA String format
                        this.instanceDate = parseItaDateFormat(parts[3]);
                    } else {
                        String dateString = parts[3];
                        this.instanceDate = parseConvertFormat(dateString); // XML
                                                                            // formatted
                                                                            // String
                    }
                } else {
                    this.instanceDate = new Date();
                }
                this.infoObjectType = "D";
            } catch (ParseException e) {
                throw new IllegalArgumentException("illegal document date: " + parts[3], e);
            }
        } else {
            throw new IllegalArgumentException("illegal document id");
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares id, database, version and date but ignores infoObjectType and legacyId, so the
        // 'S' and legacy forms of the same data are equal.
        if (obj instanceof DocumentID) {
            DocumentID other = (DocumentID) obj;
            return StringUtils.equals(documentId, other.documentId)
                    && StringUtils.equals(crShortName, other.crShortName)
                    && StringUtils.equals(versionNumber, other.versionNumber)
                    && instanceDate.equals(other.instanceDate);
        }

        return false;
    }

    /**
     * @return the crShortName
     */
    public String getDatabaseName() {
        return crShortName;
    }

    /**
     * @return the instanceDate
     */
    public Date getDocumentDate() {
        return instanceDate;
    }

    /**
     * @return the documentId
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * 'S' layout example: type "D", database "DB1", id "abc", version "1" gives
     * "SD03DB103abc18<timestamp>011"; the timestamp is always 24 characters, hence the hex length
     * "18".
     */
    public String getID() {
        if (documentId != null) {
            StringBuilder buf = new StringBuilder();
            if (!legacyId) {
                buf.append('S');
                buf.append(infoObjectType);
                addLength(buf, crShortName);
                buf.append(crShortName);
                addLength(buf, documentId);
                buf.append(documentId);

                String date = getDateString(instanceDate);
                addLength(buf, date);
                buf.append(date);

                // An empty or null version is written as the length "00" with no text, which
                // parseSednaId reads back as a null version.
                if (versionNumber != null && versionNumber.length() > 0) {
                    addLength(buf, versionNumber);
                    buf.append(versionNumber);
                } else
                    buf.append("00");
            } else {
                // Legacy layout keeps the same field order, with three-digit decimal lengths and
                // no type character; versionNumber must be non-null on this path.
                buf.append(lengthFormatLegacy.get().format(crShortName.length()));
                buf.append(crShortName);
                buf.append(lengthFormatLegacy.get().format(documentId.length()));
                buf.append(documentId);
                String date = ITA_DATE_FORMAT.format(instanceDate);
                buf.append(lengthFormatLegacy.get().format(date.length()));
                buf.append(date);
                buf.append(lengthFormatLegacy.get().format(versionNumber.length()));
                buf.append(versionNumber);
            }
            return buf.toString();
        }
        return NEW;
    }

    /**
     * @return the versionNumber
     */
    public String getVersionNumber() {
        return versionNumber;
    }

    @Override
    public int hashCode() {
        // Built only from fields that equals also compares, so equal objects share a hash code.
        return (documentId + versionNumber + crShortName).hashCode();
    }

    public boolean isLegacyId() {
        return legacyId;
    }

    @Override
    public String toString() {
        return getID();
    }

    private void addLength(StringBuilder builder, String value) {
        // Writes the length as lowercase hex padded to two digits, e.g. 10 becomes "0a"; values
        // must be at most 255 characters, the largest length two hex digits hold.
        String lenStr = Integer.toHexString(value.length());
        if (lenStr.length() == 1) {
            builder.append('0');
        }
        builder.append(lenStr);
    }

    private String getDateString(Date date) {
        return XML_DATE_TIME_FORMAT.format(date);
    }

    private Date parseConvertFormat(String text) throws ParseException {
        return XML_DATE_TIME_FORMAT.parse(text);
    }

    private Date parseItaDateFormat(String text) throws ParseException {
        return ITA_DATE_FORMAT.parse(text);
    }

    /**
     * Reads each three-digit decimal length and then that many characters, e.g. "003DB1" gives
     * database "DB1"; characters after the version are ignored, and any failure, including a short
     * string, becomes IllegalArgumentException.
     */
    private void parseLegacyId(String idStr) {
        this.legacyId = true;
        try {
            int pos = 0;
            int lenDatabasename = Integer.parseInt(idStr.substring(pos, pos += 3));
            this.crShortName = idStr.substring(pos, pos += lenDatabasename);

            int lenVersionKey = Integer.parseInt(idStr.substring(pos, pos += 3));
            this.documentId = idStr.substring(pos, pos += lenVersionKey);

            int lenDate = Integer.parseInt(idStr.substring(pos, pos += 3));
            this.instanceDate = parseItaDateFormat(idStr.substring(pos, pos += lenDate));

            int lenFK = Integer.parseInt(idStr.substring(pos, pos += 3));
            this.versionNumber = idStr.substring(pos, pos += lenFK);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid ITA document ID: " + idStr, e);
        }
    }

    /**
     * Parsing starts after the leading 'S'; lengths are read as base 16, so "0a" and "0A" both
     * mean 10.
     */
    private void parseSednaId(String idStr) {
        this.legacyId = false;
        try {
            int pos = 1;
            this.infoObjectType = idStr.substring(pos, pos += 1);

            int lenDatabasename = Integer.parseInt(idStr.substring(pos, pos += 2), 16);
            this.crShortName = idStr.substring(pos, pos += lenDatabasename);

            int lenUUID = Integer.parseInt(idStr.substring(pos, pos += 2), 16);
            this.documentId = idStr.substring(pos, pos += lenUUID);

            int lenDate = Integer.parseInt(idStr.substring(pos, pos += 2), 16);
            String dateString = idStr.substring(pos, pos += lenDate);
            this.instanceDate = parseConvertFormat(dateString);
            int lenVersion = Integer.parseInt(idStr.substring(pos, pos += 2), 16);
            // A zero version length leaves versionNumber null rather than empty.
            if (lenVersion > 0) {
                this.versionNumber = idStr.substring(pos, pos += lenVersion);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid document ID: " + idStr, e);
        }
    }

    /**
     * True only for info-object types "P" or "T"; legacy ids never set a type, so they always give
     * false.
     */
    public boolean isBPM() {
        return infoObjectType != null && (infoObjectType.equals("P") || infoObjectType.equals("T"));
    }
}
