/*
 * Model object for a cluster server that adds a node id on top of the nameable, access-controlled
 * base. The id is kept as an additional DTO property under the key "cluster_server_node_id"; it is
 * written through the inherited setter and read straight from the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ClusterServer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ClusterServerData;

public class ClusterServerImpl<T extends ClusterServerData> extends NameableAccessControlledObjectImpl<T> implements ClusterServer {

    private static final long serialVersionUID = 1403427163398089796L;


    protected ClusterServerImpl(SEDNASessionBean session, T data) {
        super(session, data);
    }


    public void setNodeId(String value) {
        setAdditionalProperty("cluster_server_node_id", value);
    }


    public String getNodeId() {
        return dto.getAdditionalPropertySingleValue("cluster_server_node_id", String.class);
    }

}
