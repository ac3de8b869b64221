/*
 * Pairs a customer name with its status as a mutable bean that compares by value.
 */
package de.sytavia.doxis4.commons.info.model.csb;

import de.sytavia.doxis4.commons.info.model.InfoType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A customer of a CSB node with its status.
 */
public class CSBCustomer extends InfoType {

  private String name;
  private CustomerStatus customerStatus;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public CustomerStatus getCustomerStatus() {
    return customerStatus;
  }

  public void setCustomerStatus(CustomerStatus customerStatus) {
    this.customerStatus = customerStatus;
  }

  /**
   * Two customers are equal only when both name and status are equal, each compared null-safely;
   * the status comparison relies on the status type's own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (o == null || getClass() != o.getClass()) {return false;}
    CSBCustomer that = (CSBCustomer)o;
    return new EqualsBuilder().append(name, that.name).append(customerStatus, that.customerStatus).isEquals();
  }

  /**
   * Keep these fields in step with equals, or equal customers could land in different hash
   * buckets.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(name).append(customerStatus).toHashCode();
  }
}
