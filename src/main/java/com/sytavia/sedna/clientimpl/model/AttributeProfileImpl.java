/*
 * Client-side view of an attribute profile: the attribute definition ids and nested profile ids in
 * its transfer object are copied into read-only lists. save creates the profile when it has no id
 * yet and updates it otherwise, takes the DTO of the object the service returns, and rebuilds the
 * lists from it.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AttributeProfileData;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache implementation of {@link AttributeProfile}.
 * 
 */
public class AttributeProfileImpl extends NameableOwnedObjectImpl<AttributeProfileData>
    implements AttributeProfile
{

  private static final long serialVersionUID = 7102138254306939055L;
  /**
   * Rebuilt on construction and after each save; it cannot be changed through the getter.
   */
  private List<String> attributeDefIds;
  private List<String> attributeProfIds;
  /**
   * Held only on this object; initializeCollections and save leave it untouched.
   */
  private String securityObjectTypeId;

  /**
   * Instantiates a new AttributeProfileImpl.
   * 
   * @param aSESSession
   *          the SEDNASession
   * @param anAttributeProfileData
   *          the AttributeProfileData
   */
  AttributeProfileImpl(SEDNASessionBean aSESSession, AttributeProfileData anAttributeProfileData)
  {
    super(aSESSession, anAttributeProfileData);

    // init of complex attributes
    initializeCollections();
  }

  /* (non-Javadoc)
   * @see com.sytavia.sedna.client.model.AttributeProfile#getAttributeDefinitionIDs()
   */
  public List<String> getAttributeDefinitionIDs()
  {
    return attributeDefIds;
  }

  @Override
  public List<String> getAttributeProfileIDs()
  {
    return attributeProfIds;
  }

  @Override
  public String getOwnerId()
  {
    return dto.getOwnerId();
  }

  @Override
  public String getSecurityObjectTypeId()
  {
    return securityObjectTypeId;
  }

  /**
   * @see com.sytavia.sedna.client.model.AttributeProfile#save()
   */
  @Override
  public void save() throws ObjectStorageFailedException, InvalidSessionException
  {
    // Runs before the try, so a session failure is thrown as is and not wrapped.
    checkSessionValidity();
    try
    {
      // No id yet means the profile has never been stored, so it is created; otherwise it is
      // updated.
      if (this.getSednaId() == null)
      {

        dto = ((AttributeProfileImpl) this.getSEDNASession().getSchemaManagementService()
            .createAttributeProfile(this)).getDTO();
      }
      else
      {
        dto = ((AttributeProfileImpl) this.getSEDNASession().getSchemaManagementService()
            .updateAttributeProfile(this)).getDTO();
      }
      // The lists are rebuilt from the returned DTO, so they match what the service stored.
      initializeCollections();
    }
    catch (Exception e)
    {
      // Any failure, including a failed cast of the returned object, becomes
      // ObjectStorageFailedException with its cause kept.
      throw new ObjectStorageFailedException(e.getMessage(), e);
    }
  }

  public void setSecurityObjectTypeId(String securityObjectTypeId)
  {
    this.securityObjectTypeId = securityObjectTypeId;
  }

  /**
   *
   * @return the name (not an id)
   */
  @Override
  public String toString()
  {
    return getName();
  }

  /**
   * Initializes complex attributes. These are all attributes, which are based on another objects
   * (e.g., {@link com.sytavia.sedna.client.model.Nameable}).
   */
  private void initializeCollections()
  {
    // A null id array gives an empty list, never null.
    String[] ids = dto.getAttributeDefinitionIds();
    List<String> theAttrDefIds = new ArrayList<String>();
    if (ids != null)
    {
      for (String element : ids)
      {
        theAttrDefIds.add(element);
      }
    }
    attributeDefIds = new UnmodifiableList<String>(theAttrDefIds);
    ids = dto.getAttributeProfileIds();
    List<String> theAttrProfIds = new ArrayList<String>();
    if (ids != null)
    {
      for (String element : ids)
      {
        theAttrProfIds.add(element);
      }
    }
    attributeProfIds = new UnmodifiableList<String>(theAttrProfIds);
  }
}
