package de.sytavia.sst.shared.net.taf;

import de.sytavia.sst.shared.lang.Function1;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Invokes operations on a remote (of type H) connected to the active {@link Node}, with
 * transparent failover: if an operation fails and {@link #canSwitch} allows it, the invoker
 * switches to the node {@link #nextNode} selects (excluding the nodes that failed during this
 * invocation) and repeats the operation there.
 * <p>
 * Switches are serialized; a thread whose operation failed on a remote another thread has
 * already replaced repeats the operation on the new remote without switching again.
 */
public abstract class Invoker<H, N extends Node> implements AutoCloseable {
	private static final Log log = LogFactory.getLog(Invoker.class);

	private final ReentrantLock switchLock = new ReentrantLock();
	// remote, activeNode and generation are guarded by this
	private H remote;
	private N activeNode;
	/**
	 * Counts the switches, so a failed invocation can tell whether its remote is still current.
	 */
	private long generation;

	/**
	 * Creates the remote for the node.
	 */
	protected abstract H newRemote(N node);

	/**
	 * Selects the node to use next.
	 * @param exclusions the nodes not to select (<code>null</code> for none)
	 * @param failoverTriggeringError the error that caused the switch, <code>null</code> for the
	 *            initial selection
	 */
	protected abstract N nextNode(Set<Node> exclusions, Throwable failoverTriggeringError);

	/**
	 * Decides whether the error is a reason to leave the current node: by default, if the node
	 * turns out unavailable when checked with the error in mind.
	 * @throws Exception to end the invocation with this exception instead of the error
	 */
	protected boolean canSwitch(Throwable error, H currentRemote, N currentNode, String tenant) throws Exception {
		return currentNode != null && !currentNode.getAndMaintainStatus(tenant, error).available;
	}

	/**
	 * Called after the remote for the node that is switched to has been created, before it is
	 * used; an exception cancels the switch.
	 */
	protected void afterSwitch(H h, Node node) throws Exception {
		if (log.isInfoEnabled()) {
			log.info("switching to the node \"" + node + "\"");
		}
	}

	/**
	 * Called after each attempt to switch because of an error (whether {@link #canSwitch}
	 * allowed it or not, and whether it succeeded or not).
	 */
	protected void afterSwitchAttempt() throws Exception {
	}

	/**
	 * Called when the invoker no longer uses the node (after a switch and on {@link #close()}).
	 */
	protected void detach(N node) {
	}

	/**
	 * @return the tenant whose availability is checked on a node, <code>null</code> for the
	 *         server as a whole
	 */
	protected String getTenant() {
		return null;
	}

	/**
	 * Converts an interruption while waiting for a node switch into the exception the invocation
	 * ends with.
	 */
	protected Exception interrupted(InterruptedException e) {
		return e;
	}

	public synchronized N getActiveNode() {
		return activeNode;
	}

	/**
	 * Switches to the node without an error (for example the initial node, or a node chosen by
	 * load-balancing).
	 * @return <code>true</code> if there was a remote before, which has been replaced
	 */
	protected boolean setRemote(N node) {
		H newRemote = newRemote(node);
		switchLock.lock();
		try {
			return replace(newRemote, node);
		} finally {
			switchLock.unlock();
		}
	}

	/**
	 * Makes the remote the current one (<code>null</code> for none), closes the previous one and
	 * detaches its node.
	 */
	private boolean replace(H newRemote, N node) {
		H previous;
		N previousNode;
		synchronized (this) {
			previous = remote;
			previousNode = activeNode;
			remote = newRemote;
			activeNode = node;
			generation++;
		}
		closeQuietly(previous);
		if (previousNode != null && previousNode != node) {
			detach(previousNode);
		}
		return previous != null;
	}

	private static void closeQuietly(Object remote) {
		if (remote instanceof AutoCloseable) {
			try {
				((AutoCloseable) remote).close();
			} catch (Exception e) {
				log.debug("failed to close the remote \"" + remote + '"', e);
			}
		}
	}

	/**
	 * Invokes the operation on the current remote, switching to another node and invoking it
	 * there again while it fails and a switch is possible.
	 * @throws Exception the error of the operation, if no switch is possible, or the error of
	 *             the switch (for example that no node is available)
	 */
	public <T> T invoke(Function1<? super H, ? extends T, ? extends Exception> operation) throws Exception {
		Set<Node> exclusions = new HashSet<>();
		while (true) {
			H h;
			N node;
			long g;
			synchronized (this) {
				h = remote;
				node = activeNode;
				g = generation;
			}
			if (h == null) {
				throw new IllegalStateException("no remote available (the invoker is closed or was never connected)");
			}
			try {
				return operation.apply(h);
			} catch (Exception e) {
				if (!failover(e, h, node, g, exclusions)) {
					throw e;
				}
			}
		}
	}

	/**
	 * @return <code>true</code> if the operation is to be repeated on the (new) current remote
	 */
	private boolean failover(Exception error, H h, N node, long g, Set<Node> exclusions) throws Exception {
		synchronized (this) {
			if (generation != g) {
				return true;
			}
		}
		try {
			if (!canSwitch(error, h, node, getTenant())) {
				return false;
			}
			try {
				switchLock.lockInterruptibly();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw interrupted(e);
			}
			try {
				synchronized (this) {
					if (generation != g) {
						return true;
					}
				}
				if (node != null) {
					exclusions.add(node);
				}
				N next = nextNode(exclusions, error);
				H newRemote = newRemote(next);
				try {
					afterSwitch(newRemote, next);
				} catch (Exception e) {
					closeQuietly(newRemote);
					detach(next);
					throw e;
				}
				replace(newRemote, next);
				return true;
			} finally {
				switchLock.unlock();
			}
		} finally {
			afterSwitchAttempt();
		}
	}

	/**
	 * Closes the current remote and detaches its node; later invocations fail.
	 */
	@Override
	public void close() {
		switchLock.lock();
		try {
			replace(null, null);
		} finally {
			switchLock.unlock();
		}
	}
}
