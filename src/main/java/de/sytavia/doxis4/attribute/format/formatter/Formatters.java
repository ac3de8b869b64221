/*
 * Holds one shared instance of each formatter and hands them out through static accessors. Each
 * instance is an empty anonymous class, since every interface supplies its behaviour through
 * default methods. The instances carry no fields, so one instance serves every call. FOR turns a
 * pair of type names into the matching descriptor's formatter.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.DescriptorException;
import de.sytavia.doxis4.attribute.format.AttributeValueType;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class Formatters{
    private static final Formatter EMPTY = new EmptyFormatter(){};

    /**
     * Package-private, unlike the other accessors; DescriptorType uses it as its default.
     */
    static Formatter EMPTY(){
        return EMPTY;
    }

    private static final Formatter<Date> DATE = new DateFormatter(){};

    public static Formatter<Date> DATE(){
        return DATE;
    }

    private static final Formatter<Date> DATE_TIME = new DateTimeFormatter(){};

    public static Formatter<Date> DATE_TIME(){
        return DATE_TIME;
    }

    private static final Formatter<Double> FLOATING_POINT = new FloatingPointFormatter(){};

    public static Formatter<Double> FLOATING_POINT(){
        return FLOATING_POINT;
    }

    private static final Formatter<Boolean> BOOLEAN = new BooleanFormatter(){};

    public static Formatter<Boolean> BOOLEAN(){
        return BOOLEAN;
    }

    /**
     * Serves both the INTEGER and LONGINTEGER descriptors, hence the Number type.
     */
    private static final Formatter<Number> WHOLE_NUMBER = new WholeNumberFormatter(){};

    public static Formatter<Number> WHOLE_NUMBER(){
        return WHOLE_NUMBER;
    }

    private static final Formatter<String> WF_DATE = new WFDateFormatter(){};

    public static Formatter<String> WF_DATE(){
        return WF_DATE;
    }

    private static final Formatter<String> ITA_DATE = new ITADateFormatter(){};

    public static Formatter<String> ITA_DATE(){
        return ITA_DATE;
    }

    private static final Formatter<String> CURRENCY = new CurrencyFormatter(){};

    public static Formatter<String> CURRENCY(){
        return CURRENCY;
    }

    private static final Formatter<String> SIGNED_CURRENCY = new SignedCurrencyFormatter(){};

    public static Formatter<String> SIGNED_CURRENCY(){
        return SIGNED_CURRENCY;
    }

    private static final Formatter<String> NUMBER = new NumberFormatter(){};

    public static Formatter<String> NUMBER(){
        return NUMBER;
    }

    private static final Formatter<String> NUMBER_LEADING_ZERO = new NumberLeadingZeroFormatter(){};

    public static Formatter<String> NUMBER_LEADING_ZERO(){
        return NUMBER_LEADING_ZERO;
    }

    private static final Formatter<String> SIGNED_NUMBER_LEADING_ZERO = new SignedNumberLeadingZeroFormatter(){};

    public static Formatter<String> SIGNED_NUMBER_LEADING_ZERO(){
        return SIGNED_NUMBER_LEADING_ZERO;
    }

    private static final Formatter<String> DIGIT = new DigitFormatter(){};

    public static Formatter<String> DIGIT(){
        return DIGIT;
    }

    private static final Formatter<String> DIGIT_LEADING_ZERO = new DigitLeadingZeroFormatter(){};

    public static Formatter<String> DIGIT_LEADING_ZERO(){
        return DIGIT_LEADING_ZERO;
    }

    private static final Formatter<String> SIGNED_DIGIT_LEADING_ZERO = new SignedDigitLeadingZeroFormatter(){};

    public static Formatter<String> SIGNED_DIGIT_LEADING_ZERO(){
        return SIGNED_DIGIT_LEADING_ZERO;
    }

    /**
     * The data type name is looked up as given, and an unknown name ends in DescriptorException
     * from toDescriptorType. A blank value type counts as absent, while a non-blank one must be
     * the exact name of an AttributeValueType constant, or valueOf throws
     * IllegalArgumentException. For example, ("STRING_FIXED", null) gives the empty formatter via
     * STRING, and ("STRING", "currency") gives CURRENCY.
     */
    public static Formatter FOR(String attributeDataType, String attributeValueType) throws DescriptorException{
        DescriptorType type = DescriptorType.toDescriptorType(AttributeDataType.toAttributeDataType(attributeDataType),
                StringUtils.isNotBlank(attributeValueType) ? AttributeValueType.valueOf(attributeValueType) : null);
        return type != null ? type.getFormatter() : EMPTY();
    }
}
