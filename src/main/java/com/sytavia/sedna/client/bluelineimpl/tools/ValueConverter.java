/*
 * Converts values bound for descriptors into arrays of strings, chosen by the descriptor's integer
 * type code. The public entry convertObjectValueToList takes a single value, an array or a List
 * and passes each element to an overloaded convertValue2CSB picked by the element's Java class.
 * Text is first parsed (as long, double, Boolean, or a Date through the instance's
 * SimpleDateFormat fields) and then formatted back out. Formatting goes through value objects
 * fetched from SEDNABluelineAdapterFactory by type code, whose getStringRepresentation gives each
 * output string; floating values are first rounded to decPlaces. The three date formats are the
 * only per-instance state, and every parse with them runs inside synchronized (this).
 */
package com.sytavia.sedna.client.bluelineimpl.tools;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IByteValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IFloatValue;
import com.sytavia.blueline.IShortValue;
import com.sytavia.blueline.UnknownTypeException;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.document.BooleanValue;
import com.sytavia.sedna.client.bluelineimpl.document.DateValue;
import com.sytavia.sedna.client.bluelineimpl.document.DoubleValue;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.LongValue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValueConverter {

    final public static Log logger = LogFactory.getLog(ValueConverter.class);

    // descriptor types
    private static final int SHORT = 1;
    /**
     * Integer codes compared against IDescriptor.getDescriptorType(); the same code is passed to
     * the adapter factory to fetch a value object, and the result is cast to a fixed class per
     * code, so these codes must agree with the ones that factory uses.
     */
    private static final int INTEGER = 2;
    private static final int LONG = 3;
    private static final int FLOAT = 4;
    private static final int DOUBLE = 5;
    private static final int DATE = 6;
    private static final int TIME = 7;
    private static final int DATETIME = 8;
    private static final int CHAR = 9;
    private static final int STRING = 10;
    private static final int BOOLEAN = 11;
    private static final int BYTE = 12;
    private static final int BINARY = 13;

    /**
     * decimal places for converting double and float value to string
     */
    private static int decPlaces = 2;

    /**
     * The three formats are read only when a String arrives for a DATE, TIME or DATETIME
     * descriptor; dates are rendered back out through DateValue, so these patterns govern input
     * parsing only.
     */
    public ValueConverter(SimpleDateFormat dateFormat, SimpleDateFormat timeFormat, SimpleDateFormat dateTimeFormat) {
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.dateTimeFormat = dateTimeFormat;
    }

    /**
     * Held per instance and mutated while parsing, which is why each use below sits inside
     * synchronized (this).
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateTimeFormat;

    /**
     * Convert a value to strings according to the descriptor type. The value may be an array or a list.
     */
    public String[] convertObjectValueToList(Object value, IDescriptor descriptor) {
        // Only a null top-level value is rejected here; an empty array or empty List gets through
        // and yields an empty result array.
        if (value == null) {
            throw new BlueLineException("Null values for descriptor values are not allowed");
        }

        List<String> res = new ArrayList<String>();
        // Only arrays of reference types pass the cast to Object[]. Each element is converted on
        // its own, and only index 0 of each result is kept, because every convert overload builds
        // a one-element array.
        if (value.getClass().isArray()) {
            Object[] values = (Object[]) value;
            for (Object val : values) {
                res.add(this.convertValue2CSB(val, descriptor)[0]);
            }
        } else if (value instanceof List) {
            List values = (List) value;
            for (Object val : values) {
                res.add(this.convertValue2CSB(val, descriptor)[0]);
            }
        } else {
            // Example: an Integer 7 with an INTEGER descriptor comes back as a one-element array
            // holding IntegerValue's string for 7.
            res.add(this.convertValue2CSB(value, descriptor)[0]);
        }

        return res.toArray(new String[res.size()]);
    }

    /**
     * Order of the tests matters: BigDecimal and BigInteger are checked before the general Number
     * branch, so they are narrowed to double and long first. A String goes to the text overload, a
     * Date to the date overload and a Boolean to the boolean formatter; any other class ends in a
     * BlueLineException.
     */
    private String[] convertValue2CSB(Object value, IDescriptor descDef) {
        if (value instanceof String) {
            return convertValue2CSB(value.toString(), descDef);
        } else if (value instanceof Date) {
            return convertValue2CSB((Date) value, descDef);
        } else if (value instanceof BigDecimal) {
            return convertValue2CSB((BigDecimal) value, descDef);
        } else if (value instanceof BigInteger) {
            return convertValue2CSB((BigInteger) value, descDef);
        } else if (value instanceof Number) {
            return convertValue2CSB((Number) value, descDef);
        } else if (value instanceof Boolean) {
            return convertValue2CSB((Boolean) value, descDef);
        } else {
            throw new BlueLineException("unsupported object type <" + value.getClass().getSimpleName() + ">! Only String, Double, Date and Long are supported!");
        }
    }

    /**
     * Parses the text by descriptor type and then formats the parsed value again, so the output is
     * the value object's string for that value rather than the input text.
     */
    private String[] convertValue2CSB(String value, IDescriptor descDef) {
        if (descDef == null) {
            throw new NullPointerException("missing descriptor definition");
        }
        //consider the format
        String[] result;
        int type = descDef.getDescriptorType();
        switch (type) {
            case SHORT:
            case LONG:
            case INTEGER: {
                // Every integer-like type is trimmed and parsed as a long whatever its width;
                // format(Long[]) then uses the descriptor's own type, so an INTEGER descriptor
                // narrows through intValue. Example: " 42 " becomes 42L, then IntegerValue's
                // string for 42. Non-numeric text throws NumberFormatException from
                // Long.parseLong.
                value = value.trim();
                Long tmp = Long.parseLong(value);
                result = format(new Long[]{tmp}, descDef);
                break;
            }
            case FLOAT:
            case DOUBLE: {
                // The parsed double is rounded to decPlaces inside format(int, Number[]), so
                // "3.14159" reaches the FLOAT or DOUBLE value object as 3.14.
                Double tmpDouble = Double.parseDouble(value);
                result = format(new Double[]{tmpDouble}, descDef);
                break;
            }
            case DATE: {
                // This literal maps straight to a single null entry and is never handed to
                // dateFormat.
                if ("00000000".equals(value)) {
                    return new String[]{null};
                }
                // SimpleDateFormat keeps mutable parse state, so parsing locks this converter, and
                // the lock also covers the format call. A ParseException is wrapped in the
                // unchecked BlueLineException.
                synchronized (this) {
                    try {
                        Date tmpDate = this.dateFormat.parse(value);
                        result = format(new Date[]{tmpDate}, descDef);
                    } catch (ParseException e) {
                        throw new BlueLineException(e);
                    }
                }
                break;
            }
            case TIME: {
                synchronized (this) {
                    try {
                        // Uses the time pattern, with the same locking and wrapping as the DATE
                        // branch.
                        Date tmpDate = this.timeFormat.parse(value);
                        result = format(new Date[]{tmpDate}, descDef);
                    } catch (ParseException e) {
                        throw new BlueLineException(e);
                    }
                }
                break;
            }
            case DATETIME: {
                synchronized (this) {
                    try {
                        // Same steps as DATE, but with the date-time pattern and no special
                        // all-zero literal.
                        Date tmpDate = this.dateTimeFormat.parse(value);
                        result = format(new Date[]{tmpDate}, descDef);
                    } catch (ParseException e) {
                        throw new BlueLineException(e);
                    }
                }
                break;
            }
            case CHAR:
            case STRING: {
                // Case handling comes from the descriptor's format value type; empty text yields a
                // single null entry.
                result = format(value, descDef);
                break;
            }
            case BYTE:
            case BINARY: {
                throw new BlueLineException("unsupported descriptor type");
            }
            case BOOLEAN: {
                // The text becomes a Boolean through BooleanValue.setStringValue and is then
                // rendered by a BooleanValue again, so the accepted spellings are whatever
                // BooleanValue parses.
                Boolean[] tmpBool = parseBoolean(new String[]{value}, descDef);
                result = format(tmpBool, descDef);
                break;
            }
            default: {
                throw new BlueLineException("unknown descriptor type");
            }
        }

        return result;
    }

    private String[] convertValue2CSB(BigDecimal value, IDescriptor descDef) {
        // Narrowed through doubleValue, so digits beyond double precision are lost before the
        // rounding to decPlaces.
        return convertValue2CSB(Double.valueOf(value.doubleValue()), descDef);
    }

    private String[] convertValue2CSB(BigInteger value, IDescriptor descDef) {
        // longValue keeps only the low-order 64 bits, so a value outside the long range wraps.
        return convertValue2CSB(Long.valueOf(value.longValue()), descDef);
    }

    private String[] convertValue2CSB(Boolean value, IDescriptor descDef) {
        // Succeeds only for a BOOLEAN descriptor; format(Boolean[]) throws UnknownTypeException
        // for any other type code.
        return format(new Boolean[]{value}, descDef);
    }

    private String[] convertValue2CSB(Number value, IDescriptor descDef) {
        if (descDef == null) {
            throw new NullPointerException("missing descriptor definition");
        }

        // Only the descriptor type picks the value object and the Number's own class is ignored: a
        // Double for an INTEGER descriptor is truncated by intValue, and a 1 or 0 can fill a
        // BOOLEAN descriptor.
        return format(descDef.getDescriptorType(), new Number[]{value});
    }

    private String[] convertValue2CSB(Date value, IDescriptor descDef) {
        if (descDef == null) {
            throw new NullPointerException("missing descriptor definition");
        }

        //consider the format
        String[] result;
        int type = descDef.getDescriptorType();
        // A Date can fill the date-type descriptors directly, or a STRING descriptor through its
        // text; the numeric, CHAR and BOOLEAN codes are refused.
        switch (type) {
            case SHORT:
            case LONG:
            case INTEGER:
            case FLOAT:
            case DOUBLE:
            case CHAR:
            case BOOLEAN:
                throw new BlueLineException("unsupported conversion from date to descriptor type " + type + " (" + "char" + ")");
            case DATE:
            case TIME:
            case DATETIME: {
                result = format(new Date[]{value}, descDef);
                break;
            }
            case STRING: {
                // Date.toString() uses the default time zone and its own fixed pattern rather than
                // dateTimeFormat, and that text is then case-adjusted by format(String, ...).
                result = format(value.toString(), descDef);
                break;
            }
            case BYTE:
            case BINARY: {
                throw new BlueLineException("unsupported descriptor type");
            }
            default: {
                throw new BlueLineException("unknown descriptor type");
            }
        }

        return result;
    }

    // binds a FORMAT on the values
    private String[] format(Long[] values, IDescriptor descDef) throws UnknownTypeException {
        // The typed format overloads only pick a default code for a null descDef and then defer to
        // format(int, Number[]); a non-null descriptor overrides the default, so a Long array can
        // be rendered as SHORT or BOOLEAN.
        int type = LONG;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }

        return format(type, values);
    }

    //binds a FORMAT on the values
    private String[] format(Integer[] values, IDescriptor descDef) throws UnknownTypeException {
        int type = INTEGER;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }

        return format(type, values);
    }

    //binds a FORMAT on the values
    private String[] format(Short[] values, IDescriptor descDef) throws UnknownTypeException {
        int type = SHORT;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }

        return format(type, values);
    }

    // binds a FORMAT on the values
    private String[] format(Byte[] values, IDescriptor descDef) throws UnknownTypeException {
        int type = BYTE;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }

        return format(type, values);
    }

    // binds a FORMAT on the values
    private String[] format(Double[] values, IDescriptor descDef) throws UnknownTypeException {
        int type = DOUBLE;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }

        return format(type, values);
    }

    //binds a FORMAT on the values
    private String[] format(Float[] values, IDescriptor descDef) throws UnknownTypeException {
        int type = FLOAT;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }

        return format(type, values);
    }

    //binds a FORMAT on the values
    private String[] format(Date[] values, IDescriptor descDef) throws UnknownTypeException {

        int type = DATE;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        // A null array returns null before the type is checked; with no descriptor the type
        // defaults to DATE.
        if (values == null) return null;

        switch (type) {
            case DATE:
            case DATETIME: {

                // One value object from the factory is reused for all elements; each string is
                // read right after setValue, before the next element overwrites the value.
                DateValue value = (DateValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                String[] result = new String[values.length];
                for (int i = 0; i < values.length; i++) {
                    value.setValue(values[i]);
                    result[i] = value.getStringRepresentation();
                }
                return result;
            }
            default: {
                throw new UnknownTypeException("type '" + type + "' not supported for date object");
            }
        }
    }

    //binds a FORMAT on the values
    private String[] format(Boolean[] values, IDescriptor descDef) throws UnknownTypeException {

        int type = BOOLEAN;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        if (values == null) return null;

        if (type == BOOLEAN) {

            BooleanValue value = (BooleanValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
            String[] result = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                value.setValue(values[i]);
                result[i] = value.getStringRepresentation();
            }
            return result;
        } else {
            throw new UnknownTypeException("type '" + type + "' not supported for date object");
        }
    }

    //binds a FORMAT on the values; value type 2 is lower case, 3 is upper case
    private String[] format(String value, IDescriptor descDef) {
        // Null and empty text both collapse to a single null entry, so a caller can't tell them
        // apart.
        if (value != null && !value.isEmpty()) {
            String[] result = new String[1];
            // getDescriptorFormat() is dereferenced without a null check, so any descriptor that
            // reaches this method must carry a format.
            if (2 == descDef.getDescriptorFormat().getValueType()) {
                result[0] = value.toLowerCase();
            } else if (3 == descDef.getDescriptorFormat().getValueType()) {
                // String.toUpperCase turns ß into SS and makes the text longer, so ß is copied
                // through unchanged while every other character is upper-cased. Example: "straße"
                // becomes "STRAßE", not "STRASSE".
                if (value.contains("ß")) {
                    String[] lowerValue = value.split("");
                    StringBuilder upperValue = new StringBuilder();
                    for (String s : lowerValue) {
                        if ("ß".equals(s)) {
                            upperValue.append("ß");
                        } else {
                            upperValue.append(s.toUpperCase());
                        }
                    }
                    result[0] = upperValue.toString();
                } else {
                    result[0] = value.toUpperCase();
                }
            } else {// free
                result[0] = value;
            }
            return result;
        } else {
            return new String[]{null};
        }
    }

    // method for boolean conversion
    private Boolean[] parseBoolean(String[] values, IDescriptor descDef) throws UnknownTypeException {
        // The reverse of format(Boolean[]): each string goes through one reused BooleanValue via
        // setStringValue and getValue, and any non-BOOLEAN code is refused.
        int type = BOOLEAN;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        if (values == null) return null;

        if (type == BOOLEAN) {

            BooleanValue value = (BooleanValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
            Boolean[] result = new Boolean[values.length];
            for (int i = 0; i < values.length; i++) {
                value.setStringValue(values[i]);
                result[i] = value.getValue();
            }
            return result;
        } else {
            throw new UnknownTypeException("type '" + type + "' (" + getTypeName(type) + ") not supported for boolean object");
        }
    }

    //method for date conversion
    private Date[] parseDate(String[] values, IDescriptor descDef) throws UnknownTypeException {
        // The reverse of format(Date[]): DATE and DATETIME strings are parsed by DateValue rather
        // than by this converter's SimpleDateFormat fields, so no lock is taken.
        int type = DATE;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        if (values == null) return null;

        switch (type) {
            case DATE:
            case DATETIME: {

                DateValue value = (DateValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                Date[] result = new Date[values.length];
                for (int i = 0; i < values.length; i++) {
                    value.setStringValue(values[i]);
                    result[i] = value.getValue();
                }
                return result;
            }
            default: {
                throw new UnknownTypeException("type '" + type + "' (" + getTypeName(type) + ") not supported for date object");
            }
        }
    }

    // method for double conversion
    private Double[] parseDouble(String[] values, IDescriptor descDef) throws UnknownTypeException {
        // Accepts FLOAT and DOUBLE descriptors and returns Double for both; nothing is rounded to
        // decPlaces on this parse path.
        int type = DOUBLE;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        if (values == null) return null;

        if ((type == DOUBLE) || (type == FLOAT)) {

            DoubleValue value = (DoubleValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
            Double[] result = new Double[values.length];
            for (int i = 0; i < values.length; i++) {
                value.setStringValue(values[i]);
                result[i] = value.getValue();
            }
            return result;
        } else {
            throw new UnknownTypeException("type '" + type + "' (" + getTypeName(type) + ") not supported for double object");
        }
    }

    // method for int conversion
    private Integer[] parseInteger(String[] values, IDescriptor descDef) throws UnknownTypeException {
        // BYTE, SHORT and INTEGER all parse through IntegerValue, so results come back as Integer
        // whatever the declared width.
        int type = INTEGER;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        if (values == null) return null;

        if ((type == INTEGER) || (type == BYTE) || (type == SHORT)) {

            IntegerValue value = (IntegerValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
            Integer[] result = new Integer[values.length];
            for (int i = 0; i < values.length; i++) {
                value.setStringValue(values[i]);
                result[i] = value.getValue();
            }
            return result;
        } else {
            throw new UnknownTypeException("type '" + type + "' (" + getTypeName(type) + ") not supported for int object");
        }
    }

    // method for long conversion
    private Long[] parseLong(String[] values, IDescriptor descDef) throws UnknownTypeException {
        int type = LONG;
        if (descDef != null) {
            type = descDef.getDescriptorType();
        }
        if (values == null) return null;

        // The narrow integer types parse through IntegerValue and are widened with Long.valueOf;
        // only LONG uses LongValue. Example: a SHORT descriptor with "12" yields 12L.
        if ((type == INTEGER) || (type == BYTE) || (type == SHORT)) {

            IntegerValue value = (IntegerValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
            Long[] result = new Long[values.length];
            for (int i = 0; i < values.length; i++) {
                value.setStringValue(values[i]);
                result[i] = Long.valueOf(value.getValue());
            }
            return result;
        } else if (type == LONG) {

            LongValue value = (LongValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
            Long[] result = new Long[values.length];
            for (int i = 0; i < values.length; i++) {
                value.setStringValue(values[i]);
                result[i] = value.getValue();
            }
            return result;
        } else {
            throw new UnknownTypeException("type '" + type + "' (" + getTypeName(type) + ") not supported for long object");
        }
    }

    private double round(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 1.005 is taken as exactly 1.005 and
        // HALF_UP gives 1.01, while the exact binary value would round to 1.00. decPlaces is
        // static, so its value applies to every converter.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(decPlaces, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    private float round(float value) {
        // The float is widened to double first, so its binary error carries over: 2.345f becomes
        // 2.3450000286102295, rounds to 2.35 and is narrowed back to float.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(decPlaces, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    // formats numbers according to the descriptor type
    private String[] format(int type, Number[] values) throws UnknownTypeException {

        String[] result;
        // A null array returns null; the elements themselves must be non-null, since each branch
        // unboxes them directly.
        if (values == null) {
            return null;
        }

        result = new String[values.length];

        switch (type) {
            case BOOLEAN: {
                BooleanValue booleanValue = (BooleanValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    // Only the integer part counts: intValue truncates, so 1.9 maps to true and
                    // 0.5 to false, while 2 or -1 throws with the whole array in the message.
                    if (values[i].intValue() == 1) {
                        booleanValue.setValue(true);
                        result[i] = booleanValue.getStringRepresentation();
                    } else if (values[i].intValue() == 0) {
                        booleanValue.setValue(false);
                        result[i] = booleanValue.getStringRepresentation();
                    } else {
                        throw new UnknownTypeException("No valid value " + Arrays.asList(values) + " for type " + type + "(" + getTypeName(type) + ")");
                    }
                }
                break;
            }
            case BYTE: {
                IByteValue byteValue = (IByteValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    // byteValue narrows modulo 256 with no range check, so 300 becomes 44;
                    // shortValue below does the same modulo 65536, turning 70000 into 4464.
                    byteValue.setValue(values[i].byteValue());
                    result[i] = byteValue.getStringRepresentation();
                }
                break;
            }
            case SHORT: {
                IShortValue shortValue = (IShortValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    shortValue.setValue(values[i].shortValue());
                    result[i] = shortValue.getStringRepresentation();
                }
                break;
            }
            case INTEGER: {
                IntegerValue intValue = (IntegerValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    // intValue truncates fractions and wraps longs, so 3000000000L becomes
                    // -1294967296.
                    intValue.setValue(values[i].intValue());
                    result[i] = intValue.getStringRepresentation();
                }
                break;
            }
            case LONG: {
                LongValue longValue = (LongValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    longValue.setValue(values[i].longValue());
                    result[i] = longValue.getStringRepresentation();
                }
                break;
            }
            case FLOAT: {
                IFloatValue floatValue = (IFloatValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    // Floating values are rounded to decPlaces before the value object sees them,
                    // so 2.345 is stored as 2.35.
                    floatValue.setValue(round(values[i].floatValue()));
                    result[i] = floatValue.getStringRepresentation();
                }
                break;
            }
            case DOUBLE: {
                DoubleValue doubleValue = (DoubleValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(type);
                for (int i = 0; i < values.length; i++) {
                    doubleValue.setValue(round(values[i].doubleValue()));
                    result[i] = doubleValue.getStringRepresentation();
                }
                break;
            }
            default: {
                // The codes with no numeric meaning (TIME, DATE, DATETIME, CHAR, STRING, BINARY
                // and unknown codes) end here.
                throw new UnknownTypeException("type '" + type + "' (" + getTypeName(type) + ") not supported for 'Number' object");
            }

        }

        return result;
    }

    /**
     * Returns a type name for an integer descriptor type
     */
    private static String getTypeName(int type) {
        // Called only to build exception messages; an unknown code falls back to its decimal text,
        // so 99 gives "99".
        String typeName;
        switch (type) {
            case SHORT:
                typeName = "SHORT";
                break;
            case INTEGER:
                typeName = "INTEGER";
                break;
            case LONG:
                typeName = "LONG";
                break;
            case FLOAT:
                typeName = "FLOAT";
                break;
            case DOUBLE:
                typeName = "DOUBLE";
                break;
            case DATE:
                typeName = "DATE";
                break;
            case TIME:
                typeName = "TIME";
                break;
            case DATETIME:
                typeName = "DATETIME";
                break;
            case CHAR:
                typeName = "CHAR";
                break;
            case STRING:
                typeName = "STRING";
                break;
            case BOOLEAN:
                typeName = "BOOLEAN";
                break;
            case BYTE:
                typeName = "BYTE";
                break;
            case BINARY:
                typeName = "BINARY";
                break;
            default:
                typeName = String.valueOf(type);
                break;
        }
        return typeName;
    }

}
