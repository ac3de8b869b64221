/*
 * Resolves process-instance descriptors into values: convertToObject gives typed values (document
 * count, numeric instance id, migration id), and convertToLocal gives display strings, including
 * user names looked up from creator and lock-owner ids through the archive configuration. Both
 * methods check their arguments first, then switch on the descriptor. Descriptors this class does
 * not list go to the inherited converter. Lock-owner ids resolve to organisation elements, and
 * creator ids resolve to users.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.bean.OrgaElementInfoObject;
import de.sytavia.doxis4.descriptor.bean.ProcessInfoObject;
import de.sytavia.doxis4.descriptor.bean.UserInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.exception.MatchNotFoundException;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;
import de.sytavia.doxis4.descriptor.util.InternalDescriptorName;

/**
 * converter for process instance information. For example
 * the conversion from the creator id into the full username
 * </p>
 * Supported Descriptors:
 * <p/>
 * <pre>
 * internal                              local
 * ProcessInstanceSubject                [value]
 * ProcessInstanceDocumentCount          [number]
 * InstanceNumericID                     [number]
 * ProcessInstanceCreatorID              [id]
 * ProcessInstanceCreator                [loginname]
 * ProcessInstanceCreatorFullName        [fullname]
 * ProcessInstanceCreatorSurname         [surname]
 * ProcessInstanceCreatorForename        [forename]
 * ProcessInstanceLockOwnerID            [id]
 * ProcessInstanceLockOwner              [loginname]
 * ProcessInstanceLockOwnerFullName      [fullname]
 * ProcessInstanceMigrationID            [number]
 * </pre>
 */
class ProcessDescriptorConverter<T extends ProcessInfoObject> extends InternalDescriptorConverter<T> {

  /**
   * Only forwards the configurations and factory to the superclass; this class keeps no state of
   * its own.
   */
  ProcessDescriptorConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration, InternalDescriptorFactory factory) {
    super(localConfiguration, archiveConfiguration, factory);
  }

  @Override
  public Object convertToObject(T info, InternalDescriptorName internalDescriptor) throws NotAllowedException {
    // Both arguments are checked before the switch, so even descriptors handled by the superclass
    // pass through these checks here.
    checkNull(internalDescriptor, "InternalDescriptorName");
    checkNull(info, "InfObjectInformation");

    Object converted = null;
    switch(internalDescriptor) {
      case ProcessInstanceSubject:
      case ProcessInstanceCreatorID:
      case ProcessInstanceCreator:
      case ProcessInstanceCreatorSurname:
      case ProcessInstanceCreatorForename:
      case ProcessInstanceCreatorFullName:
      case ProcessInstanceLockOwnerID:
      case ProcessInstanceLockOwner:
      // These descriptors produce no object value here: converted stays null and the superclass is
      // not asked.
      case ProcessInstanceLockOwnerFullName: break;
      case ProcessInstanceDocumentCount: {
        // The count is returned as the getter's value, boxed, not as a string; convertToLocal
        // turns the same value into text.
        converted = info.getProcessInstanceRelationshipCount();
        break;
      }
      case InstanceNumericID: {
        converted = info.getInstanceNumericId();
        break;
      }
      // A missing migration id gives null.
      case ProcessInstanceMigrationID: {
          converted = info.getProcessInstanceMigrationId() != null ? info.getProcessInstanceMigrationId() : null;
          break;
      }
      // Any descriptor not listed above is left to the inherited convertToObject.
      default: converted = super.convertToObject(info, internalDescriptor);
    }
    return converted;
  }

  @Override
  public String convertToLocal(T info, InternalDescriptorName internalDescriptor)
                throws ConvertException, MatchNotFoundException, DescriptorNotDefinedException, NotAllowedException {
    checkNull(info, "InfObjectInformation");
    checkNull(internalDescriptor, "InternalDescriptorName");
    // The archive configuration is required for every descriptor, even those that never use it,
    // such as the subject.
    checkNull(getArchiveConfiguration(), "IArchiveConfiguration");

    String converted = null;
    switch(internalDescriptor) {
      case ProcessInstanceLockOwner: {
        // With no lock owner id, converted stays null and no lookup is made.
        if(null != info.getProcessInstanceLockOwnerId()) {
          OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findOrgaElementById(
              info.getProcessInstanceLockOwnerId());
          // checkMatch receives the lookup result and the descriptor before the element's name is
          // read.
          checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.ProcessInstanceLockOwner);
          converted = orgaInfo.getOrgaElementName();
        }
        break;
      }
      case ProcessInstanceLockOwnerID: {
        converted = info.getProcessInstanceLockOwnerId();
        break;
      }
      case ProcessInstanceLockOwnerFullName: {
        if(null != info.getProcessInstanceLockOwnerId()) {
          OrgaElementInfoObject orgaInfo = getArchiveConfiguration().findOrgaElementById(info.getProcessInstanceLockOwnerId());
          checkMatch(orgaInfo, "findOrgaElementById", InternalDescriptorName.ProcessInstanceLockOwnerFullName);
          // false is passed as useIdIfNull, so the user id is not requested as a fallback name.
          converted = getOrgaElementFullName(orgaInfo, false);
        }
        break;
      }
      case ProcessInstanceSubject: {
        converted = info.getProcessInstanceSubject();
        break;
      }
      case ProcessInstanceDocumentCount: {
        // The count becomes plain decimal text, e.g. 3 gives "3", with no locale formatting.
        converted = String.valueOf(info.getProcessInstanceRelationshipCount());
        break;
      }
      case InstanceNumericID: {
        converted = String.valueOf(info.getInstanceNumericId());
        break;
      }
      case ProcessInstanceCreatorID: {
        converted = info.getProcessInstanceCreatorId();
        break;
      }
      case ProcessInstanceCreator: {
        // The user is looked up by creator id, and the descriptor is passed along; a null result
        // gives a null login name.
        UserInfoObject userInfo = findUserById(info.getProcessInstanceCreatorId(), InternalDescriptorName.ProcessInstanceCreator);
        converted = null != userInfo ? userInfo.getLoginName() : null;
        break;
      }
      case ProcessInstanceCreatorSurname: {
        UserInfoObject userInfo = findUserById(info.getProcessInstanceCreatorId(), InternalDescriptorName.ProcessInstanceCreatorSurname);
        converted = null != userInfo ? userInfo.getSurname() : null;
        break;
      }
      case ProcessInstanceCreatorForename: {
        UserInfoObject userInfo = findUserById(info.getProcessInstanceCreatorId(), InternalDescriptorName.ProcessInstanceCreatorForename);
        converted = null != userInfo ? userInfo.getForename() : null;
        break;
      }
      case ProcessInstanceCreatorFullName: {
        UserInfoObject userInfo = findUserById(info.getProcessInstanceCreatorId(), InternalDescriptorName.ProcessInstanceCreatorFullName);
        // Both the creator id and the looked-up user go to getFullNameOfUser, again with
        // useIdIfNull false.
        converted = getFullNameOfUser(info.getProcessInstanceCreatorId(), false, userInfo);
        break;
      }
        case ProcessInstanceMigrationID: {
            // A null migration id stays null instead of becoming the text "null", which
            // String.valueOf would produce.
            converted = info.getProcessInstanceMigrationId() != null ? String.valueOf(info.getProcessInstanceMigrationId()) : null;
            break;
        }
        // Descriptors not handled here are converted by the inherited convertToLocal.
        default: converted = super.convertToLocal(info, internalDescriptor);
    }
    return converted;
  }

  /**
   * useIdIfNull is only passed through to getFullNameOfUser; it has no effect for group or role
   * elements.
   */
  private String getOrgaElementFullName(OrgaElementInfoObject orgaElement, boolean useIdIfNull) {
    if(orgaElement != null) {
      // an orga element bound to a user resolves to the user's full name, otherwise the group or role name is used
      return  orgaElement.getUser() != null ?
          this.getFullNameOfUser(orgaElement.getUser().getId(), useIdIfNull, orgaElement.getUser())
          : orgaElement.getGroupOrRoleName();
    }
    // A null element yields null, as the lock-owner branches would also give with no lock owner
    // id.
    return null;
  }

}
