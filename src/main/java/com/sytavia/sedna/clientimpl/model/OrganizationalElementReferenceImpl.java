/*
 * Holds a lightweight pointer to an organizational element by id and resolves the full element
 * through the session's orga service on demand. The element type and group meta type may also be
 * stored. The resolved element sits in a soft-reference cache that is cleared whenever the id, the
 * target or the session changes. getType and getGroupMetaType read the DTO first; when a value is
 * missing, they resolve the element and write its type and meta type back into the DTO, so later
 * calls need no lookup. Equality and hash code depend only on the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.orga.OrganisationalElementType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.services.orgaservice.OrgaServiceImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.OrganizationalElementReferenceData;

import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Objects;
import java.util.Set;

public class OrganizationalElementReferenceImpl<T extends OrganizationalElementReferenceData>
		extends SednaObjectImpl<T> implements OrganizationalElementReference {

	public OrganizationalElementReferenceImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	// Lazily resolves the referenced element via the orga service.
	private final SoftReferenceCache<OrganizationalElement, LazyInitializationFailedException> organizationalElement = new SoftReferenceCache<OrganizationalElement, LazyInitializationFailedException>() {

		@Override
		protected OrganizationalElement newObject() throws LazyInitializationFailedException {
			try {
				// Looks the element up by id and by the raw stored type, which may be null; a
				// service failure is rewrapped as LazyInitializationFailedException.
				return OrganizationalElementReferenceImpl.this.getSEDNASession().getOrgaService()
						.findOrganizationalElement(OrganizationalElementReferenceImpl.this.getId(),
								OrganizationalElementReferenceImpl.this.getTypeInternal());
			} catch (OrgaServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		}
	};

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		super.attach(sednaSession, strategy, hash);
		// The cached element is dropped so that it is looked up again after reattaching.
		organizationalElement.clear();
	}

	@Override
	public OrganizationalElement getOrganizationalElement() {
		return organizationalElement.get();
	}

	@Override
	public String getId() {
		return dto.getId();
	}

	public void setId(String id) {
		// Clearing before the id changes keeps a previously resolved element from answering for
		// the new id.
		organizationalElement.clear();
		dto.setId(id);
	}

	private OrgaElementType getTypeInternal() {
		// Converts the stored base enum to the client OrgaElementType without triggering a lookup,
		// unlike getType.
		return SEDNAUtilsImpl.safeValueOf(OrgaElementType.class, dto.getType());
	}

	@Override
	public OrgaElementType getType() {
		OrgaElementType t = getTypeInternal();
		// Example: a reference made with only an id has no stored type, so this resolves the
		// element, stores its type and group meta type, and returns the converted type. If the
		// lookup yields null, null is returned.
		if (t != null) {
			return t;
		} else {
			OrganizationalElement e = getOrganizationalElement();
			if (e != null) {
				setType(e);
				setGroupMetaType(e);
				return getTypeInternal();
			}
		}
		return null;
	}

	private void setType(OrgaElementType type) {
		dto.setType(SEDNAUtilsImpl.safeValueOf(OrganisationalElementType.class, type));
	}

	private void setType(OrganizationalElement organizationalElement) {
		// The type is derived from the element's runtime class.
		setType(OrgaServiceImpl.getOrgaElementType(organizationalElement.getClass()));
	}

	@Override
	public GroupMetaType getGroupMetaType() {
		com.sytavia.sedna.base.orga.GroupMetaType groupMetaType = dto.getGroupMetaType();
		// When no meta type is stored, only GROUP references trigger a lookup; any other type
		// returns the conversion of null.
		if (groupMetaType == null) {
			OrgaElementType type = getType();
			if (type == OrgaElementType.GROUP) {
				OrganizationalElement e = getOrganizationalElement();
				if (e != null) {
					setGroupMetaType(e);
					groupMetaType = dto.getGroupMetaType();
				}
			}
		}
		return SEDNAUtilsImpl.safeValueOf(GroupMetaType.class, groupMetaType);
	}

	private void setGroupMetaType(GroupMetaType type) {
		dto.setGroupMetaType(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.orga.GroupMetaType.class, type));
	}

	private void setGroupMetaType(OrganizationalElement organizationalElement) {
		// Non-group elements store null, so a reference retargeted from a group to a user drops
		// the old meta type.
		setGroupMetaType(organizationalElement instanceof Group ? ((Group) organizationalElement).getGroupMetaType() : null);
	}

	void set(OrganizationalElement organizationalElement) {
		// Clearing first makes a later getOrganizationalElement resolve the new target.
		this.organizationalElement.clear();
		setId(organizationalElement.getSednaId());
		setType(organizationalElement);
		setGroupMetaType(organizationalElement);
	}

	void set(String id, OrgaElementType type) {
		this.organizationalElement.clear();
		setId(id);
		setType(type);
		// The meta type is reset to null, so getGroupMetaType resolves it lazily for GROUP
		// references.
		setGroupMetaType((GroupMetaType) null);
	}

	@Override
	public int hashCode() {
		// Hash and equality delegate to the DTO, so two references with equal DTOs compare equal
		// whatever element each has cached.
		return Objects.hashCode(getDTO());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj != null && obj instanceof OrganizationalElementReferenceImpl) {
			return Objects.equals(((OrganizationalElementReferenceImpl<?>)obj).getDTO(), this.getDTO());
		} else {
			return false;
		}
	}

}
