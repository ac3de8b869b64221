/*
 * Checks that ProxyUtils builds a subclass of an abstract class, constructed with given arguments,
 * whose abstract methods are answered by an invocation handler.
 */
package de.sytavia.sst.shared.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProxyUtilsTest {

	public static abstract class Greeter {
		final String name;

		public Greeter(String name) {
			this.name = name;
		}

		public abstract String greeting();

		public String greet() {
			return greeting() + ", " + name;
		}
	}

	@Test
	void generatesASubclassWhoseAbstractMethodsGoToTheHandler() {
		List<String> intercepted = new ArrayList<>();
		// The constructor is chosen by the parameter types {String.class} and called with "world",
		// which becomes name.
		Greeter g = ProxyUtils.generateImplementation(Greeter.class, (proxy, method, args) -> {
			intercepted.add(method.getName());
			return "hello";
		}, new Class<?>[] {String.class}, "world");
		// greet() is implemented by Greeter and runs as it is; only greeting() reaches the handler
		assertEquals("hello, world", g.greet());
		assertEquals(List.of("greeting"), intercepted);
	}
}
