/*
 * Object subscription model for ObjectSubscription2Data DTOs, paired with an
 * ObjectSubscriptionDetailsImpl that reads its data from this subscription's DTO. save() creates
 * the subscription on the server when it has no id yet and updates it otherwise, then adopts the
 * DTO the service returns.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;

public class ObjectSubscriptionImpl<T extends ObjectSubscription2Data>
			extends SubscriptionImpl<T>
			implements ObjectSubscription {

	/**
	 * Assigned through setDetails after construction; getDetails returns null until then, and save
	 * dereferences it.
	 */
	private ObjectSubscriptionDetailsImpl	details;
	
	protected ObjectSubscriptionImpl(SEDNASessionBean sessionBean, T dto) {
		super(sessionBean, dto);
	}

	
	@Override
	public ObjectSubscriptionDetails getDetails() {
		return details;
	}
	
	
	void setDetails(ObjectSubscriptionDetailsImpl details) {
		this.details = details;
	}


	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		
		try {
			ObjectSubscription os;
			if (getSednaId() == null) {
				os = this.getSEDNASession().getNotificationManagementService().createObjectSubscription(this);
			} else {
				os = this.getSEDNASession().getNotificationManagementService().updateObjectSubscription(this);
			}
			
			// The returned DTO replaces this one, and the details object is pointed at its nested
			// details so both reflect the same server state.
			this.setDTO((T) os.getDTO());
			
			details.setDTO(this.getDTO().getDetails());
		}
		catch (Exception ex) {
			// Any failure, from the service or from the DTO swap, is wrapped with the original
			// kept as cause.
			throw new ObjectStorageFailedException(ex.getMessage(), ex);
		}
	}

}
