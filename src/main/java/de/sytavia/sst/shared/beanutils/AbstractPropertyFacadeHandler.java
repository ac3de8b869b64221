package de.sytavia.sst.shared.beanutils;

import de.sytavia.sst.shared.lang.LangUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* An <code>InvocationHandler</code> for a <code>PropertyFacade</code>.
* This class plays together with the <code>PropertyFacadeContext</code>.
* @see PropertyFacadeHandler
*/
public abstract class AbstractPropertyFacadeHandler
	implements InvocationHandler
{

	private final PropertyFacadeContext context;

	/**
	* Creates a handler and shares a property facade context,
	* maybe with other instances.
	* @param context the context, which provides the required information.
	*/
	public AbstractPropertyFacadeHandler(PropertyFacadeContext context)
	{
		this.context = context;
	}

	/**
	* Retrieves a property value.
	* @param propertyName the name of the property
	* @param getter the method, which is called on the proxy.
	*/
	protected abstract Object getProperty(String propertyName, Method getter)
		throws Exception;

	/**
	* Sets a property value.
	* The parameter data of this method depends on the {@link #getProperty(String, Method) getProperty method}.
	* @param propertyName the name of the property
	* @param value the new value for the property
	* @param setter the method, which is called on the proxy.
	*/
	protected abstract void setProperty(String propertyName, Object value, Method setter)
		throws Exception;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
		throws Throwable
	{
		String propertyName;
		// Getters are looked up before setters, so a method registered as both is always answered
		// as a getter.
		if ((propertyName = context.getPropertyNameByGetter(method)) != null)
			return getProperty(propertyName, method);
		if ((propertyName = context.getPropertyNameBySetter(method)) != null) {
			// Only the first argument is stored; any further setter arguments are ignored.
			setProperty(propertyName, args[0], method);
			return null;
		}

		// Methods declared by Object, such as equals, hashCode and toString, run on this handler,
		// so a subclass override of toString is what the proxy reports.
		if (Object.class.equals(method.getDeclaringClass())) try {
			return method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// Rethrows the exception the method itself threw, not the reflection wrapper around
			// it.
			throw e.getTargetException();
		}

		return handleUnknownMethod(proxy, method, args);
	}

	/**
	* This method is called for a method, which is neither one of
	* <code>Object</code>, nor one of the properties.
	* By default, it throws an exception.
	*/
	protected Object handleUnknownMethod(Object proxy, Method method, Object[] args)
		throws Throwable
	{
		throw new RuntimeException("only getters and setters of properties, as well as methods declared by java.lang.Object can be called (current method: " + LangUtils.getHumanReadableSignature(method) + ")");
	}

}
