/*
 * Tests reading bean properties into a map, writing them to another bean with type conversion, and
 * listing the properties of an interface with or without its super-interfaces.
 */
package de.sytavia.sst.shared.beanutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BeanUtilsTest {

	public static class Source {
		public String getName() { return "n"; }
		public int getCount() { return 3; }
		/** a "has" property, found by ExtBeanInfo only */
		public Boolean hasChildren() { return Boolean.TRUE; }
	}

	public static class Target {
		String name;
		long count;
		boolean children;
		int ratio;
		public void setName(String name) { this.name = name; }
		public void setCount(long count) { this.count = count; }
		public void setChildren(boolean children) { this.children = children; }
		public void setRatio(int ratio) { this.ratio = ratio; }
	}

	@Test
	void copiesPropertiesAndConvertsArguments() throws Exception {
		// The expected map has no class entry, which getClass would add; hasChildren appears under
		// the name children.
		Map<String, Object> properties = BeanUtils.getProperties(new Source(), new PropertyDescriptorFilterByOwningClass(Object.class, Source.class));
		assertEquals(Map.of("name", "n", "count", 3, "children", true), properties);

		Target target = new Target();
		// Each value is converted to its setter's parameter type: the Integer 3 to long, the
		// Boolean to boolean.
		BeanUtils.populate(target, properties, false);
		assertEquals("n", target.name);
		assertEquals(3L, target.count);
		assertTrue(target.children);

		// Method.invoke cannot narrow a Double to int; the registered NumberToInteger does
		BeanUtils.invokeWithConversion(target, "setRatio", new Object[] {2.7});
		// The value 2.7 gives 2, so the fraction is cut off, not rounded.
		assertEquals(2, target.ratio);
	}

	public interface Named { String getName(); }

	public interface Counted extends Named { int getCount(); }

	@Test
	void includesThePropertiesOfSuperInterfacesOnRequest() throws Exception {
		// Without the flag, only the properties Counted declares itself are listed; with true,
		// name from Named is added.
		assertEquals(Set.of("count"), names(BeanUtils.getBeanInfo(Counted.class).getPropertyDescriptors()));
		assertEquals(Set.of("count", "name"), names(BeanUtils.getBeanInfo(Counted.class, true).getPropertyDescriptors()));
	}

	private static Set<String> names(PropertyDescriptor[] descriptors) {
		// The names are collected into a set so the assertions do not depend on the order of the
		// descriptors.
		return Arrays.stream(descriptors).map(PropertyDescriptor::getName).collect(Collectors.toSet());
	}
}
