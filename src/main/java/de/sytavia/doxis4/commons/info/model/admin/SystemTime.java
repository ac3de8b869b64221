/*
 * Base for a named time report, shared by the server and database variants, with value equality on
 * name and time.
 */
package de.sytavia.doxis4.commons.info.model.admin;

import de.sytavia.doxis4.commons.info.model.InfoType;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The system time something reported to the admin node, with its name.
 */
public abstract class SystemTime extends InfoType {

  private String name;
  private Date systemTime;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Date getSystemTime() {
    return systemTime;
  }

  public void setSystemTime(Date systemTime) {
    this.systemTime = systemTime;
  }

  /**
   * The exact-class check keeps a ServerSystemTime and a DatabaseSystemTime apart even when both
   * carry the same name and time; the times match by their millisecond value.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {return true;}
    if (o == null || getClass() != o.getClass()) {return false;}
    SystemTime that = (SystemTime)o;
    return new EqualsBuilder().append(name, that.name).append(systemTime, that.systemTime).isEquals();
  }

  /**
   * Hashes the same fields as equals, so equal reports hash alike.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(name).append(systemTime).toHashCode();
  }
}
