package de.sytavia.sst.shared.beanutils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
* A shared context for instances of implementations of <code>InvocationHandler</code>,
* which represents an object with pure getters and setters as a facade to its properties (<code>PropertyFacade</code>).
* <p/>
* Currently, there is no plugable getter/setter-detection.
*/
public class PropertyFacadeContext
{

	/**
	 * Both maps stay null until a descriptor brings a read or write method; the lookups below then
	 * return null.
	 */
	private Map<Method, String> getters;
	private Map<Method, String> setters;

	/**
	* Creates the internal datamodel for getter and setter methods of the properties of interest.
	*/
	public PropertyFacadeContext(Iterable<? extends PropertyDescriptor> properties) {
		Method m;

		for (PropertyDescriptor pd : properties) {
			if ((m = pd.getReadMethod()) != null) {
				if (getters == null)
					getters = new HashMap<Method, String>();
				// A method listed in two descriptors keeps the later name. Method equality
				// includes the declaring class, so a call is found only with the very method
				// declared here.
				getters.put(m, pd.getName());
			}
			if ((m = pd.getWriteMethod()) != null) {
				if (setters == null)
					setters = new HashMap<Method, String>();
				setters.put(m, pd.getName());
			}
		}
	}

	/**
	* Returns the name of the property, which correspondends to the given getter method.
	* If the method isn't known as a getter for a known property, <code>null</code> will be returned.
	*/
	String getPropertyNameByGetter(final Method getter) {
		return (getters == null) ? null : getters.get(getter);
	}

	/**
	* Returns the name of the property, which correspondends to the given setter method.
	* If the method isn't known as a setter for a known property, <code>null</code> will be returned.
	*/
	String getPropertyNameBySetter(final Method setter) {
		return (setters == null) ? null : setters.get(setter);
	}

}
