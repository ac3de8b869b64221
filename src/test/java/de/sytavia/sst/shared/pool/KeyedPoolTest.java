/*
 * Tests KeyedPool: elements are created per key by the configured factory, handed out, taken back
 * on release and reused for the same key. The pool refuses to hand out elements when it is
 * exhausted or closed.
 */
package de.sytavia.sst.shared.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class KeyedPoolTest {
	static class Element extends AbstractPooledElement {
		final String key;
		boolean closed;

		Element(String key) {
			this.key = key;
		}

		@Override
		public void release() {
			super.release();
		}

		@Override
		public void trulyClose() {
			// Records the final close so a test can see when the pool truly closed the element.
			closed = true;
		}
	}

	private static KeyedPool<String, Element> pool(int maxSize, AtomicInteger created) {
		return new KeyedPool<>(PoolConfiguration.<Element>builder().setName("test").setHighSizeLimit(maxSize)
				.setElementFactory(params -> {
					created.incrementAndGet();
					return new Element((String) params[0]);
				}).build());
	}

	@Test
	void returnedElementIsHandedOutAgainPerKey() throws Exception {
		AtomicInteger created = new AtomicInteger();
		try (KeyedPool<String, Element> pool = pool(2, created)) {
			Element a = pool.getElement("a", 0);
			assertEquals("a", a.key);
			assertEquals(1, a.usage());
			Element a2 = pool.getElement("a", 0);
			// a is still in use, so the second request for key a creates a new element.
			assertNotSame(a, a2);
			a.release();
			assertEquals(0, a.usage());
			assertSame(a, pool.getElement("a", 0));
			assertEquals("b", pool.getElement("b", 0).key);
			// There are three creations: a, a2 and the element for b; reusing a made none.
			assertEquals(3, created.get());
		}
	}

	@Test
	void exhaustedPoolTimesOutAndClosedPoolGivesNothing() throws Exception {
		KeyedPool<String, Element> pool = pool(1, new AtomicInteger());
		Element a = pool.getElement("a", 0);
		// With the limit of 1 reached, waiting 50 ends in PoolTimeoutException.
		assertThrows(PoolTimeoutException.class, () -> pool.getElement("a", 50));
		pool.close();
		assertNull(pool.getElement("a", 0));
		a.release();
		// The element that was out when the pool closed is truly closed on its release.
		assertTrue(a.closed);
	}
}
