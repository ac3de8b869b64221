/*
 * Converts security model objects such as ACLs, permissions, object types, ACO references and
 * filter rules between the client's impl classes and their transfer data objects. In the
 * model-to-data direction the argument is cast to its impl class and that impl's DTO is returned.
 * In the data-to-model direction the data is wrapped in a new impl bound to getSession() from
 * BaseConverter. Collection methods hand each element to the single-object converters. Nested
 * structures, such as ACO right info and filter rule search results, have their inner parts
 * converted first and passed into the outer impl.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AcoInformation;
import com.sytavia.sedna.client.model.AcoPermissionContainer;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.AcoReferenceWithPermissions;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.client.model.SecurityReport;
import com.sytavia.sedna.client.model.SecurityTypeAcoRightInfo;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.SecurityConverter;
import com.sytavia.sedna.services.transfer.xf.types.AceData;
import com.sytavia.sedna.services.transfer.xf.types.AclData;
import com.sytavia.sedna.services.transfer.xf.types.AcoPermissionContainerData;
import com.sytavia.sedna.services.transfer.xf.types.AcoReferenceWithPermissionsData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.GetPermissionValuesParamData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionData;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData2;
import com.sytavia.sedna.services.transfer.xf.types.SecurityReportData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityTypeAcoRightInfoData;
import com.sytavia.sedna.services.transfer.xf.types.SharedObjectsData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts between the client model types and their transfer data objects. Each Object-to-model
 * method passes an argument that is already a model instance through unchanged and casts anything
 * else to the expected data type. Any other type fails with ClassCastException.
 */
public class SecurityConverterImpl extends BaseConverter implements SecurityConverter {

	@Override
	public AclData convertAcl(Acl acl) {
		// Only AclImpl instances are accepted: any other Acl implementation throws
		// ClassCastException, and a null acl throws NullPointerException at getDTO.
		return ((AclImpl) acl).getDTO();
	}

	@Override
	public AclData convertAcl(Acl acl, boolean keepAcesWithEmptyState) {
		AclData data = convertAcl(acl);

		// With keepAcesWithEmptyState true, the data is returned exactly as convertAcl(Acl)
		// produced it. Otherwise both the entries and the delegate entries lose every element that
		// is null or whose getState() is null.
		if ((null != data) && !keepAcesWithEmptyState) {
			// clean detached objects
			int nullCounter = 0;
			if (null != data.getEntries()) {
				// loop over entries of list
				for (int i = 0; i < data.getEntries().length; i++) {
					AceData aceData = data.getEntries()[i];
					if (null == aceData) {
						// empty entry will be deleted
						nullCounter++;
						continue;
					}

					// A null-state entry is set to null in place, so the compression pass below
					// drops it together with entries that were already null.
					if (null == aceData.getState()) {
						// none state will removed from list
						data.getEntries()[i] = null;
						nullCounter++;
						continue;
					}
				}

				// Example: entries [a, null, b with null state, c] give nullCounter 2, so a new
				// array of length 4 - 2 = 2 is filled with [a, c] in their original order.
				if (nullCounter > 0) {
					// some entries has been removed; create new array and copy
					// remaining objects
					AceData[] compressedArray = new AceData[data
							.getEntries().length - nullCounter];
					// i is the write index into compressedArray. It stays in bounds only because
					// nullCounter equals the exact number of nulls now in the array.
					int i = 0;
					for (AceData aceData : data.getEntries()) {
						if (null != aceData) {
							compressedArray[i] = aceData;
							i++;
						}
					}

					// The array is replaced only when something was removed. With no nulls, the
					// original array stays on the data object.
					data.setEntries(compressedArray);
				}
			}

			// The delegate entries go through the same mark-then-compress steps as the entries
			// above.
			if (null != data.getDelegateEntries()) {
				// Reset so that nulls counted in the entries array do not shrink the delegate
				// array.
				nullCounter = 0;
				for (int i = 0; i < data.getDelegateEntries().length; i++) {
					AceData aceData = data.getDelegateEntries()[i];
					if (null == aceData) {
						// empty entry will be deleted
						nullCounter++;
						continue;
					}

					if (null == aceData.getState()) {
						// none state will removed from list
						data.getDelegateEntries()[i] = null;
						nullCounter++;
						continue;
					}
				}

				if (nullCounter > 0) {
					// some entries has been removed; create new array and copy
					// remaining objects
					AceData[] compressedArray = new AceData[data
							.getDelegateEntries().length - nullCounter];
					int i = 0;
					for (AceData aceData : data.getDelegateEntries()) {
						if (null != aceData) {
							compressedArray[i] = aceData;
							i++;
						}
					}

					data.setDelegateEntries(compressedArray);
				}
			}
		}

		// The result can be null only if the impl's getDTO returned null, since pruning is skipped
		// in that case.
		return data;
	}

	@Override
	public Acl convertAcl(Object data) {
		if (data instanceof Acl) {
			return (Acl) data;
		}
		return new AclImpl(getSession(), (AclData) data);
	}

	@Override
	public List<GetPermissionValuesParamData> convertGetPermissionValuesParameters(
			Collection<GetPermissionValuesParameters> acos) {
		// Null input yields Collections.emptyList(), which is immutable, so callers must not add
		// to the result.
		if (null == acos) {
			return Collections.emptyList();
		}

		List<GetPermissionValuesParamData> parameters = new ArrayList<GetPermissionValuesParamData>(
				acos.size());

		for (GetPermissionValuesParameters object : acos) {
			// Each element must be a GetPermissionValuesParametersImpl, or a ClassCastException is
			// thrown. A null element throws NullPointerException. The output keeps the
			// collection's iteration order.
			parameters.add(((GetPermissionValuesParametersImpl) object).getDTO());
		}
		return parameters;
	}

	@Override
	public AcoPermissionContainer convertAcoPermissionContainer(Object data) {
		if (data instanceof AcoPermissionContainer) {
			return (AcoPermissionContainer) data;
		}
		return new AcoPermissionContainerImpl(getSession(),
				(AcoPermissionContainerData) data);
	}

	/**
	 * data must not be null. Null elements are skipped. Elements are collected in a HashSet, so
	 * equal results collapse into one.
	 */
	@Override
	public Set<SecurityObjectTypePermissions> convertSecurityObjectTypePermissions(
			Object[] data) {
		Set<SecurityObjectTypePermissions> permissions = new HashSet<SecurityObjectTypePermissions>();
		for (Object o : data) {
			if (null != o) {
				// Model instances are kept as they are. The Data2 check must come before the else
				// branch, because every object that is not Data2 is cast to
				// SecurityObjectTypePermissionsData there.
				if (o instanceof SecurityObjectTypePermissions) {
					permissions.add((SecurityObjectTypePermissions) o);
				} else if (o instanceof SecurityObjectTypePermissionsData2) {
					permissions
							.add(new SecurityObjectTypePermissionsImpl2(
									getSession(),
									(SecurityObjectTypePermissionsData2) o));
				} else {
					permissions
							.add(new SecurityObjectTypePermissionsImpl(
									getSession(),
									(SecurityObjectTypePermissionsData) o));
				}
			}
		}

		return permissions;
	}

	@Override
	public AcoInformation convertAcoInformation(Object object) {
		if (object instanceof AcoInformation) {
			return (AcoInformation) object;
		}
		return new AcoInformationImpl(getSession(),
				(SharedObjectsData) object);
	}

	@Override
	public AcoReference convertAcoReference(Object data) {
		if (data instanceof AcoReference) {
			return (AcoReference) data;
		}
		return new AcoReferenceImpl(getSession(),
				(com.sytavia.sedna.services.transfer.xf.types.AcoReference) data);
	}

	@Override
	public List<AcoReference> convertAcoReferences(Object[] datas) {
		List<AcoReference> acoReferences = new ArrayList<AcoReference>();
		// datas must not be null. The list has one entry per array element, in array order. A null
		// element is passed to convertAcoReference rather than skipped.
		for (Object element : datas) {
			acoReferences.add(convertAcoReference(element));
		}
		return acoReferences;
	}

	@Override
	public Permission convertPermission(Object data) {
		if (data instanceof Permission) {
			return (Permission) data;
		}
		return new PermissionImpl(getSession(), (PermissionData) data);
	}

	@Override
	public Object convertPermission(Permission thePermission) {
		// Only PermissionImpl is accepted. The DTO is returned typed as Object.
		return ((PermissionImpl) thePermission).getDTO();
	}

	@Override
	public List<Permission> convertPermissions(Object[] datas) {
		List<Permission> permissions = new ArrayList<Permission>();
		// Same contract as convertAcoReferences: the array must be non-null, and order and element
		// count are preserved.
		for (Object element : datas) {
			permissions.add(convertPermission(element));
		}
		return permissions;
	}

	@Override
	public Map<String, Boolean> convertPermissionValues(Object[] datas) {
		// Null input gives an empty map, never null. If a permission id occurs twice, the later
		// element's value wins.
		Map<String, Boolean> permissions = new HashMap<String, Boolean>();
		if (null != datas) {
			for (Object element : datas) {
				// Each element must be PermissionValueData. A null element throws
				// NullPointerException at getPermissionId.
				PermissionValueData permission = (PermissionValueData) element;
				permissions.put(permission.getPermissionId(),
						permission.isGranted());
			}
		}

		return permissions;
	}

	@Override
	public SecurityObjectType convertSecurityObjectType(Object data) {
		if (data instanceof SecurityObjectType) {
			return (SecurityObjectType) data;
		}
		return new SecurityObjectTypeImpl(getSession(),
				(SecurityObjectTypeData) data);
	}

	@Override
	public Object convertSecurityObjectType(
			SecurityObjectType theSecurityObjectType) {
		// Only SecurityObjectTypeImpl is accepted. Any other SecurityObjectType throws
		// ClassCastException.
		return ((SecurityObjectTypeImpl) theSecurityObjectType).getDTO();
	}

	@Override
	public List<SecurityObjectType> convertSecurityObjectTypes(Object[] datas) {
		List<SecurityObjectType> securityObjectTypes = new ArrayList<SecurityObjectType>();
		for (Object element : datas) {
			securityObjectTypes.add(convertSecurityObjectType(element));
		}
		return securityObjectTypes;
	}

	@Override
	public SecurityReport convertSecurityReport(Object data) {
		if (data instanceof SecurityReport) {
			return (SecurityReport) data;
		}
		return new SecurityReportImpl(getSession(), (SecurityReportData) data);
	}

	@Override
	public Set<SecurityTypeAcoRightInfo> convertAcoRightInfo(Set<Object> data) {
		// Null input yields null, not an empty set. The input may mix converted and unconverted
		// elements.
		if (null == data) {
			return null;
		}
		// The set is presized to the input size, since each element yields at most one result.
		Set<SecurityTypeAcoRightInfo> result = SERCollectionUtils
				.newHashSet(data.size());
		for (Object object : data) {
			if (object instanceof SecurityTypeAcoRightInfo) {
				// Already converted, just store the value
				result.add((SecurityTypeAcoRightInfo) object);
				continue;
			}
			// A null element fails the instanceof check, reaches this line, and converts to null,
			// which the HashSet then stores.
			result.add(convertAcoRightInfo((SecurityTypeAcoRightInfoData) object));
		}
		return result;
	}

	private SecurityTypeAcoRightInfo convertAcoRightInfo(
			SecurityTypeAcoRightInfoData data) {
		// Nested ACO references are converted first and handed to the impl. A null nested set
		// stays null.
		return null == data ? null : (new SecurityTypeAcoRightInfoImpl(
				getSession(), data,
				convertAcoRefWithPermissions(data
						.getPermissionDataOfRegisteredObjects())));
	}

	private Set<AcoReferenceWithPermissions> convertAcoRefWithPermissions(
			Set<AcoReferenceWithPermissionsData> data) {
		if (null == data) {
			return null;
		}
		Set<AcoReferenceWithPermissions> result = SERCollectionUtils
				.newHashSet(data.size());
		for (AcoReferenceWithPermissionsData acoRef : data) {
			// A null element becomes a null entry in the result set.
			result.add(convertAcoRefWithPermissions(acoRef));
		}
		return result;
	}

	private AcoReferenceWithPermissions convertAcoRefWithPermissions(
			AcoReferenceWithPermissionsData data) {
		// The permission map comes from convertPermissionValues, so a null permissions array gives
		// an empty map rather than null.
		return null == data ? null : new AcoReferenceWithPermissionsImpl(
				getSession(), data, convertPermissionValues(data
						.getPermissions()));
	}

	@Override
	public Map<String, String> convertSharedAclObjects(Object[] references) {
		Map<String, String> sharedACLObjects = new HashMap<String, String>();
		// references must not be null. Keys are object ids, so a repeated id keeps only the last
		// class name. For example, ids x→A and then x→B leave x→B.
		for (Object element : references) {
			sharedACLObjects
					.put(((com.sytavia.sedna.services.transfer.xf.types.AcoReference) element)
							.getObjectId(),
							((com.sytavia.sedna.services.transfer.xf.types.AcoReference) element)
									.getClassName());
		}
		return sharedACLObjects;
	}

	@Override
	public FilterRuleType convertFilterRuleType(Object data) {
		if (data instanceof FilterRuleType) {
			return (FilterRuleType) data;
		}

		return new FilterRuleTypeImpl(getSession(), (FilterRuleTypeData) data);
	}

	@Override
	public Object convertFilterRuleType(FilterRuleType type) {
		// Only FilterRuleTypeImpl is accepted.
		return ((FilterRuleTypeImpl) type).getDTO();
	}

	@Override
	public Set<FilterRuleType> convertFilterRuleTypes(Object[] data) {
		// Null input gives null. Unlike convertFilterRules, null elements are not skipped and go
		// through convertFilterRuleType.
		if (null != data) {
			Set<FilterRuleType> types = new HashSet<FilterRuleType>();
			for (Object d : data) {
				types.add(convertFilterRuleType(d));
			}

			return types;
		}
		return null;
	}

	@Override
	public Set<FilterRuleType> convertFilterRuleTypes(Set<Object> data) {
		// This Set overload behaves like the array overload: null input gives null, and null
		// elements are converted rather than skipped.
		if (null != data) {
			Set<FilterRuleType> types = new HashSet<FilterRuleType>();
			for (Object d : data) {
				types.add(convertFilterRuleType(d));
			}

			return types;
		}
		return null;

	}

	@Override
	public FilterRule convertFilterRule(Object data,
			FilterRuleType filterRuleType) {
		if (data instanceof FilterRule) {
			return (FilterRule) data;
		}

		// filterRuleType is attached only to newly wrapped rules. An argument that is already a
		// FilterRule keeps its own type.
		return new FilterRuleImpl(getSession(), (FilterRuleData) data,
				filterRuleType);
	}

	@Override
	public Object convertFilterRule(FilterRule filterRule) {
		// Only FilterRuleImpl is accepted.
		return ((FilterRuleImpl) filterRule).getDTO();
	}

	/**
	 * Null input gives null. Null elements are skipped. Every rule gets the same filterRuleType.
	 */
	@Override
	public Set<FilterRule> convertFilterRules(Set<Object> data,
			FilterRuleType filterRuleType) {
		if (null != data) {
			// Equal rules collapse into one in the HashSet, and iteration order is not that of the
			// input.
			Set<FilterRule> rules = new HashSet<FilterRule>();
			for (Object o : data) {
				if (null != o) {
					rules.add(convertFilterRule(o, filterRuleType));
				}
			}

			return rules;
		}

		return null;
	}

	@Override
	public FilterRuleSearchResult convertFilterRuleSearchResult(Object data,
			FilterRuleType typeOfFilterRule) {
		// Null input gives null. The nested rules are converted with typeOfFilterRule and replace
		// whatever the impl holds after construction.
		if (null != data) {
			FilterRuleSearchResultImpl searchResult = new FilterRuleSearchResultImpl(
					getSession(), (FilterRuleSearchResultData) data);
			// The cast through Set<?> is needed because a set with a specific element type cannot
			// be cast straight to Set<Object>. If getFilterRules returns null, convertFilterRules
			// returns null, and that null is what gets set.
			searchResult.setFilterRules(convertFilterRules(
					(Set<Object>) (Set<?>) ((FilterRuleSearchResultData) data).getFilterRules(),
					typeOfFilterRule));

			return searchResult;
		}

		return null;
	}

}
