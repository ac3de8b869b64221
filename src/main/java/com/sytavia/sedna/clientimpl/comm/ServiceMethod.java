/*
 * Describes a remote call target, either by service class and reflective Method or by plain
 * service and method names, together with its TimeoutType.
 */
package com.sytavia.sedna.clientimpl.comm;

public class ServiceMethod {

	public final Class<?> serviceClass;
	
	public final java.lang.reflect.Method method;
	
	@Deprecated
	public final String serviceName;
	
	@Deprecated
	public final String name;
	
	public final TimeoutType timeoutType;
	
	public ServiceMethod(Class<?> serviceClass, java.lang.reflect.Method method, TimeoutType timeoutType) {
		this.serviceClass 	= serviceClass;
		this.method 		= method;
		this.serviceName 	= method.getDeclaringClass().getSimpleName();
		this.name 			= method.getName();
		this.timeoutType 	= timeoutType;
	}
	
	public ServiceMethod(String serviceName, String name, TimeoutType timeoutType) {
		// The name-based form leaves both reflective fields null, so code that reads serviceClass
		// or method must allow for that.
		this.serviceClass 	= null;
		this.method 		= null;
		this.serviceName 	= serviceName;
		this.name 			= name;
		this.timeoutType 	= timeoutType;
	}
	
	public ServiceMethod(String serviceName, String name) {
		this(serviceName, name, TimeoutType.MEDIUM);
	}

	public String getServiceName() {
		// Falls back to the class's simple name only when serviceName is null, which then needs
		// serviceClass to be non-null.
		return (serviceName == null)? serviceClass.getSimpleName() : serviceName;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getServiceName() + "." + getName();
	}
	
}
