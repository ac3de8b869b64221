/*
 * Mutable bean for one cluster member: its URL, whether it is the local node, incoming and
 * outgoing counters, timestamps, the last error text and a server node type. linkURL is excluded
 * from Jackson mapping, while every other property is serialized. The class has no equals or
 * hashCode, so two instances compare equal only if they are the same object.
 */
package de.sytavia.doxis4.commons.info.model.csb;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public class CSBClusterNode {

  private boolean localNode;
  private String url;
  /**
   * The counters are plain ints with no range checks, so any value, including a negative one, is
   * accepted.
   */
  private int incoming;
  /**
   * Dates are stored and returned by reference, so a caller mutating a returned Date changes this
   * node's state.
   */
  private Date lastIncomingTimeStamp;
  private int outgoing;
  private int outgoingFailures;
  private Date lastOutgoingTimeStamp;
  private Date lastOutgoingErrorTimeStamp;
  private String lastError;
  /**
   * Excluded from JSON in both directions, so it is null after deserialization unless set
   * afterwards.
   */
  @JsonIgnore
  private String linkURL;
  private CSBServerNodeType serverNodeType;

  public int getIncoming() {
    return incoming;
  }

  public void setIncoming(int incoming) {
    this.incoming = incoming;
  }

  public String getLastError() {
    return lastError;
  }

  public void setLastError(String lastError) {
    this.lastError = lastError;
  }

  public Date getLastIncomingTimeStamp() {
    return lastIncomingTimeStamp;
  }

  public void setLastIncomingTimeStamp(Date lastIncomingTimeStamp) {
    this.lastIncomingTimeStamp = lastIncomingTimeStamp;
  }

  public Date getLastOutgoingErrorTimeStamp() {
    return lastOutgoingErrorTimeStamp;
  }

  public void setLastOutgoingErrorTimeStamp(Date lastOutgoingErrorTimeStamp) {
    this.lastOutgoingErrorTimeStamp = lastOutgoingErrorTimeStamp;
  }

  public Date getLastOutgoingTimeStamp() {
    return lastOutgoingTimeStamp;
  }

  public void setLastOutgoingTimeStamp(Date lastOutgoingTimeStamp) {
    this.lastOutgoingTimeStamp = lastOutgoingTimeStamp;
  }

  @JsonIgnore
  public String getLinkURL() {
    return linkURL;
  }

  @JsonIgnore
  public void setLinkURL(String linkURL) {
    this.linkURL = linkURL;
  }

  public int getOutgoing() {
    return outgoing;
  }

  public void setOutgoing(int outgoing) {
    this.outgoing = outgoing;
  }

  public int getOutgoingFailures() {
    return outgoingFailures;
  }

  public void setOutgoingFailures(int outgoingFailures) {
    this.outgoingFailures = outgoingFailures;
  }

  public CSBServerNodeType getServerNodeType() {
    return serverNodeType;
  }

  public void setServerNodeType(CSBServerNodeType serverNodeType) {
    this.serverNodeType = serverNodeType;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isLocalNode() {
    return localNode;
  }

  public void setLocalNode(boolean localNode) {
    this.localNode = localNode;
  }

}
