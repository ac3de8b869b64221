/*
 * Wraps a BuildtimeTaskData transfer object as a BuildtimeTask. Each getter reads from the dto,
 * and each setter writes the dto and then calls setDirtyFlag. The referenced process type ID has
 * its own dto field. The client blob, instruction and external ID are kept as additional
 * properties under fixed keys. Writing the external ID depends on the session's server version
 * check.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.BuildtimeTaskData;

import org.apache.commons.lang3.StringUtils;

/** Implementation class for {@link BuildtimeTask}. */
public class BuildtimeTaskImpl extends TaskImpl<BuildtimeTaskData, BuildtimeTask> implements BuildtimeTask {

  private static final long serialVersionUID = 4106130094365612724L;

  public BuildtimeTaskImpl(SEDNASessionBean session, BuildtimeTaskData dto) {
    super(session, dto, null);
  }

  @Override
  public String getReferencedProcessTypeId() {
    return dto.getReferencedProcessTypeId();
  }

  @Override
  public void setReferencedProcessTypeId(String processTypeId) {
    dto.setReferencedProcessTypeId(processTypeId);
    setDirtyFlag(dto);
  }

  @Override
  public byte[] getClientBlob() {
    return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000005b", byte[].class);
  }

  @Override
  public void setClientBlob(byte[] clientBlob) {
    // The blob is read back by getClientBlob under the same key, so the two key literals must
    // change together.
    dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000005b", clientBlob, null);
    setDirtyFlag(dto);
  }

  @Override
  public String getInstruction() {
    return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000066", String.class);
  }

  @Override
  public void setInstruction(String instruction) {
    // Uses the same key as getInstruction, so a value written here is what getInstruction returns.
    dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-000000000066", instruction, null);
    setDirtyFlag(dto);
  }

  @Override
  public String getExternalId() {
    return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000072", String.class);
  }

  public void setExternalId(String externalId) {
    // On servers at 3.4 or above the ID is stored and flagged dirty. On older servers a null or
    // empty ID is ignored without error, so setExternalId("") does nothing. A non-empty ID throws
    // UnsupportedOperationException that names the server version.
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
      dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-000000000072", externalId, null);
      setDirtyFlag(dto);
    } else if (StringUtils.isNotEmpty(externalId)) {
      throw new UnsupportedOperationException("setting an external ID on buildtime-tasks not supported in the server-version \""
          + getSEDNASession().getCsbServerVersion().toString() + "\"");
    }
  }
}
