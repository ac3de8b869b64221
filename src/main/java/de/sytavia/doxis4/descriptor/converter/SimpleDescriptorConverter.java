/*
 * Turns a value of a given descriptor type into a display string. The Object overload formats Date
 * values directly and turns other values into strings, then hands them to the String overload.
 * That overload returns the text unchanged, changes its case, or calls the number, date or boolean
 * converter it gets from the factory. The public methods first map an attribute data type and
 * value type to a DescriptorType. The factory is built from the configuration that the superclass
 * holds, unless one is passed in.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.ISimpleDescriptorConverter;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;
import de.sytavia.doxis4.descriptor.util.DescriptorType;

import java.util.Date;
import java.util.Locale;

class SimpleDescriptorConverter extends AbstractDescriptorConverter implements ISimpleDescriptorConverter {

    /**
     * Source of the number, date and boolean converters used by both convertToLocal overloads.
     */
    private SimpleDescriptorFactory factory;

    SimpleDescriptorConverter() {
        // A null locale is passed on, so the superclass decides the configuration.
        this((Locale) null);
    }

    SimpleDescriptorConverter(Locale locale) {
        super(locale, null);
        // Built after super, because it reads the configuration the superclass has just set up.
        factory = new SimpleDescriptorFactory(getConfiguration());
    }

    SimpleDescriptorConverter(ILocalConfiguration localConfiguration) {
        super(localConfiguration, null);
        factory = new SimpleDescriptorFactory(getConfiguration());
    }

    SimpleDescriptorConverter(ILocalConfiguration localConfiguration, SimpleDescriptorFactory factory) {
        super(localConfiguration, null);
        // The given factory is used as is; nothing checks that its configuration is the one passed
        // here.
        this.factory = factory;
    }

    /**
     * A null type throws here, while the String overload returns the value unchanged; a null value
     * returns null before any cast.
     */
    protected String convertToLocal(Object value, DescriptorType type) throws ConvertException, DescriptorNotDefinedException {
        if(type == null) {
            throw new DescriptorNotDefinedException("unknown descriptor", (DescriptorType)null);
        }
        if(value == null) {
            return null;
        }

        switch(type) {
        case STRING:
        case STRING_ALPHA:
        case STRING_ALPHANUM:
        case STRING_ANY:
        case STRING_ALPHANUMLOWERCASE:
        case STRING_ALPHALOWERCASE:
        case STRING_ALPHAUPPERCASE:
        case STRING_ALPHANUMUPPERCASE:
        case STRING_ANYUPPERCASE:
        case STRING_CURRENCY:
        case STRING_SIGNEDCURRENCY:
        case STRING_FREE:
        case STRING_BINARY:
        case STRING_NUMBER:
        case STRING_NUMBERLEADINGZERO:
        case STRING_SIGNEDNUMBERLEADINGZERO:
        case STRING_DIGIT:
        case STRING_DIGITLEADINGZERO:
        case STRING_SIGNEDDIGITLEADINGZERO:
        case STRING_ITADATE:
        // The value is cast, so a non-String value for a string type throws ClassCastException.
        case STRING_WFDATETIME: return convertToLocal((String)value, type);
        case BOOL: return convertToLocal(value.toString(), type);
        case INTEGER:
        case LONGINTEGER:
        	// Numbers go through toString first, e.g. Integer 42 becomes "42", then
        	// convertNumberFromInternalToHuman.
        	return convertToLocal(value.toString(), type);
        case FLOATINGPOINT: return convertToLocal(value.toString(), type);
        // Date values skip the String overload; only the boolean flag differs between DATE (false)
        // and DATETIME (true).
        case DATE: return factory.getDateConverter().convertToHumanReadableDate((Date)value, false);
        case DATETIME: return factory.getDateConverter().convertToHumanReadableDate((Date)value, true);
        case SOFTLINK:
        case REFERENCE:
        case BLOB:
        case ENUMERATION:
        case TAXONOMY:
        // These types become toString text, which the String overload then returns unchanged.
        case OBJECT: return convertToLocal(value.toString(), type);
        default: throw new DescriptorNotDefinedException("unknown descriptor", type);
        }
    }

    /**
     * A null type or null value returns the value as is, so unmapped types pass through instead of
     * throwing.
     */
    protected String convertToLocal(String value, DescriptorType type) throws ConvertException, DescriptorNotDefinedException {
        if(type == null) {
            return value;
        }
        if(value == null) {
            return value;
        }

        switch(type) {
        case STRING:
        case STRING_ALPHA:
        case STRING_ALPHANUM:
        case STRING_ANY: return value;
        case STRING_ALPHANUMLOWERCASE:
        // toLowerCase and toUpperCase without arguments use the JVM's default locale, not the
        // configured one.
        case STRING_ALPHALOWERCASE: return value.toLowerCase();
        case STRING_ALPHAUPPERCASE:
        case STRING_ALPHANUMUPPERCASE:
        case STRING_ANYUPPERCASE: return value.toUpperCase();
        case STRING_CURRENCY: return factory.getNumberConverter().convertToHumanReadableCurrency(value);
        case STRING_SIGNEDCURRENCY: return factory.getNumberConverter().convertFromSignedToHumanReadableCurrency(value);
        case STRING_FREE: return value;
        case STRING_BINARY: return value;
        case STRING_NUMBER: return factory.getNumberConverter().convertFromUnSignedToHumanReadableNumber(value);
        case STRING_NUMBERLEADINGZERO: return factory.getNumberConverter().convertFromUnSignedToHumanReadableNumber(value);
        case STRING_SIGNEDNUMBERLEADINGZERO: return factory.getNumberConverter().convertFromSignedToHumanReadableNumber(value);
        // Plain digits are returned as is; only the leading-zero and signed variants go through
        // the number converter.
        case STRING_DIGIT: return value;
        case STRING_DIGITLEADINGZERO: return factory.getNumberConverter().convertFromUnSignedToHumanReadableDigit(value);
        case STRING_SIGNEDDIGITLEADINGZERO: return factory.getNumberConverter().convertFromSignedToHumanReadableDigit(value);
        case STRING_ITADATE:
        case STRING_WFDATETIME:
        case DATE:
        // Date text is parsed and formatted by the date converter, using the type to pick the
        // input format.
        case DATETIME: return factory.getDateConverter().convertToHumanReadableDate(value, type);
        case BOOL: return factory.getBooleanConverter().convertToLocal(value);
        case INTEGER:
        case LONGINTEGER: return factory.getNumberConverter().convertNumberFromInternalToHuman(value);
        case FLOATINGPOINT: return factory.getNumberConverter().convertToHumanReadableFloatingPoint(value);
        case SOFTLINK:
        case REFERENCE:
        case BLOB:
        case ENUMERATION:
        case TAXONOMY:
        // Reference, blob, enumeration, taxonomy and object values are shown as stored.
        case OBJECT: return value;
        default: throw new DescriptorNotDefinedException("unknown descriptor", type);
        }
    }

    @Override
    public String convertToLocal(String value, AttributeDataType dataType, AttributeValueType valueType) throws ConvertException, DescriptorNotDefinedException {
        // The mapped type picks the branch; if it is null, the text comes back unchanged.
        return convertToLocal(value, DescriptorType.toDescriptorType(dataType, valueType));
    }

    @Override
    public String convertToLocal(Object value, AttributeDataType dataType, AttributeValueType valueType) throws ConvertException, DescriptorNotDefinedException {
        // The same mapping, but a null mapped type throws DescriptorNotDefinedException in the
        // Object overload.
        return convertToLocal(value, DescriptorType.toDescriptorType(dataType, valueType));
    }

}
