/*
 * Plain bean for a customer id, domain id and customer name. Only the customer id setter tests its
 * input.
 */
package de.sytavia.doxis4.descriptor.bean;

public class SystemInfoObject {
  private String customerId;
  private String domainId;
  private String customerName;

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    // These checks run only when assertions are enabled. Without that, any value, null included,
    // is stored.
    assert null != customerId;
    assert 36 == customerId.length();
    this.customerId = customerId;
  }

  public String getDomainId() {
    return domainId;
  }

  public void setDomainId(String domainId) {
    this.domainId = domainId;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

}
