/*
 * Declares conversions for organizational data: customers, groups, dynamic groups, roles, users,
 * user info, online times and the service configuration. Incoming values arrive as Object or
 * Object[] and come back as model objects or Lists. The outgoing overloads take a model object and
 * return Object. Because many names are overloaded on Object versus a model type, a model instance
 * stored in an Object variable is treated as incoming data.
 */
package com.sytavia.sedna.clientimpl.model.converter;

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
import com.sytavia.sedna.services.transfer.xf.types.UserStandardPropertyData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OrgaConverter
extends Converter
{

  public abstract List<Customer> convertCustomers(Object[] dto);

  public abstract Customer convertCustomer(Object dto);

  /**
   * When called with a literal null, Java picks this overload over convertGroup(Object) because
   * Group is the more specific type. The call is then an outgoing conversion returning Object.
   */
  public abstract Object convertGroup(Group dto);

  public abstract Group convertGroup(Object dto);

  public abstract List<Group> convertGroups(Object[] dto);

  public abstract DynamicGroup convertDynamicGroup(Object dto);

  public abstract List<DynamicGroup> convertDynamicGroups(Object[] dto);

  public abstract ReferencingDynamicGroup convertReferencingDynamicGroup(Object dto);

  /**
   * Unlike the other array conversions in this interface, which return Lists, this one returns a
   * Set.
   */
  public abstract Set<ReferencingDynamicGroup> convertReferencingDynamicGroups(Object[] dto);

  /**
   * Accepts List<?>, so a list of any element type compiles. What each element must be is left to
   * the implementation.
   */
  public abstract String[] convertOrgaElementIDList(List<?> idList);

  public abstract OrgaElementInfo convertOrgaElementInfo(Object dto);

  public abstract List<OrgaElementInfo> convertOrgaElementInfos(Object[] dto);

  public abstract OrganizationalElement convertOrganizationalElement(Object dto);

  public abstract List<OrganizationalElement> convertOrganizationalElements(Object[] dto);

  public abstract Role convertRole(Object dto);

  public abstract Object convertRole(Role record);

  public abstract List<Role> convertRoles(Object[] dto);

  public abstract User convertUser(Object dto);

  public abstract Object convertUser(User user);

  public abstract List<User> convertUsers(Object[] dto);
  
  /**
   * One half of a pair: a String-to-String property map becomes Object[]. The overload below
   * reverses the conversion from UserStandardPropertyData[].
   */
  public abstract Object[] convertUserStandardProperties(Map<String, String> map);

  public abstract Map<String, String> convertUserStandardProperties(UserStandardPropertyData[] data);

  public abstract UserInfo convertUserInfo(Object dto);

  public abstract List<UserInfo> convertUserInfos(Object[] dto);

  public abstract OrgaServiceConfiguration convertServiceConfiguration(Object src);

  public abstract Object convertServiceConfiguration(OrgaServiceConfiguration config);

  /**
   * Raw List parameter, so the compiler checks no element type. Callers must supply elements the
   * implementation can read.
   */
  public abstract List<UserOnlineTime> convertUserOnlineTimes(List source);

  public abstract UserOnlineTime convertUserOnlineTime(Object dto);
}
