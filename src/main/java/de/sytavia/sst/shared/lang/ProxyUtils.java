package de.sytavia.sst.shared.lang;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Modifier;

import org.springframework.cglib.proxy.Callback;
import org.springframework.cglib.proxy.CallbackFilter;
import org.springframework.cglib.proxy.Enhancer;
import org.springframework.cglib.proxy.NoOp;

/**
 * Generates implementations of abstract classes at runtime.
 */
public class ProxyUtils {

	/**
	 * Routes the abstract methods to the handler (callback 1) and leaves the others as implemented (callback 0). One
	 * shared instance, so that the generated classes are cached per abstract class.
	 */
	private static final CallbackFilter ABSTRACT_METHODS_TO_HANDLER = method -> Modifier.isAbstract(method.getModifiers()) ? 1 : 0;

	private ProxyUtils() {
	}

	/**
	 * Creates an instance of a generated subclass of <code>cls</code> that implements the abstract methods of
	 * <code>cls</code> (those it declares or inherits without implementing them) by calling <code>handler</code>; the
	 * other methods behave as implemented. The instance is created by the constructor of <code>cls</code> with the
	 * given parameter types, which may already call the handler.
	 *
	 * @param cls a non-final class with an accessible constructor
	 * @param handler receives the generated instance as proxy
	 */
	@SuppressWarnings("unchecked")
	public static <T> T generateImplementation(final Class<T> cls, final InvocationHandler handler, final Class<?>[] constructorParameterTypes,
			final Object... constructorArguments) {
		final Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(cls);
		enhancer.setClassLoader(cls.getClassLoader());
		enhancer.setCallbackFilter(ABSTRACT_METHODS_TO_HANDLER);
		enhancer.setCallbacks(new Callback[] {NoOp.INSTANCE, (org.springframework.cglib.proxy.InvocationHandler) handler::invoke});
		return (T) enhancer.create(constructorParameterTypes, constructorArguments);
	}
}
