/*
 * Compresses outgoing CXF messages only when the message's contextual gzip setting is exactly
 * UseGzip.YES; any other value, none included, leaves the message uncompressed. Forcing
 * compression is refused.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.transport.common.gzip.GZIPOutInterceptor;

public class CXFGZIPOutInterceptor extends GZIPOutInterceptor {
	@Override
	public void handleMessage(final Message message) throws Fault {
		final Object useGzip = message.getContextualProperty(USE_GZIP_KEY);
		if (useGzip == UseGzip.YES) {
			super.handleMessage(message);
		}
	}

	@Override
	public void setForce(final boolean f) {
		throw new UnsupportedOperationException("not supported in the SEDNA-ClientFrameware");
	}
}
