package de.sytavia.sst.shared.lang.reflect;

import de.sytavia.sst.shared.lang.LangBaseUtils;

import java.lang.reflect.Method;

/**
 * A {@link Writer} calling a setter; it throws what the setter throws.
 */
public class MethodWriter<T, B> implements Writer<T, B> {

	private final Method setter;

	public MethodWriter(final Method setter) {
		this.setter = setter;
	}

	@Override
	public void write(final B bean, final T value) throws Exception {
		LangBaseUtils.invoke(() -> setter.invoke(bean, value));
	}
}
