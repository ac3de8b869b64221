package de.sytavia.sst.shared.lang.proxy;

import de.sytavia.sst.shared.lang.LangBaseUtils;

import java.lang.reflect.Method;

/**
 * Forwards every call to a wrapped object, e.g. to expose the object only through some of its interfaces; it throws
 * what the wrapped object throws.
 */
public class WrappingInvocationHandler<T> extends SerializableInvocationHandler {

	private static final long serialVersionUID = 4532604372316497404L;

	private final T wrapped;

	public WrappingInvocationHandler(final T wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		return LangBaseUtils.invoke(() -> method.invoke(wrapped, args));
	}
}
