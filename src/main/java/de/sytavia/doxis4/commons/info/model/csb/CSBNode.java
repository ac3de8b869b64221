/*
 * Describes one CSB node on top of the shared Node identity of domain id, node id and version. It
 * adds mode and licensing flags, Kubernetes placement, EAR architecture data, customers, Elastic
 * indices and cluster members. Every list is held by reference and stays null until set. equals
 * first requires Node's own equality and then compares all twelve fields of this class; hashCode
 * mixes Node's hash with the same twelve fields.
 */
package de.sytavia.doxis4.commons.info.model.csb;

import de.sytavia.doxis4.commons.info.model.ElasticIndex;
import de.sytavia.doxis4.commons.info.model.Node;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CSBNode extends Node implements Serializable {

  private String mode;
  private boolean loginOnOutdatedCustomersAllowed;
  private boolean duplicateLicenses;
  private boolean runsInKubernetes;
  private String kubernetesNamespace;
  /**
   * The list and its elements are shared with whoever set them. The getter hands back the same
   * live list.
   */
  private List<CSBCustomer> customers;
  private String doxisCsbContainer;
  /**
   * Stored independently of earTargetArchitecture; nothing here derives one from the other.
   */
  private boolean earTargetArchitectureMatches;
  private String earTargetArchitecture;
  private List<ElasticIndex> elasticIndices;
  private String serverNameInAdminServer;
  /**
   * CSBClusterNode lacks equals, so this list only matches another list that holds the very same
   * instances in the same order.
   */
  private List<CSBClusterNode> clusterNodes;

  /**
   * Leaves every field of this class at its default, with null references and false flags.
   */
  public CSBNode() {
  }

  /**
   * Only the three identifiers go to Node; all CSB-specific fields stay at their defaults.
   */
  public CSBNode(String domainId, String nodeId, String version) {
    super(domainId, nodeId, version);
  }

  public List<CSBClusterNode> getClusterNodes() {
    return clusterNodes;
  }

  public void setClusterNodes(List<CSBClusterNode> clusterNodes) {
    this.clusterNodes = clusterNodes;
  }

  public List<CSBCustomer> getCustomers() {
    return customers;
  }

  public void setCustomers(List<CSBCustomer> customers) {
    this.customers = customers;
  }

  public String getDoxisCsbContainer() {
    return doxisCsbContainer;
  }

  public void setDoxisCsbContainer(String doxisCsbContainer) {
    this.doxisCsbContainer = doxisCsbContainer;
  }

  public String getEarTargetArchitecture() {
    return earTargetArchitecture;
  }

  public void setEarTargetArchitecture(String earTargetArchitecture) {
    this.earTargetArchitecture = earTargetArchitecture;
  }

  public List<ElasticIndex> getElasticIndices() {
    return elasticIndices;
  }

  public void setElasticIndices(List<ElasticIndex> elasticIndices) {
    this.elasticIndices = elasticIndices;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getServerNameInAdminServer() {
    return serverNameInAdminServer;
  }

  public void setServerNameInAdminServer(String serverNameInAdminServer) {
    this.serverNameInAdminServer = serverNameInAdminServer;
  }

  public boolean isDuplicateLicenses() {
    return duplicateLicenses;
  }

  public void setDuplicateLicenses(boolean duplicateLicenses) {
    this.duplicateLicenses = duplicateLicenses;
  }

  public boolean isEarTargetArchitectureMatches() {
    return earTargetArchitectureMatches;
  }

  public void setEarTargetArchitectureMatches(boolean earTargetArchitectureMatches) {
    this.earTargetArchitectureMatches = earTargetArchitectureMatches;
  }

  public boolean isLoginOnOutdatedCustomersAllowed() {
    return loginOnOutdatedCustomersAllowed;
  }

  public void setLoginOnOutdatedCustomersAllowed(boolean loginOnOutdatedCustomersAllowed) {
    this.loginOnOutdatedCustomersAllowed = loginOnOutdatedCustomersAllowed;
  }

  public boolean isRunsInKubernetes() {
    return runsInKubernetes;
  }

  public void setRunsInKubernetes(boolean runsInKubernetes) {
    this.runsInKubernetes = runsInKubernetes;
  }

  public String getKubernetesNamespace() {
    return kubernetesNamespace;
  }

  public void setKubernetesNamespace(String kubernetesNamespace) {
    this.kubernetesNamespace = kubernetesNamespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (o == null || getClass() != o.getClass()) {return false;}
    CSBNode csbNode = (CSBNode)o;
    // If super.equals(o) is false, the builder stays false and the later appends change nothing.
    // kubernetesNamespace is read through the getter, which returns the same field.
    return new EqualsBuilder().appendSuper(super.equals(o))
        .append(loginOnOutdatedCustomersAllowed, csbNode.loginOnOutdatedCustomersAllowed)
        .append(duplicateLicenses, csbNode.duplicateLicenses)
        .append(earTargetArchitectureMatches, csbNode.earTargetArchitectureMatches)
        .append(mode, csbNode.mode)
        .append(customers, csbNode.customers)
        .append(doxisCsbContainer, csbNode.doxisCsbContainer)
        .append(earTargetArchitecture, csbNode.earTargetArchitecture)
        .append(elasticIndices, csbNode.elasticIndices)
        .append(serverNameInAdminServer, csbNode.serverNameInAdminServer)
        .append(clusterNodes, csbNode.clusterNodes)
        .append(kubernetesNamespace, csbNode.getKubernetesNamespace())
        .append(runsInKubernetes, csbNode.runsInKubernetes)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Seeds the builder with Node's hash and then folds in the twelve fields compared in equals.
    // This keeps equal nodes hashing alike, given that Node keeps its own pair consistent.
    return new HashCodeBuilder(17, 37).appendSuper(super.hashCode())
        .append(mode)
        .append(loginOnOutdatedCustomersAllowed)
        .append(duplicateLicenses)
        .append(customers)
        .append(doxisCsbContainer)
        .append(earTargetArchitectureMatches)
        .append(earTargetArchitecture)
        .append(elasticIndices)
        .append(serverNameInAdminServer)
        .append(clusterNodes)
        .append(kubernetesNamespace)
        .append(runsInKubernetes)
        .toHashCode();
  }
}
