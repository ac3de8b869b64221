package de.sytavia.sst.shared.beanutils;

import de.sytavia.sst.shared.lang.LangUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;

/**
* An <code>InvocationHandler</code> for a <code>PropertyFacade</code>.
* This class plays together with the <code>PropertyFacadeContext</code>.
* @see PropertyFacadeContext
*/
public class PropertyFacadeHandler
	extends AbstractPropertyFacadeHandler
{

	private Map<String, Object> properties;

	/**
	* Creates a <code>PropertyFacadeHandler</code>, whereby the given context is shared with maybe other instances,
	* and initializes the container for property values, which may be <code>null</code>.
	*/
	public PropertyFacadeHandler(PropertyFacadeContext context, Map<String, Object> initialProperties) {
		super(context);
		// The map is kept, not copied: setters on the facade write into the caller's map, and null
		// defers creation to the first set.
		this.properties = initialProperties;
	}

	/**
	* Creates a <code>PropertyFacadeHandler</code> which allocates its property container
	* lazily at the first property setter call.
	* Internally, a <code>java.util.HashMap</code> is created.
	* @see #createPropertyMap()
	*/
	public PropertyFacadeHandler(PropertyFacadeContext context) {
		this(context, null);
	}

	@Override
	protected Object getProperty(final String propertyName, final Method getter)
		throws Exception
	{
		// containsKey separates a property set to null, which is returned as null, from an unset
		// one, which goes to handleUnsetProperty.
		Object value;

		// first, let's determine the value (or try to do)
		if (properties != null && properties.containsKey(propertyName))
			value = properties.get(propertyName);
		else try {
			// proxy and args are passed as null, so overrides of handleUnsetProperty or
			// handleUnknownMethod see neither.
			value = handleUnsetProperty(propertyName, null, getter, null);
		} catch (Throwable t) {
			LangUtils.throwException(t);
			return null;
		}

		// now, let's verify if the type is correct. if not, throw an exception
		if (value == null) {
			// A null for a primitive return type would fail when the proxy unboxes it, so it is
			// reported here by property name.
			if (getter.getReturnType().isPrimitive())
				throw new RuntimeException("the property \"" + propertyName + "\" missing, although is of primitive type; the actual properties are: " + String.valueOf(properties));
		} else {
			Class<?> returnType = getter.getReturnType();
			Class<?> objectType = value.getClass();

			if (!returnType.isAssignableFrom(value.getClass())) // not directly assignable
			{ // maybe it is possible using boxing?
				// Accepts a wrapper for its primitive return type, e.g. an Integer value for a
				// getter returning int.
				Class primitiveType = ClassUtils.wrapperToPrimitive(objectType);
				if ((primitiveType == null) || (!returnType.isAssignableFrom(primitiveType)))
					throw new RuntimeException("the property \"" + propertyName + "\" has the unexpected type \"" + value.getClass().getName() + "\" instead of \"" + returnType.getName() + "\"; the actual properties are: " + String.valueOf(properties));
			}
		}

		return value;
	}

	@Override
	protected void setProperty(final String propertyName, Object value, final Method setter)
		throws Exception
	{
		// Created on the first set through createPropertyMap.
		if (properties == null)
			properties = createPropertyMap();
		properties.put(propertyName, value);
	}

	/**
	* Returns the internal properties container.
	*/
	protected Map<String, Object> getProperties() {
		return properties;
	}

	/**
	* This method is invoked for properties without a set value, which means,
	* they aren't present in {@link #getProperties() the container}.
	* By default, {@link #handleUnknownMethod(Object, Method, Object[]) handleUnknownMethod} will be called.
	*/
	protected Object handleUnsetProperty(String propertyName, Object proxy, Method method, Object[] args) throws Throwable {
		return handleUnknownMethod(proxy, method, args);
	}

	public String toString() {
		return (properties == null)
			? super.toString() : properties.toString();
	}

	/**
	* Creates a data structure for properties, when needed.
	* By default, a <code>java.util.HashMap</code> will be instantiated.
	*/
	protected Map<String, Object> createPropertyMap() {
		return new HashMap<String, Object>();
	}

}
