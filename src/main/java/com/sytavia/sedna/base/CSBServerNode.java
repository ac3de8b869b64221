/*
 * Immutable, Serializable value that describes one server node: an optional node id, a required
 * external URL, an optional internal URL and a node type. Jackson builds it from JSON through the
 * annotated constructor, with each property name matching its field. The copy constructor derives
 * a node for a servlet context from an existing one. Equality and hash code cover all four fields,
 * so two nodes that differ only in context path are distinct.
 */
package com.sytavia.sedna.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CSBServerNode implements Serializable {

    private final String         nodeId;
    private final String         internalURL;
    private final String         externalURL;
    private final CSBServerNodeType serverNodeType;

    @JsonCreator
    public CSBServerNode(@Nullable  @JsonProperty("nodeId") String nodeId,
                         @Nonnull   @JsonProperty("externalURL") String externalURL,
                         @Nullable  @JsonProperty("internalURL") String internalURL,
                         @Nonnull   @JsonProperty("serverNodeType") CSBServerNodeType serverNodeType) {
        this.nodeId = nodeId;
        this.internalURL = internalURL;
        this.externalURL = externalURL;
        this.serverNodeType = serverNodeType;
    }

    /**
     * Appends servletContext to each URL as plain string concatenation, without adding a
     * separator. For example, an external URL of "base" with context "/ctx" gives "base/ctx". A
     * null internal URL stays null rather than becoming "null/ctx". The id and type are carried
     * over unchanged.
     */
    public CSBServerNode(@Nonnull CSBServerNode csbServerNode,
                         @Nonnull String servletContext) {

        this(csbServerNode.getNodeId(),
                csbServerNode.getExternalURL() + servletContext,
                csbServerNode.getInternalURL() != null ? csbServerNode.getInternalURL() + servletContext : null,
                csbServerNode.getServerNodeType());
    }

    public String getInternalURL() {
        return internalURL;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public String getNodeId() {
        return nodeId;
    }

    public CSBServerNodeType getServerNodeType() {
        return serverNodeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CSBServerNode that = (CSBServerNode) o;
        // nodeId and internalURL go through Objects.equals, so null matches null. externalURL is
        // dereferenced directly, which relies on the @Nonnull rule for this field. The node type
        // is an enum, so it is compared by reference.
        return Objects.equals(nodeId, that.nodeId) &&
               Objects.equals(internalURL, that.internalURL) &&
               externalURL.equals(that.externalURL) &&
               serverNodeType == that.serverNodeType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nodeId, internalURL, externalURL, serverNodeType);
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", CSBServerNode.class.getSimpleName() + '[', "]")
                .add("nodedId='" + nodeId + '\'')
                .add("externalURL='" + externalURL + '\'')
                .add("internalURL='" + internalURL + '\'')
                .add("serverNodeType=" + serverNodeType)
                .toString();
    }
}
