/*
 * Wraps one row of a CQL search result, holding the column descriptors and the string values sent
 * for each column, and decodes those values on demand. getCol runs decodeValue, which takes the
 * column's data type from the descriptor at the same index and passes each string to
 * decodeSingleValue. getEasyDisplayableString and toString then format the decoded values for
 * display. Nothing is cached, so every call decodes again from the transfer strings.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.CQLSearchResultRow;
import com.sytavia.sedna.client.model.ResultColumn;
import com.sytavia.sedna.kernel.datetime.DateFormat;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowColumnData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;

public class CQLSearchResultRowImpl implements CQLSearchResultRow {
    private final CQLSearchResultData resultDto;
    /**
     * The descriptors and the column data are read with the same index in decodeValue and
     * getEasyDisplayableString, so both arrays must be aligned column by column.
     */
    private final ResultColumn[] resultColumns;
    private final CQLSearchResultRowColumnData[] columns;


    public CQLSearchResultRowImpl(ResultColumn[] resultColumns, CQLSearchResultData resultDto, CQLSearchResultRowColumnData[] columns) {
        this.resultColumns = resultColumns;
        this.resultDto = resultDto;
        this.columns = columns;
    }


    /**
     * Returns null for a missing type or value. Otherwise it maps the transfer string to a Java
     * value for its type, and throws RuntimeException for SOFTLINK, ENUMERATION, TAXONOMY and any
     * unlisted type.
     */
    private Object decodeSingleValue(AttributeDataType dataType, String val) {
        if (null == dataType) {
            return null;
        }
        if (null == val) {
            return null;
        }
        switch (dataType) {
            case BOOL:
                // Only a leading 't' yields true; any other first character, as in "false" or "1",
                // yields false.
                return val.charAt(0) == 't';

            case BLOB:
                return Base64.decodeBase64(val.getBytes());

            case OBJECT:
                // Try to interpret as Java Serializable of standard JDK types
                byte[] bytes = Base64.decodeBase64(val.getBytes());
                // resolveClass checks every class in the stream with isPermittedClassName, and
                // resolveProxyClass refuses all proxies. Any other class aborts with
                // InvalidClassException, which the catch below turns into returning the decoded
                // bytes.
                try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!isPermittedClassName(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Class not permitted");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("Proxy classes not permitted");
                    }
                }) {
                    return ois.readObject();
                } catch (final IOException | ClassNotFoundException e) {
                    // If not interpretable as Java object, just return raw byte[]
                    return bytes;
                }

            case DATE:
                return DateFormat.parseString(val);

            case DATETIME:
                return DateTimeFormat.parseString(val);

            case FLOATINGPOINT:
                // Number parsing throws NumberFormatException on malformed text, and it is not
                // caught here.
                return Double.valueOf(val);

            case INTEGER:
                return Integer.valueOf(val);

            case LONGINTEGER:
                return Long.valueOf(val);

            case REFERENCE:
            case STRING:
            case STRING_FIXED:
                return val;

            case SOFTLINK:
            case ENUMERATION:
            case TAXONOMY:
            default:
                throw new RuntimeException("Unsupported value type: " + dataType);
        }

    }


    /**
     * Array markers are stripped first: "[[Ljava.lang.String;" becomes "Ljava.lang.String;", then
     * "java.lang.String", which passes because no dot follows the "java.lang." prefix. "[I" leaves
     * "I" of length 1, a primitive array, and passes at once. "java.lang.reflect.Method" fails,
     * while names under java.util., java.math. and java.time. pass at any depth.
     */
    private static boolean isPermittedClassName(String name) {
        String n = name;
        boolean isArray = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (n.length() == 1) {
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        if (n.startsWith("java.lang.")) {
            return n.indexOf('.', "java.lang.".length()) < 0;
        }
        return n.startsWith("java.util.") || n.startsWith("java.math.") || n.startsWith("java.time.");
    }


    /**
     * A column with one value returns that value itself, and one with several returns an Object[]
     * of decoded values in transfer order. A null column, or a null or empty values array, gives
     * null.
     */
    private Object decodeValue(int colIdx) {
        CQLSearchResultRowColumnData column = columns[colIdx];
        if (null == column) {
            return null;
        }
        String[] values = column.getValues();
        if (null == values || 0 == values.length) {
            return null;
        }
        AttributeDataType attributeDataType = resultColumns[colIdx].getAttributeDataType();
        if (values.length == 1) {
            return decodeSingleValue(attributeDataType, values[0]);
        }
        Object[] result = new Object[values.length];
        for (int valIdx = 0; valIdx < values.length; valIdx++) {
            result[valIdx] = decodeSingleValue(attributeDataType, values[valIdx]);
        }
        return result;
    }


    @Override
    public Object getCol(int colIdx) {
        return decodeValue(colIdx);
    }


    /**
     * @param raw
     *        may be <code>null</code>
     * @param attributeDataType
     *        may be <code>null</code>
     * @return Not <code>null</code>
     */
    public static String rawToEasyDisplayableString(Object raw, AttributeDataType attributeDataType) {
        // Byte arrays show only their length, as in "[ ... 3 bytes ... ]". Other arrays are cast
        // to Object[] and each element is formatted recursively with the same type, so two STRING
        // values a and b render as ("a", "b").
        if (null == raw || null == attributeDataType) {
            return "<NULL>";
        }
        if (raw.getClass().isArray()) {
            if (raw.getClass().getComponentType() == byte.class) {
                return "[ ... " + ((byte[]) raw).length + " bytes ... ]";
            }
            return "("
                    +
                    Arrays.stream(((Object[]) raw))
                            .map(singleVal -> rawToEasyDisplayableString(singleVal, attributeDataType))
                            .collect(Collectors.joining(", "))
                    +
                    ")";
        }
        switch (attributeDataType) {
            case STRING:
                // DATE and DATETIME values are cast to Date below, matching what decodeSingleValue
                // produces for those types.
                return "\"" + raw.toString() + "\"";

            case DATE:
                return DateFormat.toString((Date) raw);

            case DATETIME:
                return DateTimeFormat.toString((Date) raw);

            default:
                return raw.toString();
        }
    }


    @Override
    public String getEasyDisplayableString(int colIdx) {
        return rawToEasyDisplayableString(getCol(colIdx), resultColumns[colIdx].getAttributeDataType());
    }


    /**
     * Hands back the transfer strings undecoded, straight from the column data.
     */
    public String[] getTransferValue(int colIdx) {
        return columns[colIdx].getValues();
    }


    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("Row: ");
        if (columns.length > 0) {
            for (int i = 0; i < columns.length; i++) {
                stringBuilder.append(getEasyDisplayableString(i)).append("|");
            }
            // Drops the trailing "|", so two columns render as Row: "x"|<NULL>, and a row with no
            // columns stays "Row: ".
            stringBuilder.setLength(stringBuilder.length()-1);
        }
        return stringBuilder.toString();
    }

}
