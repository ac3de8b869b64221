/*
 * Acts as one session's communication handler. It forwards remote calls through a LocalInvoker to
 * a per-node handler, and it can move the session between cluster nodes. setSession stores the
 * session and then runs setProperties, which needs it: that step validates session and server
 * settings against the known nodes, narrows the allowed nodes, and then picks and connects the
 * first node. Later switches come either from the invoker's failover path (canSwitch, newRemote,
 * afterSwitch, afterSwitchAttempt) or from trySwitch, which TAFNode rebalancing calls. Both paths
 * skip switching while a client transaction is open, and TAFNode attach/detach keeps each node's
 * set of handlers in step with where the session runs.
 */
package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.exception.ConnectionFailedException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.soap.PropertiesConfiguration;

import de.sytavia.sst.shared.collections.IdentitySet;
import de.sytavia.sst.shared.lang.AutoCloseableWrapper;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.net.taf.Invoker;
import de.sytavia.sst.shared.runtime.AutoCloseableLock;

import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * TAF-Communication handler.
 */
public class TAFCommunicationHandler extends StandaloneCommunicationHandlerFactory implements CommunicationHandler {
    private static final Log log = LogFactory.getLog(TAFCommunicationHandler.class);

    /**
     * Owns the currently connected node and its handler; all remote calls and node switches go
     * through it.
     */
    private LocalInvoker invoker = new LocalInvoker();
    private SEDNAServer sednaServer;
    private TAFNodes nodes;
    /**
     * Set by setSession; setProperties, trySwitch and the invoker callbacks all read it, so it
     * must be set before any of them run.
     */
    private SEDNASessionBean session;
    /**
     * The set of nodes, to which the current session might be switched (relevant for the {@link #setProperties(Properties)}),
     * or <code>null</code>, if all of {@link #nodes} are allowed.
     */
    private Set<TAFNode> allowedNodes;
    /**
     * First communication id seen by afterSwitch; every later node must report the same id.
     */
    private String communicationId;

    /**
     * Moves this session to the given node for load balancing and returns whether it did. It
     * refuses nodes outside allowedNodes, and it does nothing before setProperties has connected a
     * first node. Unlike the failover path it never waits: if the read lock can't be taken at
     * once, it just returns false.
     */
    boolean trySwitch(TAFNode node) {
        if ((allowedNodes != null && !allowedNodes.contains(node)) || invoker.getActiveNode() == null)
            return false;
        // tryLock yields null instead of blocking when the read lock is not free; otherwise
        // try-with-resources releases the lock on every return below.
        try (AutoCloseableLock transactionControlReadLock = AutoCloseableLock.tryLock(session.getTransactionControlLock().readLock())) {
            if (transactionControlReadLock == null) {
                return false;
            }

            if (session.hasOpenTransaction()) {
                log.debug("omitting a node-switch on the session \"" + session.getSessionID() + "\", because a client-transaction is in progress");
                return false;
            }

            // Attaching before the switch counts this session in the target node's load; the
            // finally block detaches it again if applyBottomLayer throws, so a failed switch
            // leaves no extra load on the node.
            node.attach(this);
            boolean success = false;
            try {
                applyBottomLayer(node);
                if (log.isInfoEnabled()) {
                    log.info("a switch to the node \"" + node + "\" has been triggered by the continuous load-balancing");
                }
                success = true;
                return true;
            } finally {
                if (!success) {
                    node.detach(this);
                }
            }
        }
    }


    /**
     * Points the invoker at the node; setRemote's result tells whether a node was already in use
     * and only selects the log message.
     */
    private void applyBottomLayer(TAFNode newNode) {
        boolean hadActiveCommunication = invoker.setRemote(newNode);
        if (log.isDebugEnabled()) {
            if (hadActiveCommunication) {
                log.debug("switching to the node \"" + newNode + "\" ...");
            } else {
                log.debug("using \"" + newNode + "\" as initial node ...");
            }
        }
    }

    public TAFCommunicationHandler() {
    }

    @Autowired
    public void setSednaServer(SEDNAServer sednaServer) {
        this.sednaServer = sednaServer;
    }

    @Autowired
    public void setNodes(TAFNodes nodes) {
        this.nodes = nodes;
    }

    @Override
    public String getCommunicationId() {
        try {
            // Forwarded to the current node's handler through the invoker.
            return invoker.invoke(h -> h.getCommunicationId());
        } catch (Exception e) {
            // throwRuntimeException is expected to throw; the AssertionError only lets the
            // compiler see that the catch block can't fall through.
            LangUtils.throwRuntimeException(e);
            throw new AssertionError(e);
        }
    }

    @Override
    public Object invokeRemoteMethod(ServiceMethod serviceMethod, Object... parameter) throws ServerException {
        try {
            return invoker.invoke(h -> h.invokeRemoteMethod(serviceMethod, parameter));
        } catch (Exception e) {
            // Exceptions are rethrown through LangUtils typed as ServerException; the
            // AssertionError again only makes the catch block end in a throw.
            LangUtils.throwTyped(e, ServerException.class);
            throw new AssertionError(e);
        }
    }

    @Override
    public Object invokeRemoteMethod(ServiceMethod serviceMethod, Integer socketTimeout, Object... parameter) throws ServerException {
        try {
            return invoker.invoke(h -> h.invokeRemoteMethod(serviceMethod, socketTimeout, parameter));
        } catch (Exception e) {
            LangUtils.throwTyped(e, ServerException.class);
            throw new AssertionError(e);
        }
    }

    @Override
    public void setSession(SEDNASessionBean session) {
        // Stored before setProperties, which reads the session's local properties and, through
        // nextNode, its customer.
        this.session = session;
        setProperties(session.getSessionProperties());
    }

    @Override
    public void setProperties(Properties properties) {
        // Failover may be switched per session, but the session's load-balancing flag must equal
        // the server's; for example, server true with session false throws.
        Properties serverProperties = sednaServer.getProperties();
        boolean hasFailover = hasFailover(properties);
        boolean hasLoadBalancing = hasLoadBalancing(serverProperties);
        boolean hasSessionLoadBalancing = hasLoadBalancing(properties);
        if (hasLoadBalancing != hasSessionLoadBalancing) {
            throw new IllegalArgumentException("the property \"com.sytavia.sedna.client.loadBalancing" +
                    "\" must not be defined at session-level (current session-level-value: " + hasSessionLoadBalancing +
                    ", current server-level-value: " + hasLoadBalancing + ")");
        }
        // The failover comparison only feeds the log message, so it runs only when info logging is
        // on.
        if (log.isInfoEnabled()) {
            boolean hasGlobalFailover = hasFailover(serverProperties);
            if (hasGlobalFailover != hasFailover) {
                log.info("server-level failover-behavior (" + (hasGlobalFailover ? "enabled" : "disabled") +
                        ") overridden on session-level (" + (hasFailover ? "enabled" : "disabled") + ")");
            }
        }
        // An empty node list fails here, before any node lookup or connection attempt.
        if (nodes.size() == 0) {
            throw new RuntimeException("no CSB-server-connection specified in the properties of \"" + sednaServer + "\"");
        }
        // A null result means the session names no nodes of its own. Each named sample is resolved
        // to the server-level instance, because the IdentitySet compares by reference; an unknown
        // sample throws.
        Iterable<TAFNode> localNodeSamples = nodes.scanNodes(session.getLocalProperties());
        if (localNodeSamples != null) {
            Set<TAFNode> localNodes = new IdentitySet<>();
            for (TAFNode sample : localNodeSamples) {
                TAFNode node = nodes.get(sample);
                if (node == null) {
                    throw new IllegalArgumentException("The node \"" + sample + "\" provided in the session-specific " +
                            "properties is not known at server-level (nodes known at server-level: " + nodes.listNodes() +
                            ").\nNote, that if the load-balancing or the transparent failover is enabled, the nodes provided " +
                            "(optionally) in the session-specific properties must be a subset of those at server-level.");
                }
                localNodes.add(node);
            }
            // Only a non-empty proper subset narrows the choice: with server nodes A, B, C, a
            // session listing B and C gets allowedNodes {B, C}, while one listing all three leaves
            // allowedNodes unchanged.
            if (!localNodes.isEmpty() && localNodes.size() < nodes.size()) {
                allowedNodes = localNodes;
            }
        }
        // For every node the session may use, the session-level secure and compression settings
        // are checked against that node's own configuration.
        for (Node node : nodes.getNodes()) {
            if (allowedNodes != null && !allowedNodes.contains(node))
                continue;
            TAFNode tafNode = (TAFNode) node;
            Configuration localNodeConfiguration = new PropertiesConfiguration(tafNode.getProperties(properties));
            ServerImpl.Secure.checkSessionLevelConflict(tafNode, localNodeConfiguration);
            ServerImpl.UseCompression.checkSessionLevelConflict(tafNode, localNodeConfiguration);
        }
        // Picks and connects the first node with no exclusions and no triggering error; nextNode
        // already keeps to allowedNodes.
        invoker.setRemote(invoker.nextNode(null, null));
        // Without failover the session is pinned to the node just chosen, so later calls to
        // nextNode and trySwitch can't pick another one.
        if (!hasFailover) {
            allowedNodes = new IdentitySet<>(Collections.singletonList(invoker.getActiveNode()));
        }
    }

    @Override
    public void close() {
        invoker.close();
    }

    @Override
    public Node getNode() {
        return invoker.getActiveNode();
    }

    /**
     * Each session weighs 1, so a node without a server-side index reports the number of sessions
     * attached to it.
     */
    double getLoadIndex() {
        return 1;
    }


    /**
     * Defaults when the property is absent: failover and load balancing are off, continuous load
     * balancing is on.
     */
    static boolean hasFailover(Properties properties) {
        return LangUtils.getProperty(properties, "com.sytavia.sedna.client.transparentApplicationFailover", false);
    }

    static boolean hasLoadBalancing(Properties properties) {
        return LangUtils.getProperty(properties, "com.sytavia.sedna.client.loadBalancing", false);
    }

    static boolean hasContinuousLoadBalancing(Properties properties) {
        return LangUtils.getProperty(properties, "com.sytavia.sedna.client.continuousLoadBalancing", true);
    }

    /**
     * Binds the generic invoker to this session: it supplies the customer as tenant, creates
     * per-node handlers, chooses nodes through TAFNodes and guards switches with the session's
     * transaction-control lock.
     */
    class LocalInvoker extends Invoker<CommunicationHandler, TAFNode> {
        /**
         * Holds the read lock from canSwitch until afterSwitchAttempt releases it; null whenever
         * no lock is held.
         */
        volatile Lock transactionControlReadLock;

        protected String getTenant() {
            return session.getCustomer();
        }

        /**
         * Maps an interrupt during the wait for a node switch to a ConnectionFailedException.
         */
        protected Exception interrupted(InterruptedException e) {
            return new ConnectionFailedException("interruption while waiting for a node-switch");
        }

        @Override
        protected boolean canSwitch(Throwable error, CommunicationHandler currentRemote, TAFNode currentNode, String tenant) throws Exception {
            if (!super.canSwitch(error, currentRemote, currentNode, tenant)) {
                return false;
            }
            // Unlike trySwitch, this path waits for the read lock. If lock() throws, the field is
            // cleared so afterSwitchAttempt won't unlock a lock that isn't held.
            transactionControlReadLock = session.getTransactionControlLock().readLock();
            boolean success = false;
            try {
                transactionControlReadLock.lock();
                success = true;
            } finally {
                if (!success) {
                    transactionControlReadLock = null;
                }
            }
            // The lock stays held on both returns; only afterSwitchAttempt releases it.
            if (session.hasOpenTransaction()) {
                log.warn("omitting a node-switch on the session \"" + session.getSessionID() + "\", because a client-transaction is in progress");
                return false;
            }
            return true;
        }

        @Override
        protected void afterSwitchAttempt() throws Exception {
            try {
                super.afterSwitchAttempt();
            } finally {
                // Runs in finally, so a read lock taken in canSwitch is released and the field
                // reset even if the superclass throws.
                if (transactionControlReadLock != null) {
                    transactionControlReadLock.unlock();
                    transactionControlReadLock = null;
                }
            }
        }

        @Override
        protected void afterSwitch(CommunicationHandler h, de.sytavia.sst.shared.net.taf.Node node) throws Exception {
            super.afterSwitch(h, node);
            // An empty stored id is replaced by the new node's id; a differing id throws,
            // rejecting nodes from another domain. The check runs under the invoker's monitor.
            String communicationId = h.getCommunicationId();
            synchronized (this) {
                if (StringUtils.isEmpty(TAFCommunicationHandler.this.communicationId)) {
                    TAFCommunicationHandler.this.communicationId = communicationId;
                } else if (!StringUtils.equals(TAFCommunicationHandler.this.communicationId, communicationId)) {
                    throw new IllegalArgumentException("the communication-id \"" + communicationId + "\" of the new node \"" + node + "\" deviates from the previous communication-id \"" + TAFCommunicationHandler.this.communicationId + "\". Please ensure all the given server-nodes belong to the same DOXiS4 domain.");
                }
            }
        }


        @Override
        protected CommunicationHandler newRemote(TAFNode node) {
            // ref holds the new handler while it is configured and is cleared only after
            // setProperties and setSession succeed, so if configuration throws, the wrapper still
            // holds it when try-with-resources closes.
            try (AutoCloseableWrapper<CommunicationHandler, RuntimeException> ref = new AutoCloseableWrapper<>(RuntimeException.class)) {
                CommunicationHandler newCommunicationHandler = newCommunicationHandler();
                ref.set(newCommunicationHandler);
                // Node-specific overrides are layered over the session properties;
                // stringPropertyNames also returns the inherited defaults, so the debug dump shows
                // the full effective set.
                Properties p = node.getProperties(session.getSessionProperties());
                if (log.isDebugEnabled()) {
                    StringBuilder properties = new StringBuilder("effective communication properties (session- and node-specific): ");
                    for (String name : p.stringPropertyNames()) {
                        String value = p.getProperty(name);
                        properties.append("\n\t").append(name).append("=").append(value);
                    }
                    log.debug(properties);
                }
                if (newCommunicationHandler instanceof AbstractCommunicationHandler) {
                    ((AbstractCommunicationHandler) newCommunicationHandler).setNode(node);
                }
                newCommunicationHandler.setProperties(p);
                newCommunicationHandler.setSession(session);
                ref.clear();
                return newCommunicationHandler;
            }
        }

        @Override
        protected TAFNode nextNode(Set<de.sytavia.sst.shared.net.taf.Node> exclusions, Throwable failoverTriggeringError) {
            // Node choice is delegated to TAFNodes together with the allowed set, so narrowed or
            // pinned sessions stay within it.
            return nodes.nextNode(session.getCustomer(), exclusions, allowedNodes, failoverTriggeringError, TAFCommunicationHandler.this);
        }

        @Override
        protected void detach(TAFNode node) {
            // The node's handler set is updated in finally, so the load count drops even if the
            // superclass detach throws; a null node has nothing to remove.
            try {
                super.detach(node);
            } finally {
                if (node != null) {
                    node.detach(TAFCommunicationHandler.this);
                }
            }
        }

        /**
         * Redeclared so the enclosing class, which is not an Invoker subclass, may call this
         * protected method from the same package.
         */
        @Override
        protected boolean setRemote(TAFNode node) {
            return super.setRemote(node);
        }
    }
}
