package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.kernel.datetime.XMLDateTime;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides some useful methods around expandables. 
 */
public class ExpandableUtils
{

	/**
	 * @param attDefId - the name of the property, can not be null
	 * @param value - the value to set. If the <b>value</b> is null, no values are set.
	 * <b>value</b> can be of Type {@link String}, {@link Long}, {@link Integer}, {@link Boolean}, {@link Enum},
	 * {@link Date}, byte[], a {@link Set} of {@link String} or {@link Enum}, or a {@link List} of {@link String}.
	 * @param toState - the {@link TOState} to set.
	 * @return the {@link AttributeData}. setting not only values, also all other attributes.
	 * @throws RuntimeException in case of a unsupported property type.
	 */
	static AttributeData createAttributeData(String attDefId, Object value, TOState toState){
		// Builds an AttributeData whose values are all strings. A null value leaves the values
		// unset, but the id and state are still applied.
		AttributeData property = new AttributeData();
		property.setAttributeDefinitionId(attDefId);
		property.setState(toState);
		
		if (value != null) {
			//supported: String, Enum, Integer, Long, Boolean, Date, byte[], sets of String or Enum, lists of String.
			String[] values;
			if (value instanceof String) {
				values = new String[] { (String) value };
			} 
			else if (value instanceof Enum) {
				// Enums are stored by name(), so an overridden toString() never reaches the
				// values.
				values = new String[] { String.valueOf(((Enum<?>)value).name()) };
			} 
			else if (value instanceof Integer || value instanceof Long || value instanceof Boolean) {
				values = new String[] { String.valueOf(value) };
			}
			else if (value instanceof Date) {
				// Formatted with the same XMLDateTime instance that convertSingleValue parses
				// with, so the two must stay in step.
				values = new String[] { XMLDateTime.getXMLDateTimeInstance().format((Date)value)};
			}
			else if(value instanceof byte[]) {
				// Standard Base64 without line breaks. For example, the bytes {1, 2, 3} become
				// "AQID", and convertSingleValue decodes this back.
				values = new String[] {Base64.getEncoder().encodeToString((byte[])value)};
			} else if (value instanceof Set<?>) {
				Set<?> set = (Set<?>) value;
				if (set.size() == 0){ //empty set.
					// An empty set still yields an empty values array rather than leaving the
					// values unset.
					values = new String[0];
				} else {
					try {
						// assume all elements are the same type based on the first one
						Object firstEl = set.iterator().next();
						if (firstEl instanceof String){
							values = ((Set<String>) value).toArray(new String[((Set<String>) value).size()]);
						} else if (firstEl instanceof Enum){
							values = new String[set.size()];
							int pos=0;
							for (Enum<?> e : (Set<Enum<?>>) value) {
								values[pos++] = e.name();
							}
						} else {
							//String[]/Long/int/Boolean
							throw new Exception();
						}
					} catch (Exception e) {
						throw new RuntimeException("unsupported property type: " + ((Set<?>) value).iterator().next().getClass().getName());
					}
				}
			} else if (value instanceof List<?>){
				try {
					// The cast is unchecked. A non-String element makes toArray fail, and this is
					// reported as an unsupported type. An empty list gives an empty array.
					values = ((List<String>)value).toArray(new String[((List<String>)value).size()]);
				} catch (Exception e) {
					throw new RuntimeException("unsupported property type: " + ((List<?>)value).iterator().next().getClass().getName());
				}
			} else {
				throw new RuntimeException("unsupported property type: " + value.getClass().getName());
			}
			if (null != values) property.setValues(values);
		}
		return property;
	}

	/**
	 * This is a helper method to get the single value (the first of the array of values) of the given property. <br>
	 * This method will be generic converting the stored value into the clazzToBuild type.
	 * 
	 * @param property - the {@link AttributeData} to get the value of.
	 * @param clazzToBuild - class of which an object should be built.
	 * @param defaultValue - the value to return in case the property is null or has no values. May be null. 
	 * @return The parsed value of the property, or null if the clazzToBuild is not supported.
	 */
	static <O> O getAdditionalPropertySingleValue(AttributeData property, Class<O> clazzToBuild, O defaultValue) {
		// Only the first value is read and further values are ignored. The default covers a
		// missing property or an empty values array. An unsupported target class yields null
		// instead.
		if (null != property && null != property.getValues() && property.getValues().length > 0) {
			return convertSingleValue(clazzToBuild, property.getValues()[0], !property.isReceivedByServer());
		}else{
			return defaultValue;
		}

	}

	/**
	 * This is a helper method to get the values of the given property as a {@link Set}. 
	 * This method will be generic converting the stored values into the clazzToBuild type.
	 * 
	 * @param property - the {@link AttributeData} to get values from.
	 * @param clazzToBuild - class of which an object should be built.
	 * @return The parsed values of the property. 
	 * This is an empty collection if the property is null or has no values.
	 */
	protected static <O> Set<O> getAdditionalPropertySetValue(AttributeData property, Class<O> clazzToBuild) {
		if (null != property && null != property.getValues() && property.getValues().length > 0) {
			// Duplicates collapse, so the values "a", "a" give a one-element set.
			Set<O> values = SERCollectionUtils.newHashSet(property.getValues().length);
			// client is the inverse of isReceivedByServer and is passed on only for enum
			// conversion.
			boolean client = !property.isReceivedByServer();
			for (String tmpValue: property.getValues()) {
				values.add(convertSingleValue(clazzToBuild, tmpValue, client));
			}
			return values;
		}
		return new HashSet<O>(0);		
	}

	/**
	 * Same as {@link #getAdditionalPropertySetValue(AttributeData, Class)} but using a {@link List} as returning type.
	 * 
	 * @param property - the {@link AttributeData} to get values from.
	 * @param clazzToBuild - class of which an object should be built.
	 * @return the List of valued values, may be empty.
	 */
	protected static <O> List<O> getAdditionalPropertyListValue(AttributeData property, Class<O> clazzToBuild) {
		if (null != property && null != property.getValues() && property.getValues().length > 0) {
			// Unlike the set variant, order and duplicates are kept.
			List<O> values = new ArrayList<O>(property.getValues().length);
			boolean client = !property.isReceivedByServer();			
			for (String tmpValue: property.getValues()) {
				values.add(convertSingleValue(clazzToBuild, tmpValue, client));
			}
			return values;
		}
		return new ArrayList<O>(0);		
	}


	/**
	 * convert this string value into the given clazz.<br>
	 * Works only with the following classes supported: <br>
	 * {@link String}, {@link Boolean}, {@link Integer}, 
	 * {@link Long}, {@link Date}, {@link Enum} or byte[]. <br>
	 * If the class is not supported return null. <br>
	 * 
	 * @param clazzToBuild - the class
	 * @param value - the string value to convert
	 * @param client - supply information if the {@link TransferObject} source 
	 * is a client or server TransferObject
	 * 
	 * @return the value as object or null in case no value could be generated.
	 */
	private static <O> O convertSingleValue(Class<O> clazzToBuild, String value, boolean client) {
		// Only exact class matches count, so primitives such as int.class and subclasses such as
		// java.sql.Date fall through to null. Enums are the exception and use isAssignableFrom,
		// because each enum type is its own class.
		O returnValue = null;
		if (clazzToBuild.equals(String.class)) {
			returnValue = (O)value;
		}else if (clazzToBuild.equals(Date.class)){
			returnValue = (O)XMLDateTime.getXMLDateTimeInstance().parse(value);
		}else if (clazzToBuild.equals(Boolean.class)) {
			// Only "true" in any letter case gives true. Anything else, including "1", gives
			// false.
			returnValue = (O)Boolean.valueOf(value);
		}else if (clazzToBuild.equals(Integer.class)) {
			// Non-numeric text throws NumberFormatException here and for Long below. It is not
			// caught.
			returnValue = (O)Integer.valueOf(value);
		}else if (clazzToBuild.equals(Long.class)) {
			returnValue = (O)Long.valueOf(value);
		}else if (Enum.class.isAssignableFrom(clazzToBuild)) { //enum is assignable from the clazz.
			return (O) DTO.parseEnumValue((Class) clazzToBuild, client, value);
		} else if (byte[].class.equals(clazzToBuild)) {
			return (O) Base64.getDecoder().decode(value);
		}
		// this type is not supported
		return returnValue;		
	}
	
}
