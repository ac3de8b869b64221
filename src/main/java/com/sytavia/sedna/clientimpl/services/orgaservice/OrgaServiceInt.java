package com.sytavia.sedna.clientimpl.services.orgaservice;

import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.ReferencingDynamicGroup;
import com.sytavia.sedna.client.orgaservice.OrgaService;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;

import java.util.Collection;

/**
 * This interface offers methods for getting some details about your organisation
 * which you have to know to read and write information objects and work items
 * (e.g. all users and groups).
 * <br><br>
 * This service is usually intended only for internal use by some system procedures.
 * It can be used by triggered services and agents when their defined behaviour
 * is not sufficient. In this case, you can use the internal (non-vanilla)
 * interface of the client API to configure your solution as you need it. Please
 * note that your code is not supported. 
 * <br><br>
 * Due to that this API is used for many detailed jobs deep inside of the SEDNA
 * Enterprise Server it is very powerful, allows very detailed access and is
 * consequently able to interfere badly with the correct operation of the SEDNA
 * Enterprise Server. Thus it is recommended to use this service with great caution.
 * <br><br>  
 *
 */
public interface OrgaServiceInt extends OrgaService {
	
	/**
	 * Retrieves the type of an organizational element.
	 * 
	 * @param element Organizational element to get type information of
	 * @return The organizational element's type
	 */
	OrgaElementType getOrgaElementType(OrganizationalElement element);
	
	/**
	 * Retrieves the collection of all base dynamic groups in the server's database.
	 * 
	 * @return Collection of base dynamic groups
	 * @throws OrgaServiceException Error during request of base dynamic groups in the server's database
	 */
	Collection<DynamicGroup> findAllBaseDynamicGroups() throws OrgaServiceException;
	
	/**
	 * Retrieves the base dynamic group with the given name.
	 * 
	 * @param name Name of the base dynamic group you search for
	 * @return Base dynamic group with the given name or null if it was not found
	 * @throws OrgaServiceException Error during search of base dynamic group with the given name
	 */
	DynamicGroup findBaseDynamicGroup(String name) throws OrgaServiceException;

    /**
     * Retrieves the collection of all referencing dynamic groups in the server's database.
     *
     * @return Collection of referencing dynamic groups
     * @throws OrgaServiceException Error during request of referencing dynamic groups in the server's database
     */
    Collection<ReferencingDynamicGroup> findAllReferencingDynamicGroups() throws OrgaServiceException;

    /**
     * Retrieves the referencing dynamic group with the given name.
     *
     * @param name Name of the referencing dynamic group you search for
     * @return Referencing dynamic group with the given name or null if it was not found
     * @throws OrgaServiceException Error during search of referencing dynamic group with the given name
     */
    ReferencingDynamicGroup findReferencingDynamicGroup(String name) throws OrgaServiceException;

}
