/*
 * Builds new, not-yet-stored groups, roles, users and organizational element references for the
 * client session. Group, role and user creation share one path: an optional create-permission
 * check against the information object type, then filling a fresh transfer object and wrapping it
 * in the model class. Attributes are applied next, the transfer object is marked as created, and a
 * lazily loaded Spring validator checks the result. The reference factories fill a transfer object
 * through the model's package-private set methods and mark it as created, with no validation.
 * Every object shares the factory's session, which supplies the permission mode, the server
 * version and the orga service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.OrgaFactory;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AuthenticationStyle;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserType;
import com.sytavia.sedna.clientimpl.model.validation.GroupValidator;
import com.sytavia.sedna.clientimpl.model.validation.RoleValidator;
import com.sytavia.sedna.clientimpl.model.validation.UserValidator;
import com.sytavia.sedna.clientimpl.services.orgaservice.OrgaServiceInt;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.OrganizationalElementReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.UserData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.springframework.validation.Validator;

/**
 * The implementation of the interface {@link OrgaFactory}.
 *
 */
public class OrgaFactoryImpl extends AbstractFactory implements OrgaFactory {
	//
	// Fields
	//

	/** The {@link Validator} for users, internally loaded. */
	private Validator userValidator;
	/** The {@link Validator} for roles, internally loaded. */
	private Validator roleValidator;
	/** The {@link Validator} for groups, internally loaded. */
	private Validator groupValidator;

	//
	// Methods
	//

	public Group createGroup(String informationObjectTypeID, String groupName, String managerID, GroupMetaType metaType,
			List<Attribute> attributes) throws NoPermissionException {
		// Permission checking is skipped when the session does not request it. When it does, a
		// type that cannot be found or has no instances security object type also passes
		// unchecked. So only types carrying a security object type id are checked against the
		// fixed permission id.
		if (session.checkPermissions()) {
			InformationObjectType infObjectType = retrieveInformationObjectType(informationObjectTypeID);
			if ((infObjectType != null) && (infObjectType.getInstancesSecurityObjectTypeId() != null)) {
				checkCreatePermission(infObjectType.getInstancesSecurityObjectTypeId(),
						"00000003-0008-9000-0000-000000000026");
			}
		}

		GroupData groupData = new GroupData();
		groupData.setInformationObjectTypeId(informationObjectTypeID);
		groupData.setName(groupName);
		groupData.setManagerId(managerID);
		// metaType is dereferenced here, so a null meta type ends in a NullPointerException; the
		// DTO stores the enum by its name.
		groupData.setMetaType(metaType.name());
		GroupImpl group = new GroupImpl(session, groupData);
		// A new group gets a distribution list resolution of ITSELF only on servers at version 3.3
		// or later; on older servers it stays unset.
		if (session.isServerVersionGreaterOrEqual_3_3()) {
			group.setDistributionListResolution(OrganizationalElementResolution.ITSELF);
		}
		// A null attribute list leaves the group without attributes instead of failing.
		if (attributes != null) {
			group.setAttributes(attributes);
		}
		// The create flag is set only after every field and attribute is filled, and validation
		// runs last so it sees the complete object, including its attributes.
		SednaObjectImpl.setCreateFlag(groupData);
		validateUserInput(getGroupValidator(), group, "group");
		return group;
	}

	public Role createRole(String informationObjectTypeID, String roleName, List<Attribute> attributes)
			throws NoPermissionException {
		// Follows the same permission path as createGroup: checked only in permission mode, and
		// only for types with an instances security object type id.
		if (session.checkPermissions()) {
			InformationObjectType infObjectType = retrieveInformationObjectType(informationObjectTypeID);
			if ((infObjectType != null) && (infObjectType.getInstancesSecurityObjectTypeId() != null)) {
				checkCreatePermission(infObjectType.getInstancesSecurityObjectTypeId(),
						"00000003-0008-9000-0000-000000000026");
			}
		}

		RoleData roleData = new RoleData();
		roleData.setInformationObjectTypeId(informationObjectTypeID);
		roleData.setName(roleName);
		RoleImpl role = new RoleImpl(session, roleData);
		// As with groups, the ITSELF resolution is set only for server version 3.3 or later.
		if (session.isServerVersionGreaterOrEqual_3_3()) {
			role.setDistributionListResolution(OrganizationalElementResolution.ITSELF);
		}
		if (attributes != null) {
			role.setAttributes(attributes);
		}
		SednaObjectImpl.setCreateFlag(roleData);
		validateUserInput(getRoleValidator(), role, "role");
		return role;
	}

	public User createUser(String informationObjectTypeID, UserType userType, String accountName, String loginName,
			String password, List<Attribute> attributes) throws NoPermissionException {

		// Delegates with a null authentication style, which the full overload passes straight to
		// setAuthenticationStyle.
		return createUser(informationObjectTypeID, userType, accountName, loginName, password, (AuthenticationStyle) null,
				attributes);
	}

	public User createUser(String informationObjectTypeID, UserType userType, String accountName, String loginName,
			String password, AuthenticationStyle authenticationStyle, List<Attribute> attributes)
			throws NoPermissionException {
		// Same permission check as for groups and roles, skipped when the session does not check
		// permissions or the type has no security object type id.
		if (session.checkPermissions()) {
			InformationObjectType infObjectType = retrieveInformationObjectType(informationObjectTypeID);
			if ((infObjectType != null) && (infObjectType.getInstancesSecurityObjectTypeId() != null)) {
				checkCreatePermission(infObjectType.getInstancesSecurityObjectTypeId(),
						"00000003-0008-9000-0000-000000000026");
			}
		}

		UserData userData = new UserData();
		userData.setInformationObjectTypeId(informationObjectTypeID);
		userData.setName(accountName);
		userData.setLoginName(loginName);
		// A null user type falls back to USER, so createUser(typeId, null, ...) stores the name of
		// UserType.USER.
		userData.setUserType(userType != null ? userType.name() : UserType.USER.name());
		// These six account and password policy counters all start at -1 on every new user; none
		// of them comes from the parameters.
		userData.setAccountInactiveCount(-1);
		userData.setAccountLifespanCount(-1);
		userData.setMaximalLoginFailures(-1);
		userData.setPasswordHistoryCount(-1);
		userData.setPasswordLifespanCount(-1);
		userData.setPasswordMinLength(-1);
		// The password goes to the UserImpl constructor and is not put on the UserData here.
		UserImpl user = new UserImpl(session, userData, password);
		// The style is set unconditionally, so a user built through the shorter overload carries a
		// null style.
		user.setAuthenticationStyle(authenticationStyle);
		if (attributes != null) {
			user.setAttributes(attributes);
		}
		SednaObjectImpl.setCreateFlag(userData);
		// Validation runs last, after the create flag, using the lazily loaded user validator.
		validateUserInput(getUserValidator(), user, "user");
		return user;
	}

	@Override
	public ResolvableOrganizationalElement createResolvableOrganizationalElement(String id, OrgaElementType type,
			OrganizationalElementResolution... resolutions) {
		// The package-private set fills the id and type and resets any group meta type to null.
		ResolvableOrganizationalElementImpl o = new ResolvableOrganizationalElementImpl(session,
				new ResolvableOrganizationalElementData());
		o.set(id, type);
		// Resolutions are copied into a HashSet, so duplicates collapse: passing ITSELF twice
		// gives one entry, and passing no arguments gives an empty set.
		o.setResolutions(new HashSet<>(Arrays.asList(resolutions)));
		SednaObjectImpl.setCreateFlag(o.getDTO());
		return o;
	}

	@Override
	public ResolvableOrganizationalElement createResolvableOrganizationalElement(
			OrganizationalElement organizationalElement, OrganizationalElementResolution resolution) {
		// The element type is derived from the element itself by the orga service cast to
		// OrgaServiceInt; the single resolution becomes a one-element varargs array.
		return createResolvableOrganizationalElement(organizationalElement.getSednaId(),
				((OrgaServiceInt) session.getOrgaService()).getOrgaElementType(organizationalElement), resolution);
	}

	@Override
	public OrganizationalElementReference createOrganizationalElementReference(String organizationalElementId,
			OrgaElementType organizationalElementType) {
		// References are not validated; the filled DTO only gets the create flag.
		OrganizationalElementReferenceImpl<?> o = new OrganizationalElementReferenceImpl<>(session,
				new OrganizationalElementReferenceData());
		o.set(organizationalElementId, organizationalElementType);
		SednaObjectImpl.setCreateFlag(o.getDTO());
		return o;
	}

	@Override
	public OrganizationalElementReference createOrganizationalElementReference(String organizationalElementId) {
		// A null type is stored here; the reference's getType later resolves it by looking up the
		// element.
		return createOrganizationalElementReference(organizationalElementId, null);
	}

	@Override
	public OrganizationalElementReference createOrganizationalElementReference(
			OrganizationalElement organizationalElement) {
		// A null element yields a null reference rather than an exception.
		if (organizationalElement == null) {
			return null;
		}
		OrganizationalElementReferenceImpl<?> o = new OrganizationalElementReferenceImpl<>(session,
				new OrganizationalElementReferenceData());
		// This set copies the id and type from the element, plus the group meta type when the
		// element is a group.
		o.set(organizationalElement);
		SednaObjectImpl.setCreateFlag(o.getDTO());
		return o;
	}

	/**
	 * Returns the internal {@link Validator} for groups
	 * 
	 * @return the {@link Validator} for groups
	 */
	public Validator getGroupValidator() {
		// Synchronizing on the factory makes the null check and the bean lookup atomic, so
		// concurrent callers get one instance; later calls return the cached field.
		synchronized (this) {
			if (groupValidator == null) {
				groupValidator = getBean("groupValidator", GroupValidator.class);
			}
			return groupValidator;
		}
	}

	/**
	 * Returns the internal {@link Validator} for roles
	 * 
	 * @return the {@link Validator} for roles
	 */
	public Validator getRoleValidator() {
		// Same lazy, synchronized lookup as the group validator, cached in roleValidator after the
		// first call.
		synchronized (this) {
			if (roleValidator == null) {
				roleValidator = getBean("roleValidator", RoleValidator.class);
			}
			return roleValidator;
		}
	}

	/**
	 * Returns the internal {@link Validator} for users
	 * 
	 * @return the {@link Validator} for users
	 */
	public Validator getUserValidator() {
		// Same lazy, synchronized lookup as the other validators, cached in userValidator after
		// the first call.
		synchronized (this) {
			if (userValidator == null) {
				userValidator = getBean("userValidator", UserValidator.class);
			}
			return userValidator;
		}
	}

}
