package de.sytavia.sst.shared.beanutils;

/**
* A definition for a bean property, which has defined auto-magic handling for <code>null</code> values.
*/
public abstract class PropertyAccessor<T, B> {

	/**
	* Returns the property value of the given object.
	*/
	protected abstract T get(B object);

	/**
	* Returns the default for an unset property value.
	* If no default is specified, <code>null</code> will be returned.
	* By default, this method always returns <code>null</code>.
	*/
	protected T getDefault() {
		return null;
	}

	/**
	* If the given <code>value</code> is <code>null</code>, the default value for this property is returned,
	* which is computed on the property of the <code>defaults</code> object.
	* If this object is also <code>null</code>, the default value of this object is returned.
	*/
	public T valueOrDefault(T value, B defaults) {
		// Once a defaults bean is given, its property is returned even when null, so getDefault is
		// used only when defaults itself is null.
		if (value != null)
			return value;
		if (defaults != null)
			return get(defaults);
		return getDefault();
	}

	/**
	* Retrieves the property of the given object by calling {@link #get(Object)},
	* and applies this value to {@link #valueOrDefault(Object, Object)}
	*/
	public T propertyOrDefault(B bean, B defaults) {
		// bean goes to get unchecked.
		return valueOrDefault(get(bean), defaults);
	}

}
