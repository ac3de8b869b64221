package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.ServerException;

import java.util.Date;

/**
 * A node within a cluster.
 * <p>
 * Allows access to basic cluster node properties.
 */
public interface Node extends Server {

    /**
     * Returns the current load index of the node.
     *
     * @return The currently calculated load index
     */
    public double getLoadIndex();

    /**
     * Returns the current time at the node. This method is mainly used to determine timing differences between individual nodes or between client and server.
     *
     * @return The current time at the node
     * @throws ServerException Passed back from the server
     */
    public Date getTime() throws ServerException;

    /**
     * Returns the local id of the node.
     */
    public String getId() throws ServerException;
}
