package de.sytavia.sst.shared.collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class SERCollectionUtilsTest {
	@Test
	void unmodifiablePropertiesAreAReadOnlyViewIncludingDefaults() {
		Properties defaults = new Properties();
		defaults.setProperty("a", "default");
		defaults.setProperty("b", "default");
		Properties p = new Properties(defaults);
		p.setProperty("a", "own");
		Properties view = SERCollectionUtils.unmodifiableProperties(p, "read only");

		p.setProperty("c", "later");
		assertEquals("own", view.getProperty("a"));
		assertEquals("default", view.getProperty("b"));
		assertEquals("later", view.get("c"));
		assertEquals(3, view.stringPropertyNames().size());
		// a view used as defaults, as for the session properties
		assertEquals("default", new Properties(view).getProperty("b"));
		UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class, () -> view.setProperty("a", "x"));
		assertEquals("read only", e.getMessage());
		assertThrows(UnsupportedOperationException.class, () -> view.entrySet().clear());
	}
}
