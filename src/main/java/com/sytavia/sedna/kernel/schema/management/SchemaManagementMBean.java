package com.sytavia.sedna.kernel.schema.management;

/**
 * Configuration bean of the schema. Currently there are no getters/setters.
 */
public interface SchemaManagementMBean {

  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=SchemaManagement";

}
