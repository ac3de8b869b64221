/*
 * Converts between service transfer objects and client model objects for organisation data:
 * customers, groups, dynamic and referencing dynamic groups, roles, users, user infos, online
 * times, element infos, the service configuration and user standard properties. Most single-item
 * methods that take an Object return the input unchanged when it already implements the client
 * interface; otherwise they cast it to the matching data type and wrap it in a new Impl bound to
 * getSession() from BaseConverter. The reverse methods return the getDTO() of the client object.
 * Collection methods call the single-item method once per element.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.client.model.OrgaServiceConfiguration;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.ReferencingDynamicGroup;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserInfo;
import com.sytavia.sedna.client.model.UserOnlineTime;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.OrgaConverter;
import com.sytavia.sedna.services.transfer.xf.types.CustomerData;
import com.sytavia.sedna.services.transfer.xf.types.DynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;
import com.sytavia.sedna.services.transfer.xf.types.OrgaServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementShortInfoData;
import com.sytavia.sedna.services.transfer.xf.types.ReferencingDynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.types.UserInfoData;
import com.sytavia.sedna.services.transfer.xf.types.UserOnlineTimeData;
import com.sytavia.sedna.services.transfer.xf.types.UserStandardPropertyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgaConverterImpl extends BaseConverter implements OrgaConverter
{

	@Override
	public List<Customer> convertCustomers(Object[] data)
	{
		List<Customer> customers = new ArrayList<Customer>();
		// Elements are converted in array order; an empty array gives an empty list and a null
		// array throws NullPointerException.
		for (Object element : data)
		{
			customers.add(convertCustomer(element));
		}
		return customers;
	}

	@Override
	public Object convertGroup(Group theGroup)
	{
		// Only GroupImpl instances can be turned back into transfer data; any other Group
		// implementation throws ClassCastException, as it does in the other reverse methods here
		// that cast to an Impl.
		return ((GroupImpl) theGroup).getDTO();
	}

	@Override
	public Group convertGroup(Object data)
	{
		if (data instanceof Group)
		{
			return (Group) data;
		}
		// Input that is neither a Group nor GroupData throws ClassCastException, while null passes
		// the cast and reaches the GroupImpl constructor as the dto.
		return new GroupImpl(getSession(), (GroupData) data);
	}

	@Override
	public List<Group> convertGroups(Object[] data)
	{
		List<Group> groups = new ArrayList<Group>();
		for (Object element : data)
		{
			groups.add(convertGroup(element));
		}
		return groups;
	}

	public Object convertDynamicGroup(DynamicGroup group)
	{
		return ((DynamicGroupImpl) group).getDTO();
	}

	@Override
	public DynamicGroup convertDynamicGroup(Object data)
	{
		if (data instanceof DynamicGroup)
		{
			return (DynamicGroup) data;
		}
		return new DynamicGroupImpl(getSession(), (DynamicGroupData) data);
	}

	@Override
	public List<DynamicGroup> convertDynamicGroups(Object[] data)
	{
		List<DynamicGroup> groups = new ArrayList<DynamicGroup>();
		for (Object element : data)
		{
			groups.add(convertDynamicGroup(element));
		}
		return groups;
	}

	@Override
	public ReferencingDynamicGroup convertReferencingDynamicGroup(Object data)
	{
		if (data instanceof ReferencingDynamicGroup)
		{
			return (ReferencingDynamicGroup) data;
		}
		return new ReferencingDynamicGroupImpl(getSession(), (ReferencingDynamicGroupData) data);
	}
	
	public Object convertReferencingDynamicGroup(ReferencingDynamicGroup group)
	{
		return ((ReferencingDynamicGroupImpl) group).getDTO();
	}
	
	@Override
	public Set<ReferencingDynamicGroup> convertReferencingDynamicGroups(Object[] data)
	{
		// A HashSet is used, so input order is lost and converted groups that compare equal are
		// kept once.
		Set<ReferencingDynamicGroup> groups = new HashSet<ReferencingDynamicGroup>();
		for (Object element : data)
		{
			groups.add(convertReferencingDynamicGroup(element));
		}
		return groups;
	}
	
	@Override
	public String[] convertOrgaElementIDList(List<?> elements)
	{
		// Every element must be an OrganizationalElement; the ids keep the list order, so ids[i]
		// belongs to elements.get(i).
		String ids[] = new String[elements.size()];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = ((OrganizationalElement) elements.get(i)).getSednaId();
		}
		return ids;
	}

	public OrgaElementInfo convertOrgaElementInfo(Object data)
	{
		if (data instanceof OrgaElementInfo)
		{
			return (OrgaElementInfo) data;
		}
		return new OrgaElementInfoImpl(getSession(), (OrganisationalElementShortInfoData) data);
	}

	@Override
	public List<OrgaElementInfo> convertOrgaElementInfos(Object[] datas)
	{
		List<OrgaElementInfo> orgaElementInfos = new ArrayList<OrgaElementInfo>();
		for (Object element : datas)
		{
			orgaElementInfos.add(convertOrgaElementInfo(element));
		}
		return orgaElementInfos;
	}

	@Override
	public OrganizationalElement convertOrganizationalElement(Object data)
	{
		if (data instanceof OrganizationalElement)
		{
			return (OrganizationalElement) data;
		}
		return new OrganizationalElementImpl<>(getSession(), ((OrganisationalElementData) data));
	}

	@Override
	public List<OrganizationalElement> convertOrganizationalElements(Object[] data)
	{
		List<OrganizationalElement> orgaElements = new ArrayList<OrganizationalElement>();
		for (Object element : data)
		{
			orgaElements.add(convertOrganizationalElement(element));
		}
		return orgaElements;
	}

	@Override
	public Role convertRole(Object data)
	{
		if (data instanceof Role)
		{
			return (Role) data;
		}
		return new RoleImpl(getSession(), (RoleData) data);
	}

	@Override
	public Object convertRole(Role theRole)
	{
		return ((RoleImpl) theRole).getDTO();
	}

	@Override
	public List<Role> convertRoles(Object[] data)
	{
		List<Role> roles = new ArrayList<Role>();
		for (Object element : data)
		{
			roles.add(convertRole(element));
		}
		return roles;
	}

	@Override
	public User convertUser(Object data)
	{
		// Unlike most single-item methods here, anything that is neither a User nor UserData is
		// rejected explicitly. For example, passing a String throws UnsupportedOperationException
		// with the message Unsupported data type "java.lang.String", and null puts "null" in the
		// quotes.
		if (data instanceof User)
		{
			return (User) data;
		}
		else if (data instanceof UserData)
		{
			return new UserImpl(getSession(), (UserData) data);
		}
		else
		{
			throw new UnsupportedOperationException(
					"Unsupported data type \"" + (null != data ? data.getClass().getName() : "null") + "\"");
		}
	}

	@Override
	public Object convertUser(User theUser)
	{
		return ((UserImpl) theUser).getDTO();
	}

	@Override
	public List<User> convertUsers(Object[] data)
	{
		List<User> users = new ArrayList<User>();
		for (Object element : data)
		{
			users.add(convertUser(element));
		}
		return users;
	}

	@Override
	public Object[] convertUserStandardProperties(Map<String, String> userStandardProperties)
	{
		List<UserStandardPropertyData> properties = new ArrayList<UserStandardPropertyData>();
		Set<String> keys = userStandardProperties.keySet();
		// Each map entry becomes one UserStandardPropertyData in key-set order. For example,
		// {phone=123} yields one element with name phone and value 123, and an empty map yields an
		// empty array.
		for (String key : keys)
		{
			UserStandardPropertyData property = new UserStandardPropertyData();
			property.setName(key);
			property.setValue(userStandardProperties.get(key));
			properties.add(property);
		}
		return properties.toArray(new UserStandardPropertyData[properties.size()]);
	}

	@Override
	public Map<String, String> convertUserStandardProperties(UserStandardPropertyData[] data)
	{
		Map<String, String> map = new HashMap<String, String>();
		for (UserStandardPropertyData property : data)
		{
			// Later entries overwrite earlier ones with the same name, so properties x=1 then x=2
			// produce the map {x=2}.
			map.put(property.getName(), property.getValue());
		}
		return map;
	}

	@Override
	public UserInfo convertUserInfo(Object data)
	{
		// There is no pass-through branch for an existing UserInfo, so only UserInfoData is
		// accepted; anything else, null included, throws UnsupportedOperationException.
		if (data instanceof UserInfoData)
		{
			return new UserInfoImpl(getSession(), (UserInfoData) data);
		}
		else
		{
			throw new UnsupportedOperationException(
					"Unsupported data type \"" + (null != data ? data.getClass().getName() : "null") + "\"");
		}
	}

	@Override
	public List<UserInfo> convertUserInfos(Object[] data)
	{
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (Object element : data)
		{
			users.add(convertUserInfo(element));
		}
		return users;
	}

	public OrgaServiceConfiguration convertServiceConfiguration(Object data)
	{
		if (data instanceof OrgaServiceConfiguration)
		{
			return (OrgaServiceConfiguration) data;
		}
		// Non-configuration input is cast to OrgaServiceConfigurationData and wrapped in a generic
		// OrgaServiceConfigurationImpl bound to the converter's session.
		return new OrgaServiceConfigurationImpl<>(getSession(), ((OrgaServiceConfigurationData) data));
	}

	@Override
	public Object convertServiceConfiguration(OrgaServiceConfiguration configuration)
	{
		// Null maps to null here, and getDTO is called on the interface without a cast, so any
		// OrgaServiceConfiguration implementation is accepted.
		if (null != configuration)
		{
			return configuration.getDTO();
		}
		return null;
	}
	
	@Override
	public Customer convertCustomer(Object data)
	{
		if(data instanceof Customer) 
			return (Customer)data;
		
		// Follows the same pass-through-or-wrap rule as the other single-item methods;
		// convertCustomers relies on it for each array element.
		return new CustomerImpl(getSession(), (CustomerData) data);
	}
	
	@Override
	public List<UserOnlineTime> convertUserOnlineTimes(List data)
	{
		// The raw List is presized to the input size, and each element goes through
		// convertUserOnlineTime, which passes UserOnlineTime objects through and wraps
		// UserOnlineTimeData.
		List<UserOnlineTime> userOnlineTimes = new ArrayList<UserOnlineTime>(data.size());
		for (Object element : data)
		{
			userOnlineTimes.add(convertUserOnlineTime(element));
		}
		return userOnlineTimes;
	}

	@Override
	public UserOnlineTime convertUserOnlineTime(Object data)
	{
		if(data instanceof UserOnlineTime)
		{
			return (UserOnlineTime) data;
		}
		
		return new UserOnlineTimeImpl(getSession(), (UserOnlineTimeData)data);
	}

}
