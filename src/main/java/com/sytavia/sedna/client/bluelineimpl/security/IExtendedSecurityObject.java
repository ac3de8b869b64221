/*
 * Security object that can supply its own PermissionChecker.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ISecurityObject;

public interface IExtendedSecurityObject extends ISecurityObject
{
    PermissionChecker getPermissionChecker();
}
