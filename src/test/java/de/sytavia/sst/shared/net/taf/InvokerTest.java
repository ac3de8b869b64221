/*
 * Tests failover in Invoker with nodes whose availability is a flag. The invoker keeps one active
 * node; when a call through that node fails, it is expected to move to the next available node.
 * Errors raised on a node that is still available pass through unchanged.
 */
package de.sytavia.sst.shared.net.taf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class InvokerTest {
	static class TestNode extends Node {
		boolean down;

		TestNode(String host) throws Exception {
			super(new URL("http", host, 80, "/"), null);
		}

		@Override
		protected void checkAvailability(String tenant) throws Exception {
			if (down) {
				throw new IOException(getUrl().getHost() + " is down");
			}
		}
	}

	/** The remote of a node is the node itself. */
	static class TestInvoker extends Invoker<TestNode, TestNode> {
		final List<TestNode> nodes;

		TestInvoker(TestNode... nodes) {
			this.nodes = Arrays.asList(nodes);
			setRemote(nextNode(null, null));
		}

		@Override
		protected TestNode newRemote(TestNode node) {
			return node;
		}

		@Override
		protected TestNode nextNode(Set<Node> exclusions, Throwable failoverTriggeringError) {
			for (TestNode n : nodes) {
				// The first node in list order that is neither excluded nor unavailable is
				// returned; when none is left, the error that triggered the failover becomes the
				// cause.
				if ((exclusions == null || !exclusions.contains(n)) && n.getAndMaintainStatus(null, null).available) {
					return n;
				}
			}
			throw new IllegalStateException("no node available", failoverTriggeringError);
		}
	}

	private static String call(TestNode node) throws IOException {
		if (node.down) {
			throw new IOException("connection refused by " + node.getUrl().getHost());
		}
		return node.getUrl().getHost();
	}

	@Test
	void failsOverToTheNextNodeWhenTheActiveOneFails() throws Exception {
		TestNode a = new TestNode("a"), b = new TestNode("b");
		TestInvoker invoker = new TestInvoker(a, b);
		assertEquals("a", invoker.invoke(InvokerTest::call));
		a.down = true;
		// With a down, the call fails on a; the invoker is expected to repeat it on b and leave a
		// marked unavailable.
		assertEquals("b", invoker.invoke(InvokerTest::call));
		assertSame(b, invoker.getActiveNode());
		assertEquals(false, a.getStatus(null).available);
		b.down = true;
		// With both nodes down, nextNode finds none and its IllegalStateException reaches the
		// caller.
		assertThrows(IllegalStateException.class, () -> invoker.invoke(InvokerTest::call));
	}

	@Test
	void errorOfAnAvailableNodeIsThrownWithoutSwitching() throws Exception {
		TestNode a = new TestNode("a"), b = new TestNode("b");
		TestInvoker invoker = new TestInvoker(a, b);
		assertThrows(IllegalArgumentException.class, () -> invoker.invoke(n -> {
			throw new IllegalArgumentException("bad request");
		}));
		// a is not down, so the invoker keeps it as the active node.
		assertSame(a, invoker.getActiveNode());
	}
}
