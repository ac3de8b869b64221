/*
 * Builds client-side security model objects (ACLs, permission-value queries, permissions, security
 * object types, filter rule types, filter rules and filter rule entries) by filling a transfer
 * data object, wrapping it in its implementation class together with the inherited session, and
 * returning the wrapper. Most creators that produce a new persistable object mark its data with
 * the create flag and then pass the wrapper to validateUserInput with a validator and a fixed
 * object name. The five validators are looked up lazily through getBean and cached in fields that
 * all creators share.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.factory.SecurityFactory;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositorySearchable;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleEntry;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.clientimpl.model.validation.FilterRuleEntryValidator;
import com.sytavia.sedna.clientimpl.model.validation.FilterRuleTypeValidator;
import com.sytavia.sedna.clientimpl.model.validation.FilterRuleValidator;
import com.sytavia.sedna.clientimpl.model.validation.PermissionValidator;
import com.sytavia.sedna.clientimpl.model.validation.SecurityObjectTypeValidator;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.AcoReference;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleEntryData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;

import java.util.List;
import java.util.Set;

import org.springframework.validation.Validator;

/**
 * The creators read the inherited session field, so it must be set before any create method is
 * called.
 */
public class SecurityFactoryImpl extends AbstractFactory implements
		SecurityFactory {

	/**
	 * Each field stays null until its getter first fetches the validator, then holds it for later
	 * calls.
	 */
	private Validator permissionValidator, securityObjectTypeValidator,
			filterRuleTypeValidator, filterRuleValidator,
			filterRuleEntryValidator;

	@Override
	public Acl createEmptyAcl(IdentifiableObject aco) {
		// The ACO reference carries the object's SEDNA id; a null aco throws a
		// NullPointerException here.
		AcoReference acoReference = new AcoReference();
		acoReference.setObjectId(aco.getSednaId());
		AclData aclData = new AclData();
		aclData.setAccessControlledObject(acoReference);

		// The checks run in order, so an object that is both searchable and a security object type
		// takes only the content repository branch.
		if (aco instanceof ContentRepositorySearchable) {
			aclData.setContentRepositoryId(((ContentRepositorySearchable) aco)
					.getContentRepositoryId());
		} else if (aco instanceof SecurityObjectType) {
			// For a security object type the ACL points at the type id, and the ACO reference set
			// above is cleared.
			aclData.setSecurityObjectTypeId(aco.getSednaId());
			aclData.setAccessControlledObject(null);
		}

		return new AclImpl(session, aclData);
	}

	/**
	 * Only the access-controlled object id is filled in; a content repository id can be added
	 * afterwards on the returned parameters.
	 */
	public GetPermissionValuesParameters createGetPermissionValueParameters(
			String accessControlledObjectId) {
		GetPermissionValuesParamData data = new GetPermissionValuesParamData();
		data.setAccessControlledObjectId(accessControlledObjectId);

		return new GetPermissionValuesParametersImpl(
				session, data);
	}

	public GetPermissionValuesParameters createGetPermissionValueParameters(
			InformationObject informationObject) {
		// Reuses the id-based overload with the information object's id, then adds its content
		// repository id.
		GetPermissionValuesParameters parameters = createGetPermissionValueParameters(informationObject
				.getId());
		parameters.setContentRepositoryId(informationObject
				.getContentRepositoryId());

		return parameters;
	}

	public Permission createPermission(String namespaceId,
			String permissionName, String description,
			boolean isCreatePermission) {
		PermissionData permData = new PermissionData();
		permData.setNamespaceId(namespaceId);
		permData.setName(permissionName);
		permData.setDescription(description);
		permData.setCreatePermission(isCreatePermission);

		PermissionImpl permissionImpl = new PermissionImpl(session, permData);

		// The create flag is set after the wrapper is built but before validation, on the same
		// data instance the wrapper received.
		SednaObjectImpl.setCreateFlag(permData);
		validateUserInput(getPermissionValidator(), permissionImpl,
				"permission");

		return permissionImpl;
	}

	public SecurityObjectType createSecurityObjectType(String namespaceId,
			String name, boolean allowsInstanceLevelRights,
			boolean releasedForSharing, boolean allowsAclSharing,
			List<String> somePermissionIds) {
		SecurityObjectTypeData securityObjectTypeData = new SecurityObjectTypeData();
		securityObjectTypeData
				.setAllowsInstanceRights(allowsInstanceLevelRights);
		securityObjectTypeData.setReleasedForSharing(releasedForSharing);
		securityObjectTypeData.setAllowsSharing(allowsAclSharing);
		securityObjectTypeData.setNamespaceId(namespaceId);
		securityObjectTypeData.setName(name);
		// The permission id list is turned into an array before it is stored on the data object.
		securityObjectTypeData.setPermissionsIds(SEDNAUtilsImpl
				.convertStringListToArray(somePermissionIds));

		SecurityObjectTypeImpl securityObjectTypeImpl = new SecurityObjectTypeImpl(
				session, securityObjectTypeData);
		SednaObjectImpl.setCreateFlag(securityObjectTypeData);
		validateUserInput(getSecurityObjectTypeValidator(),
				securityObjectTypeImpl, "securityobjecttype");
		return securityObjectTypeImpl;
	}

	public FilterRuleType createFilterRuleType(String namespaceId, String name,
			SecurityObjectType securityObjectTypeForFilterRules,
			Set<AttributeDefinition> attributeDefinitions,
			Set<ContentRepository> applyingContentRepositories) {

		// A null namespace id is replaced by a fixed default id, so the rule type always has a
		// namespace before validation.
		if (null == namespaceId) {
			namespaceId = "00000001-0001-9000-0000-000000000002";
		}

		FilterRuleTypeData filterRuleTypeData = new FilterRuleTypeData();
		filterRuleTypeData.setNamespaceId(namespaceId);
		filterRuleTypeData.setName(name);

		// A null security object type leaves the rule-type link unset instead of failing.
		if (null != securityObjectTypeForFilterRules) {
			filterRuleTypeData
					.setSecurityObjectTypeIdForFilterRules(securityObjectTypeForFilterRules
							.getSednaId());
		}

		// Unlike the permission and security-object-type creators, the flag is set before the
		// wrapper is built.
		SednaObjectImpl.setCreateFlag(filterRuleTypeData);
		FilterRuleTypeImpl filterRuleType = new FilterRuleTypeImpl(session,
				filterRuleTypeData);

		// set attribute definitions
		filterRuleType.setAttributeDefinitions(attributeDefinitions);

		// apply ContentRepositories
		if (null != applyingContentRepositories) {
			// A null set of content repositories is skipped, whereas the attribute definitions
			// above are passed to the wrapper even when null.
			filterRuleType.addAllApplyingContentRepositories(applyingContentRepositories);
		}

		validateUserInput(getFilterRuleTypeValidator(), filterRuleType,
				"filterruletype");

		return filterRuleType;
	}

	/**
	 * A null rule type is allowed and leaves the type id unset, but the null is still handed to
	 * the FilterRuleImpl constructor.
	 */
	public FilterRule createFilterRule(FilterRuleType filterRuleType) {
		FilterRuleData ruleData = new FilterRuleData();

		if (null != filterRuleType) {
			// A rule type without a SEDNA id is rejected with IllegalArgumentException before any
			// data is stored, because the rule must reference it by id.
			if (null == filterRuleType.getSednaId()) {
				throw new IllegalArgumentException("the provided "
						+ "filter rule type has to be persistent.");
			}

			ruleData.setFilterRuleTypeId(filterRuleType.getSednaId());
		}

		SednaObjectImpl.setCreateFlag(ruleData);
		FilterRuleImpl ruleImpl = new FilterRuleImpl(session, ruleData,
				filterRuleType);
		validateUserInput(getFilterRuleValidator(), ruleImpl, "filterrule");
		return ruleImpl;
	}

	@Override
	public FilterRuleEntry createFilterRuleEntry(
			AttributeDefinition attributeDefinition,
			FilterOperator filterOperator, Set<String> values) {

		// The values set is stored as given, with no null or empty check here.
		FilterRuleEntryData data = new FilterRuleEntryData();
		data.setValues(values);

		if (null != filterOperator) {
			// The operator is stored as its enum constant name string, not as the enum itself.
			data.setOperator(filterOperator.name());
		}

		if (null != attributeDefinition) {
			data.setAttributeDefinitionId(attributeDefinition.getSednaId());
		}

		SednaObjectImpl.setCreateFlag(data);
		FilterRuleEntryImpl filterRuleEntry = new FilterRuleEntryImpl(session,
				data);

		// apply attribute definition on filter rule entity
		filterRuleEntry.setAttributeDefinition(attributeDefinition);

		// Validation runs last, after the operator, definition id and values are all set.
		validateUserInput(getFilterRuleEntryValidator(), filterRuleEntry,
				"filterruleentry");

		return filterRuleEntry;
	}

	/**
	 * All five getters lock on this factory, so a first lookup in one blocks the others until it
	 * finishes.
	 */
	public Validator getPermissionValidator() {
		synchronized (this) {
			if (permissionValidator == null) {
				// If getBean returns null, the field stays null and the lookup is repeated on the
				// next call.
				permissionValidator = getBean("permissionValidator",
						PermissionValidator.class);
			}
			return permissionValidator;
		}
	}

	public Validator getSecurityObjectTypeValidator() {
		synchronized (this) {
			if (securityObjectTypeValidator == null) {
				securityObjectTypeValidator = getBean(
						"securityObjectTypeValidator",
						SecurityObjectTypeValidator.class);
			}
			return securityObjectTypeValidator;
		}
	}

	public Validator getFilterRuleTypeValidator() {
		synchronized (this) {
			if (filterRuleTypeValidator == null) {
				filterRuleTypeValidator = getBean("filterRuleTypeValidator",
						FilterRuleTypeValidator.class);
			}
			return filterRuleTypeValidator;
		}
	}

	public Validator getFilterRuleValidator() {
		synchronized (this) {
			if (filterRuleValidator == null) {
				filterRuleValidator = getBean("filterRuleValidator",
						FilterRuleValidator.class);
			}
			return filterRuleValidator;
		}
	}

	public Validator getFilterRuleEntryValidator() {
		synchronized (this) {
			if (filterRuleEntryValidator == null) {
				filterRuleEntryValidator = getBean("filterRuleEntryValidator",
						FilterRuleEntryValidator.class);
			}
			return filterRuleEntryValidator;
		}
	}

}
