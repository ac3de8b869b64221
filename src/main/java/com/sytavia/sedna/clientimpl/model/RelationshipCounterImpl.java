/*
 * Exposes a RelationshipCounterData transfer object through the RelationshipCounter client
 * interface, giving read and write access to its uuid, version number and relationship count.
 * Every accessor reads or writes the inherited dto directly, so changes exist only in that
 * transfer object until it is sent somewhere else.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RelationshipCounter;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounterData;

public class RelationshipCounterImpl<T extends RelationshipCounterData>
  extends SednaObjectImpl<T>
  implements RelationshipCounter
{
  private static final long serialVersionUID = 5804528175534913515L;

  public RelationshipCounterImpl(SEDNASessionBean session, T data)
  {
    super(session, data);
  }

  public String getUuid()
  {
    return dto.getUuid();
  }

  public void setUuid(String uuid)
  {
    dto.setUuid(uuid);
  }

  @Override
  public String getVersionNumber()
  {
    return dto.getVersionNumber();
  }

  public void setVersionNumber(String versionNumber)
  {
    dto.setVersionNumber(versionNumber);
  }

  public int getNrOfRelationships()
  {
    return dto.getNrOfRelationships();
  }

  public void setNrOfRelationships(int nrOfRelationships)
  {
    dto.setNrOfRelationships(nrOfRelationships);
  }
}
