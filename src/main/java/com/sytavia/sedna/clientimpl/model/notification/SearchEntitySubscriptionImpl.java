/*
 * Keeps a search entity subscription's state in a server DTO: setters write into the DTO and flag
 * it dirty, and save creates the subscription through the notification management service when it
 * has no Sedna id and updates it otherwise. After saving, it adopts the DTO the service returns
 * and passes that DTO's details on to the details object. The time slice is looked up lazily from
 * its id and cached until the id or the DTO changes.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscriptionDetails;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.services.notificationservice.NotificationManagementServiceImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;

public class SearchEntitySubscriptionImpl<T extends SearchEntitySubscriptionData> extends SubscriptionImpl<T>
		implements SearchEntitySubscription {
	
	private static final long serialVersionUID = -4416484707362065267L;
	
	private SearchEntitySubscriptionDetailsImpl details;

	private TimeSlice timeSlice;

	SearchEntitySubscriptionImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	@Override
	public void setDTO(T dto) {
		super.setDTO(dto);
		// A new DTO may carry another time slice id, so the cached instance is dropped and
		// re-resolved on the next getTimeSlice.
		this.timeSlice = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		try {
			final SearchEntitySubscription saved;
			if (getSednaId() == null) {
				// neu anlegen
				saved = ((NotificationManagementServiceImpl) getSEDNASession().getNotificationManagementService())
						.createSearchEntitySubscription(this);
			} else {
				// vorhandenes aktualisieren
				saved = ((NotificationManagementServiceImpl) getSEDNASession().getNotificationManagementService())
						.updateSearchEntitySubscription(this);
			}
			// DTO-Wechsel aufgrund des Daten-Roundtrips...
			setDTO((T) saved.getDTO());
			// ... das dann wieder zurueck ins Details-Objekt geht:
			this.details.setDTO(getDTO().getDetails());
		} catch (Exception e) {
			// Every failure, whether from the service call or the DTO swap, is rethrown as
			// ObjectStorageFailedException with the original message and cause.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	@Override
	public SearchEntitySubscriptionDetails getDetails() {
		return this.details;
	}

	
	void setDetails(SearchEntitySubscriptionDetailsImpl details) {
		this.details = details;
	}

	public int getPriority() {
		return dto.getPriority();
	}

	public void setPriority(int priority) {
		dto.setPriority(priority);
		setDirtyFlag(dto);
	}

	public String getTimeSliceId() {
		return dto.getTimeSliceId();
	}

	public void setTimeSliceId(String timeSliceId) {
		dto.setTimeSliceId(timeSliceId);
		setDirtyFlag(dto);
		this.timeSlice = null;
	}

	public TimeSlice getTimeSlice() {
		try {
			// The lookup runs only when an id is set and nothing is cached: the first call queries
			// the scheduling service, and later calls return the cached instance.
			if (null != getTimeSliceId() && null == timeSlice) {
				timeSlice = getSEDNASession().getSchedulingService().findTimeSlice(getTimeSliceId());
				if (null == timeSlice) {
					// A time slice the server cannot find is reported as an error rather than
					// returned as null; a null id still yields null without any lookup.
					throw new LazyInitializationFailedException("time slice with id '" + getTimeSliceId() + "' was not found on the server");
				}
			}
			return timeSlice;
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(),e);
		}
	}

	public void setTimeSlice(TimeSlice timeSlice) {
		if (null == timeSlice) {
			setTimeSliceId(null);
		} else {
			setTimeSliceId(timeSlice.getSednaId());
		}
		// This is assigned after setTimeSliceId, which clears the cache, so the given instance
		// becomes the cached one and getTimeSlice needs no lookup.
		this.timeSlice = timeSlice;
	}
}
