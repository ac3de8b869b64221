/*
 * Builds a dynamic proxy for an MBean interface whose calls go through MBeanInvocationHandler. The
 * target MBean is named from the interface's public static MBEAN_NAME constant.
 */
package com.sytavia.sedna.clientimpl.comm.mbean;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class MBeanProxyFactory {
	private static final String MBEAN_NAME = "MBEAN_NAME";

	public static <T> T createMBeanProxy(final SEDNASessionBean session, final Class<T> mbeanInterface) {
		final MBeanInvocationHandler invocationHandler = new MBeanInvocationHandler(session, session.getCustomerTicket());
		final T proxyInstance = (T) Proxy.newProxyInstance(MBeanProxyFactory.class.getClassLoader(), new Class[] { mbeanInterface }, invocationHandler);
		// The name is set before the proxy is returned, so no caller can invoke the proxy while
		// the handler has no name.
		invocationHandler.setmBeanName(getBeanName(mbeanInterface));
		return proxyInstance;
	}

	private static String getBeanName(final Class<?> mbeanInterface) {
		String mbeanName = null;
		try {
			final Field mbeanNameField = mbeanInterface.getField(MBEAN_NAME);
			// A null target reads the field as static. A value that is not a String leaves the
			// name null instead of failing; a missing field fails below.
			final Object value = mbeanNameField.get(null);
			if (value != null && value instanceof String) {
				mbeanName = (String) value;
			}
		} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
			throw new RuntimeException("MBean Interface does not have a constant " + MBEAN_NAME + " field.", e);
		}
		return mbeanName;
	}
}
