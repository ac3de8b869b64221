/*
 * Holds the set of MIME types attached to a containing object, backed by a MimeTypeData array.
 * initializeCollections wraps that array in a DTOMaintainingList whose callbacks read the array,
 * write a new one back and create MimeTypeImpl wrappers bound to the current session. Mutators
 * mark the container dirty. The dirty flag is cleared only when the list is rebuilt, in the
 * constructor and in resetDtoState. Lookups scan the list in order and stop at the first match.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.MimeTypesContained;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;

import java.util.List;
import java.util.Set;

/**
 * This implementation of <code>MimeTypesContained</code> allows for containing a list of
 * <code>MimeType</code> deriving business objects.
 * 
 *
 */
public class MimeTypesContainedImpl implements MimeTypesContained {

	private MimeTypeData[] dtoMimeTypes;
	private SEDNASessionBean session;
	/**
	 * Set by the list's set callback, by setMimeTypes, and by add or remove only when the list
	 * reports a change. Package-private, so other classes in this package can read it.
	 */
	boolean dirty;
	private DTOMaintainingList<MimeType, MimeTypeData> mimeTypes;

	/**
	 * Constructor.
	 * @param session the session bean
	 * @param mimeTypeData the mime type data
	 */
	public MimeTypesContainedImpl(SEDNASessionBean session, MimeTypeData[] mimeTypeData) {
		this.session = session;
		this.dtoMimeTypes = mimeTypeData;
		initializeCollections();
	}

	public boolean isDirty() {
		return dirty;
	}

	public MimeTypeData[] getStateForDto() {
		// Returns the anonymous list's get(), which is the current dtoMimeTypes array itself.
		return this.mimeTypes.get();
	}

	public void resetDtoState(MimeTypeData[] mimeTypeData) {
		// Replacing the array rebuilds the list, so earlier wrappers are dropped and dirty is
		// reset to false.
		this.dtoMimeTypes = mimeTypeData;
		initializeCollections();
	}

	public synchronized void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		// newInstance reads this field at call time, so wrappers created after attaching are bound
		// to the new session. Each existing wrapper is attached as well.
		session = (SEDNASessionBean) sednaSession;
		for (MimeType mimeType : this.mimeTypes) {
			mimeType.attach(sednaSession, strategy, hash);
		}
	}

	@Override
	public synchronized void addMimeType(MimeType mimeType) {
		// Adding an element the list does not accept leaves the dirty flag unchanged.
		if (this.mimeTypes.addElement(mimeType))
			dirty = true;
	}

	@Override
	public synchronized void removeMimeType(MimeType mimeType) {
		if (this.mimeTypes.removeElement(mimeType))
			dirty = true;
	}

	@Override
	public synchronized void setMimeTypes(List<MimeType> mimeTypes) {
		this.mimeTypes.set(mimeTypes);
		dirty = true;
	}

	@Override
	public MimeType getMimeTypeByExtension(String ext) {
		MimeType theMimeType = null;
		// The first type in list order whose extension list contains ext wins. The match uses
		// String equality, so it is case-sensitive, and with no match the result is null.
		for (MimeType mimeType : mimeTypes) {
			if (mimeType.getFileExtensions().contains(ext)) {
				theMimeType = mimeType;
				break;
			}
		}
		return theMimeType;
	}

	@Override
	public synchronized List<MimeType> getMimeTypes() {
		return mimeTypes.unmodifiable();
	}

	@Override
	public boolean isMimeTypeAllowed(String mimeName) {
		boolean isAllowed = false;
		for (MimeType mimeType : mimeTypes) {
			// The match is exact and case-sensitive on the mime name. An empty list yields false.
			if (mimeType.getMimeName().equals(mimeName)) {
				isAllowed = true;
				break;
			}
		}
		return isAllowed;
	}

	/**
	 * Rebuilds the mime type list from the DTO array and clears the dirty flag.
	 */
	protected synchronized void initializeCollections() {
		dirty = false;

		mimeTypes = new DTOMaintainingList<MimeType, MimeTypeData>(true) {

			@Override
			protected MimeType newInstance(MimeTypeData dto) {
				return new MimeTypeImpl(session, dto);
			}

			@Override
			protected MimeTypeData[] get() {
				return dtoMimeTypes;
			}

			@Override
			protected MimeTypeData[] newArray(int size) {
				return new MimeTypeData[size];
			}

			@Override
			protected void set(MimeTypeData[] mimeTypeData) {
				// The list writes its changes back through this callback, so the backing array and
				// the dirty flag stay in step with list edits.
				dtoMimeTypes = mimeTypeData;
				dirty = true;
			}

			@Override
			protected boolean isPersisted(MimeType mimeType) {
				// A mime type counts as persisted when its DTO carries no state value.
				return getDTO(mimeType).getState() == null;
			}

			@Override
			protected MimeType clone(MimeType mimeType) {
				// For MimeTypeImpl this builds a new wrapper around a cloned DTO, bound to the
				// same session.
				return mimeType.clone();
			}
		};
	}
}
