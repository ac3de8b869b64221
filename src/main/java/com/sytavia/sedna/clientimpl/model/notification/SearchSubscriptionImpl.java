/*
 * Client-side model of a search subscription whose state lives in a server DTO: setters write the
 * DTO, or an additional property on it, and flag it dirty. save creates or updates the
 * subscription through the notification management service, depending on whether a Sedna id
 * exists. Replacing the DTO, whether on save or through setDTO, drops the cached time slice and
 * recreates, repoints or discards the details object so that it reads the new DTO. The time slice
 * is resolved lazily by id, and included receivers are held in a field of this object.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationReceiverType;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscriptionDetails;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for {@link SearchSubscription}.
 */
public class SearchSubscriptionImpl<T extends SearchSubscriptionData> extends SubscriptionImpl<T>
		implements SearchSubscription {

	private static final long serialVersionUID = -4416484707362065267L;

	private SearchSubscriptionDetailsImpl details;

	/**
	 * Stored only here and not in the DTO; setDTO and save leave it unchanged.
	 */
	private Set<IncludedReceiver> includedReceivers;

	private static final Log LOGGER = LogFactory.getLog(SearchSubscriptionImpl.class);

	SearchSubscriptionImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	@Override
	public void setDTO(T dto) {
		super.setDTO(dto);

		// The new DTO may name another time slice, so the cached instance is dropped.
		this.timeSlice = null;

		setDetailsDTO();
	}

	/**
	 * Set the details DTO for details object. Also takes care of initializing a new
	 * details object if necessary.
	 */
	private void setDetailsDTO() {
		// Four cases: existing details plus DTO details means repoint; existing details without
		// DTO details means drop; DTO details with no details object means create; neither leaves
		// the details null.
		if (null != this.details) {
			if (null != getDTO().getDetails()) {
				this.details.setDTO(getDTO().getDetails());
			} else {
				this.details = null;
			}
		} else {
			if (null != getDTO().getDetails()) {
				this.details = new SearchSubscriptionDetailsImpl<>(this);
				this.details.setDTO(getDTO().getDetails());
			}
		}
		if (null != this.details) {
			// Rebuilds the task and reminder status sets from the now current DTO, since the local
			// sets would otherwise still mirror the old one.
			this.details.initCollections();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		try {
			final SearchSubscription saved;
			// No Sedna id means a first save, which creates the subscription; otherwise the stored
			// subscription is updated.
			if (getSednaId() == null) {
				// neu anlegen
				saved = getSEDNASession().getNotificationManagementService().createSearchSubscription(this);
			} else {
				// vorhandenes aktualisieren
				saved = getSEDNASession().getNotificationManagementService().updateSearchSubscription(this);
			}
			// DTO-Wechsel aufgrund des Daten-Roundtrips...
			setDTO((T) saved.getDTO());
			// ... das dann wieder zurueck ins Details-Objekt geht:
			setDetailsDTO();
		} catch (Exception e) {
			// Any failure, from the session's service or the DTO swap, is rethrown as
			// ObjectStorageFailedException with the original message and cause.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	@Override
	public SearchSubscriptionDetails getDetails() {
		return this.details;
	}

	void setDetails(SearchSubscriptionDetailsImpl details) {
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
		this.timeSlice = null;
		setDirtyFlag(dto);
	}

	private TimeSlice timeSlice;

	public TimeSlice getTimeSlice() {
		try {
			// Loaded once per id: with an id set and nothing cached, the scheduling service is
			// asked; a missing slice is an error, and a null id returns null.
			if (null != getTimeSliceId() && null == timeSlice) {
				timeSlice = getSEDNASession().getSchedulingService().findTimeSlice(getTimeSliceId());
				if (null == timeSlice) {
					throw new LazyInitializationFailedException(
							"time slice with id '" + getTimeSliceId() + "' was not found on the server");
				}
			}
			return timeSlice;
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	public void setTimeSlice(TimeSlice timeSlice) {
		if (null == timeSlice) {
			setTimeSliceId(null);
		} else {
			setTimeSliceId(timeSlice.getSednaId());
		}
		this.timeSlice = timeSlice;
	}

	public NotificationReceiverType getReceiverType() {
		return CommonUtils.safeValueOf(NotificationReceiverType.class, dto.getReceiverType());
	}

	public Date getStartDate() {
		// The start date has no DTO field of its own; it is kept as an additional property and
		// read back as a Date.
		return dto.getAdditionalPropertySingleValue("search_subscription_start_date",
				Date.class);
	}

	public void setStartDate(Date startDate) {
		setAdditionalProperty("search_subscription_start_date", startDate);
		setDirtyFlag(dto);
	}

	@Override
	public Set<IncludedReceiver> getIncludedReceivers() {
		return this.includedReceivers;
	}

	public void setIncludedReceivers(Set<IncludedReceiver> includedReceivers) {
		// Unlike setIsAutoAddNewUser on the details, an older server causes no exception here: the
		// value is dropped with a warning and the dirty flag stays unset.
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			this.includedReceivers = includedReceivers;
			setDirtyFlag(dto);
		} else {
			LOGGER.warn(
					"server is too old to support 'includedReceivers'. Provided value will be ignored.");
		}
	}
}
