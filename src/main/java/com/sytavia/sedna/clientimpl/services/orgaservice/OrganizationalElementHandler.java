package com.sytavia.sedna.clientimpl.services.orgaservice;

import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;

/**
 * Looks up one kind of organizational element: getType and getJavaType name that kind, and find
 * reads id according to it.
 */
interface OrganizationalElementHandler
{
	/**
	 * Returns the type of the organizational element.
	 * 
	 * @return type of the organizational element.
	 */
	OrgaElementType getType();

	/**
	 * Returns the Java type of the organizational element.
	 * 
	 * @return the Java type of the organizational element.
	 */
	Class<? extends OrganizationalElement> getJavaType();

	/**
	 * Finds an organizational element based on an unique identifier.
	 * 
	 * @param orgaService
	 *            the OrgaService.
	 * @param id
	 *            unique ID of the organizational element (based on type).
	 * @return corresponding organizational element.
	 * @throws OrgaServiceException
	 *             if finding the organizational element fails.
	 */
	OrganizationalElement find(OrgaService orgaService, String id) throws OrgaServiceException;
}
