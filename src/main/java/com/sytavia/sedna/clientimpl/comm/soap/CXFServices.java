/*
 * Specializes the generic client service registry to create Service objects. It adds a lookup by
 * service name that resolves the name to its interface class before delegating to the inherited
 * withService.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import com.sytavia.sedna.services.transfer.cxf.ClientServices;

import de.sytavia.sst.shared.lang.Function1;
import de.sytavia.sst.shared.lang.LangUtils;

public class CXFServices extends ClientServices<Service> {
	@Override
	protected Service newService(final Class<?> type, final String key, final String url, final Object proxy) {
		return new Service(type, key, url, proxy);
	}
	
	public <T, E extends Exception> T withService(final String serviceName, final String url, final boolean compressed, final Function1<Service, T, E> operation) throws E {
		return super.withService(() -> {
			try {
				return getServiceInterface(serviceName);
			} catch (final ClassNotFoundException e) {
				LangUtils.throwRuntimeException(e);
				// Reached only if throwRuntimeException returns without throwing.
				throw new AssertionError();
			}
		}, url, compressed, operation);
	}
}
