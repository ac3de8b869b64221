/*
 * Represents one server node and keeps the set of session handlers currently attached to it. It
 * builds a session's effective properties by layering the node's prefixed settings over the given
 * ones. Its load index is the server's own value or, failing that, the sum of its attached
 * handlers' loads. Rebalancing goes through tryDecreaseLoad or tryMoveSessions, which ask handlers
 * to trySwitch to other nodes; a successful switch attaches the handler to its target, and detach
 * removes it again. The handler set is guarded by this node's monitor.
 */
package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.model.Node;

import de.sytavia.sst.shared.collections.FunctionBasedComparator;
import de.sytavia.sst.shared.collections.IdentitySet;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.Function;
import de.sytavia.sst.shared.lang.RandomUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.StringUtils;

/**
 * Node in a SEDNA-Server-deployment.
 */
abstract class TAFNode extends ServerImpl implements Node {
	private String propertyPrefix;
	/**
	 * Compared by identity; changed only through the synchronized attach and detach.
	 */
	private Collection<TAFCommunicationHandler> activeCommunicationHandlers = new IdentitySet<>();

	TAFNode(URL url, Configuration configuration, String propertyPrefix) {
		super(url, configuration);
		this.propertyPrefix = propertyPrefix;
	}

	Properties getProperties(Properties rawProperties) {
		// The raw properties become defaults, so lookups fall back to them; for a non-default node
		// each property under its prefix is passed to setProperty, so node-specific values win.
		Properties properties = new Properties(rawProperties);
		if (!isDefault()) {
			SERCollectionUtils.forEachPrefixedProperty(properties, propertyPrefix, ".", properties::setProperty);
		}
		return properties;
	}

	/**
	 * Fetches the load-index from the server.
	 * @return The load index, or <code>null</code>, if the load-index is not offered by the server.
	 */
	abstract Double getServerLoadIndex();

	public double getLoadIndex() {
		// A server-side index wins; otherwise each attached handler adds its own index, so three
		// attached sessions give 3.0.
		Double d = getServerLoadIndex();
		if (d != null) {
			return d;
		}
		TAFCommunicationHandler[] handlers;
		// Copied under the lock so the handler calls below run without holding this node's
		// monitor.
		synchronized (this) {
			handlers = activeCommunicationHandlers.toArray(new TAFCommunicationHandler[activeCommunicationHandlers.size()]);
		}
		double n = 0;
		for (TAFCommunicationHandler h : handlers) {
			n += h.getLoadIndex();
		}
		return n;
	}

	synchronized void attach(TAFCommunicationHandler communicationHandler) {
		activeCommunicationHandlers.add(communicationHandler);
	}

	synchronized void detach(TAFCommunicationHandler communicationHandler) {
		activeCommunicationHandlers.remove(communicationHandler);
	}

	/**
	 * Greedily moves sessions off this node until the excess is used up; only handlers whose load
	 * fits into ownExcess are considered, largest first.
	 */
	void tryDecreaseLoad(double ownExcess, List<TAFNodes.NodeSnapshot> underloadedNodes) {
		List<CommunicationHandlerSnapshot> snapshots = new ArrayList<>();
		synchronized (this) {
			for (TAFCommunicationHandler h : activeCommunicationHandlers) {
				double load = h.getLoadIndex();
				if (load <= ownExcess) {
					snapshots.add(new CommunicationHandlerSnapshot(h, load));
				}
			}
		}
		Collections.sort(snapshots);
		for (CommunicationHandlerSnapshot h : snapshots) {
			// ownExcess shrinks after each move, so the loop stops at the first handler that no
			// longer fits.
			if (h.loadIndex > ownExcess) {
				break;
			}
			List<TAFNodes.NodeSnapshot> underloadedNodesByOptimality;
			if (underloadedNodes.size() > 1) {
				double currentOwnExcess = ownExcess;
				// Scores a target by the mean remaining imbalance; with excess 3, handler load 1
				// and target load 0.5 it gives (|3-1| + |0.5+1|)/2 = 1.75. Targets with equal
				// scores are then shuffled among themselves.
				Function<TAFNodes.NodeSnapshot, Double, RuntimeException> potentialUnbalance = nodeSnapshot -> (Math.abs(currentOwnExcess - h.loadIndex) + Math.abs(nodeSnapshot.loadIndex + h.loadIndex)) / 2;
				underloadedNodesByOptimality = new ArrayList<>(underloadedNodes);
				Collections.sort(underloadedNodesByOptimality, new FunctionBasedComparator<>(potentialUnbalance, true));
				RandomUtils.shuffleEntriesOfTheSameValue(underloadedNodesByOptimality, potentialUnbalance);
			} else {
				underloadedNodesByOptimality = underloadedNodes;
			}
			for (TAFNodes.NodeSnapshot node : underloadedNodesByOptimality) {
				if (h.communicationHandler.trySwitch(node.node)) {
					// Updating the snapshot lets later handlers see the target's new load when
					// they rank targets.
					node.loadIndex += h.loadIndex;
					ownExcess -= h.loadIndex;
					break;
				}
			}
		}
	}

	void tryMoveSessions(List<TAFNode> availableNodes) {
		TAFCommunicationHandler[] snapshot;
		synchronized (this) {
			snapshot = activeCommunicationHandlers.toArray(new TAFCommunicationHandler[activeCommunicationHandlers.size()]);
		}
		// Each handler moves to the first listed node that accepts it; handlers that no node
		// accepts stay here.
		for (TAFCommunicationHandler h : snapshot) {
			for (TAFNode n : availableNodes) {
				if (h.trySwitch(n)) {
					break;
				}
			}
		}
	}

	/**
	 * An empty prefix marks the default node, whose properties are used without overrides.
	 */
	boolean isDefault() {
		return StringUtils.isEmpty(propertyPrefix);
	}

	abstract void close();

	protected String fastToString() {
		return getHostName() + ":" + getPort() + (isSecure() ? ", secure" : "");
	}

	@Override
	protected void toString(StringBuilder buffer) {
		super.toString(buffer);
		// getLoadIndex may fetch the index from the server, so this toString can be slow;
		// fastToString avoids that call.
		buffer.append(", load-index=").append(getLoadIndex());
	}

	/**
	 * Pairs a handler with the load read under the node's lock, so sorting and the greedy loop use
	 * one fixed value.
	 */
	static class CommunicationHandlerSnapshot implements Comparable<CommunicationHandlerSnapshot> {
		TAFCommunicationHandler communicationHandler;
		double loadIndex;

		CommunicationHandlerSnapshot(TAFCommunicationHandler communicationHandler, double loadIndex) {
			this.communicationHandler = communicationHandler;
			this.loadIndex = loadIndex;
		}

		@Override
		public int compareTo(CommunicationHandlerSnapshot o) {
			// Inverted comparison: larger load sorts first, so loads 1, 3, 2 sort to 3, 2, 1.
			if (o.loadIndex > loadIndex) {
				return 1;
			} else if (o.loadIndex < loadIndex) {
				return -1;
			}
			return 0;
		}
	}
}
