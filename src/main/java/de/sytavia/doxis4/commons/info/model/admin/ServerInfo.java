/*
 * Holds a server's name and URL as a mutable bean whose equality and hash code depend on both
 * fields together.
 */
package de.sytavia.doxis4.commons.info.model.admin;

import de.sytavia.doxis4.commons.info.model.InfoType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A server known to the admin node, by name and URL.
 */
public class ServerInfo extends InfoType {

  private String name;
  private String url;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Equal only to an object of exactly this class with the same name and URL; a null field matches
   * only a null field.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (o == null || getClass() != o.getClass()) {return false;}
    ServerInfo that = (ServerInfo)o;
    return new EqualsBuilder().append(name, that.name).append(url, that.url).isEquals();
  }

  /**
   * Uses the same two fields as equals, so equal instances always hash alike.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(name).append(url).toHashCode();
  }
}
