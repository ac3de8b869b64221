/*
 * Wraps a server-side workbasket model object as a BlueLine workbasket. Each getter reads straight
 * from the wrapped object, and each setter first checks that this instance is modifiable and then
 * writes into it. Changes stay local until commit(), which may open a transaction, apply a pending
 * owner change, lets the base class create or update the object, and then saves the security
 * entries. Security entries, content views and the set of allowed BPM databases are created on
 * first use and cached on the instance. Create, update, delete and refresh replace the wrapped
 * object with the one the server returns, so earlier references to it may go stale.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.OrgaElementType;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.IWorkbasketContent;
import com.sytavia.blueline.bpm.IWorkbasketContentViewDefinition;
import com.sytavia.blueline.bpm.WorkbasketActionOnAssign;
import com.sytavia.blueline.bpm.WorkbasketActionOnAssignExecutionMode;
import com.sytavia.blueline.bpm.WorkbasketAutoAccessibleBy;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.WorkbasketRight;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ContentRepositoryMember;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.factory.OrgaFactory;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.WorkbasketAccessibleBy;
import com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssignExecution;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.WorkbasketAdapter;
import de.serac.bluelineimpl.interfaces.bpm.IInternalBpmService;
import de.serac.bluelineimpl.interfaces.bpm.IInternalWorkbasket;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe 
public class Workbasket extends AbstractRefreshableOwnedModifiableBpmBaseObject implements IInternalWorkbasket,
      ContentRepositoryMember, WorkbasketAdapter
{
	private static final long serialVersionUID = 1461159232214430240L;

	private static final Log LOG = LogFactory.getLog(Workbasket.class);

   /**
    * Built on first call to getSecurityEntries(); while it stays null, the security entries count
    * as clean in isDirty() and commit().
    */
   private transient WorkbasketSecurityEntries workbasketSecurityEntries = null;

   /**
    * The wrapped model object that every getter and setter works on; server calls replace this
    * reference, so do not hold a copy of it across a commit.
    */
   private com.sytavia.sedna.client.model.workflow.Workbasket sednaWorkbasket;

   /**
    * Cached content for getWorkbasketContent(); it is created only through the synchronized
    * getWorkbasketContentSync().
    */
   private WorkbasketContent workbasketContent;
   
   /**
    * Pending new owner recorded by setOwner(); commit() sends it to the server and then clears it.
    * It is cast to User there, so it must be that implementation.
    */
   private IUser changedOwnerOrgaElement = null;

   public Workbasket(ISession session, com.sytavia.sedna.client.model.workflow.Workbasket sednaWorkbasket)
   {
      this(session, sednaWorkbasket, false);
   }
   
   /**
    * Builds a new, modifiable workbasket for the given orga element and marks it active; nothing
    * reaches the server until commit(). The null check can only run after the delegating
    * constructor call, because Java requires that call to come first.
    */
   public Workbasket(ISession session, IOrgaElement orgaElement, boolean modifiable)
   {
      this(session, (com.sytavia.sedna.client.model.workflow.Workbasket) null, modifiable);
      checkParameterNotNull(orgaElement, "orgaElement");
      this.sednaWorkbasket = getSednaBpmFactory().createWorkbasket(orgaElement.getInternalId());
      this.sednaWorkbasket.setActive(true);
   }
   
   public Workbasket(ISession session, com.sytavia.sedna.client.model.workflow.Workbasket sednaWorkbasket, boolean modifiable)
   {
      super(session);
      this.sednaWorkbasket = sednaWorkbasket;
      this.modifiable = modifiable;
   }
   
   public boolean addAccessibleBy(IUser user)
   {
      checkModifiable();
      checkParameterNotNull(user, "user");
      return _addAccessibleBy(user);
   }

   public boolean addAccessibleBy(IRole role)
   {
      checkModifiable();
      checkParameterNotNull(role, "role");
      return _addAccessibleBy(role);
   }

   public boolean addAccessibleBy(IUnit unit)
   {
      checkModifiable();
      checkParameterNotNull(unit, "unit");
      return _addAccessibleBy(unit);
   }

   public boolean addAccessibleBy(IGroup group)
   {
      checkModifiable();
      checkParameterNotNull(group, "group");
      return _addAccessibleBy(group);
   }
   
   /**
    * Shared body of the four public overloads; it turns the element's internal ID into a
    * reference, and the boolean result comes from the model object's add call.
    */
   private boolean _addAccessibleBy(IOrgaElement orgaElement)
   {
      OrgaFactory orgaFactory = getSednaSession().getOrgaFactory();
      return this.sednaWorkbasket.addAccessibleByOrganizationalElement(
            orgaFactory.createOrganizationalElementReference(orgaElement.getInternalId()));
   }

   /**
    * Returns false while no security entries have been requested, so the entries are never created
    * just to check whether they are dirty.
    */
   public boolean areSecurityEntriesDirty()
   {
      if (this.workbasketSecurityEntries == null)
         return false;

      return this.workbasketSecurityEntries.isDirty();
   }

   @Override
   public void commit()
   {
      // Skipping here also means no transaction is opened and no pending owner change is sent for
      // a clean object; setOwner() sets the dirty flag so that this check passes.
      if (!isDirty())
      {
         LOG.debug("object not dirty. not executing commit.");
         return;
      }

      boolean transactionStarted = false;
      DocumentServer documentServer = session.getDocumentServer();
      try
      {
         // A transaction is opened only when none is running for this session and the security
         // entries must be saved as well, so the object write and the entry write succeed or fail
         // together. If a caller already started a transaction, the caller commits or rolls it
         // back.
         if (!documentServer.isTransactionStarted(session) && areSecurityEntriesDirty())
         {
            documentServer.beginTransaction(this.session);
            transactionStarted = true;
         }
         
         // The owner change runs before super.commit() and replaces the wrapped object with the
         // server's result, so the following update works on the object that already has the new
         // owner.
         if (changedOwnerOrgaElement != null)
         {
            sednaWorkbasket = session.getSednaBpmService()
                  .changeOwnerOfWorkbasket(this.sednaWorkbasket, ((User) changedOwnerOrgaElement).getSednaObject());
            changedOwnerOrgaElement = null;
         }

         super.commit();

         if (this.workbasketSecurityEntries != null)
         {
            // Runs after super.commit() so the entries point to the object the server just
            // returned; for a new workbasket that object carries the newly assigned ID.
            this.workbasketSecurityEntries.updateSecuredObject(getSednaObject());
         }

         if (areSecurityEntriesDirty())
         {
            this.workbasketSecurityEntries.save();
         }

         if (transactionStarted)
         {
            documentServer.commitTransaction(this.session);
            transactionStarted = false;
         }
      }
      catch (Exception e)
      {
         // Only a transaction begun by this call is rolled back. A failing rollback is logged, and
         // the original exception is still the one thrown.
         if (transactionStarted)
         {
            try
            {
               documentServer.rollbackTransaction(this.session);
            }
            catch (Exception e1)
            {
               LOG.error("Error in rollbackTransaction", e1);
            }
         }
         // BlueLine exceptions pass through unchanged; any other exception is wrapped in a
         // SEDNABlueLineException.
         if (e instanceof BlueLineException)
            throw (BlueLineException) e;
         throw new SEDNABlueLineException(e);
      }

      // Reached only when nothing threw, so a failed commit leaves the object dirty and the caller
      // can retry it.
      setDirty(false);
   }

   /**
    * Creates a new, uncreated workbasket for the given user and copies the settings across. The
    * name, absence data, owner and security entries are not copied. Fields that only newer servers
    * support are copied only when the session's server version is at least the version named in
    * each check.
    */
   public IWorkbasket copy(ISession session, IUser user)
   {
      Workbasket wbCopy = new Workbasket(session, user, true);
      wbCopy.setActive(isActive());
      wbCopy.setActionOnAssign(getActionOnAssign());
      wbCopy.setActionOnAssignReceivers(getActionOnAssignReceivers());
      wbCopy.setNotifyEMail(getNotifyEMail());
      wbCopy.setSession((Session) session);
      wbCopy.setVisible(isVisible());
      wbCopy.setWorkbasketContentViewDefinitionID(getWorkbasketContentViewDefinitionID());
      // getAccessibleBy() resolves the references to orga elements, and setAccessibleBy() turns
      // them back into references under the copy's session.
      wbCopy.setAccessibleBy(getAccessibleBy());
      if (getSession().compareServerVersionTo(3, 2, 0) >= 0)
         wbCopy.setActionOnAssignExecutionMode(getActionOnAssignExecutionMode());
      if (getSession().compareServerVersionTo(4, 1, 0) >= 0)
         wbCopy.setAutoAccessibleBy(getAutoAccessibleBy());
      if (getSession().compareServerVersionTo(4, 2, 0) >= 0) {
          wbCopy.setMSTeamsChannel(getMSTeamsChannel());
          wbCopy.setMSTeamsTeam(getMSTeamsTeam());
      }
      return wbCopy;
   }

   /**
    * Unlike getWorkbasketContent(), each call builds a fresh content view instead of returning the
    * cached one; both need a server ID.
    */
   public IWorkbasketContent createWorkbasketContentView()
   {
      if (getID() != null)
         return new WorkbasketContent(this);
      else
         throw new SEDNABlueLineException("The workbasket is not yet created on the server.");
   }

   public String getAbsenceInfo()
   {
      return this.sednaWorkbasket.getAbsenceInfo();
   }

   public void setAbsenceInfo(String absenceInfo)
   {
      checkModifiable();
      this.sednaWorkbasket.setAbsenceInfo(absenceInfo);
   }

   public Date getAbsenceSince()
   {
      return this.sednaWorkbasket.getAbsenceSince();
   }

   public void setAbsenceSince(Date absenceSince)
   {
      checkModifiable();
      this.sednaWorkbasket.setAbsenceSince(absenceSince);
   }

   public Date getAbsenceUntil()
   {
      return this.sednaWorkbasket.getAbsenceUntil();
   }

   public void setAbsenceUntil(Date absenceUntil)
   {
      checkModifiable();
      this.sednaWorkbasket.setAbsenceUntil(absenceUntil);
   }

   /**
    * Each bound is optional and exclusive. With no start, the workbasket is absent until the end;
    * with no end, it is absent from the start on; with neither, it is never absent. Example: start
    * yesterday and end tomorrow gives true, while a time exactly equal to the start gives false
    * because after() is strict.
    */
   public boolean isAbsent()
   {
      Date now = new Date();

      if (getAbsenceSince() == null)
      {
         if (getAbsenceUntil() == null)
            return false;

         if (now.before(getAbsenceUntil()))
            return true;
      }
      else
      {
         if (getAbsenceUntil() == null)
         {
            if (now.after(getAbsenceSince()))
               return true;
         }
         else
         {
            if (now.after(getAbsenceSince()) && now.before(getAbsenceUntil()))
               return true;
         }
      }
      return false;
   }

   /**
    * Resolves every stored reference to an orga element and returns an unmodifiable snapshot;
    * later changes to the workbasket do not show up in a set already returned.
    */
   public Set<IOrgaElement> getAccessibleBy()
   {
      Set<IOrgaElement> accessibleByOrgaElements = new HashSet<>();
      for (OrganizationalElementReference organizationalElementReference : this.sednaWorkbasket.getAccessibleByOrganizationalElements())
      {
         IOrgaElement o = resolveOrganizationalElementReference(organizationalElementReference);
         accessibleByOrgaElements.add(o);
      }

      return Collections.unmodifiableSet(accessibleByOrgaElements);
   }

   /**
    * Passing null sets the model's collection to null instead of an empty set; duplicate elements
    * collapse into one reference because a HashSet is used.
    */
   public void setAccessibleBy(Set<IOrgaElement> accessibleByOrgaElements)
   {
      checkModifiable();
      Set<OrganizationalElementReference> organizationalElementReferences = null;
      if (accessibleByOrgaElements != null)
      {
         organizationalElementReferences = new HashSet<>();
         OrgaFactory orgaFactory = getSednaSession().getOrgaFactory();
         for (IOrgaElement orgaElement : accessibleByOrgaElements)
         {
            OrganizationalElementReference organizationalElementReference = orgaFactory
                  .createOrganizationalElementReference(orgaElement.getInternalId());
            organizationalElementReferences.add(organizationalElementReference);
         }
      }
      this.sednaWorkbasket.setAccessibleByOrganizationalElements(organizationalElementReferences);
   }

   public WorkbasketActionOnAssign getActionOnAssign()
   {
      return SednaUtil.convertEnum(WorkbasketActionOnAssign.class, this.sednaWorkbasket.getActionOnAssign());
   }

   @Override
   public void setActionOnAssign(WorkbasketActionOnAssign actionOnAssign)
   {
      checkModifiable();
      this.sednaWorkbasket.setActionOnAssign(
            SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssign.class, actionOnAssign));
   }

   public IReceivers getActionOnAssignReceivers()
   {
      com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = this.sednaWorkbasket
            .getActionOnAssignReceivers();
      // Builds a new wrapper on each call, so two calls return different Receivers objects for the
      // same data.
      return sednaReceivers != null ? new Receivers(this.session, sednaReceivers) : null;
   }

   @Override
   public void setActionOnAssignReceivers(IReceivers receiver)
   {
      checkModifiable();
      // The receivers must be this package's Receivers implementation because of the cast; null
      // clears the setting.
      this.sednaWorkbasket
            .setActionOnAssignReceivers(receiver != null ? ((Receivers) receiver).getSednaObject() : null);
   }

   /**
    * Filled once per instance by getAllowedBpmDatabases(); volatile makes a finished set visible
    * to threads that skip the lock.
    */
   private volatile Set<IBpmDatabase> allowedBpmDatabases = null;
   private Lock allowedBpmDatabasesLock = new ReentrantLock();

   /**
    * Double-checked lazy initialisation: the unlocked null check avoids taking the lock once the
    * set exists, and the check under the lock stops two threads from both building it. The result
    * is computed only once, so later changes to the databases' allowed IDs are not picked up by
    * this instance.
    */
   public Set<IBpmDatabase> getAllowedBpmDatabases()
   {
      if (allowedBpmDatabases == null)
      {
         allowedBpmDatabasesLock.lock();
         try
         {
            if (allowedBpmDatabases == null)
            {
               Set<IBpmDatabase> databases = new HashSet<>();
               for (IBpmDatabase bpmDatabase : this.session.getBpmDatabases())
               {
                  // A database with a null list of allowed workbasket IDs is open to every
                  // workbasket; otherwise the list must contain this workbasket's ID.
                  if (bpmDatabase.getAllowedWorkbasketIDs() == null
                        || bpmDatabase.getAllowedWorkbasketIDs().contains(getID()))
                  {
                     databases.add(bpmDatabase);
                  }
               }
               allowedBpmDatabases = databases;
            }
         }
         finally
         {
            allowedBpmDatabasesLock.unlock();
         }
      }
      return Collections.unmodifiableSet(allowedBpmDatabases);
   }

   @Override
   public IOrgaElement getAssociatedOrgaElement()
   {
      OrganizationalElementReference organizationalElementReference = this.sednaWorkbasket
            .getAssociatedOrganizationalElement();
      return resolveOrganizationalElementReference(organizationalElementReference);
   }

   /**
    * Unlike most setters, this checks the argument for null before it checks modifiability.
    */
   public void setAssociatedOrgaElement(IOrgaElement orgaElement)
   {
      checkParameterNotNull(orgaElement, "orgaElement");
      checkModifiable();
      this.sednaWorkbasket.setAssociatedOrganizationalElementId(orgaElement.getInternalId());
   }

   @Override
   public String getContentRepositoryID()
   {
      return this.sednaWorkbasket.getContentRepositoryId();
   }

   public Date getCreationDate()
   {
      return this.sednaWorkbasket.getCreationDate();
   }

   /**
    * A failed lookup is logged and gives null, whereas getModificator() lets the exception
    * propagate.
    */
   public IUser getCreator()
   {
      try
      {
         return session.getOrgaCache().getUserByInternalId(this.sednaWorkbasket.getCreatorId());
      }
      catch (BlueLineException e)
      {
         LOG.error("Could not resolve the creator of the workbasket.", e);
         return null;
      }
   }

   public String getCreatorID()
   {
      return this.sednaWorkbasket.getCreatorId();
   }

   @Override
   public String getDisplayString(ISession session)
   {
      return getFullName();
   }

   @Override
   public String getFullName()
   {
      return _getName(true);
   }

   /**
    * Reads the workbasket from the server with caching turned off, so the copy reflects the
    * current server state rather than this instance's data. A workbasket that is no longer found,
    * or any other failure, surfaces as a SEDNABlueLineException.
    */
   @Override
   public IWorkbasket getModifiableCopy(ISession session)
   {
      checkSession(session);
      
      com.sytavia.sedna.client.model.workflow.Workbasket sWb;
      try
      {
    	  String id = getID();
      	SEDNASession sednaSession = getSednaSession();
      	sWb = ((SEDNASessionBean)sednaSession).executeWithCacheModeOff (() -> sednaSession.getBpmService().findWorkbasket(id));
      	if (sWb == null)
      		throw new SEDNABlueLineException("The Workbasket was already deleted");
      }
      catch (Exception e)
      {
      	throw new SEDNABlueLineException(e);
      }

      return new Workbasket(session, sWb, true);
   }

   public Date getModificationDate()
   {
      return this.sednaWorkbasket.getModificationDate();
   }

   public IUser getModificator()
   {
      return session.getOrgaCache().getUserByInternalId(this.sednaWorkbasket.getModificatorId());
   }

   public String getModificatorID()
   {
      return this.sednaWorkbasket.getModificatorId();
   }

   /**
    * An empty or missing stored name falls back to the associated orga element's short name;
    * getFullName() instead uses a user's full name.
    */
   @Override
   public String getName()
   {
      String workbasketName = this.sednaWorkbasket.getName();
      if (workbasketName == null || workbasketName.isEmpty())
      {
         workbasketName = _getName(false);
      }
      return workbasketName;
   }

   public void setName(String workbasketName)
   {
      checkModifiable();

      this.sednaWorkbasket.setName(workbasketName);
   }

   public String getNotifyEMail()
   {
      return this.sednaWorkbasket.getNotifyEMail();
   }

   public void setNotifyEMail(String notifyEMail)
   {
      checkModifiable();
      this.sednaWorkbasket.setNotifyEMail(notifyEMail);
   }

   public IUser getRemovedBy()
   {
      try
      {
         return session.getOrgaCache().getUserByInternalId(this.sednaWorkbasket.getLogicallyDeletedBy());
      }
      catch (BlueLineException e)
      {
         LOG.error("Could not resolve the remover of the workbasket.", e);
         return null;
      }
   }

   public String getRemovedByID()
   {
      return this.sednaWorkbasket.getLogicallyDeletedBy();
   }

   public boolean isRemoved()
   {
      return getRemovedByID() != null;
   }

   public Date getRemovedDate()
   {
      return this.sednaWorkbasket.getLogicallyDeletedAt();
   }

   /**
    * The entries are read-only when this wrapper is not modifiable. They are created from the
    * wrapped object as it is at that moment, and commit() later points them to the server's
    * returned object.
    */
   public IExtSecurityEntries<WorkbasketRight> getSecurityEntries()
   {
      if (this.workbasketSecurityEntries == null)
         this.workbasketSecurityEntries = new WorkbasketSecurityEntries(session, sednaWorkbasket, !modifiable);

      return this.workbasketSecurityEntries;
   }

   @Override
   public String getSecurityObjectClassName()
   {
      return "Workbaskets";
   }

   @Override
   public String getSecurityObjectID()
   {
      return getID();
   }

   @Override
   public com.sytavia.sedna.client.model.workflow.Workbasket getSednaObject()
   {
      return this.sednaWorkbasket;
   }

   @Override
   public Class<? extends SednaObject> getSednaType()
   {
      return com.sytavia.sedna.client.model.workflow.Workbasket.class;
   }

   public WorkbasketActionOnAssignExecutionMode getActionOnAssignExecutionMode()
   {
      return SednaUtil.convertEnum(WorkbasketActionOnAssignExecutionMode.class,
            this.sednaWorkbasket.getActionOnAssignExecution());
   }

   @Override
   public void setActionOnAssignExecutionMode(WorkbasketActionOnAssignExecutionMode actionOnAssignExecutionMode)
   {
      checkModifiable();
      this.sednaWorkbasket.setActionOnAssignExecution(
            SednaUtil.convertEnum(WorkbasketActionOnAssignExecution.class, actionOnAssignExecutionMode));
   }

   /**
    * The content is created lazily through the synchronized helper, so concurrent first calls
    * share one instance; a workbasket without a server ID is rejected.
    */
   public IWorkbasketContent getWorkbasketContent()
   {
      if (getID() != null)
      {
         if (this.workbasketContent == null)
            return getWorkbasketContentSync();
         else
            return this.workbasketContent;
      }
      else
         throw new SEDNABlueLineException("The workbasket is not yet created on the server.");
   }

   public IWorkbasketContentViewDefinition getWorkbasketContentViewDefinition()
   {
      IWorkbasketContentViewDefinition workbasketContentViewDefinition = null;
      String id = getWorkbasketContentViewDefinitionID();

      // With no view definition ID set, null is returned without asking the BPM service.
      if (id != null)
      {
         workbasketContentViewDefinition = session.getBpmService().getWorkbasketContentViewDefinition(id);
      }

      return workbasketContentViewDefinition;
   }

   public String getWorkbasketContentViewDefinitionID()
   {
      return this.sednaWorkbasket.getApplicationMetaDataId();
   }

   public void setWorkbasketContentViewDefinitionID(String workbasketContentViewDefinitionID)
   {
      checkModifiable();
      this.sednaWorkbasket.setApplicationMetaDataId(workbasketContentViewDefinitionID);
   }

   @Override
   public boolean isAccessible()
   {
      return this.session.isWorkbasketAccesible(this);
   }

   @Override
   public boolean isActive()
   {
      return this.sednaWorkbasket.isActive();
   }

   public void setActive(boolean active)
   {
      checkModifiable();
      this.sednaWorkbasket.setActive(active);
   }

   @Override
   public boolean isDirty()
   {
      // Pending security entry changes count as dirty, so commit() does not skip them when the
      // object's own fields are unchanged.
      if (areSecurityEntriesDirty())
         return true;

      return super.isDirty();
   }

   /**
    * Compares this wrapper with the service's system workbasket using equals().
    */
   public boolean isInternal()
   {
      return ((IInternalBpmService) session.getBpmService()).getSystemWorkbasket().equals(this);
   }

   @Override
   public boolean isLogicallyDeleted()
   {
      return this.sednaWorkbasket.isLogicallyDeleted();
   }

   /**
    * True only when the associated orga element has the same ID as the session's user; a
    * workbasket with no associated element is not personal.
    */
   public boolean isPersonal()
   {
      IOrgaElement assocOrgaElement = getAssociatedOrgaElement();
      if (assocOrgaElement != null)
      {
         return assocOrgaElement.getID().equals(this.session.getUser().getID());
      }
      return false;
   }

   @Override
   public boolean isVisible()
   {
      return this.sednaWorkbasket.isVisible();
   }

   public void setVisible(boolean visible)
   {
      checkModifiable();
      this.sednaWorkbasket.setVisible(visible);
   }

   /**
    * Delegates with false, which selects logical deletion in deleteObject().
    */
   public boolean remove()
   {
      return _delete(false);
   }

   public boolean removeAccessibleBy(IUser user)
   {
      checkModifiable();
      checkParameterNotNull(user, "user");
      return _removeAccessibleBy(user);
   }

   public boolean removeAccessibleBy(IRole role)
   {
      checkModifiable();
      checkParameterNotNull(role, "role");
      return _removeAccessibleBy(role);
   }

   public boolean removeAccessibleBy(IUnit unit)
   {
      checkModifiable();
      checkParameterNotNull(unit, "unit");
      return _removeAccessibleBy(unit);
   }

   public boolean removeAccessibleBy(IGroup group)
   {
      checkModifiable();
      checkParameterNotNull(group, "group");
      return _removeAccessibleBy(group);
   }
   
   /**
    * Mirrors _addAccessibleBy(): it builds a fresh reference from the internal ID and relies on
    * the model object's remove call to match it.
    */
   public boolean _removeAccessibleBy(IOrgaElement orgaElement)
   {
      OrgaFactory orgaFactory = getSednaSession().getOrgaFactory();
      return this.sednaWorkbasket.removeAccessibleByOrganizationalElement(
            orgaFactory.createOrganizationalElementReference(orgaElement.getInternalId()));
   }
   
   /**
    * Only records the new owner and marks the object dirty; the server applies the change in the
    * next commit().
    */
   public void setOwner(IUser orgaElement)
   {
      checkModifiable();
      checkParameterNotNull(orgaElement, "orgaElement");
      changedOwnerOrgaElement = orgaElement;
      setDirty(true);
   }

   public boolean getUseFilterRules()
   {
      return getSednaObject().getUseFilterRulesInQuery();
   }

   /**
    * Allowed only when the workbasket is associated with a group, unit or role; a user-associated
    * workbasket, or one with no associated element, gets a BlueLineException. The workbasket is
    * marked dirty so that commit() sends the change.
    */
   public void setUseFilterRules(boolean useFilterRules)
   {
      checkModifiable();
      
      IOrgaElement associatedOrgaElement = getAssociatedOrgaElement();
      if (associatedOrgaElement != null && Stream.of(OrgaElementType.GROUP, OrgaElementType.UNIT, OrgaElementType.ROLE).anyMatch(
            orgaElementType -> associatedOrgaElement.getOrgaElementType() == orgaElementType))
      {
         // set property
         getSednaObject().setUseFilterRulesInQuery(useFilterRules);
         setDirty(true);
      }
      else
      {
         throw new BlueLineException("setUseFilterRules() is only allowed for group workbaskets.");
      }
   }

   @Override
   protected SednaObject createObject() throws BpmServiceException
   {
      // The server's returned object replaces the local one, so the ID and other server-set fields
      // become visible on this instance.
      this.sednaWorkbasket = getSednaBpmService().createWorkbasket(this.sednaWorkbasket);
      return this.sednaWorkbasket;
   }

   @Override
   protected int deleteObject(boolean deletePhysically) throws BpmServiceException
   {
      // The value -1 is returned only if no delete call assigns a result; otherwise the service's
      // count is returned.
      int ret = -1;
      if (deletePhysically)
         ret = getSednaBpmService().deleteWorkbasketsPhysically(Collections.singletonList(getID()));
      else
      {
         ret = getSednaBpmService().deleteWorkbasketsLogically(Collections.singletonList(getID()));
         // After a logical delete that affects exactly one workbasket, the object is read again so
         // the local copy carries the deletion data that isRemoved() and getRemovedBy() read. If
         // that read finds nothing, the old object is kept and a warning is logged.
         if (ret == 1)
         {
            try
            {
            	SEDNASession sednaSession = getSednaSession();
            	com.sytavia.sedna.client.model.workflow.Workbasket logicallyDeletedSednaWorkbasket = null;
            	logicallyDeletedSednaWorkbasket = ((SEDNASessionBean)sednaSession).executeWithCacheModeWriteOnly (() -> sednaSession.getBpmService().findWorkbasket(getID()));

               if (logicallyDeletedSednaWorkbasket != null)
               {
                  this.sednaWorkbasket = logicallyDeletedSednaWorkbasket;
               }
               else
               {
                  LOG.warn("logically deleted workbasket not found in csb.");
               }
            }
            catch (Exception e)
            {
               throw new SEDNABlueLineException(e);
            }
         }
      }
      return ret;
   }

   @Override
   protected SednaObject refreshObject()
   {
      // The wrapped object is replaced by the server's current state; if any lookup fails, a
      // SEDNABlueLineException is thrown.
      try
      {
      	SEDNASession sednaSession = getSednaSession();
      	this.sednaWorkbasket = ((SEDNASessionBean)sednaSession).executeWithCacheModeWriteOnly (() -> sednaSession.getBpmService().findWorkbasket(getID()));
         this.sednaWorkbasket = this.session.getSednaSession().getBpmService().findWorkbasket(getID());
      }
      catch (Exception e)
      {
         throw new SEDNABlueLineException(e);
      }
      return this.sednaWorkbasket;
   }

   @Override
   protected void removeFromCache()
   {
      ((BpmService) this.session.getBpmService()).removeFromCache(this);
   }

   @Override
   protected void updateCache()
   {
      ((BpmService) this.session.getBpmService()).updateCache(this);
   }

   @Override
   protected SednaObject updateObject() throws BpmServiceException
   {
      this.sednaWorkbasket = getSednaBpmService().updateWorkbasket(this.sednaWorkbasket);
      return this.sednaWorkbasket;
   }

   @Override
   public IReceivers receiver()
   {
      return getSession().getBpmService().createReceivers((IWorkbasket) this);
   }

   /**
    * Resolution failures are logged and treated as having no associated element. A user gives its
    * full name only when fullName is true, any other element gives its name, and a workbasket with
    * no element gives the name System only for one fixed ID, otherwise null.
    */
   private String _getName(boolean fullName)
   {
      IOrgaElement orgaElement = null;
      try
      {
         orgaElement = getAssociatedOrgaElement();
      }
      catch (BlueLineException e)
      {
        LOG.error("Couldn't fetch associated orga element", e);
      }

      if (orgaElement instanceof IUser && fullName)
      {
         return ((IUser) orgaElement).getFullName();
      }
      else if (orgaElement != null)
      {
         return orgaElement.getName();
      }
      else if ("00000029-0020-9000-0000-000000000001".equals(getID()))
      {
         return "System"; // System/SYSTEMID
      }

      return null;
   }

   public WorkbasketAutoAccessibleBy getAutoAccessibleBy()
   {
      return SednaUtil.convertEnum(WorkbasketAutoAccessibleBy.class, this.sednaWorkbasket.getAutoAccessibleBy());
   }

   public void setAutoAccessibleBy(WorkbasketAutoAccessibleBy workbasketAutoAccessibleBy)
   {
      checkModifiable();
      this.sednaWorkbasket
            .setAutoAccessibleBy(SednaUtil.convertEnum(WorkbasketAccessibleBy.class, workbasketAutoAccessibleBy));

   }
   
   /**
    * Synchronized so the check and the creation happen as one step, which stops two threads from
    * each creating a separate content object.
    */
   private synchronized IWorkbasketContent getWorkbasketContentSync()
   {
      if (this.workbasketContent == null)
         this.workbasketContent = new WorkbasketContent(this);
      
      return this.workbasketContent;
   }
   
   public String getMSTeamsTeam()
   {
      return this.sednaWorkbasket.getMSTeamsTeam();
   }

   public void setMSTeamsTeam(String team)
   {
       checkModifiable();
       this.sednaWorkbasket.setMSTeamsTeam(team);
   }

   public String getMSTeamsChannel()
   {
       return this.sednaWorkbasket.getMSTeamsChannel();
   }

   public void setMSTeamsChannel(String channel)
   {
       checkModifiable();
       this.sednaWorkbasket.setMSTeamsChannel(channel);
   }
}
