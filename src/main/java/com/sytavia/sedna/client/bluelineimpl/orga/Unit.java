/*
 * Wraps a stored organisational group of meta type ORGANISATIONAL_UNIT as a BlueLine unit,
 * exposing external ids built by prefixing its internal SEDNA id. Changes to group membership and
 * the parent unit are only buffered in fields by setGroupIDs and setParent. commit then works out
 * what to add and remove, saves the object and its security entries, applies the membership
 * changes inside a transaction it opens when needed, and refreshes the group caches. Right checks
 * combine denials on the unit and its parents with system, instance and inherited rights.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.OrgaElementType;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.OrgaElementRightMapper;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Unit extends Group implements IUnit
{
  private static final Log log = LogFactory.getLog(Unit.class);

  /**
   * Passed with an internal id to CsbBluelineUtils.getExternalId to build the external id returned
   * by getID; getUnitIDs also uses it to turn membership ids into unit ids for lookup.
   */
  public static final String MIGRATED_ID_PREFIX = "20000002";
  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  /**
   * Snapshot of the stored group ids, taken on the first setGroupIDs call; together with
   * newGroupIDs it stays null while no group change is pending.
   */
  private String[] oldGroupIDs;
  private String[] newGroupIDs;
  /**
   * Pending parent unit; newUnitSet tells "parent set to null", which removes every current parent
   * unit at commit, apart from "parent not touched".
   */
  private IUnit newUnit;
  private boolean newUnitSet;

  Unit(Session session, com.sytavia.sedna.client.model.Group group)
  {
    super(session, group);
  }

  /**
   * Used by getModifiableCopy to build an editable wrapper around a freshly loaded group.
   */
  private Unit(Session session, com.sytavia.sedna.client.model.Group group, boolean modifiable)
  {
    super(session, group, modifiable);
  }

  /**
   * Creates a new, not yet saved unit in a fixed group container with no puic and no users; the
   * model object is attached by setOrgaElement afterwards because super(session) received none.
   */
  public Unit(Session session, String unitName)
  {
    super(session);
    com.sytavia.sedna.client.model.Group group;
    try
    {
      group = session.getSednaSession().getOrgaFactory().createGroup("00000004-0003-9000-0000-000000000005", // groupContainer
                                                                    unitName, // name
                                                                    null, // puic
                                                                    GroupMetaType.ORGANISATIONAL_UNIT, // metaType
                                                                    new ArrayList<>()); // users
    }
    catch (NoPermissionException e)
    {
      throw new SEDNABlueLineException(e);
    }

    setOrgaElement(group);
  }


  @Override
  public String getId()
  {
    return getID();
  }

  public static String getExternalId(final String id)
  {
    return CsbBluelineUtils.getExternalId(Unit.MIGRATED_ID_PREFIX, id);
  }

  @Override
  public String getID()
  {
    return CsbBluelineUtils.getExternalId(Unit.MIGRATED_ID_PREFIX, orgaElement.getSednaId());
  }

  @Override
  public String getInternalId()
  {
    return orgaElement.getSednaId();
  }

  public ISystem getSystem()
  {
    return session.getSystem();
  }

  public String getType()
  {
    return "Unit";
  }

  /**
   * Returns the first entry of getParentGroupsAndUnits that is an IUnit, in that list's order, or
   * null when none is; the checked BlueLineException is rethrown unchecked.
   */
  @Override
  public IUnit getParent()
  {
    try {
      for (Group parentGroup : getParentGroupsAndUnits()) {
        if (parentGroup instanceof IUnit) {
          return (IUnit) parentGroup;
        }
      }
      return null;
    } catch (BlueLineException e) {
      throw new BluelineAdapterException(e);
    }
  }

  @Override
  public String toString()
  {
    return getName() + " (" + getId() + ")" + "(" + getInternalId() + ")";
  }

  public static String getExternalUnitId(final String id)
  {
    return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, id);
  }

  @Override
  public Unit getModifiableCopy(ISession session)
  {
    // Only this adapter's Session can supply the SEDNA session needed to reload the group.
    if (!(session instanceof Session))
      throw new SEDNABlueLineException("Invalid parameter session: " + session);

    com.sytavia.sedna.client.model.Group group;
    try
    {
      final String id = getInternalId();
      final SEDNASession sednaSession = ((Session)session).getSednaSession();
      // Loads the group with cache mode off so the copy reflects the stored state instead of a
      // cached one; the cast is needed because only SEDNASessionBean offers
      // executeWithCacheModeOff.
      group = ((SEDNASessionBean)((Session)session).getSednaSession()).executeWithCacheModeOff(
                                                                                               () -> sednaSession.getOrgaService().findGroup(id));
      if (null == group) // The unit was already deleted
      {
        throw new SEDNABlueLineException("The unit was already deleted");
      }
    }
    catch (Exception e)
    {
      throw new SEDNABlueLineException(e);
    }
    return new Unit((Session)session, group, true);
  }

  /**
   * Pending ids from setGroupIDs win; otherwise the stored memberships are filtered to the ids the
   * document server resolves as groups, so ids it does not resolve are left out. The result is
   * never null, only possibly empty.
   */
  public String[] getGroupIDs()
  {
    if(newGroupIDs != null)
    {
      return newGroupIDs;
    }

    List<String> groups = getSednaObject().getMemberOfGroups();
    List<String> groupIDs = new ArrayList<>();
    
    for (String id : groups)
    {
      IGroup group = session.getDocumentServer().getGroup(session, id);
      if(group != null)
      {
        groupIDs.add(id);
      }
    }

    String[] rc = new String[groupIDs.size()];
    if (!groupIDs.isEmpty())
      groupIDs.toArray(rc);
    
    return rc;
  }

  /**
   * Validates every id before any field changes, so a null or unknown id at any position leaves
   * the pending state as it was. A null array is treated as empty, meaning the unit leaves all its
   * groups.
   */
  @Override
  public void setGroupIDs(String[] ids)
  {
    checkReadOnly();
    if (ids == null) {
       ids = new String[0];
    }

    String[] newIDs = new String[ids.length];
    for (int i = 0; i < ids.length; i++) {
       if (ids[i] == null) {
          throw new SEDNABlueLineException("Array contains invalid group id null at position " + i);
       }
       IGroup group = session.getDocumentServer().getGroup(session, ids[i]);
       if (group == null) {
          throw new SEDNABlueLineException("Array contains invalid group id \"" + ids[i] + "\" at position " + i);
       }

       newIDs[i] = ids[i];
    }

    // The snapshot is taken only once, so repeated calls still compare against the stored state:
    // stored {A,B}, then set {B,C}, then set {C} gives old {A,B} and new {C}, so commit removes A
    // and B and adds C.
    if (oldGroupIDs == null) {
       oldGroupIDs = getGroupIDs();
    }
    newGroupIDs = newIDs;
  }

  @Override
  public void commit()
  {
    checkReadOnly();
    log.debug("Start Unit.commit for ID " + getInternalId());
    boolean transactionStarted = false;
    try
    {
      List<String> groupsToAdd = new ArrayList<>(0);
      List<String> groupsToDelete = new ArrayList<>(0);
      List<String> unitsToAdd = new ArrayList<>(0);
      List<String> unitsToDelete = new ArrayList<>(0);
      checkAssignmentModifications(oldGroupIDs, newGroupIDs, groupsToAdd, groupsToDelete);
      // Parent changes are compared against the stored unit ids from getUnitIDs; a null newUnit
      // yields an empty target, so every current parent unit ends up in unitsToDelete.
      if(newUnitSet)
      {
        String[] newUnitIDs;
        if(newUnit != null)
        {
          newUnitIDs = new String[]{newUnit.getID()};
        }
        else
        {
          newUnitIDs = EMPTY_STRING_ARRAY;
        }
        checkAssignmentModifications(getUnitIDs(), newUnitIDs, unitsToAdd, unitsToDelete);
      }
      final boolean someGroupWasAddedOrDeleted = !(groupsToAdd.isEmpty() && groupsToDelete.isEmpty());
      final boolean someUnitWasAddedOrDeleted = !(unitsToAdd.isEmpty() && unitsToDelete.isEmpty());
      // A transaction is opened only when memberships change and none is already open;
      // transactionStarted records that this call owns it, so only then does it commit or roll
      // back.
      if (someGroupWasAddedOrDeleted || someUnitWasAddedOrDeleted)
      {
        final boolean transactionAlreadyOpened = session.getDocumentServer().isTransactionStarted(session);
        if (!transactionAlreadyOpened)
        {
          log.debug("Unit.commit: Begin transaction"); 
          session.getDocumentServer().beginTransaction(session);
          transactionStarted = true;
        }
      }
      
      // Attributes and additional rights are applied to the model object before save so they are
      // stored with it.
      synchronizeAttributes();
      setAdditionalRights();
      
      // The object is saved before its security entries are bound to it and before membership
      // changes, which refer to it by internal id.
      getSednaObject().save();
      if(orgaSecurityEntries != null)
      {
        orgaSecurityEntries.updateSecuredObject(getSednaObject());
      }

      if(orgaSecurityEntries != null && orgaSecurityEntries.isDirty())
      {
        orgaSecurityEntries.save();
      }

      log.debug("Unit \"" + getInternalId() + "\" saved");
      
      // The same one-element list carrying this unit is passed to every add and remove call below.
      List<OrganizationalElement> units = new ArrayList<>();
      units.add(getSednaObject());

      if(!groupsToAdd.isEmpty()) {
         for(String id: groupsToAdd) {
            // Each id is resolved again; ids that no longer resolve to a group are skipped without
            // error.
            IGroup group = session.getDocumentServer().getGroup(session, id);
            if(group != null) {
               if (log.isDebugEnabled()) {
                  log.debug("Add unit with ID \"" + getInternalId() + "\" to group with ID \"" + group.getInternalId() + "\"");
               }
               addOrgaElementsToGroup(group.getInternalId(), units);
            }
         }
      }
      
      if(!groupsToDelete.isEmpty()) {
         for(String id: groupsToDelete) {
            IGroup group = session.getDocumentServer().getGroup(session, id);
            if(group != null) {
               if (log.isDebugEnabled()) {
                  log.debug("Remove unit with ID \"" + getInternalId() + "\" from group with ID \"" + group.getInternalId() + "\"");
               }
               removeOrgaElementsFromGroup(group.getInternalId(), units);
            }
         }
      }

      // Removals from parent units run before additions, so moving to a new parent drops the old
      // link first.
      if(!unitsToDelete.isEmpty()) {
         for(String id: unitsToDelete) {
            IUnit unit = session.getDocumentServer().getUnit(session, id);
            if(unit != null) {
               if (log.isDebugEnabled()) {
                  log.debug("Remove unit with ID \"" + getInternalId() + "\" from unit with ID \"" + unit.getInternalId() + "\"");
               }
               removeOrgaElementsFromGroup(unit.getInternalId(), units);
            }
         }
      }

      if(!unitsToAdd.isEmpty()) {
        for(String id: unitsToAdd) {
           IUnit unit = session.getDocumentServer().getUnit(session, id);
           if(unit != null) {
              if (log.isDebugEnabled()) {
                 log.debug("Add unit with ID \"" + getInternalId() + "\" to unit with ID \"" + unit.getInternalId() + "\"");
              }
              addOrgaElementsToGroup(unit.getInternalId(), units);
           }
        }
      }

      if (transactionStarted)
      {
        session.getDocumentServer().commitTransaction(session);
        // Cleared after a successful commit so the finally block does not roll back.
        transactionStarted = false;
      }

      // Pending state is cleared only on success; if an exception escapes, the buffered changes
      // remain on the object.
      resetModifiable();
      newGroupIDs = null;
      oldGroupIDs = null;
      newUnit = null;
      newUnitSet = false;
    }
    catch (ObjectStorageFailedException|OrgaServiceException|InvalidSessionException e)
    {
      log.error("Exception in Unit.commit", e);
      throw new SEDNABlueLineException(e);
    } finally
    {
      // Rolls back whenever this call opened a transaction that was not committed, including on
      // unchecked exceptions not caught above; a rollback failure is only logged so the original
      // exception keeps propagating.
      try
      {
        if (transactionStarted)
        {          
          log.debug("Unit.commit: rollbackTransaction");
          session.getDocumentServer().rollbackTransaction(session);
        }
      }
      catch(BlueLineException e)
      {
        log.error("rollbackTransaction failed", e);
      }
      log.debug("Unit.commit finished");
    }
    ((SEDNASessionBean)session.getSednaSession()).updateCache(new SubCacheContainerId[]{SubCacheContainerId.ORGA_GROUPS, SubCacheContainerId.ORGA_DYNAMICGROUPS});
  }

  /**
   * Group parents come first, resolved through the orga cache, then unit parents resolved through
   * the document server.
   */
  @Override
  public List<IOrgaElement> getParentElements()
  {
    String[] elementsParentGroupIds = getGroupIDs();
    String[] elementsParentUnitIds = getUnitIDs();
    final List<IOrgaElement> orgaElements = new ArrayList<>(elementsParentGroupIds.length + elementsParentUnitIds.length);
    Arrays.stream(elementsParentGroupIds).forEach(e -> orgaElements.add(session.getOrgaCache().getOrgaElement(e)));
    for(String currID : elementsParentUnitIds)
    {
      IUnit el = session.getDocumentServer().getUnit(session, currID);
      orgaElements.add(el);
    }
    return orgaElements;
  }

  /**
   * Only buffers the parent; nothing is stored until commit, and null means the unit should have
   * no parent unit. A parent whose internal id is null is rejected.
   */
  public void setParent(IUnit unit)
  {
    if(unit != null && unit.getInternalId() == null) {
       throw new SEDNABlueLineException("Unit must be stored, before a role can be added");
    }
    newUnit = unit;
    newUnitSet = true;
  }

  /**
   * Always reads the stored memberships and ignores a pending setParent; each membership id is
   * converted to its external unit form before lookup, and that external form is returned.
   */
  public String[] getUnitIDs()
  {
    List<String> groups = getSednaObject().getMemberOfGroups();
    List<String> groupIDs = new ArrayList<>();
    
    for (String id : groups)
    {
      IUnit unit = session.getDocumentServer().getUnit(session, getExternalUnitId(id));
      if(unit != null)
      {
        groupIDs.add(getExternalUnitId(id));
      }
    }

    String[] rc = new String[groupIDs.size()];
    if (!groupIDs.isEmpty())
      groupIDs.toArray(rc);
    
    return rc;
  }

  @Override
  public OrgaElementType getOrgaElementType() {
    return OrgaElementType.UNIT;
  }

  @Override
  public boolean hasRight(OrgaElementRight right)
  {
    SednaUtil.checkParameterNotNull(right, "right");

    ISecurityManager securityManager = session.getDocumentServer().getSecurityManager();
    boolean hasRight = false;

    final Map<String, Boolean> parentCheck = checkParentHierarchyForRight(right);
    // The parent check map must contain "isDenied", since its value is unboxed here.
    final boolean noDenyAtAnyParent = !parentCheck.get("isDenied").booleanValue();

    final boolean noDenyInHierarchy = (!isRightDeniedForCurrentSession(right) && noDenyAtAnyParent);

    if (noDenyInHierarchy)
    {

      hasRight = securityManager.hasRight(session, session.getSystem(), OrgaElementRightMapper.getSystemRight(right));

      if(!hasRight)
      {
        // no system right; fall back to the instance right
        if(hasInstanceRights())
        {
          hasRight = securityManager.hasRight(session, this, right.getClientValue());
        }
      }

      if(!hasRight)
      {
        if(Boolean.TRUE.equals(parentCheck.get("hasRight")))
        {
          hasRight = true;
        }
      }
    }
    return hasRight;
  }

  @Override
  public boolean isUseParentRights()
  {
    return false;
  }

  /**
   * Only <code>false</code> is supported for units; <code>true</code> throws an exception.
   */
  @Override
  public void setUseParentRights(boolean useParentRights)
  {
    if(useParentRights)
      throw new SEDNABlueLineException("UseParentRights cannot be set to true for organizational elements.");
  }

  @Override
  public void denyRight(OrgaElementRight right)
  {
    // A unit without a SEDNA id has not been saved, so there is nothing to record a denial
    // against.
    if (getSednaObject() == null || getSednaObject().getSednaId() == null) {
      // unsaved units cannot have denied rights
      throw new SEDNABlueLineException("Denying rights is not allowed before the unit is archived.");
    }
    session.getPermissionCache().denyRight(this, right.getClientValue());
  }

  @Override
  public void removeRightDenial(final OrgaElementRight right) {
    if (getSednaObject() == null || getSednaObject().getSednaId() == null) {
      // unsaved units cannot have denied rights
      throw new SEDNABlueLineException("Removing denied rights is not allowed before the unit is archived.");
    }
    // Denials are looked up by external id; removing a right that was not denied throws instead of
    // doing nothing.
    if(session.getPermissionCache().isNodeRightDenied(getID(), right.getClientValue())) {
      session.getPermissionCache().removeNodeRightDenial(getID(), right.getClientValue());
    } else
      throw new SEDNABlueLineException("Removing denied rights is not possible for right '" + right + "' because it was not denied yet.");
  }

  @Override
  public boolean hasDelegateRight(final OrgaElementRight right)
  {
    // A null right, a null id or a right with no mapped permission yields false without calling
    // the security service.
    boolean hasDelegateRight = false;
    if (right != null && getID() != null)
    {
      final String permissionID = getSession().getOrgaElementRightMapper().getPermission(right);
      if (permissionID != null)
      {
        try
        {
          final String orgaElementId = this.getID();
          // The delegate check uses the external id and the content repository id of the
          // underlying object.
          hasDelegateRight = this.getSession().getSednaSession().getSecurityService().hasDelegatePermission(orgaElementId, permissionID, this.getSednaObject().getContentRepositoryId());
        }
        catch (SecurityServiceException e)
        {
          throw new SEDNABlueLineException(e);
        }
      }
    }
    return hasDelegateRight;
  }

  /**
   * This method returns the security object class name for the orga security entries.
   */
  @Override
  public String getSecurityObjectClassName()
  {
    return "OrganisationalElements";
  }

  /**
   * This method returns the security object id for the orga security entries.
   */
  @Override
  public String getSecurityObjectID()
  {
    return getID();
  }
}
