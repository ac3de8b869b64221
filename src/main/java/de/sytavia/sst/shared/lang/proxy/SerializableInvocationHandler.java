package de.sytavia.sst.shared.lang.proxy;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;

/**
 * An {@link InvocationHandler} that is serializable along with the proxy holding it.
 */
public abstract class SerializableInvocationHandler implements InvocationHandler, Serializable {

	private static final long serialVersionUID = -3150213856618113021L;
}
