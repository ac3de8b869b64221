/*
 * Base for descriptor extractors: subclasses decide in filter which mappings they handle, and
 * their two call methods produce raw values. The shared helpers here turn those raw values into
 * typed values and attach them either to the document or to a caller's list. Raw values are
 * converted in a fixed order (strings, then dates, then numbers), and a later kind is looked at
 * only if no earlier kind produced a value. An optional map of caller-supplied values, keyed by
 * attribute type and name, lets subclasses take an override instead of reading the value
 * themselves.
 */
package com.sytavia.sedna.client.bluelineimpl.document.extract.descriptor;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.metaDataComponents.IDescriptorMapping;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingAttribute;
import com.sytavia.sedna.client.bluelineimpl.document.DateValue;
import com.sytavia.sedna.client.bluelineimpl.document.DoubleValue;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.LongValue;
import com.sytavia.sedna.client.bluelineimpl.document.StringValue;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class AbstractDescriptorExtractor {
	
	protected String filename = null;
	protected ISession session = null;
	protected IDocument document = null;
	
	/**
	 * Both formats use the same pattern; the constructor switches sdfutc to UTC while sdf keeps
	 * the default time zone, and transformToUTC relies on that difference.
	 */
	private SimpleDateFormat sdfutc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Override values keyed as attribute type, colon, attribute name; when the map is null, every
	 * getter returns null and nothing counts as overwritten.
	 */
	private Map<String, Object> values = null;
	
	public AbstractDescriptorExtractor(String filename, ISession session, IDocument document, Map<String, Object> values) {
		this.filename = filename;
		this.session = session;
		this.document = document;
		this.values = values;
		sdfutc.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * Checks whether the mapping can be extracted by this extractor.
	 * 
	 * @param mapping
	 * @return true, if this extractor can extract it, false otherwise.
	 */
	public abstract boolean filter(IDescriptorMapping mapping);

	/**
	 * Extracts the information for the given mapping to the given document.
	 * 
	 * @param document
	 * @param mapping
	 * @return true, if the extraction was successful, false otherwise 
	 */
	public abstract boolean call(IDocument document, IDescriptorMapping mapping);
	
	/**
	 * Extracts the information for the given mapping to the given list document.
	 * 
	 * @param valueDescriptorList
	 * @param mapping
	 * @return true, if the extraction was successful, false otherwise 
	 */	
	public abstract boolean call(List<IValueDescriptor> valueDescriptorList, IDescriptorMapping mapping);	
	
	/**
	 * Adds the given value list to the document.
	 * 
	 * @param descriptorValue
	 * @param descriptor
	 */
	protected void addDescriptorValueToDocument(List<Object> descriptorValue, IDescriptor descriptor) {
		
		// Nothing is added when no value could be converted, so an empty or unusable input list
		// leaves the document unchanged; the list variant below follows the same rule.
		List<IValue> descValue = this.setDescriptorValue(descriptorValue, descriptor);
		if (!descValue.isEmpty()) {
			IValueDescriptor valueDescriptor = this.session.getDocumentServer().getClassFactory().getValueDescriptorInstance(descriptor, descValue.toArray(new IValue[0]));
			this.document.addDescriptor(valueDescriptor);
		}	
	}	

	/**
	 * Adds the given value list to the given list.
	 * 
	 * @param valueDescriptorList
	 * @param descriptorValue
	 * @param descriptor
	 */
	protected void addDescriptorValueToList(List<IValueDescriptor> valueDescriptorList, List<Object> descriptorValue, IDescriptor descriptor) {
		
		List<IValue> descValue = this.setDescriptorValue(descriptorValue, descriptor);
		if (!descValue.isEmpty()) {
			IValueDescriptor valueDescriptor = this.session.getDocumentServer().getClassFactory().getValueDescriptorInstance(descriptor, descValue.toArray(new IValue[0]));
			valueDescriptorList.add(valueDescriptor);
		}
	}
	
	/**
	 * Sets the appropriate data values to the given list for the given descriptor
	 * 
	 * @param descriptorValue
	 * @param descriptor
	 * @return list of values
	 */
	protected List<IValue> setDescriptorValue(List<Object> descriptorValue, IDescriptor descriptor) {
		
		// Multi-value types 1 and 2 give one value per string; any other type joins all strings
		// with single spaces into one value, so ["a", "b"] becomes "a b".
		boolean multiValueDescriptor = (1 == descriptor.getMultiValueType() || 
										2 == descriptor.getMultiValueType());
		List<IValue> valueList = new ArrayList<>();
		
		if (multiValueDescriptor) {
			descriptorValue.stream().filter(value -> value instanceof String).forEach(value -> {
				StringValue vo = new StringValue(AttributeDataType.STRING);
				vo.setValue((String) value);
				valueList.add(vo);
			});
		} else {
			String v = descriptorValue.stream().filter(value -> value instanceof String).map(value -> (String) value).reduce((a, b) -> a + " " + b).orElse(null);
			if (v != null) {
				StringValue vo = new StringValue(AttributeDataType.STRING);
				vo.setValue(v);
				valueList.add(vo);
			}
		}
		
		// Dates are looked at only when no string was taken, so a list that mixes strings and
		// dates yields only the strings.
		if (valueList.isEmpty()) {
			descriptorValue.stream().filter(value -> value instanceof Date).forEach(value -> {
				// For descriptor type 10, a date is accepted only when getType() is 1, 9 or 10;
				// otherwise the first date throws.
				if (10 == descriptor.getDescriptorType() && 1 != descriptor.getType() && 
					9 != descriptor.getType() && 10 != descriptor.getType()) {
					throw new SEDNABlueLineException("DateFormat is unknown. Its not possible to use IDateValue-Object for Descriptor with DescriptorFormat.ANY");
				}
				// Descriptor type 10 with getType() 10 stores the date as text: the MEDIUM date, a
				// space, then the MEDIUM time, both in the session locale.
				if (10 == descriptor.getDescriptorType() && 10 == descriptor.getType()) {
					DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, this.session.getLocale());
					DateFormat tf = DateFormat.getTimeInstance(DateFormat.MEDIUM, this.session.getLocale());	
					String formatDateTime = df.format(value) + ' ' + tf.format(value);
					StringValue vo = new StringValue(AttributeDataType.STRING);
					vo.setValue(formatDateTime);
					valueList.add(vo);
				} else {
					AttributeDataType dataType = null;
					// getType() 1 gives a DATE value; every other case reaching here gives
					// DATETIME.
					if (1 == descriptor.getType()) {
						dataType = AttributeDataType.DATE;
					} else {
						dataType = AttributeDataType.DATETIME;
					}
					DateValue vo = new DateValue(dataType);
					vo.setValue((Date) value);
					valueList.add(vo);
				}
			});
		}	
		
		// Numeric values are accepted as well and converted according to the descriptor type.
		if (valueList.isEmpty()) {
			// Numbers are looked at only if neither strings nor dates produced a value. Each
			// Integer, Long, Double or Float is converted through its toString() form into the
			// value class chosen by getDescriptorType(). Any descriptor type other than 2, 3, 4, 5
			// or 10 throws.
			for (Object value : descriptorValue) {
				if (value instanceof Integer || value instanceof Long || value instanceof Double || value instanceof Float) {
					IValue vo = null;
					switch (descriptor.getDescriptorType()) {
						case 2:
							vo = new IntegerValue();
							((IntegerValue)vo).setStringValue(value.toString());
							break;
						case 3:
							vo = new LongValue();
							((LongValue)vo).setStringValue(value.toString());
							break;
						case 4:
						case 5:
							vo = new DoubleValue();
							((DoubleValue)vo).setStringValue(value.toString());
							break;
						case 10:
							vo = new StringValue(AttributeDataType.STRING);
							((StringValue)vo).setStringValue(value.toString());
							break;
						default:
							throw new BlueLineException("DescriptorType not found: " + descriptor.getType());	
					}
					valueList.add(vo);	
				}
			}
		}
		// Can be empty; objects of any other class are dropped without notice.
		return valueList;
	}
	
	/**
	 * Converts the given local date to a date with UTC format.
	 * 
	 * @param date
	 * @return date
	 */
	synchronized Date transformToUTC(Date date) {
		
		if (date == null) {
			return null;
		}
		// The date's instant is formatted as UTC wall-clock text and parsed back in the default
		// zone, which shifts the instant by the zone offset and drops milliseconds. With a default
		// zone of UTC+2, 14:00 local becomes a Date that reads 12:00 local. The method is
		// synchronized because both SimpleDateFormat instances are shared per extractor and are
		// not thread-safe.
		String utcDate = this.sdfutc.format(date);		
		try {
			return this.sdf.parse(utcDate);
		} catch (ParseException e) {

			throw new BlueLineException(e);
		}
	}
	
	/**
	 * Default implementation for closing the extractor. Currently no furhter actions needed.
	 */
	public void close() {
		
		// NOP
	}
	
	/**
	 * Returns the override for the attribute, or null when the map is absent, lacks the key, or
	 * maps it to null; it throws if the stored object is not a String. getDateValue and
	 * getLongValue apply the same rule for Date and Long.
	 */
	protected String getStringValue(IDescriptorMappingAttribute attribute) {
		
		if (this.values != null) {
			// The key is the attribute type's toString(), a colon and the attribute name exactly
			// as given, so the name's case must match the map entry.
			Object o = this.values.get(attribute.getType().toString() + ":" + attribute.getAttribute());
			if (o != null && !(o instanceof String)) {
				throw new SEDNABlueLineException("Value for attribute of type " + attribute.getType() + 
						" and property " + attribute.getAttribute() + " must be String");
			}
			return (String) o;
		}
		return null;
	}
	
	protected Date getDateValue(IDescriptorMappingAttribute attribute) {
		
		if (this.values != null) {
			Object o = this.values.get(attribute.getType().toString() + ":" + attribute.getAttribute());
			if (o != null && !(o instanceof Date)) {
				throw new SEDNABlueLineException("Value for attribute of type " + attribute.getType() + 
						" and property " + attribute.getAttribute() + " must be Date");
			}
			return (Date) o;
		}
		return null;
	}
	
	protected Long getLongValue(IDescriptorMappingAttribute attribute) {
		
		if (this.values != null) {
			Object o = this.values.get(attribute.getType().toString() + ":" + attribute.getAttribute());
			if (o != null && !(o instanceof Long)) {
				throw new SEDNABlueLineException("Value for attribute of type " + attribute.getType() + 
						" and property " + attribute.getAttribute() + " must be Long");
			}
			return (Long) o;
		}
		return null;
	}	
	
	protected boolean isOverwritten(IDescriptorMappingAttribute attribute) {
		
		// True whenever the key exists, even if it maps to null; such an entry suppresses the
		// subclass's own reading, and the getters then return null.
		return this.values != null && this.values.containsKey(attribute.getType().toString() + ":" + attribute.getAttribute());
	}
}
