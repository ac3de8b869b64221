/*
 * Builds the cluster's nodes from the server's properties, picks the node a communication handler
 * should use next, and can rebalance sessions among nodes on a fixed delay. afterPropertiesSet
 * turns each property prefix of the server and serverport keys into a NodeImpl. It then sets
 * nextNodes either to definition order or to a load-sorted view, and schedules the rebalancing
 * task when configured. nextNode walks nextNodes, returns the first eligible available node and
 * attaches the handler to it, or throws NoActiveNodeAvailableException. Each NodeImpl lazily owns
 * one session, used for availability checks and for server-side load queries whose support is
 * cached per node. destroy cancels the task and closes every node.
 */
package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.client.model.Server;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.SessionServiceMapping;
import com.sytavia.sedna.clientimpl.comm.soap.PropertiesConfiguration;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceImpl;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;

import de.sytavia.sst.shared.collections.FixedSizeIterator;
import de.sytavia.sst.shared.collections.FunctionBasedComparator;
import de.sytavia.sst.shared.lang.Function;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.RandomUtils;
import de.sytavia.sst.shared.lang.ThrowableMasquerade;
import de.sytavia.sst.shared.net.taf.Status;
import de.sytavia.sst.shared.runtime.LimitedFixedFrequencyCallable;
import de.sytavia.sst.shared.runtime.LimitedFrequencyCallable;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ScheduledFuture;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.TaskScheduler;

public class TAFNodes extends StandaloneCommunicationHandlerFactory
		implements InitializingBean, DisposableBean {

	private static final Log log = LogFactory.getLog(TAFNodes.class);

	// timeout in seconds (default:3s) for active availability-checks
	private static final int AVAILABILITY_CHECK_TIMEOUT = LangUtils.getSystemProperty("com.sytavia.sedna.client.availabilityCheckTimeout" , 3);

	// timeout in seconds for quering the load of a server
	private static final int SERVER_LOAD_QUERY_TIMEOUT = LangUtils.getSystemProperty("com.sytavia.sedna.client.serverLoadQueryTimeout" , 3);

	// maximum age of a sessions to be included into the load-measurement denoting the number of sessions
	private int maxActiveSessionAge;

	int size() { return nodes.size(); }

	// maximum period with which the load of a node is (re-)measured
	private static int MAX_SERVER_LOAD_QUERY_PERIOD;
	static {
		// A set deprecated name always wins, even if the new name is also set; only when it is
		// absent is the new name read, defaulting to 1, which is multiplied by 1000 where the
		// period is used.
		String oldName = "com.sytavia.sedna.client.serverLoadQueryFrequency";
		String newName = "com.sytavia.sedna.client.serverLoadQueryPeriod";
		@SuppressWarnings("deprecation") Number n = LangUtils.getSystemProperty(oldName, (Number)null);
		if (n == null) MAX_SERVER_LOAD_QUERY_PERIOD = LangUtils.getSystemProperty(newName , 1);
		else {
			log.warn("The system-property \"" + oldName + "\" is deprecated since v03.04P1 and will be removed in future versions. Use " +
			         "\"" + newName + "\" (same semantic) instead.");
			MAX_SERVER_LOAD_QUERY_PERIOD = n.intValue();
		}
	}

	// method with which a node is checked regarding availability in a light-weight fashion:
	private static final ServiceMethod SERVER_AVAILABILITY_CHECK =
			new ServiceMethod("AdministrationService" , "getSystemTime");
	/** availability-check in the context of a customer */
	private static final ServiceMethod CUSTOMER_AVAILABILITY_CHECK =
			new ServiceMethod("AdministrationService" , "getDatabaseTime");

	/**
	 * Both injected collaborators must be present before afterPropertiesSet, which reads the
	 * server's properties and schedules on the task scheduler.
	 */
	@Autowired
	public void setSednaServer(SEDNAServer sednaServer) {
		this.sednaServer = sednaServer;
	}

	@Autowired
	public void setTaskScheduler(TaskScheduler taskScheduler) {
		this.taskScheduler = taskScheduler;
	}

	// earliest CSB-version supporting the query of the local active session count
	private static final CsbServerVersion MIN_ACTIVE_SESSION_COUNT_QUERY_VERSION = new CsbServerVersionImpl(2 , 4 , 0);

	private SEDNAServer sednaServer;
	/**
	 * Filled once in afterPropertiesSet in the TreeSet order of prefixes; without load-balancing
	 * this order is the failover priority, and the rebalancing task and nextNode both read it.
	 */
	private List<TAFNode> nodes;
	private List<Node> unmodifiableNodes;

	/**
	 * Either nodes itself (definition order) or an AscendingByLoad view that re-sorts on every
	 * iteration.
	 */
	private Iterable<TAFNode> nextNodes;

	private TaskScheduler taskScheduler;
	/**
	 * Null unless continuous load-balancing is configured; cancelled in destroy.
	 */
	private ScheduledFuture continuousLoadBalancer;

	/**
	 * When false, NodeImpl records the server-side load query as unsupported and never issues it.
	 */
	private boolean serverSideLoadQueryAllowed;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Until this runs, nodes is null, so size, get, listNodes and nextNode would throw
		// NullPointerException.
		nodes = new ArrayList<>();
		Properties properties = sednaServer.getProperties();
		nodes.addAll(scanNodes(properties));

		final boolean loadBalancing;
		// With no nodes, a load-balancing request is a configuration error; otherwise nextNodes is
		// the empty list, so every nextNode call throws NoActiveNodeAvailableException.
		if (nodes.size() == 0) {
			if (TAFCommunicationHandler.hasLoadBalancing(properties)) throw new Exception("load-balancing requested, although no CSB-server-connection specified in the properties of \"" + sednaServer + "\"");
			// neither failover nor load-balancing (TAF)
			if (log.isDebugEnabled()) log.debug("no CSB-server-connection specified in the properties of \"" + sednaServer + "\"; TAF and/or failover aren't available");
			nextNodes = nodes;
			loadBalancing = false;
		} else { // TAFNode(s) specified on node-level:
			if (log.isDebugEnabled()) {
				log.debug(nodes.size() + " CSB-nodes defined on node-level:");
				for (TAFNode node : nodes) {
					StringBuilder sb = new StringBuilder();
					sb.append(node).append("; properties: ");
					Properties nodeLevelProperties = node.getProperties(properties);
					for (String key : nodeLevelProperties.stringPropertyNames()) {
						sb.append("\n\t").append(key).append("=").append(nodeLevelProperties.get(key));
					}
					log.debug(sb.toString());
				}
			}
			// without load-balancing the nodes are tried in the order in which they are defined
			if (TAFCommunicationHandler.hasLoadBalancing(properties)) {
				loadBalancing = true;
				nextNodes = new AscendingByLoad();
			} else {
				loadBalancing = false;
				nextNodes = nodes;
			}
		}
		unmodifiableNodes = Collections.unmodifiableList(nodes);

		serverSideLoadQueryAllowed = LangUtils.getProperty(
			sednaServer.getProperties(),
			"com.sytavia.sedna.client.considerServerSideLoad",
			true
		);
		maxActiveSessionAge = LangUtils.getProperty(
			sednaServer.getProperties(),
			"com.sytavia.sedna.client.maxActiveSessionAge",
			20,
			5,
			300
		);

		if (TAFCommunicationHandler.hasContinuousLoadBalancing(properties)) {
			// The period derives from maxActiveSessionAge: with 20 the arguments become 60 and 20,
			// with 120 both become 120; it is multiplied by 1000 because the scheduler's delay is
			// in milliseconds.
			int continuousLoadBalancingPeriod = LangUtils.getProperty(
				properties,
				"com.sytavia.sedna.client.continuousLoadBalancingPeriod",
				Math.max(maxActiveSessionAge , 60),
				Math.max(maxActiveSessionAge , 10),
				3600
			);
			/* active and continuous TAF (C-TAF): triggered so that the load-index is distributed
			 * as uniformly as possible among the nodes of the cluster: */
			continuousLoadBalancer = taskScheduler.scheduleWithFixedDelay(
					() -> {
						// Every exception is caught and logged inside the task, so a failing run
						// never escapes to the scheduler.
						try {
							if (loadBalancing) {
								List<NodeSnapshot> availableNodes = new ArrayList<>();
								for (TAFNode node : nodes) {  // requires fetching the status below:
									// Status is refreshed at server level (null customer), and
									// each load index is read once so sorting and averaging use
									// the same values.
									if (node.getAndMaintainStatus(null , null).available) availableNodes.add(new NodeSnapshot(node , node.getLoadIndex()));
								}
								if (availableNodes.size() < 2) return;  // nothing to re-balance with less than two available nodes
								Collections.sort(availableNodes , ASCENDING_BY_LOAD);
								// shuffle nodes with identical load (avoid sticking to one node):
								RandomUtils.shuffleEntriesOfTheSameValue(availableNodes , LOAD_INDEX);
								// Example: loads 2, 4 and 9 give an ideal of 5; the node at 9 is
								// overloaded by 4, the nodes at 2 and 4 are underloaded, and a
								// node exactly at the ideal lands in neither list.
								double idealLoad = 0;
								for (NodeSnapshot n : availableNodes) idealLoad += n.loadIndex;
								idealLoad /= availableNodes.size();
								List<NodeSnapshot> overloadedNodes = new ArrayList<>(), underloadedNodes = new ArrayList<>();
								for (NodeSnapshot n : availableNodes) {
									double excess = n.loadIndex - idealLoad;
									if (excess > 0) overloadedNodes.add(n);
									else if (excess < 0) underloadedNodes.add(n);
								}
								// All overloaded nodes share the same underloaded list when
								// shedding their excess.
								for (NodeSnapshot n : overloadedNodes) n.node.tryDecreaseLoad(n.loadIndex - idealLoad , underloadedNodes);
							} else {
								// Node 0 has no higher-priority nodes and is never asked to move;
								// with three nodes, node 1 may move to node 0, and node 2 to nodes
								// 0 and 1 in that order, with earlier statuses re-queried for each
								// i.
								for (int i = 0 ; i < nodes.size() ; i++) { // iterate in order of node-priority defined by the user
									List<TAFNode> availableNodesOfHigherPriority = new ArrayList<>();
									for (int j = 0 ; j < i ; j++) { // collect nodes in order of priority until reaching the current one (i)
										TAFNode node = nodes.get(j);  // requires fetching the status below:
										if (node.getAndMaintainStatus(null , null).available) availableNodesOfHigherPriority.add(node);
									}
									if (!availableNodesOfHigherPriority.isEmpty()) nodes.get(i).tryMoveSessions(availableNodesOfHigherPriority);
								}
							}
						} catch (Exception e) { log.warn(e, e); }
					} ,
					continuousLoadBalancingPeriod * 1000
			);
		}
	}

	@Override
	public void destroy() throws Exception {
		// cancel(false) lets a rebalance already running finish; nodes is null if
		// afterPropertiesSet never ran.
		if (continuousLoadBalancer != null) continuousLoadBalancer.cancel(false);

		if (nodes != null) for (TAFNode node : nodes) node.close();
	}

	String listNodes() { return nodes.toString(); }

	/**
	 * Matches on host name (null-safe via StringUtils.equals) and port; the first match in
	 * definition order wins, and null means no node matches.
	 */
	TAFNode get(Server sample) {
		for (TAFNode node : nodes) {
			if (!StringUtils.equals(node.getHostName() , sample.getHostName())) continue;
			if (node.getPort() != sample.getPort()) continue;
			return node;
		}
		return null;
	}

	/**
	 * Null before afterPropertiesSet; afterwards a read-only view of nodes.
	 */
	public List<Node> getNodes() { return unmodifiableNodes; }

	class NodeImpl extends TAFNode {
		public NodeImpl(URL url , Configuration configuration , String propertyPrefix) {
			super(url , configuration , propertyPrefix);
		}

		SEDNASessionBean session;
		SEDNASessionBean getSession() {
			// Locking on the node makes concurrent callers share one session; the field is set
			// only after initialize returns, so a failed initialization leaves it null and the
			// next call retries.
			synchronized (this) {
				if (session == null) {
					Properties p = getProperties(sednaServer.getProperties());
					SEDNASessionBean s = applicationContext.getBean("sednaSession" , SEDNASessionBean.class);
					// construct the corresponding communication-handler:
					CommunicationHandler h = newCommunicationHandler();
					// Only an AbstractCommunicationHandler is told which node it serves.
					if (h instanceof AbstractCommunicationHandler) {
						((AbstractCommunicationHandler)h).setNode(this);
					}
					h.setProperties(p);
					s.setCommunicationHandler(h);
					s.initialize(p);
					session = s;
				}
			}
			return session;
		}

		/**
		 * Null means unknown and triggers a version check on the next load query; true or false is
		 * cached until reset.
		 */
		volatile Boolean supportsServerSideLoadQuery;

		@Override
		protected Status setAvailable(String customer , boolean available , Throwable lastError) {
			// once the node is unavailable, the support of the server-side load-query has to be determined again
			if (StringUtils.isEmpty(customer) && !available) supportsServerSideLoadQuery = null;
			return super.setAvailable(customer , available , lastError);
		}

		@Override
		protected void checkAvailability(String customer) throws Exception {
			// Failing to obtain the session marks the whole node unavailable and rethrows.
			SEDNASessionBean testSession; try { testSession = getSession(); } catch (Exception e) {
				if (log.isDebugEnabled()) log.debug("failed to acquire a test-session; considering the node \"" + fastToString() + "\" unavailable" , e);
				setAvailable(null , false , e);
				throw e;
			}
			CommunicationHandler h = testSession.getCommunicationHandler();
			if (StringUtils.isEmpty(customer)) { h.invokeRemoteMethod(
					SERVER_AVAILABILITY_CHECK ,
					AVAILABILITY_CHECK_TIMEOUT
			); }
			else {
				try { h.invokeRemoteMethod(
						CUSTOMER_AVAILABILITY_CHECK ,
						AVAILABILITY_CHECK_TIMEOUT ,
						customer
					); }
				catch (ServerException e) {
					// A missing customer is tolerated only when the customer names were fetched
					// and lack that customer; then the check returns normally, and any other
					// outcome rethrows the original error.
					if (SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_NAME.equals(e.getErrorCode())) {
						// a missing customer doesn't make the node unavailable
						List<String> customerNames = null;
						boolean customerNamesQueried = false;
						try {
							customerNames = SessionServiceImpl.getCustomerNames(h);
							customerNamesQueried = true;
						} catch (Exception localError) {
							if (log.isDebugEnabled()) log.debug("failed to query the names of the customer from \"" + fastToString() + "\" (" + localError + "); assuming the node is not available ...");
						}
						if (customerNamesQueried && customerNames != null && !customerNames.contains(customer)) {
							if (log.isDebugEnabled()) log.debug("ignoring the assumption the node \"" + fastToString() + "\" would be unavailable in the context of the inexistent customer \"" + customer + "\".");
							return;
						}
					}
					throw e;
				}
			}
		}

		/**
		 * The query is wrapped in a LimitedFixedFrequencyCallable built with the period in
		 * milliseconds; a null result means no server-side value is available.
		 */
		private LimitedFrequencyCallable<Double , RuntimeException> getServerLoadIndex = new LimitedFixedFrequencyCallable<Double , RuntimeException>(
				MAX_SERVER_LOAD_QUERY_PERIOD * 1000
		) {
			@Override
			protected Double callAction(long time , Double previousValue) throws RuntimeException {
				Boolean supported = false;
				if ((supported = supportsServerSideLoadQuery) == null) {
					if (serverSideLoadQueryAllowed) {
						if (!getAndMaintainStatus(null , null).available) return null;
						CsbServerVersion v = null;
						try { v = ((SessionServiceInt)getSession().getSessionService()).getCsbServerVersion(SERVER_LOAD_QUERY_TIMEOUT); }
						catch (Exception e) {
							log.info("failed to query the server-version (" + e + ")");
							if (log.isDebugEnabled()) log.debug(e , e);
							return null;
						}
						supported = v != null && v.compareTo(MIN_ACTIVE_SESSION_COUNT_QUERY_VERSION) >= 0;
					} else supported = false;
					supportsServerSideLoadQuery = supported;
				}
				// The remote call yields an Integer that is unboxed and widened to double.
				if (supported && getAndMaintainStatus(null , null).available) try {
					return (double)(Integer)getSession().getCommunicationHandler().invokeRemoteMethod(
						SessionServiceMapping.GET_LOCAL_ACTIVE_SESSION_COUNT ,
						SERVER_LOAD_QUERY_TIMEOUT ,
						maxActiveSessionAge
					);
				} catch (Exception e) {
					log.warn("failed to query the server-side-load (" + e + "); falling back to the load known on the client-side ...");
					if (log.isDebugEnabled()) log.debug(e , e);
					return null;
				}
				return null;
			}
		};

		@Override
		Double getServerLoadIndex() {
			// An interrupted call yields no value rather than propagating.
			try { return getServerLoadIndex.call(); } catch (InterruptedException e) { return null; }
		}

		@Override
		public Date getTime() throws ServerException {
			return getTime(getSession().getCommunicationHandler());
		}

		public String getId() throws ServerException {
			return getSession().getAdministrationService().getNodeId();
		}

		/**
		 * The session may still be null if it was never requested.
		 */
		@Override void close() {
			SEDNAUtilsImpl.closeQuietly(session);
		}
	}

	/**
	 * Each iterator() call takes a fresh snapshot, so load changes during one iteration don't
	 * reorder it; ties are shuffled to spread equal-load picks.
	 */
	private class AscendingByLoad implements Iterable<TAFNode> {
		@Override public Iterator<TAFNode> iterator() {
			NodeSnapshot[] snapshots = new NodeSnapshot[nodes.size()];
			for (int i = snapshots.length - 1 ; i >= 0 ; i--) {
				TAFNode node = nodes.get(i);
				snapshots[i] = new NodeSnapshot(node , node.getLoadIndex());
			}
			Arrays.sort(snapshots , ASCENDING_BY_LOAD);
			// shuffle nodes with identical load (the array is shuffled through the list-view):
			RandomUtils.shuffleEntriesOfTheSameValue(Arrays.asList(snapshots) , LOAD_INDEX);
			return new FixedSizeIterator<TAFNode>(snapshots.length) {
				@Override protected TAFNode next(int position) { return snapshots[position].node; }
			};
		}
	}

	/**
	 * Freezes a node's load index so sorting compares stable values.
	 */
	static class NodeSnapshot {
		TAFNode node;
		double loadIndex;
		NodeSnapshot(TAFNode node, double loadIndex) { this.node = node; this.loadIndex = loadIndex; }
		@Override public String toString() { return node.toString() + ", load-index-snapshot=" + loadIndex; }
	}
	private static Function<NodeSnapshot , Double , RuntimeException> LOAD_INDEX = nodeSnapshot -> nodeSnapshot.loadIndex;
	private static Comparator<NodeSnapshot> ASCENDING_BY_LOAD = new FunctionBasedComparator<>(
		LOAD_INDEX , true
	);

	// returns the part of the key in front of ".<base>", or null if the key doesn't end that way
	private String getPrefix(String key, String base) {
		// Example: for "node1.com.sytavia.sedna.server", n is 6, --n gives 5 where '.' sits, and
		// "node1" is returned; a key equal to the base (n == 0) or without the dot returns null.
		if (!key.endsWith(base)) return null;
		int n = key.length() - base.length();  // length of the prefix
		return n == 0 || key.charAt(--n) != '.' ? null : key.substring(0 , n);
	}

	Collection<TAFNode> scanNodes(Properties properties) {
		// Ordering is lexicographic, so "" comes first and "node10" precedes "node2", which fixes
		// node priority.
		Set<String> prefixes = new TreeSet<>();  // empty string shall be at the base pos
		Set<String> keys = new HashSet<>();
		// propertyNames also includes names from the Properties' defaults.
		CollectionUtils.addAll(keys , (java.util.Enumeration<String>) properties.propertyNames());
		for (String key : keys) {
			if (key.equals("com.sytavia.sedna.server") || key.equals("com.sytavia.sedna.serverport")) {
				// single-node-spec, interpreted as base-level-entry:
				prefixes.add("");
				continue;
			}
			String prefix;
			// A prefix's server and serverport keys yield one entry, since the set removes
			// duplicates.
			if ((prefix = getPrefix(key , "com.sytavia.sedna.server")) != null || (prefix = getPrefix(key , "com.sytavia.sedna.serverport")) != null) prefixes.add(prefix);
		}
		List<TAFNode> nodes = new ArrayList<>(prefixes.size());
		Configuration root = new PropertiesConfiguration(properties);
		for (String prefix : prefixes) {
			// For a prefixed node, the subset is consulted before root, so node-level values
			// override base-level ones.
			nodes.add(ServerImpl.newServer(
				prefix.isEmpty() ?
						root :
						new CompositeConfiguration(Arrays.asList(root.subset(prefix) , root)
				),
				(url , cfg) -> new NodeImpl(url , cfg , prefix)
			));
		}
		return nodes;
	}

	/**
	 * Synchronized so selecting a node and attaching the handler happen as one step.
	 */
	synchronized TAFNode nextNode(
			String customer , // may be null
			Set<de.sytavia.sst.shared.net.taf.Node> exclusions , Set<TAFNode> inclusions , Throwable failoverTriggeringError , TAFCommunicationHandler communicationHandler
	)
	{
		TAFNode nextNode = null;
		for (TAFNode node : nextNodes) { // sorted by load if load-balancing
			// Null exclusions excludes nothing; null inclusions includes every node.
			if ((exclusions == null || !exclusions.contains(node)) && (inclusions == null || inclusions.contains(node))) {
				Status status = node.getStatus(customer);
				// The cached status is used when present; only a missing one triggers a refresh.
				if (status == null) status = node.getAndMaintainStatus(customer , null);
				if (status.available) { nextNode = node; break; }
			}
		}

		if (nextNode == null) { // none of the nodes is available
			// Each node's last error is wrapped so its toString names the node, listed in the
			// message and added as suppressed; with load-balancing, this second pass over
			// nextNodes takes a new snapshot.
			if (failoverTriggeringError == null) {
				StringBuilder sb = new StringBuilder();
				sb.append("none of the nodes " + listNodes() + " is available");
				List<Throwable> nodeErrors = new ArrayList<>();
				for (TAFNode node : nextNodes) {
					Status status = node.getStatus(customer);
					if (status != null && !status.available && status.lastError != null) {
						if (nodeErrors.isEmpty()) sb.append(':');
						final String nodeDescription = node.fastToString();
						nodeErrors.add(new ThrowableMasquerade(status.lastError) { @Override
						public String toString() {
							return nodeDescription + ": " + super.toString();
						} });
						sb.append("\n\t").append(nodeDescription).append(": ").append(status.lastError.toString());
					}
				}
				if (!nodeErrors.isEmpty()) sb.append("\n");
				NoActiveNodeAvailableException e = new NoActiveNodeAvailableException(sb.toString());
				for (Throwable t : nodeErrors) e.addSuppressed(t);
				throw e;
			}
			// When a failover error is given, it becomes the cause and per-node errors are not
			// collected.
			throw new NoActiveNodeAvailableException("none of the nodes " + listNodes() + " is available; the error triggering the failover was: " + failoverTriggeringError , failoverTriggeringError);
		}

		// register the communication-handler at the determined node:
		nextNode.attach(communicationHandler);

		return nextNode;
	}
}
