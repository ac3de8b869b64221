/*
 * Object subscription model for the older ObjectSubscriptionData DTO, paired with
 * OldObjectSubscriptionDetailsImpl. save() creates the subscription when no id exists and updates
 * it otherwise, then adopts the DTO the service returns.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;

public class OldObjectSubscriptionImpl<T extends ObjectSubscriptionData>
			extends SubscriptionImpl<T>
			implements ObjectSubscription {

	private static final long serialVersionUID = 4165435881170441782L;
	
	/**
	 * Assigned by setDetails after construction and must be set before save().
	 */
	private OldObjectSubscriptionDetailsImpl	details;
	
	protected OldObjectSubscriptionImpl(SEDNASessionBean sessionBean, T dto) {
		super(sessionBean, dto);
	}

	
	@Override
	public ObjectSubscriptionDetails getDetails() {
		return details;
	}
	
	
	void setDetails(OldObjectSubscriptionDetailsImpl details) {
		this.details = details;
	}


	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		
		try {
			ObjectSubscription os;
			// No id means the subscription was never stored, so it is created; otherwise the
			// existing one is updated.
			if (getSednaId() == null) {
				os = this.getSEDNASession().getNotificationManagementService().createObjectSubscription(this);
			} else {
				os = this.getSEDNASession().getNotificationManagementService().updateObjectSubscription(this);
			}
			
			// Both the subscription and its details switch over to the server's returned DTO.
			this.setDTO((T) os.getDTO());
			
			details.setDTO(this.getDTO().getDetails());
		}
		catch (Exception ex) {
			// All failures, runtime ones included, surface as ObjectStorageFailedException with
			// the cause kept.
			throw new ObjectStorageFailedException(ex.getMessage(), ex);
		}
	}

}
