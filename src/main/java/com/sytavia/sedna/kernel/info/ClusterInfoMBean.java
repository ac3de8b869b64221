/*
 * Describes cluster node information. It gives counts of available CSB nodes in total, for load
 * balancing and grouped by node type, plus the registered host name and node type and the list of
 * server nodes. A deprecated map from name to node type sits alongside.
 */
package com.sytavia.sedna.kernel.info;

import com.sytavia.sedna.base.CSBServerNode;
import com.sytavia.sedna.base.CSBServerNodeType;
import com.sytavia.sedna.kernel.management.Persistent;

import java.util.List;
import java.util.Map;

public interface ClusterInfoMBean
{
    public static final String MBEAN_NAME = "Sedna:type=Info,name=ClusterInfo";

    /**
     * Both constants match the attribute names that the JMX getter convention derives from
     * getAvailableCSBNodes and getCsbServerNodes, so callers can look those attributes up by name.
     */
    public static final String ATTR_NODES = "AvailableCSBNodes";
    public static final String CSB_SERVER_NODES = "CsbServerNodes";

    @Persistent( false )
    @Deprecated
    public void setAvailableCSBNodes( Map<String, CSBServerNodeType> availableCSBNodes );

    int getCountOfCSBNodesAvailableForLoadBalancing();

    int getCountOfAvailableCSBNodes();

    Map<CSBServerNodeType, Integer> getCountOfAvailableCSBNodesGroupedByType();

    public String getRegisteredHostName();

    public void setRegisteredHostName( String registeredHostName );

    public CSBServerNodeType getRegisteredNodeType();

    public void setRegisteredNodeType( CSBServerNodeType registeredNodeType );

    public List<CSBServerNode> getCsbServerNodes();

    public void setCsbServerNodes( List<CSBServerNode> csbServerNodes );

    @Persistent( false )
    @Deprecated
    public Map<String, CSBServerNodeType> getAvailableCSBNodes();
}
