package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.sedna.client.exception.ServiceException;

import java.util.Map;

/**
 * Interface for concrete permission checks.
 *
 */
public interface PermissionChecker {
	
	/**
	 * Determines if a certain right is granted to the user.
	 * @param permissionCheckContext contains all required information
	 * @return true if permission is granted.
	 * @throws ServiceException  any exception occured during service call
	 */
	public boolean[] hasRight(PermissionCheckContext permissionCheckContext) throws ServiceException;
	
	/**
	 * Returns the permission values of the user where the rights are stored
	 * in a hash map.
	 * @param permissionCheckContext contains all required information
	 * @return the permission values
	 * @throws ServiceException exception occurred during service call
	 */
	public Map<String, boolean[]> getPermissionValues(PermissionCheckContext permissionCheckContext) throws ServiceException;


}
