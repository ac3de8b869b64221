/*
 * Wraps the transport data of one security object type. The simple flags and the additional
 * properties are read straight from the DTO, and each setter marks the DTO for update. The
 * permission id arrays are copied into read-only lists at construction and again after every save.
 * The ACL is fetched from the security management service on first use and then cached. save()
 * creates the type when it has no id and updates it otherwise, adopts the DTO the server returns,
 * rebuilds the lists and finally saves the cached ACL if one was loaded.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class allows to get and set all members of a security object type.
 */
public class SecurityObjectTypeImpl extends NameableOwnedObjectImpl<SecurityObjectTypeData> implements SecurityObjectType {

	private static final long serialVersionUID = -2213924730829705320L;

	/**
	 * These list fields are replaced with new list objects on each rebuild, so a list a caller
	 * obtained before save() keeps the old ids.
	 */
	private List<String> deniedDelegatePermissionIds;
	private List<String> permissionIds;
	/**
	 * Null until getAcl() succeeds; save() saves the ACL only when it has been loaded.
	 */
	private Acl acl;

	/**
	 * Package-private constructor.
	 */
	SecurityObjectTypeImpl(SEDNASessionBean session, SecurityObjectTypeData data) {
		super(session, data);
		initializeCollections();
	}

	/**
	 * Fetches the type's {@link Acl} from the server on the first call and keeps it in this
	 * instance for later calls.
	 */
	public Acl getAcl() {
		// The session is checked before the id, so an object with neither reports the missing
		// session.
		if (getSEDNASession() == null) {
			throw new LazyInitializationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
		}

		// A type without an id has not been stored yet, so the server cannot hold an ACL for it.
		if (getSednaId() == null) {
			throw new LazyInitializationFailedException(ErrorMessages.getString("Model.securityObjectTypeNotSaved"));
		}

		try {
			// If the fetch throws, acl stays null and the next call tries the server again.
			if (null == acl) {
				acl = getSEDNASession().getSecurityManagementService().findTypeAcl(getSednaId());
			}
			return acl;
		}
		catch (ServiceException e) {
			// getAcl declares no checked exceptions, so the service failure is rethrown as
			// LazyInitializationFailedException with the original as cause.
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

    public List<String> getDeniedDelegatePermissionIds() {
        return deniedDelegatePermissionIds;
    }


	public boolean getDeniesChangeOwnerForAdmin() {
		return dto.getDeniesChangeOwnerForAdmin();
	}

	@Override
	public String getOwnerId() {
		return dto.getOwnerId();
	}

	public List<String> getPermissionIDs() {
		return permissionIds;
	}

	public boolean isAllowsACLSharing() {
		return dto.isAllowsSharing();
	}


	@Override
	public boolean isAllowsInstanceRights() {
		return dto.isAllowsInstanceRights();
	}

	public boolean isReleasedForSharing() {
		return dto.isReleasedForSharing();
	}


	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {

		// Fails with InvalidSessionException before any service call when no session is available.
		checkSessionValidity();

		try {

			// A null id means the type was never stored, so it is created; otherwise the existing
			// server object is updated.
			if (getSednaId() == null) {
				// The DTO of the returned object replaces this one, so server-set values such as
				// the id are adopted.
				dto = ((SecurityObjectTypeImpl)getSEDNASession().getSecurityManagementService().createSecurityObjectType(this, null)).getDTO();
			} else {
				dto = ((SecurityObjectTypeImpl)getSEDNASession().getSecurityManagementService().updateSecurityObjectType(this)).getDTO();
			}

			// Without this rebuild the lists would still reflect the DTO that was just replaced.
			initializeCollections();	// to get the permission ids

			// The ACL is saved only after the type itself has been saved.
			if (acl != null) {
				acl.save();
			}

		} catch (Exception e) {
			// Every exception, including a failure of acl.save(), becomes
			// ObjectStorageFailedException; at that point the DTO may already have been replaced.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}


	public void setAllowsInstanceRights(boolean allowsInstanceRights) {
		dto.setAllowsInstanceRights(allowsInstanceRights);
		// setDirtyFlag sets UPDATE only when the DTO has no state yet, so a pending CREATE or
		// other state is kept.
		setDirtyFlag(dto);
	}

	public void setDeniesChangeOwnerForAdmin(boolean denyChange) {
		dto.setDeniesChangeOwnerForAdmin(denyChange);
		setDirtyFlag(dto);
	}


	public boolean getAllowsReferencingDynamicGroupUsage(){
		// Stored as an additional DTO property rather than a typed field; reads false when the
		// property is absent.
		return dto.getAdditionalPropertyBoolean("secObjType_allow_ref_dyn_groups", false);
	}

	public void setAllowsReferencingDynamicGroupUsage(boolean value){
		dto.setAdditionalProperty("secObjType_allow_ref_dyn_groups", value);
		setDirtyFlag(dto);
	}


	/**
	 * @return true if this object type is using a referencing dynamic group.
	 */
	public boolean isUsingReferencingDynamicGroup() {
		return dto.getAdditionalPropertyBoolean("secObjType_using_ref_dyn_groups", false);
	}

	/**
	 * Read-only: this class has no setter for this property, and it also defaults to false.
	 */
	public boolean isInstanceUsingReferencingDynamicGroup(){
		return dto.getAdditionalPropertyBoolean("secObjType_secObj_using_ref_dyn_groups", false);
	}

	@Override
	public String toString() {
		return getName();
	}

	// PRIVATE METHODS

	/**
	 * Takes the DTO's permission and permission-denial arrays and rewrites them as lists of strings
	 * that are read-only.
	 */
	private void initializeCollections() {

		// A null array yields an empty list, never a null one.
		List<String> thePermissionIds = new ArrayList<String>();
		String[] perms = dto.getPermissionsIds();
		if (perms != null) {
			for (String element : perms) {
				thePermissionIds.add(element);
			}
		}
		permissionIds = new UnmodifiableList<String>(thePermissionIds);

		List<String> theDeniedDelegatePermissionIds = new ArrayList<String>();
		perms = dto.getDeniedDelegatePermissionIds();
		if (perms != null) {
			for(String element : perms) {
				theDeniedDelegatePermissionIds.add(element);
			}
		}
		deniedDelegatePermissionIds = new UnmodifiableList<String>(theDeniedDelegatePermissionIds);
	}

}
