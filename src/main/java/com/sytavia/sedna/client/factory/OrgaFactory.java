/*
 * Declares the creation of organizational elements (groups, roles and users), plus resolvable
 * elements and references that point at them. The group, role and user builders each take a list
 * of attributes and declare NoPermissionException. The resolvable-element and reference builders
 * declare no checked exception. A reference can be built from a name, with or without an
 * OrgaElementType, or from an existing OrganizationalElement.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AuthenticationStyle;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserType;

import java.util.List;

public interface OrgaFactory
{
	public Group createGroup( final String sName, final String sDescription, final String sExternalName, final GroupMetaType iMetaType, final List<Attribute> lstAttributes ) throws NoPermissionException;
	
	public Role createRole( final String sName, final String sDescription, final List<Attribute> lstAttributes ) throws NoPermissionException;
	
	/**
	 * The overload below is identical except that it inserts an AuthenticationStyle before the
	 * attribute list.
	 */
	public User createUser( final String sName, final UserType eUserType, final String sFirstName, final String sLastName, final String sExternalName, final List<Attribute> lstAttributes ) throws NoPermissionException;

	public User createUser( final String sName, final UserType eUserType, final  String sFirstName, final String sLastName, final String sExternalName, final AuthenticationStyle authStyle, final List<Attribute> lstAttributes ) throws NoPermissionException;

	/**
	 * flags is varargs, so a call may pass none, several or an array. With none, the method
	 * receives an empty array, not null.
	 */
	public ResolvableOrganizationalElement createResolvableOrganizationalElement(final String displayName, final OrgaElementType type, final OrganizationalElementResolution... flags );

	/**
	 * Takes exactly one resolution mode, whereas the overload above takes varargs flags.
	 */
	public ResolvableOrganizationalElement createResolvableOrganizationalElement( final OrganizationalElement ele, final OrganizationalElementResolution mode );
	
	public OrganizationalElementReference createOrganizationalElementReference( final String name, final OrgaElementType type );
	
	public OrganizationalElementReference createOrganizationalElementReference( final String name );
	
	public OrganizationalElementReference createOrganizationalElementReference( final OrganizationalElement element );
}
