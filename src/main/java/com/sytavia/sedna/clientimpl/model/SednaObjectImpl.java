package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.collections.TypeChangingIteratorWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Common abstract base class for all internal data classes of SEDNA session beans.
 *
 * @param <T>
 *            the type of the transport data object wrapped by this instance
 */
public abstract class SednaObjectImpl<T> implements SednaObject {

	private static final long serialVersionUID = -8414518773455966975L;

	protected T dto;
	/**
	 * Session and strategy are transient: after deserialization both are null until attach is
	 * called, and getSEDNASession returns null.
	 */
	private transient SEDNASessionBean session;
	private transient SessionCacheStrategy strategy;
	protected Map<String, Object> genericProperties = new HashMap<String, Object>();

	protected SednaObjectImpl(SEDNASessionBean session, T dto) {
		this.dto = dto;
		this.session = session;
		// New objects start at session level, the level at which getSEDNASession never tries to
		// renew the session.
		this.strategy = SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL;
	}

	protected SednaObjectImpl(SednaObjectImpl<T> soi) {
		this.dto = soi.dto;
		// The copy shares the DTO and the property map with the source, so changes through either
		// object show in both.
		this.genericProperties = soi.genericProperties;
		this.session = soi.session;
		this.strategy = soi.strategy;
	}

	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {

		// The session is replaced even when strategy is null; only the strategy update is skipped
		// then.
		this.session = (SEDNASessionBean) sednaSession;

		if(strategy == null){
			return;
		}

		// the cases fall through on purpose: the strategy is only ever widened step by step
		switch(strategy){
		// The level only moves up to the requested one, never down. Example: SESSIONLEVEL asked
		// for CUSTOMERLEVEL ends at CUSTOMERLEVEL; CUSTOMERLEVEL asked for USERLEVEL stays
		// CUSTOMERLEVEL.
		case SESSION_CACHE_CUSTOMERLEVEL:
			if(this.strategy == SessionCacheStrategy.SESSION_CACHE_USERLEVEL) this.strategy = strategy;
		case SESSION_CACHE_USERLEVEL:
			if(this.strategy == SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL) this.strategy = strategy;
		case SESSION_CACHE_SESSIONLEVEL:
			if(this.strategy == null) this.strategy = strategy;
		}

	}

	public void attach(SEDNASession sednaSession) {
		this.attach(sednaSession, SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL, null);
	}

	public void prepareSave() throws ObjectStorageFailedException {
		// to be overridden by subclass
	}

	/**
	 * Allows to retrieve the data carrier of this object.
	 *
	 * @return the DTO
	 */
	public T getDTO() {
		return dto;
	}

	public Object getProperty(String key){
		return this.genericProperties.get(key);
	}

	@Override
	public final SEDNASessionBean getSEDNASession() {
		// Renewal is tried only when an object cached at user or customer level holds a session
		// that has become invalid; in every other case the stored session is returned as is.
		if(strategy == null || session == null || strategy == SessionCacheStrategy.SESSION_CACHE_SESSIONLEVEL || !session.isInvalid()){
			return session;
		}
		else{
			SEDNASessionBean newSession = session.checkAndRenewSession(this);
			if(newSession != null && newSession != session){
				// Reattaching with a fresh hash set binds this object to the renewed session. The
				// renewed session may be null, which checkSessionValidity treats as no session.
				attach(newSession, strategy, null);
			}
			return newSession;
		}
	}

	public final SessionCacheStrategy getSessionCacheStrategy(){
		return strategy;
	}

	private TOState getState() {
		// No DTO counts as no state: the object is then neither dirty nor unpersisted.
		if (dto == null) {
			return null;
		}
		if (dto instanceof ModifiableData) {
			return ((ModifiableData) dto).getState();
		}
		// A DTO that is not ModifiableData makes isDirty and isPersisted throw.
		throw new UnsupportedOperationException("this object doesn't have a TO-state");
	}

	/**
	 * This method allows to determine if there are changes to this instance that
	 * have not been persisted yet.
	 *
	 * @return true if not every change to this instance has already been transferred
	 *         to the server.
	 */
	public boolean isDirty() {
		// Any state counts as dirty, including DELETE and REMOVE.
		return getState() != null;
	}

	/**
	 * Allows to determine if this object has already been persisted (that means,
	 * loaded from/committed to the server). True is returned for any object
	 * except those with the CREATE/ADD flag.
	 *
	 * @return true if this object has not been marked with the CREATE or
	 *         ADD flag.
	 */
	public boolean isPersisted() {
		final TOState state = getState();
		return state != TOState.ADD && state != TOState.CREATE;
	}

	public void setDTO(T dto) {
		this.dto = dto;
	}

	/**
	 * Allows to set a mark that indicates a modification of the instance
	 * concerned. This mark (the TO state) is evaluated on the server to update only
	 * objects that have been altered when there is a persist-call.
	 *
	 * @param dto
	 *            the ModifiableData instance that should be marked
	 */
	protected static void setAddFlag(ModifiableData dto) {
		dto.setState(TOState.ADD);
	}

	protected static void setCreateFlag(ModifiableData dto) {
		dto.setState(TOState.CREATE);
	}

	/**
	 * Allows to set a mark that indicates a modification of the instance
	 * concerned. This mark (the TO state) is evaluated on the server to update only
	 * objects that have been altered when there is a persist-call.
	 *
	 * @param dto
	 *            the ModifiableData instance that should be marked
	 */
	protected static void setDeleteFlag(ModifiableData dto) {
		dto.setState(TOState.DELETE);
	}

	/**
	 * Allows to set a mark that indicates a modification of the instance
	 * concerned. This mark (the TO state) is evaluated on the server to update only
	 * objects that have been altered when there is a persist-call.
	 *
	 * @param dto
	 *            the ModifiableData instance that should be marked
	 */
	protected static void setDirtyFlag(ModifiableData dto) {
		// Only an unmarked DTO becomes UPDATE, so a pending ADD, CREATE, DELETE or REMOVE is kept
		// when the object is edited again.
		if (dto.getState() == null)
			dto.setState(TOState.UPDATE);
	}

	/**
	 * Allows to set a mark that indicates a modification of the instance
	 * concerned. This mark (the TO state) is evaluated on the server to update only
	 * objects that have been altered when there is a persist-call.
	 *
	 * @param dto
	 *            the ModifiableData instance that should be marked
	 */
	protected static void setRemoveFlag(ModifiableData dto) {
		dto.setState(TOState.REMOVE);
	}

	public void setProperty(String key, Object value){
		this.genericProperties.put(key, value);
	}

	/**
	 * Returns the string form of the DTO, or the class name and identity hash if there is no DTO.
	 */
	protected final String defaultToString() {
		Object dto = getDTO();
		return dto == null ? this.getClass().getSimpleName() + "@" + System.identityHashCode(this) : dto.toString();
	}

	@Override
	public String toString() {
		return defaultToString();
	}


	/**
	 * This method adds SednaObjects to a collection
	 * @param objectsToAdd collection of SednaObjects that should be added
	 * @param list the checked collection
	 */
	protected void addSednaObjectsToList(List<?> objectsToAdd, List<?> list) {
		for (Object object : objectsToAdd) {
			// An object without a sedna id never matches, so it is always added as a new entry
			// with the CREATE flag. The list must be an UnmodifiableList; entries go into its
			// modifiable backing list.
			if (!containsSednaObjectWithId(list, ((IdentifiableObjectImpl)object).getSednaId())) {
				setCreateFlag(((ModifiableData) ((IdentifiableObjectImpl) object).getDTO()));
				((UnmodifiableList<Object>)list).getModifiableList().add(object);
			} else {
				// An object already listed replaces the listed entry only when marked UPDATE;
				// otherwise it is ignored.
				if(((IdentifiableData) ((IdentifiableObjectImpl)object).getDTO()).getState() == TOState.UPDATE){
					// object is already listed; replace the listed entry with the updated one
					updateSednaObjectInList(list, (IdentifiableObjectImpl)object);
				}
			}
		}
	}

	/**
	 * This method is used to check if the list contains an element with the given sedna id.
	 * @param sednaObjects the checked list
	 * @param id the sedna id to look for
	 * @return true if the id exists
	 */
	protected boolean containsSednaObjectWithId(List<?> sednaObjects, String id) {
		boolean contains = false;
		for(Object sednaObject : sednaObjects){
			// Entries without an id never match, and neither does a null id.
			if(((IdentifiableObjectImpl)sednaObject).getSednaId() != null && (id != null && ((IdentifiableObjectImpl)sednaObject).getSednaId().equals(id))){
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Removes objects without a sedna id from the list and sets the delete flag on all
	 * listed objects whose id is not contained in objectsToDelete.
	 * @param objectsToDelete collection of SednaObjects compared by id
	 * @param list the checked collection
	 */
	protected void deleteSednaObjectsFromList(List<?> objectsToDelete, List<?> list) {
		List<IdentifiableObjectImpl> toDelete = new ArrayList<IdentifiableObjectImpl>();
		// Removals are collected first and applied after the loop, so the list is not changed
		// while being iterated. Unsaved entries are dropped outright; saved ones absent from
		// objectsToDelete are only flagged DELETE.
		for (Object object : list) {
			if (((IdentifiableObjectImpl)object).getSednaId() == null) {
				toDelete.add((IdentifiableObjectImpl)object);
			} else if(!containsSednaObjectWithId(objectsToDelete, ((IdentifiableObjectImpl)object).getSednaId())){
				setDeleteFlag((ModifiableData)((IdentifiableObjectImpl)object).getDTO());
			}
		}
		for(IdentifiableObjectImpl object : toDelete){
			((UnmodifiableList<IdentifiableObjectImpl>)list).getModifiableList().remove(object);
		}
	}

	/**
	 * This method removes SednaObjects from a list that have the "delete"-flag.
	 * @param list the checked collection
	 */
	protected void deleteSednaObjectsWithDeleteFlagFromList(List<?> list) {
		// Every entry's DTO must be ModifiableData; matching entries are removed after the scan.
		List<SednaObjectImpl<?>> toDelete = new ArrayList<SednaObjectImpl<?>>();
		for (Object object : list) {
			if(((ModifiableData)((SednaObjectImpl<?>)object).getDTO()).getState() == TOState.DELETE){
				toDelete.add((SednaObjectImpl<?>)object);
			}
		}
		for(SednaObjectImpl<?> object : toDelete){
			((UnmodifiableList<SednaObjectImpl<?>>)list).getModifiableList().remove(object);
		}
	}

	/**
	 * This method removes SednaObjects from a list that have the "remove"-flag.
	 * @param list the checked collection
	 */
	protected void deleteSednaObjectsWithRemoveFlagFromList(List<?> list) {
		List<SednaObjectImpl<?>> toDelete = new ArrayList<SednaObjectImpl<?>>();
		for (Object object : list) {
			if(((ModifiableData)((SednaObjectImpl<?>)object).getDTO()).getState() == TOState.REMOVE){
				toDelete.add((SednaObjectImpl<?>)object);
			}
		}
		for(SednaObjectImpl<?> object : toDelete){
			((UnmodifiableList<SednaObjectImpl<?>>)list).getModifiableList().remove(object);
		}
	}

	/**
	 * This method replaces the list entries having the same sedna id as the given object.
	 * @param list the checked collection
	 * @param objectToUpdate the object replacing the listed entry
	 * @throws IllegalArgumentException if no entry with that id is contained in the list
	 */
	protected void updateSednaObjectInList(List<?> list, IdentifiableObjectImpl objectToUpdate) {

		int index = -1;
		for(Object so : list){
			// Every entry with a matching id is replaced; index stays -1 only if none matched.
			if(((IdentifiableObjectImpl)so).getSednaId() != null && (((IdentifiableObjectImpl)so).getSednaId().equals(objectToUpdate.getSednaId()))){
				index = list.indexOf(so);
				((UnmodifiableList<IdentifiableObjectImpl>)list).getModifiableList().set(index, objectToUpdate);
			}
		}
		if(index == -1){
			throw new IllegalArgumentException(ErrorMessages.getString("Model.sednaObjectNotContainedInList")) ;
		}
	}

	/**
	 * This abstract base class supports the transformation of a given sequence of object
	 * identifiers (typed as DTOs) into the actual model objects provided by the session bean.
	 *
	 * @param <O> the model object interface to be returned by the {@link Iterator}
	 * @param <DTO> the DTO class parameter identifying a carrier class for an object of class O
	 */
	protected abstract class ConvertingIterable<O extends InformationObjectBase, DTO> implements Iterable<O> {

		private Iterable<DTO> wrapped;

		protected ConvertingIterable(DTO[] dtoArray) {
			this(dtoArray == null ? null : Arrays.asList(dtoArray));
		}

		protected ConvertingIterable(Iterable<DTO> wrapped) {
			// A null array or iterable becomes an empty sequence, so iterator() works without
			// data.
			this.wrapped = wrapped == null ? Collections.<DTO>emptyList() : wrapped;
		}

		protected abstract O convert(SEDNASessionBean session, DTO dto, int index);

		@Override
		public Iterator<O> iterator() {
			return new TypeChangingIteratorWrapper<O, DTO>(wrapped.iterator()) {
				int index;
				// The session is looked up once per iterator and index restarts at 0 for each new
				// iterator.
				SEDNASessionBean session = SednaObjectImpl.this.getSEDNASession();

				@Override
				public O next() {
					return convert(session, nextWrapped(), index++);
				}
			};
		}
	}

	/**
	 * This method checks the session of a SednaObject and throws an {@link InvalidSessionException} if null.
	 * @throws InvalidSessionException
	 */
	protected void checkSessionValidity() throws InvalidSessionException {
		if (getSEDNASession() == null) {
			throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));  // $NON-NLS-1$
		}
	}


	/**
	 * Ensures that the session of this object is in transport mode.
	 *
	 * @throws UnsupportedOperationException if the session is not in transport mode
	 */
	protected final void transportOnly() {
		if (!getSEDNASession().isInTransportMode()) {
			throw new UnsupportedOperationException("non-public feature");
		}
	}
}
