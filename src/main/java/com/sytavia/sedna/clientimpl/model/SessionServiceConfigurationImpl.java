/*
 * Wraps a session service configuration transfer object so that client code can read and change
 * its flag for allowing login only to technical users or by token. The generic parameter lets
 * subclasses keep a narrower transfer type, and every real change is recorded through the dirty
 * flag inherited from the modification-dated base class.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SessionServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.SessionServiceConfigurationData;

/**
 * Provides a implementation of a session service configuration.
 * 
 * @see com.sytavia.sedna.client.model.SessionServiceConfiguration
 */
public class SessionServiceConfigurationImpl<T extends SessionServiceConfigurationData> extends ModificationDatedObjectImpl<T> implements SessionServiceConfiguration {
	
	protected SessionServiceConfigurationImpl(final SEDNASessionBean sessionBean, final T dto) {
		
		super(sessionBean, dto);
	}

	@Override
	public boolean isAllowLoginForTechnicalUserOrTokenOnly() {

		return this.dto.isAllowLoginForTechnicalUserOrTokenOnly();
	}

	@Override
	public void setAllowLoginForTechnicalUserOrTokenOnly(boolean isAllowLoginForTechnicalUserOrTokenOnly) {
	    // The value is written and the object marked dirty only when it differs from the stored
	    // one, so setting the current value again leaves the object unmodified.
	    if(isAllowLoginForTechnicalUserOrTokenOnly != this.dto.isAllowLoginForTechnicalUserOrTokenOnly()) {
	        this.dto.setAllowLoginForTechnicalUserOrTokenOnly(isAllowLoginForTechnicalUserOrTokenOnly);
	        this.setDirtyFlag((ModifiableData) this.dto);
	    }
	}

}
