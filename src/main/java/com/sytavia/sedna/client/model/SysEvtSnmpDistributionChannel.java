package com.sytavia.sedna.client.model;

/** Distribution channel for SNMP statistics read access using by MBean 
 * */
public interface SysEvtSnmpDistributionChannel extends SysEvtDistributionChannel {
    
    /** Reads the host name
     * @return host name or IP address for this distribution channel
     */
    String getHost();
    
    
    /** Sets the host name
     * @param host sets the DNS host name or IP address for this distribution channel
     */
    void setHost(String host);
    
    /** Gets the target port for SNMP target
     * @return target port for SNMP target
     */
    int getPort();
    
    
    /** Sets the target port  
     * @param port sets the target port for SNMP target
     */
    void setPort(int port);
   
    
    /** Reads the community name 
     * @return Community (user name) used to access SNMP target
     */
    String getCommunity();
    
    
    /** Sets the community name 
     * @param community Community (user name) used to access SNMP target
     */
    void setCommunity(String community);
    
    

}
