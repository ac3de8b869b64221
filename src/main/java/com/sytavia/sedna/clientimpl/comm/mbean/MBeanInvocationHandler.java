/*
 * Forwards every call made on an MBean proxy to the session's administration service, passing
 * along the ticket, the MBean name set through setmBeanName, the method name and the arguments.
 */
package com.sytavia.sedna.clientimpl.comm.mbean;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MBeanInvocationHandler implements InvocationHandler {
	private final SEDNASessionBean session;

	private String mBeanName;

	private final String ticket;

	public MBeanInvocationHandler(SEDNASessionBean session, String ticket) {
		this.session = session;
		this.ticket = ticket;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		// Only the method name goes out, not its parameter types.
		return this.session.getAdministrationService().invokeMethodOnMBean(this.ticket, this.mBeanName, method.getName(), args);
	}

	public void setmBeanName(String mBeanName) {
		this.mBeanName = mBeanName;
	}
}
