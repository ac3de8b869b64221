package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the implementation of the interface {@link OrganizationalElement}.
 */
public class OrganizationalElementImpl<T extends OrganisationalElementData> extends InformationObjectImpl<T> implements
		OrganizationalElement {
	//
	// Fields
	//

	// UID
	private static final long serialVersionUID = 6212710264947309280L;
	// The list of groups this organizational element is a member of.
	private List<String> memberOfGroups;
	
	//
	// Constructors
	//

	/**
	 * Creates a new {@link OrganizationalElementImpl}.
	 * 
	 * <p>
	 * This constructor is package-private.
	 * 
	 * @param session
	 *            the internal session bean
	 * @param data
	 *            the {@link OrganisationalElementData}
	 */
	OrganizationalElementImpl(SEDNASessionBean session, T data) {
		super(session, data);
		// The collection is built at construction, so getMemberOfGroups never returns null.
		initializeCollections();
	}

	//
	// Methods
	//

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sytavia.sedna.client.model.OrganizationalElement#getDescription()
	 */
	@Override
	public String getDescription() {
		return dto.getDescription();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sytavia.sedna.client.model.OrganizationalElement#getMemberOfGroups()
	 */
	@Override
	public List<String> getMemberOfGroups() {
		// Returns the read-only wrapper. updateCollections refills this same instance, so callers
		// holding it see later changes.
		return memberOfGroups;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sytavia.sedna.client.model.OrganizationalElement#getName()
	 */
	@Override
	public String getName() {
		return dto.getName();
	}

	/**
	 * Sets the description of this organizational element.
	 * 
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		dto.setDescription(description);
		setDirtyFlag(dto);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sytavia.sedna.client.model.OrganizationalElement#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
		dto.setName(name);
		setDirtyFlag(dto);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sytavia.sedna.clientimpl.model.InformationObjectImpl#toString()
	 */
	@Override
	public String toString() {
		// Returns null when no name is set.
		return getName();
	}

	@Override
	public void updateCollections() {
		// The existing backing list is refilled rather than replaced, keeping handed-out wrappers
		// current. The cast relies on initializeCollections having built an UnmodifiableList.
		super.updateCollections();
		((UnmodifiableList<String>) memberOfGroups).getModifiableList().clear();
		String[] ids = dto.getMemberOfGroups();
		// A null id array from the DTO leaves the list empty.
		if (ids != null) {
			for (String element : ids) {
				((UnmodifiableList<String>) memberOfGroups).getModifiableList().add(element);
			}
		}
	}
	
	//
	// Helper methods
	//
	
	private void initializeCollections() {
		List<String> theMemberOfGroups = new ArrayList<>();
		String[] ids = dto.getMemberOfGroups();
		if (ids != null) {
			for (String element : ids) {
				theMemberOfGroups.add(element);
			}
		}
		// Callers get the wrapper only. Changes go through getModifiableList inside this class.
		memberOfGroups = new UnmodifiableList<>(theMemberOfGroups);
	}
	
}
