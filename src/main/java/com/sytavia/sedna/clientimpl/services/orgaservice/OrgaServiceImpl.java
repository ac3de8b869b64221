/*
 * Client-side implementation of the organisation service. Each public lookup sends one remote call
 * through the session's communication handler, usually with the session id or XML as the first
 * argument. The returned object or Object array is turned into client model types by the
 * OrgaConverter. Most methods return null when the server returns null, but some return an empty
 * list, zero or a fixed id instead. Any exception is logged and rethrown as OrgaServiceException.
 * Several calls depend on the server version: some throw through a requireServerMinimum check,
 * while others skip the call and return an empty result. A static registry built at class load
 * maps each OrgaElementType and model class to a handler, which drives lookups by type.
 */
package com.sytavia.sedna.clientimpl.services.orgaservice;

import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.ReferencingDynamicGroup;
import com.sytavia.sedna.client.model.ReferencingDynamicGroupType;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserInfo;
import com.sytavia.sedna.client.model.UserOnlineTime;
import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindGroupMembers;
import com.sytavia.sedna.clientimpl.cache2.handlers.PutReturnValues;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.OrgaServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.OrgaConverter;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionGroupData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReferencingDynamicGroupData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRoleData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionUserData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionUserInfoData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.ClassKeyedRegistry;
import de.sytavia.sst.shared.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation class for the (remote) organisation service accessible via {@link com.sytavia.sedna.client.orgaservice.OrgaService} interface.
 */
public class OrgaServiceImpl extends AbstractOrgaServiceImpl implements OrgaServiceInt {

	/**
	 * Shared logger, returned from getLogger.
	 */
	private static final Log logger = LogFactory.getLog(OrgaServiceImpl.class);

	/**
	 * Maps model classes to their handler, for getOrgaElementType(Class). It is static, so it is
	 * shared by all instances, and it is only written by the static initializer at the end of the
	 * class.
	 */
	private static ClassKeyedRegistry<OrganizationalElement, OrganizationalElementHandler> handlerByJavaType = new ClassKeyedRegistry<>();
	/**
	 * The same handlers keyed by OrgaElementType, read by findOrganizationalElement(String,
	 * OrgaElementType). Like the class-keyed registry, it is only filled during class
	 * initialization.
	 */
	private static Map<OrgaElementType,OrganizationalElementHandler> handlerByType = new HashMap<>();
	/**
	 * Must be injected through setOrgaConverter before setSession is called, because setSession
	 * forwards the session to it. Every find method also dereferences it once a result arrives.
	 */
	private OrgaConverter orgaConverter;


	/**
	 * Adds the handler to both registries under its Java type and its enum type. A later handler
	 * with the same OrgaElementType would replace the earlier one in handlerByType.
	 */
	private static void registerOrganizationalElementHandler(OrganizationalElementHandler handler)
	{
		handlerByJavaType.register(handler.getJavaType(), handler);
		handlerByType.put(handler.getType(), handler);
	}

	@Override
	public void changePassword(String oldPassword, String newPassword) throws OrgaServiceException {
		try {
			// Both passwords go through encryptToBase64String before the remote call. They are
			// then sent in the order session, old password, new password.
			newPassword = encryptToBase64String(newPassword);
			oldPassword = encryptToBase64String(oldPassword);

			getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.CHANGEPASSWORD,
					 new Object[] { super.getSessionIdOrXML(), oldPassword, newPassword });
		}
		catch (Exception e)
		{
			// Any failure, including one during encryption, is logged and rethrown as
			// OrgaServiceException.
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void changeUserPassword(String userID, String newPassword) throws OrgaServiceException {
		try {
			// Only the new password is encrypted and sent. The target user is named by userID, and
			// no old password is required.
			newPassword = encryptToBase64String(newPassword);

			getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.CHANGE_USER_PASSWORD, new Object[]{getSessionIdOrXML(), userID, newPassword});
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void changeUserPasswordSendCredentials(String userId) throws OrgaServiceException {
		// The version check sits outside the try block. Whatever it throws therefore reaches the
		// caller directly, without passing through logAndCreateServiceException.
		requireServerMinimum4_01();
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					OrgaServiceMapping.CHANGE_USER_PASSWORD_SEND_CREDENTIALS, new Object[] { getSessionIdOrXML(), userId });
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void requestPasswordResetMail(String customerName, String emailAddress, String subjectTemplateId, String bodyTemplateId, String preferredLanguage, String url, String clientImplementationID)
			 throws OrgaServiceException
	{
		try {
			// Here the version check is inside the try block, so its failure is logged and
			// wrapped. The call carries no session id; the client implementation id travels only
			// as the value returned by getEncryptedClientDetails.
			requireServerMinimum3_01();

			getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.REQUIRE_RESET_PW_MAIL, new Object[]{customerName, emailAddress, subjectTemplateId, bodyTemplateId, preferredLanguage, url,
					getEncryptedClientDetails(clientImplementationID)});
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Results are cached through the FindAll handler. Returns null, not an empty list, when the
	 * server returns null.
	 */
	@Override
	@Cache(handler=FindAll.class)
	public List<Group> findAllGroups() throws OrgaServiceException {
		
		List<Group> groups = null;
		
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDALLGROUPS, new Object[]{ super.getSessionIdOrXML() });
			if (returnValue != null)
				groups = orgaConverter.convertGroups((Object[]) returnValue);
			
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
				
		return groups;
	}
	
	/**
	 * Converts each returned element and hands it to the consumer. This lets callers collect base
	 * and referencing dynamic groups into one list. A null result from the server adds nothing.
	 */
	private void findAllBaseDynamicGroups(Consumer<DynamicGroup> consumer) throws OrgaServiceException
	{
		try
		{
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_ALL_DYNAMIC_GROUPS, new Object[]{ super.getSessionIdOrXML() });
			if (returnValue != null)
			{
				for (Object o : (Object[]) returnValue)
				{
					consumer.accept(orgaConverter.convertDynamicGroup(o));
				}
			}
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Always returns a list, which is empty when the server returned null.
	 */
	@Override
	public Collection<DynamicGroup> findAllBaseDynamicGroups() throws OrgaServiceException
	{
		List<DynamicGroup> r = new ArrayList<>();
		findAllBaseDynamicGroups(r::add);
		return r;
	}
	
	/**
	 * The remote call is made only when the session's 3.4 version check passes. Otherwise the
	 * consumer receives nothing, and callers end up with an empty result instead of an error.
	 */
	private void findAllReferencingDynamicGroups(Consumer<ReferencingDynamicGroup> consumer) throws OrgaServiceException
	{
		try
		{
			// The session is fetched here only for the version check; the remote call below
			// fetches it again.
			SEDNASessionBean session = getSession();
			if (session.isServerVersionGreaterOrEqual_3_4())
			{
				Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_ALL_REFERENCING_DYNAMIC_GROUPS, new Object[]{ super.getSessionIdOrXML() });
				if (returnValue != null)
				{
					for (Object o : (Object[]) returnValue)
					{
						consumer.accept(orgaConverter.convertReferencingDynamicGroup(o));
					}
				}
			}
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public Collection<ReferencingDynamicGroup> findAllReferencingDynamicGroups() throws OrgaServiceException
	{
		// Never null; empty when the version check fails or the server returns nothing.
		List<ReferencingDynamicGroup> r = new ArrayList<>();
		findAllReferencingDynamicGroups(r::add);
		return r;
	}
	
	/**
	 * Base dynamic groups come first, then referencing ones. For example, 2 base and 3 referencing
	 * groups give a list of 5 with the base groups at indices 0 and 1. A failure in either remote
	 * call throws, so no partial list is returned.
	 */
	@Override
	@Cache(handler=FindAll.class)
	public List<DynamicGroup> findAllDynamicGroups() throws OrgaServiceException {
		
		List<DynamicGroup> groups = new ArrayList<>();
		findAllBaseDynamicGroups(groups::add);
		findAllReferencingDynamicGroups(groups::add);
		return groups;
	}
	
	/**
	 * Cached through FindAll. Returns null when the server sends nothing.
	 */
	@Override
	@Cache(handler=FindAll.class)
	public List<OrgaElementInfo> findAllShortInfos() throws OrgaServiceException {
			
		try {
			List<OrgaElementInfo> orgaElementInfos = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDALLSHORTINFOS, new Object[]{ super.getSessionIdOrXML() });
			if (returnValue != null)
				orgaElementInfos = orgaConverter.convertOrgaElementInfos((Object[]) returnValue);
	
			return orgaElementInfos;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Cached through FindAll. Returns null rather than an empty list when the server returns null.
	 */
	@Override
	@Cache(handler=FindAll.class)
	public List<Role> findAllRoles() throws OrgaServiceException {
		
		try {
			List<Role> roles = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDALLROLES, new Object[]{ super.getSessionIdOrXML() });
			if (returnValue != null)
				roles = orgaConverter.convertRoles((Object[]) returnValue);
	
			return roles;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}	
	}

	
	/**
	 * Cached through FindAll, with the same null behaviour as findAllRoles.
	 */
	@Override
	@Cache(handler=FindAll.class)
	public List<User> findAllUsers() throws OrgaServiceException {
		
		try {
			List<User> users = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDALLUSERS, new Object[]{ super.getSessionIdOrXML() });
			if (returnValue != null)
				users = orgaConverter.convertUsers((Object[]) returnValue);
	
			return users;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
		
	}
	
	/**
	 * Returns null when the server finds no dynamic group for the id.
	 */
	@Override
	public DynamicGroup findBaseDynamicGroup(String id) throws OrgaServiceException
	{
		try
		{
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_DYNAMIC_GROUP, new Object[]{ super.getSessionIdOrXML(), id });
			return (returnValue == null) ? null : orgaConverter.convertDynamicGroup(returnValue);
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public ReferencingDynamicGroup findReferencingDynamicGroup(String id) throws OrgaServiceException
	{
		try
		{
			Object returnValue = null;
			// If the version check fails, returnValue stays null and the method returns null
			// without any remote call.
			if (getSession().isServerVersionGreaterOrEqual_3_4())
				returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_REFERENCING_DYNAMIC_GROUP, new Object[]{ super.getSessionIdOrXML(), id });
			return (returnValue == null) ? null : orgaConverter.convertReferencingDynamicGroup(returnValue);
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The client-side type is converted to com.sytavia.sedna.base.orga.ReferencingDynamicGroupType
	 * before sending. Below 3.4 no call is made and null is returned.
	 */
	@Override
	public ReferencingDynamicGroup findReferencingDynamicGroup(String referencedObjectId, ReferencingDynamicGroupType type) throws OrgaServiceException
	{
		try
		{
			Object returnValue = null;
			// The same version gate as the single-id lookup: the method returns null without a
			// call when the check fails.
			if (getSession().isServerVersionGreaterOrEqual_3_4())
				returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_REFERENCING_DYNAMIC_GROUP_BY_REFERENCED_OBJECT, new Object[]{ super.getSessionIdOrXML(), referencedObjectId, CommonUtils.safeValueOf(com.sytavia.sedna.base.orga.ReferencingDynamicGroupType.class, type)});
			return (returnValue == null) ? null : orgaConverter.convertReferencingDynamicGroup(returnValue);
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Tries the referencing lookup first and queries base dynamic groups only when that yields
	 * null. When the version check fails, the referencing step makes no call, so only the base
	 * lookup reaches the server.
	 */
	@Override
	public DynamicGroup findDynamicGroup(String groupID) throws OrgaServiceException
	{
		ReferencingDynamicGroup group = findReferencingDynamicGroup(groupID);
		return (group != null) ? group : findBaseDynamicGroup(groupID);
	}

	@Override
	public Group findGroup(String groupID) throws OrgaServiceException {

		try {
			Group group = null;
			// Returns null when the server has no group with this id.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDGROUP, new Object[]{super.getSessionIdOrXML(), groupID });
			if (returnValue != null)
				group = orgaConverter.convertGroup(returnValue);

			return group;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public Group findGroupByName(String name) throws OrgaServiceException
	{
		// The name is escaped with TextUtils.escapeSql and wrapped in quotes to form a search
		// query. For example, a name Sales gives ORGA_ELEMENT_NAME = 'Sales'.
		final String query = "ORGA_ELEMENT_NAME = '" + TextUtils.escapeSql(name) + "'";
		final List<Group> groups = searchGroups(query);
		// If several groups share the name, only the first one returned is used. A null or empty
		// search result gives null.
		if (groups != null && groups.size() > 0)
		{
			return groups.get(0);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Cached through the FindGroupMembers handler. Returns null when the server returns null.
	 */
	@Override
	@Cache(handler=FindGroupMembers.class)
	public List<OrganizationalElement> findGroupMembers(String groupID) throws OrgaServiceException {

		try {
			List<OrganizationalElement> orgaElements = null;
			SEDNASessionBean session = getSession();
			Object returnValue = session.getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDGROUPMEMBERS, new Object[]{super.getSessionIdOrXML(), groupID });
			if (returnValue != null)
			{
				orgaElements = orgaConverter.convertOrganizationalElements((Object[]) returnValue);
				// The converted members are passed with the session to
				// findOrganizationalElementSubTypes. The list it returns replaces the converted
				// list as the result.
				orgaElements = findOrganizationalElementSubTypes(orgaElements, session);
			}

			return orgaElements;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public List<Group> findGroupsOrgaElementIsDirectMemberOf(String orgaElementID) throws OrgaServiceException {

		try {
			List<Group> groups = null;
			// Uses the direct-membership remote method. findGroupsOrgaElementIsMemberOf uses a
			// separate remote method.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDGROUPSORGAELEMENTISDIRECTMEMBEROF, new Object[]{super.getSessionIdOrXML(), orgaElementID });
			if (returnValue != null)
				groups = orgaConverter.convertGroups((Object[]) returnValue);

			return groups;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<Group> findGroupsOrgaElementIsMemberOf(String orgaElementID) throws OrgaServiceException {

		try {
			List<Group> groups = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDGROUPSORGAELEMENTISMEMBEROF, new Object[]{super.getSessionIdOrXML(), orgaElementID });
			if (returnValue != null)
				groups = orgaConverter.convertGroups((Object[]) returnValue);

			return groups;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<Group> findGroupsUserIsManagerOf(String userID) throws OrgaServiceException {

		try {
			List<Group> groups = null;
			// Returns the server's list for this user as groups, or null if the server returned
			// none.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDGROUPSUSERISMANAGEROF, new Object[]{super.getSessionIdOrXML(), userID });
			if (returnValue != null)
				groups = orgaConverter.convertGroups((Object[]) returnValue);

			return groups;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public OrganizationalElement findOrganizationalElement(String orgaElementID) throws OrgaServiceException {
		
		try {
			// Delegates to the inherited findOrganizationalElementSubType. Any exception,
			// including unchecked ones, is logged and wrapped.
			return findOrganizationalElementSubType(orgaElementID);
			
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * A null type falls back to the untyped lookup. An unregistered type throws an unwrapped
	 * IllegalArgumentException.
	 */
	public OrganizationalElement findOrganizationalElement(String orgaElementID, OrgaElementType orgaElementType)
			throws OrgaServiceException
	{
		if (orgaElementType == null) return findOrganizationalElement(orgaElementID);
		final OrganizationalElementHandler h = handlerByType.get(orgaElementType);
		if (h == null) throw new IllegalArgumentException("unsupported organizational-element-type \"" + orgaElementType.name() + "\"");
		// The handler runs against the session's OrgaService rather than this instance. For
		// example, GROUP leads to findGroup(id) on that service.
		return h.find(getSession().getOrgaService(), orgaElementID);
	}
	
	@Override
	public Role findRole(String roleID) throws OrgaServiceException {

		try {
			Role role = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDROLE, new Object[]{ super.getSessionIdOrXML(), roleID });
			if (returnValue != null)
				role = orgaConverter.convertRole(returnValue);

			return role;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		} 		
	}
	
	@Override
	public Role findRoleByName(String name) throws OrgaServiceException
	{
		// Builds the same escaped name query as findGroupByName, but searches roles. The first
		// match is returned, or null when there is none.
		final String query = "ORGA_ELEMENT_NAME = '" + TextUtils.escapeSql(name) + "'";
		final List<Role> roles = searchRoles(query);
		if (roles != null && roles.size() > 0)
		{
			return roles.get(0);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public List<Role> findRolesUserIsDirectMemberOf(String userID) throws OrgaServiceException {

		try {
			List<Role> roles = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDROLESUSERISDIRECTMEMBEROF, new Object[]{super.getSessionIdOrXML(), userID });
			if (returnValue != null)
				roles = orgaConverter.convertRoles((Object[]) returnValue);

			return roles;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public OrgaElementInfo findShortInfo(String organisationalElementId) throws OrgaServiceException {
			
		try {
			OrgaElementInfo orgaElementInfo = null;
			// Returns null when the server has no short info for the id.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDSHORTINFO, new Object[]{ super.getSessionIdOrXML(), organisationalElementId });
			if (returnValue != null)
				orgaElementInfo = orgaConverter.convertOrgaElementInfo(returnValue);

			return orgaElementInfo;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public List<Group> findToplevelGroups() throws OrgaServiceException {
		
		try {
			List<Group> groups = null;
			// Takes only the session argument. Returns null when the server returns null.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDTOPLEVELGROUPS, new Object[]{ super.getSessionIdOrXML() });
			if (returnValue != null)
				groups = orgaConverter.convertGroups((Object[]) returnValue);
	
			return groups;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}	
	}

	@Override
	public User findUser(String userID) throws OrgaServiceException {
		
		try {
			User user = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDUSER, new Object[]{ super.getSessionIdOrXML(), userID });
			if (returnValue != null)
				user = orgaConverter.convertUser(returnValue);
	
			return user;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public User findUserByLoginName(String loginName) throws OrgaServiceException {
		
		try {
			User user = null;
			// Looks the user up by login name rather than id. Returns null when no user is
			// returned.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDUSERBYLOGINNAME, new Object[]{ super.getSessionIdOrXML(), loginName });
			if (returnValue != null)
				user = orgaConverter.convertUser(returnValue);
			
			return user;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public List<User> findUsersInRole(String roleID) throws OrgaServiceException {
		
		try {
			List<User> users = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDUSERSINROLE, new Object[]{ super.getSessionIdOrXML(), roleID });
			if (returnValue != null)
				users = orgaConverter.convertUsers((Object[]) returnValue);
	
			return users;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	@Override
    public List<User> findUsersTheUserIsDeputyOf(String userID) throws OrgaServiceException {

        try {
            List<User> users = null;
            // Returns null when the server returns nothing for this user.
            Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FINDUSERSTHEUSERISDEPUTYOF, new Object[]{ super.getSessionIdOrXML(), userID });
            if (returnValue != null)
                users = orgaConverter.convertUsers((Object[]) returnValue);

            return users;
        } catch(Exception e){
            throw logAndCreateServiceException(e);
        }
    }

	@Override
	public boolean isMember(String orgaElementId) throws OrgaServiceException {

		try {
			
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.ISMEMBER, new Object[]{super.getSessionIdOrXML(), orgaElementId });

			// The result is cast to Boolean and unboxed inside the try block. Any failure of that
			// step is therefore reported as OrgaServiceException.
			return ((Boolean)returnValue).booleanValue();
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public Map<String, Long> countGroupMembers(GroupMetaType groupMetaType) throws OrgaServiceException {

		try {
			
			// A null meta type is sent as null. Otherwise the enum constant's name is sent as a
			// string.
			String groupMeta = null;
			if (null != groupMetaType)
				groupMeta = groupMetaType.name();
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.COUNT_GROUP_MEMBERS, new Object[]{super.getSessionIdOrXML(), groupMeta });

			// The server's raw List is converted into a map of strings to counts by the inherited
			// convertToLongMap.
			return super.convertToLongMap((List)returnValue);
			
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The query string is sent unchanged. Results are handed to the PutReturnValues cache handler,
	 * and null is returned when the server returns null.
	 */
	@Override
	@Cache(handler=PutReturnValues.class)
	public List<Group> searchGroups(String query) throws OrgaServiceException {

		try {
			List<Group> groups = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.SEARCHGROUPS, new Object[]{super.getSessionIdOrXML(), query });
			if (returnValue != null)
				groups = orgaConverter.convertGroups((Object[]) returnValue);

			return groups;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same pattern as searchGroups, for roles.
	 */
	@Override
	@Cache(handler=PutReturnValues.class)
	public List<Role> searchRoles(String query) throws OrgaServiceException {

		try {
			List<Role> roles = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.SEARCHROLES, new Object[]{super.getSessionIdOrXML(), query });
			if (returnValue != null)
				roles = orgaConverter.convertRoles((Object[]) returnValue);

			return roles;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same pattern as searchGroups, for users.
	 */
	@Override
	@Cache(handler=PutReturnValues.class)
	public List<User> searchUsers(String query) throws OrgaServiceException {

		try {
			List<User> users = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.SEARCHUSERS, new Object[]{super.getSessionIdOrXML(), query });
			if (returnValue != null)
				users = orgaConverter.convertUsers((Object[]) returnValue);

			return users;
		} catch(Exception e){
			throw logAndCreateServiceException(e);
		}
	}
	
	public void setOrgaConverter(OrgaConverter orgaConverter) {
		this.orgaConverter = orgaConverter;
	}
	
	/**
	 * Sets the session on the base class first, then on the converter. The converter field must
	 * already be set, or this line throws.
	 */
	@Override
	public void setSession(SEDNASessionBean session) {
		
		super.setSession(session);
		orgaConverter.setSession(session);
	}
	
	@Override
	protected Log getLogger() {
		return logger;
	}

	/**
	 * Cached through FindAllIds with type Group. The remote call and result handling are in the
	 * inherited findAllIdsByServiceMethod.
	 */
	@Override
	@Cache(handler=FindAllIds.class, type=Group.class)
	public Set<String> findAllGroupIds() throws OrgaServiceException {
	    return findAllIdsByServiceMethod(OrgaServiceMapping.FIND_ALL_GROUP_IDS);
	}
	
	/**
	 * Same as findAllGroupIds, keyed to the Role type in the cache.
	 */
	@Override
    @Cache(handler=FindAllIds.class, type=Role.class)
    public Set<String> findAllRoleIds() throws OrgaServiceException {
        return findAllIdsByServiceMethod(OrgaServiceMapping.FIND_ALL_ROLE_IDS);
    }
	
	/**
	 * Same as findAllGroupIds, keyed to the User type in the cache.
	 */
	@Override
    @Cache(handler=FindAllIds.class, type=User.class)
    public Set<String> findAllUserIds() throws OrgaServiceException {
        return findAllIdsByServiceMethod(OrgaServiceMapping.FIND_ALL_USER_IDS);
    }
	
	@Override
	public Set<String> findAllDynamicGroupIds() throws OrgaServiceException
	{
		Set<String> ids;
		// When the version check fails, a new set sized for a single entry is created instead.
		// Because the result is a Set, adding the fixed id never creates a duplicate, even if the
		// server already included it.
		if (getSession().isServerVersionGreaterOrEqual_3_4())
			ids = findAllIdsByServiceMethod(OrgaServiceMapping.FIND_ALL_REFERENCING_DYNAMIC_GROUP_IDS);
		else
			ids = SERCollectionUtils.newHashSet(1);
		// this fixed id is always part of the result
		ids.add("00000004-0018-9000-0000-000000000001");	//$NON-NLS-1$
		return ids;
	}
	
	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
		// A null server value gives a null container for every service method.
		if (retVal == null) return null;
		
		// Each branch matches one newer-elements service method and casts retVal to that method's
		// transfer type. It converts the data array and keeps the server's last deletion date. The
		// cast to MI is unchecked, so the caller's element type must match the service method.
		if (OrgaServiceMapping.FIND_NEWER_GROUPS.equals(serviceMethod)) {
			final LastDeletionGroupData data = (LastDeletionGroupData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<>(orgaConverter.convertGroups(data.getData()), data.getLastDeletionDate()); 
		}
		if (OrgaServiceMapping.FIND_NEWER_ROLES.equals(serviceMethod)) {
			final LastDeletionRoleData data = (LastDeletionRoleData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<>(orgaConverter.convertRoles(data.getData()), data.getLastDeletionDate()); 
		}
		if (OrgaServiceMapping.FIND_NEWER_USERS.equals(serviceMethod)) {
			final LastDeletionUserData data = (LastDeletionUserData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<>(orgaConverter.convertUsers(data.getData()), data.getLastDeletionDate()); 
		}
		if (OrgaServiceMapping.FIND_NEWER_USER_INFOS.equals(serviceMethod)) {
			final LastDeletionUserInfoData data = (LastDeletionUserInfoData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<>(orgaConverter.convertUserInfos(data.getData()), data.getLastDeletionDate()); 
		}
		if (OrgaServiceMapping.FIND_NEWER_REFERENCING_DYNAMIC_GROUPS.equals(serviceMethod)) {
			final LastDeletionReferencingDynamicGroupData data = (LastDeletionReferencingDynamicGroupData)retVal;
			return (LastDeletionDateContainer<MI>)new LastDeletionDateContainerImpl<>(orgaConverter.convertReferencingDynamicGroups(data.getData()), data.getLastDeletionDate()); 
		}

		// Any service method not handled here is passed to the inherited implementation.
		return super.createLastDeletionDateContainer(serviceMethod, retVal);
	}
	
	/**
	 * createLastDeletionDateContainer has a FIND_NEWER_GROUPS branch that converts this result
	 * type.
	 */
	@Override
	public LastDeletionDateContainer<Group> findNewerGroups(Date lastDeletionDate) throws OrgaServiceException {
		return findNewerByServiceMethod(OrgaServiceMapping.FIND_NEWER_GROUPS, lastDeletionDate);
	}

	@Override
	public LastDeletionDateContainer<Role> findNewerRoles(Date lastDeletionDate) throws OrgaServiceException {
			return findNewerByServiceMethod(OrgaServiceMapping.FIND_NEWER_ROLES, lastDeletionDate);
	}

	@Override
	public LastDeletionDateContainer<User> findNewerUsers(Date lastDeletionDate) throws OrgaServiceException {
	        // Uses the FIND_NEWER_USERS branch of createLastDeletionDateContainer for conversion.
	        return findNewerByServiceMethod(OrgaServiceMapping.FIND_NEWER_USERS, lastDeletionDate);
	}
	
	@Override
	public List<UserInfo> findAllUserInfos(boolean withPhotos, boolean withMemberships) throws OrgaServiceException {

		// This check sits outside the try block, so its failure is not logged or wrapped here.
		requireServerMinimum4_00();
		
		try {
			List<UserInfo> users = null;
			// The two flags are sent after the session id, autoboxed into the argument array.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_ALL_USER_INFOS, new Object[]{ super.getSessionIdOrXML(), withPhotos, withMemberships });
			if (returnValue != null) {
			    users = orgaConverter.convertUserInfos((Object[]) returnValue);
			}
			
			return users;
		} catch(Exception e){
			// The wrapped exception's message is extended with the service method, formatted as "
			// -> %s(...)".
			throw logAndCreateServiceException(e, " -> %s(...)", OrgaServiceMapping.FIND_ALL_USER_INFOS);
		}
	}
	
	@Override
	public LastDeletionDateContainer<UserInfo> findNewerUserInfos(Date lastDeletionDate, boolean withPhotos, boolean withMemberships) throws OrgaServiceException {

		requireServerMinimum4_00();
		
		try {
			final SEDNASessionBean session = getSession();
			// The container is built directly, not through findNewerByServiceMethod, because the
			// two flags must follow the date in the remote arguments. The FIND_NEWER_USER_INFOS
			// branch above converts the result.
			return createLastDeletionDateContainer(OrgaServiceMapping.FIND_NEWER_USER_INFOS, session.getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.FIND_NEWER_USER_INFOS, new Object[]{getSessionIdOrXML(), lastDeletionDate, withPhotos, withMemberships}));
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e, " -> %s(...)", OrgaServiceMapping.FIND_NEWER_USER_INFOS);
		}
	}
	
	@Override
	public LastDeletionDateContainer<ReferencingDynamicGroup> findNewerReferencingDynamicGroups(Date lastDeletionDate) throws OrgaServiceException
	{
		// The check runs before delegating, so an older server causes an exception rather than an
		// empty result.
		requireServerMinimum3_04();
		return findNewerByServiceMethod(OrgaServiceMapping.FIND_NEWER_REFERENCING_DYNAMIC_GROUPS, lastDeletionDate);
	}
	
	@Override
	public OrgaElementType getOrgaElementType(OrganizationalElement organizationalElement)
	{
		// A null element gives null. Otherwise the runtime class is looked up in the static
		// registry, which throws IllegalArgumentException if no handler is registered for it.
		return (organizationalElement == null) ? null : getOrgaElementType(organizationalElement.getClass());
	}
	
	@Override
	public long getOnlineTimeForUserThisMonth(String lightWeightUserId) throws OrgaServiceException
	{
		try
		{
			Object returnValue = null;
			if(getSession().isServerVersionGreaterOrEqual_4_0())
			{
				returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.GET_ONLINE_TIME_FOR_USER_THIS_MONTH, new Object[]{ super.getSessionIdOrXML(), lightWeightUserId });
			}
			// Returns 0 both when the version check fails and when the server returns null. In
			// those cases no distinction is made between an older server and an absence of data.
			return (returnValue != null) ? ((Long)returnValue).longValue() : 0;
		}
		catch (Exception e)
		{
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
    public List<UserOnlineTime> getAllOnlineTimesThisMonth() throws OrgaServiceException
    {
        try
        {
            Object returnValue = null;
            if(getSession().isServerVersionGreaterOrEqual_4_0())
            {
                returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(OrgaServiceMapping.GET_ALL_ONLINE_TIMES_THIS_MONTH, new Object[]{ super.getSessionIdOrXML() });
            }
            // This remote call returns a List rather than an Object array. When nothing is
            // returned, an empty list with capacity 0 is given instead of null.
            return (returnValue != null) ? orgaConverter.convertUserOnlineTimes((List<?>)returnValue) : new ArrayList<>(0);
        }
        catch (Exception e)
        {
            throw logAndCreateServiceException(e);
        }
    }
	
	/**
	 * A static lookup usable without an instance. It throws IllegalArgumentException, naming the
	 * class, when no handler is registered.
	 */
	public static OrgaElementType getOrgaElementType(Class<? extends OrganizationalElement> javaType)
	{
		final OrganizationalElementHandler h = handlerByJavaType.get(javaType);
		if (h == null) throw new IllegalArgumentException("unsupported organizational-element-type \"" + javaType.getName() + "\"");
		return h.getType();
	}
	
	
	/**
	 * Registers handlers for USER, GROUP, ROLE and DGROUP. Each handler's find calls the matching
	 * lookup on the service passed in. DGROUP goes through findDynamicGroup, so the referencing
	 * lookup is tried first. Any type or class not registered here makes both registry lookups
	 * throw IllegalArgumentException.
	 */
	static
	{
		registerOrganizationalElementHandler(new OrganizationalElementHandler() {
			@Override public OrgaElementType getType() { return OrgaElementType.USER; }
			@Override public Class<? extends OrganizationalElement> getJavaType() { return User.class; }
			@Override public OrganizationalElement find(OrgaService service, String id) throws OrgaServiceException { return service.findUser(id); }
		});
		
		registerOrganizationalElementHandler(new OrganizationalElementHandler() {
			@Override public OrgaElementType getType() { return OrgaElementType.GROUP; }
			@Override public Class<? extends OrganizationalElement> getJavaType() { return Group.class; }
			@Override public OrganizationalElement find(OrgaService service, String id) throws OrgaServiceException { return service.findGroup(id); }
		});

		registerOrganizationalElementHandler(new OrganizationalElementHandler() {
			@Override public OrgaElementType getType() { return OrgaElementType.ROLE; }
			@Override public Class<? extends OrganizationalElement> getJavaType() { return Role.class; }
			@Override public OrganizationalElement find(OrgaService service, String id) throws OrgaServiceException { return service.findRole(id); }
		});

		registerOrganizationalElementHandler(new OrganizationalElementHandler() {
			@Override public OrgaElementType getType() { return OrgaElementType.DGROUP; }
			@Override public Class<? extends OrganizationalElement> getJavaType() { return DynamicGroup.class; }
			@Override public OrganizationalElement find(OrgaService service, String id) throws OrgaServiceException { return service.findDynamicGroup(id); }
		});
	}
}
