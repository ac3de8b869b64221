package de.sytavia.sst.shared.lang.reflect;

import de.sytavia.sst.shared.lang.LangBaseUtils;

import java.lang.reflect.Method;

/**
 * A {@link Reader} calling a getter; it throws what the getter throws.
 */
public class MethodReader<T, B> implements Reader<T, B> {

	private final Method getter;

	public MethodReader(final Method getter) {
		this.getter = getter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T read(final B bean) throws Exception {
		return (T) LangBaseUtils.invoke(() -> getter.invoke(bean));
	}
}
