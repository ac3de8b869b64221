/*
 * Describes one mapping of a named URL to a node id for a storage, agent or fulltext type,
 * together with the administration server's URL and node id and a status that are set afterwards.
 */
package de.sytavia.doxis4.commons.info.model;

/**
 * Defines no equals or hashCode, so entries compare by identity.
 */
public class URLNodeIdMappingEntry extends InfoType {

    private final String name;
    private final String url;
    private final String nodeId;
    private final URLNodeIdMappingType type;

    private String urlAdministrationServer;
    private String nodeIdAdministrationServer;
    private URLNodeIdMappingStatus status;

    /**
     * Type, name, URL and node id are fixed here. The administration-server fields and the status
     * stay null until their setters run.
     */
    public URLNodeIdMappingEntry(URLNodeIdMappingType type, String name, String url, String nodeId) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.nodeId = nodeId;
    }

    public String getName() {
        return name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeIdAdministrationServer() {
        return nodeIdAdministrationServer;
    }

    public void setNodeIdAdministrationServer(String nodeIdAdministrationServer) {
        this.nodeIdAdministrationServer = nodeIdAdministrationServer;
    }

    public URLNodeIdMappingStatus getStatus() {
        return status;
    }

    public void setStatus(URLNodeIdMappingStatus status) {
        this.status = status;
    }

    public URLNodeIdMappingType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlAdministrationServer() {
        return urlAdministrationServer;
    }

    public void setUrlAdministrationServer(String urlAdministrationServer) {
        this.urlAdministrationServer = urlAdministrationServer;
    }
}
