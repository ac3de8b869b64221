/*
 * Maps the SednaWSException fault detail to and from XML through the Aegis bean binding. When the
 * target object is a Map, writeProperty stores each property in it under the element's local name
 * instead of setting it on a bean. readObject then builds the exception from that Map plus the
 * fault's own message. createFromFault supplies such an empty Map.
 */
package com.sytavia.sedna.services.transfer.cxf;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.cxf.aegis.Context;
import org.apache.cxf.aegis.DatabindingException;
import org.apache.cxf.aegis.type.basic.BeanType;
import org.apache.cxf.aegis.type.basic.BeanTypeInfo;
import org.apache.cxf.aegis.xml.MessageReader;

/**
 * <p>
 * A CXF-Type dealing with the SednaWSException
 * </p>
 *
 * @see SednaWSException
 */
public class SednaWSExceptionType extends BeanType {

	/**
	 * <p>
	 * Constructor
	 * </p>
	 */
	public SednaWSExceptionType() {
		// Binds this type to the schema element named after the simple class name
		// "SednaWSException" in the types namespace.
		this.setTypeClass(SednaWSException.class);
		this.setSchemaType(new QName("http://types.xf.transfer.services.sedna.sytavia.com", SednaWSException.class.getSimpleName()));
	}

	/**
	 * <p>
	 * a modified version using a Map instead of an instance of SednaWSException
	 * </p>
	 */
	@SuppressWarnings("unused")
	protected Object createFromFault(Context context) throws SecurityException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		return new HashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void writeProperty(QName q, Object object, Object property, @SuppressWarnings("rawtypes") Class type,
			BeanTypeInfo info) throws DatabindingException {
		// A Map target receives the value under the element's local name, so an errorCode element
		// becomes map key "errorCode". Any other target goes through normal bean property setting.
		if (object instanceof Map) {
			((Map<String, Object>) object).put(q.getLocalPart(), property);
		} else {
			super.writeProperty(q, object, property, type, info);
		}
	}

	/**
	 * <p>
	 * we create an instance of SednaWSException from our Map
	 * </p>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object readObject(MessageReader reader, Context globalContext) throws DatabindingException {

		// Assumes the superclass returned a Map filled by writeProperty, so the keys read below
		// are element local names.
		Map<String, Object> map = (Map<String, Object>) super.readObject(reader, globalContext);

		// The message is taken from the fault, not from the detail. A missing key yields a null
		// constructor argument.
		SednaWSException exception = new SednaWSException(globalContext.getFault().getMessage(),
				(String) map.get("errorType"),
				(String) map.get("errorCode"),
				(String[]) map.get("parameters"),
				(String) map.get("detailMessage"),
				(String) map.get("affectedClass"),
				(String) map.get("affectedProperty"));

		Object value = null;

		// Optional values are applied only when present. A Boolean is used as is; anything else is
		// parsed from its text, so "TRUE" gives true and every other text, such as "yes", gives
		// false.
		if ((value = map.get("transactionRolledBack")) != null) {
			exception.setTransactionRolledBack(value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString()));
		}

		if ((value = map.get("serverStackTrace")) != null) {
			exception.setServerStackTrace(value.toString());
		}

		if ((value = map.get("propertyBag")) != null) {
			exception.setPropertyBag((Set) value);
		}

		return exception;
	}

}
