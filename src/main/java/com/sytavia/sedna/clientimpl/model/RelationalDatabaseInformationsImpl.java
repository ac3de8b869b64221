/*
 * Read-only view over a RelationalDatabaseInformationData DTO that reports the database server and
 * driver product names and versions. Each getter delegates to the DTO when it is called, and
 * toString is built from those getters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RelationalDatabaseInformations;
import com.sytavia.sedna.services.transfer.xf.types.RelationalDatabaseInformationData;

public class RelationalDatabaseInformationsImpl implements RelationalDatabaseInformations {

  private final RelationalDatabaseInformationData dto;

  public RelationalDatabaseInformationsImpl(RelationalDatabaseInformationData dto) {
    this.dto = dto;
  }

  public String getServerProductName() {
    return dto.getServerProductName();
  }

  public String getServerProductVersion() {
    // The server version comes from the DTO's getServerVersion, not from a product-version field.
    return dto.getServerVersion();
  }

  public String getDriverProductName() {
    // The driver name and version come from the DTO's getDriverName and getDriverVersion fields.
    return dto.getDriverName();
  }

  public String getDriverProductVersion() {
    return dto.getDriverVersion();
  }

  @Override
  public String toString() {
    // A null value from the DTO is appended by StringBuilder as the text "null" inside the quotes.
    return new StringBuilder()
        .append("RelationalDatabaseInformationsImpl{")
        .append("serverProductName='")
        .append(getServerProductName())
        .append('\'')
        .append(", serverProductVersion='")
        .append(getServerProductVersion())
        .append('\'')
        .append(", driverProductName='")
        .append(getDriverProductName())
        .append('\'')
        .append(", driverProductVersion='")
        .append(getDriverProductVersion())
        .append('\'')
        .append('}').toString();
  }
}
