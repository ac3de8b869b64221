/*
 * Configuration wrapper over ModificationDatedObjectImpl that exposes the mail service JNDI name
 * stored in its data object. The setter writes the name into the data and then flags the data as
 * changed.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.GeneralServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.GeneralServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

/**
 * T lets subclasses carry a more specific GeneralServiceConfigurationData type.
 */
public class GeneralServiceConfigurationImpl<T extends GeneralServiceConfigurationData> extends ModificationDatedObjectImpl<T> implements
    GeneralServiceConfiguration
{

  protected GeneralServiceConfigurationImpl(SEDNASessionBean session, T dto)
  {
    super(session, dto);
  }

  public String getJndiNameOfMailService()
  {
    return ((GeneralServiceConfigurationData) dto).getJndiNameOfMailService();
  }

  public void setJndiNameOfMailService(String nameOfMailService)
  {

    ((GeneralServiceConfigurationData) dto).setJndiNameOfMailService(nameOfMailService);
    // Flags the data as changed only after the new name has been written.
    setDirtyFlag((ModifiableData)dto);
  }

}
