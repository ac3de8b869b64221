/*
 * Maps each named descriptor to an optional attribute-definition id string, a scope, and an
 * ordered list of Transformation steps built from the Transformations factory. A common pattern
 * pairs an id-bearing constant (for example CheckOutUserID) with derived constants that repeat its
 * getter, pass it as the second SupplyAttr argument, and then look up a related object through a
 * FunctionRegistry key. Callers read the pipeline with getTransformations, filter by adapter kind
 * with hasInScope, and get the id with getAttributeDefinitionId. All state is fixed during enum
 * initialization. Any constant used as an argument must be declared above the constant that uses
 * it, or Java rejects the forward reference.
 */
package de.sytavia.doxis4.attribute.internal;

import de.sytavia.doxis4.attribute.internal.adapter.Adapter;
import de.sytavia.doxis4.attribute.internal.adapter.BPMAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.DocumentAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.EntityAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.LinkAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.TaskAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.ClassificationSchemeNodeAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DatabaseAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DecisionDefinitionAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DisplayableAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.NameableAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.ReceiverAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.RetentionRuleAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.TaskDefinitionAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.UserAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.WorkbasketAdapter;
import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.transformation.Transformation;
import de.sytavia.doxis4.attribute.internal.transformation.Transformations;

import java.util.Arrays;
import java.util.List;

public enum DescriptorDefinitions {

    //entity
    ClassificationSchemeNodeID("00000018-0002-9000-0000-000000000073", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getClassificationSchemeNodeID())),
    /**
     * Repeats ClassificationSchemeNodeID's getter and names that constant as the SupplyAttr
     * partner. The node id is then resolved through the CLASIFICATION_SCHEME_NODE registry key,
     * and the scheme id is read from the resulting adapter. Constants like this have no
     * attribute-definition id of their own, so getAttributeDefinitionId returns null for them.
     */
    ClassificationSchemeID(DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getClassificationSchemeNodeID(), ClassificationSchemeNodeID), Transformations.Map(FunctionRegistry.FunctionKey.CLASIFICATION_SCHEME_NODE, (ClassificationSchemeNodeAdapter a) -> a.getSchemeID())),
    /**
     * This SupplyAttr names no partner constant. Output depends on the STRING_INPUT condition.
     * When it holds, the value is looked up under CLASIFICATION_SCHEME and that adapter's getName
     * is used. Otherwise it is looked up under CLASIFICATION_SCHEME_NODE and getSchemeName is
     * used. Both branches cast to ClassificationSchemeNodeAdapter.
     */
    ClassificationScheme(DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getClassificationSchemeNodeID()), Transformations.IF(Transformations.STRING_INPUT, Transformations.THEN(Transformations.Map(FunctionRegistry.FunctionKey.CLASIFICATION_SCHEME, (ClassificationSchemeNodeAdapter a) -> a.getName())), Transformations.ELSE(Transformations.Map(FunctionRegistry.FunctionKey.CLASIFICATION_SCHEME_NODE, (ClassificationSchemeNodeAdapter a) -> a.getSchemeName())))),
    /**
     * Shares the node-id source with 33 and 36. Only the getter applied to the looked-up node
     * differs (getName here, getCode in the next constant).
     */
    ClassificationSchemeNode(DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getClassificationSchemeNodeID(), ClassificationSchemeNodeID), Transformations.Map(FunctionRegistry.FunctionKey.CLASIFICATION_SCHEME_NODE, (ClassificationSchemeNodeAdapter a) -> a.getName())),
    ClassificationSchemeNodeCode(DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getClassificationSchemeNodeID(), ClassificationSchemeNodeID), Transformations.Map(FunctionRegistry.FunctionKey.CLASIFICATION_SCHEME_NODE, (ClassificationSchemeNodeAdapter a) -> a.getCode())),

    /**
     * A single supply step with no conversion, so the boolean from isCurrentVersion is the whole
     * pipeline.
     */
    CurrentVersion("00000002-0002-9000-0000-000000000005", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.isCurrentVersion())),

    //lifecycle
    MutabilityValue("00000002-0002-9000-0000-000000000023", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getLifecycleState()), Transformations.IF(Transformations.STRING_INPUT, Transformations.THEN(Transformations.StringToInt(), Transformations.OrdinalToEnum("LifecycleState"))), Transformations.LifeCycleToMutability()),
    /**
     * Pairs with MutabilityValue, which reads getLifecycleState. When the STRING_INPUT condition
     * holds, that constant turns a string into an int and then into a "LifecycleState" enum before
     * LifeCycleToMutability. This constant passes the same getter, its value partner, the enum
     * name, and the resource prefix "mutability." to EnumToFormatedValue. The same four-argument
     * shape is used by ReleaseStatus, RetentionHold, TaskStatus, TaskWorkflowType and
     * TaskReminderStatus.
     */
    Mutability(Transformations.EnumToFormatedValue((InformationObjectAdapter io) -> io.getLifecycleState(), MutabilityValue, "LifecycleState", "mutability.")),

    //document
    HasAnnotations(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getHasAnnotations())),
    /**
     * Uses Supply instead of SupplyAttr and has no attribute-definition id. This constant is
     * therefore only reachable by name, not by id.
     */
    DefaultRepresentationHasAnnotations(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getDefaultRepresentationHasAnnotations())),
    /**
     * The check-out date goes through DateTime(), as most date descriptors here do. DeletionDate
     * uses Date() instead.
     */
    CheckOutDate("00000002-0002-9000-0000-000000000054", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getCheckOutDate()), Transformations.DateTime()),
    /**
     * No scope is passed, so this constant falls back to INFORMATION_OBJECT even though it sits
     * among the document-scoped check-out entries.
     */
    CheckOutPath("00000002-0002-9000-0000-000000000064", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCheckOutPath())),
    /**
     * ItaID receives the same numeric argument as every user-id descriptor here (OwnerID,
     * DeletedByUserID, TaskAcceptedByUserID and others). CheckOutRoleID and DatabaseID pass
     * different values. Keep that argument consistent when adding another user-id descriptor.
     */
    CheckOutUserID("00000002-0002-9000-0000-000000000029", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getCheckOutUserId()), Transformations.ItaID(536870913L)),
    /**
     * Role counterpart of CheckOutUserID. The only difference is the ItaID argument.
     */
    CheckOutRoleID("00000002-0002-9000-0000-000000000035", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getCheckOutRoleId()), Transformations.ItaID(536870915L)),
    /**
     * Repeats CheckOutUserID's getter, names it as partner, and resolves the id through the USER
     * registry key to the login. CheckOutUserFullName differs only in the final getter.
     */
    CheckOutUser(DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getCheckOutUserId(), CheckOutUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Resolves the role id through the ROLE key and reads the name via NameableAdapter, not
     * UserAdapter.
     */
    CheckOutRole(DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getCheckOutRoleId(), CheckOutRoleID), Transformations.Map(FunctionRegistry.FunctionKey.ROLE, (NameableAdapter u) -> u.getName())),
    /**
     * Same source and partner as CheckOutUser. Only the projected field changes, to getFullName.
     */
    CheckOutUserFullName(DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getCheckOutUserId(), CheckOutUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),

    //informationobject
    DocumentDisplayType(Transformations.Supply((InformationObjectAdapter io) -> io.getDisplayType())),
    /**
     * Document-scoped and id-bearing. The supplied content length is passed through WholeNumber
     * with the argument -1.
     */
    DefaultRepresentationContentLength("00000007-0002-9000-0000-000000000006", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getContentLengthOfDefaultRepresentation()), Transformations.WholeNumber(-1)),
    /**
     * Plain Supply with no id, so it is addressable only by constant name.
     */
    DocumentID(Transformations.Supply((InformationObjectAdapter io) -> io.getDocumentClientId())),
    /**
     * The id source for the four Owner* constants below.
     */
    OwnerID("00000002-0002-9000-0000-000000000002", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getOwnerId()), Transformations.ItaID(536870913L)),
    /**
     * Names OwnerID as partner but reads getOwnerUserId, while OwnerID itself reads getOwnerId.
     * Keep both getters in mind when changing either side.
     */
    Owner(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getOwnerUserId(), OwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Same source and partner as Owner. Projects getLastName from the USER lookup.
     */
    OwnerSurname(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getOwnerUserId(), OwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * Same source and partner as Owner. Projects getFullName.
     */
    OwnerFullName(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getOwnerUserId(), OwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Same source and partner as Owner. Projects getFirstName.
     */
    OwnerForename(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getOwnerUserId(), OwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Carries the same attribute-definition id string as EntityCreationDate, so
     * getAttributeDefinitionId alone does not identify one constant.
     */
    CreationDate("00000002-0002-9000-0000-000000000006", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCreationDate()), Transformations.DateTime()),
    /**
     * Converts the release-status enum with EnumToOrdinal(true). ReleaseStatus below names this
     * constant as its value partner.
     */
    ReleaseStatusValue("00000002-0002-9000-0000-000000000028", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getReleaseStatus()), Transformations.EnumToOrdinal(true)),
    /**
     * Formats the release status using the enum name "ReleaseStatus" and resource prefix
     * "releaseStatus.", tied to ReleaseStatusValue.
     */
    ReleaseStatus(DescriptorScope.ENTITY, Transformations.EnumToFormatedValue((EntityAdapter e) -> e.getReleaseStatus(), ReleaseStatusValue, "ReleaseStatus", "releaseStatus.")),
    /**
     * The user-id source for the four DeletedByUser* constants that follow.
     */
    DeletedByUserID("00000023-0002-9000-0000-000000000001", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getDeletedByUserId()), Transformations.ItaID(536870913L)),
    /**
     * Resolves the deleting user's id through USER to the login.
     */
    DeletedByUser(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getDeletedByUserId(), DeletedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Same source and partner as DeletedByUser. Projects getFirstName.
     */
    DeletedByUserForeName(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getDeletedByUserId(), DeletedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Same source and partner as DeletedByUser. Projects getLastName.
     */
    DeletedByUserSurName(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getDeletedByUserId(), DeletedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * Same source and partner as DeletedByUser. Projects getFullName.
     */
    DeletedByUserFullName(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getDeletedByUserId(), DeletedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Raw attribute value with no conversion step.
     */
    HotSpot("00000015-0002-9000-0000-000000000004", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getHotSpot())),
    /**
     * Document date through DateTime().
     */
    DocumentDate("00000002-0002-9000-0000-000000000008", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getDocumentDate()), Transformations.DateTime()),
    /**
     * Has an attribute-definition id but uses Supply, not SupplyAttr, as does VUUID.
     */
    UUID("00000002-0002-9000-0000-000000000001", Transformations.Supply((InformationObjectAdapter io) -> io.getUUID())),
    /**
     * Version-level counterpart of UUID, with the same single-step shape.
     */
    VUUID("00000002-0002-9000-0000-000000000055", Transformations.Supply((InformationObjectAdapter io) -> io.getVUUID())),
    /**
     * The class-id source that ClassName and ClassDisplayString name as partner.
     */
    ClassID("00000002-0002-9000-0000-000000000003", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getClassId())),
    /**
     * Only the supply step sits inside IF(CSB, ...). The OBJECT_CLASS Map step is outside the
     * condition and is always in the list. When CSB does not hold, the Map receives whatever value
     * the pipeline already carries.
     */
    ClassName(Transformations.IF(Transformations.CSB, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getClassId(), ClassID)), Transformations.Map(FunctionRegistry.FunctionKey.OBJECT_CLASS, (NameableAdapter c) -> c.getName())),
    /**
     * Same structure as ClassName. The two-argument lambda passes an environment object to
     * getDisplayString, so the display string can depend on context supplied at run time.
     */
    ClassDisplayString(Transformations.IF(Transformations.CSB, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getClassId(), ClassID)), Transformations.Map(FunctionRegistry.FunctionKey.OBJECT_CLASS, (DisplayableAdapter<Object> c, Object env) -> c.getDisplayString(env))),
    /**
     * Uses Date() rather than DateTime(), unlike the other date descriptors here.
     */
    DeletionDate("00000023-0002-9000-0000-000000000002", Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getDeletionDate()), Transformations.Date()),
    /**
     * Display name as supplied, with no id and no conversion.
     */
    DocumentDisplayName(Transformations.Supply((InformationObjectAdapter i) -> i.getDisplayName())),

    //entity
    LastVersion(DescriptorScope.ENTITY, Transformations.Supply((EntityAdapter e) -> e.isLastVersion())),
    /**
     * Raw last version number, entity-scoped.
     */
    LastVersionNumber("00000002-0002-9000-0000-000000000022", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getLastVersionNumber())),
    /**
     * The score is converted by DoubleToScore. It is turned into a string only when the BLUELINE
     * condition holds, so the output type depends on that condition.
     */
    Score(Transformations.Supply((InformationObjectAdapter io) -> io.getScore()), Transformations.DoubleToScore(), Transformations.IF(Transformations.BLUELINE, Transformations.AsString())),
    /**
     * Looks the retention rule id up through RETENTION_RULE and returns the adapter's getId. The
     * result is the id as the loaded rule reports it, not the supplied value directly.
     */
    RetentionRuleID(DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getRetentionRuleId()), Transformations.Map(FunctionRegistry.FunctionKey.RETENTION_RULE, (RetentionRuleAdapter ret) -> ret.getId())),
    /**
     * Same lookup as RetentionRuleID, projecting getName.
     */
    RetentionRule(DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getRetentionRuleId()), Transformations.Map(FunctionRegistry.FunctionKey.RETENTION_RULE, (RetentionRuleAdapter ret) -> ret.getName())),
    /**
     * Retention base date through DateTime().
     */
    RetentionBaseDate("00000002-0002-9000-0000-000000000066", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getRetentionBaseDate()), Transformations.DateTime()),

    /**
     * Reads getDisposalStatus and converts it with EnumToOrdinal(true). RetentionHold uses it as
     * value partner.
     */
    RetentionHoldValue("00000002-0002-9000-0000-000000000070", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getDisposalStatus()), Transformations.EnumToOrdinal(true)),
        /**
         * Formats the disposal status under the enum name "RetentionHold" with the prefix
         * "disposalStatus.".
         */
        RetentionHold(DescriptorScope.ENTITY, Transformations.EnumToFormatedValue((EntityAdapter e) -> e.getDisposalStatus(), RetentionHoldValue, "RetentionHold", "disposalStatus.")),

    /**
     * Upper retention bound, converted like the other entity dates.
     */
    RetentionMaxExpireDate("00000002-0002-9000-0000-000000000068", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getRetentionMaxExpireDate()), Transformations.DateTime()),
    /**
     * Raw expired flag, no conversion.
     */
    RetentionExpired("00000002-0002-9000-0000-000000000074", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getRetentionExpired())),
    /**
     * Lower retention bound through DateTime().
     */
    RetentionMinExpireDate("00000002-0002-9000-0000-000000000067", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getRetentionMinExpireDate()), Transformations.DateTime()),

    //document
    HasSignatures(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getHasSignatures())),
    /**
     * Document-scoped supply with no id, mirroring DefaultRepresentationHasAnnotations.
     */
    DefaultRepresentationHasSignatures(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getDefaultRepresentationHasSignatures())),
    /**
     * Entity-scoped version number without conversion.
     */
    DocumentVersion("00000002-0002-9000-0000-000000000004", DescriptorScope.ENTITY, Transformations.SupplyAttr((EntityAdapter e) -> e.getVersionNumber())),
    /**
     * The creator-id source for the four DocumentVersionCreator* constants. It shares its id
     * string with ProcessInstanceCreatorID.
     */
    DocumentVersionCreatorID("00000002-0002-9000-0000-000000000075", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCreatorId()), Transformations.ItaID(536870913L)),
    /**
     * Resolves the creator id through USER to the login.
     */
    DocumentVersionCreator(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCreatorId(), DocumentVersionCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Same source and partner as DocumentVersionCreator. Projects getLastName.
     */
    DocumentVersionCreatorSurname(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCreatorId(), DocumentVersionCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * Same source and partner as DocumentVersionCreator. Projects getFullName.
     */
    DocumentVersionCreatorFullName(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCreatorId(), DocumentVersionCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Same source and partner as DocumentVersionCreator. Projects getFirstName.
     */
    DocumentVersionCreatorForename(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCreatorId(), DocumentVersionCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Raw version comment, document-scoped.
     */
    VersionComment("00000007-0002-9000-0000-000000000005", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getVersionComment())),
    /**
     * The only full-text constant here with an attribute id and a supplier.
     */
    Fulltext("00000015-0002-9000-0000-000000000001", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getFulltext())),
    /**
     * This constant and the six below use the no-argument constructor. Each gets
     * INFORMATION_OBJECT scope, a one-element list holding Transformations.None(), and a null
     * attribute-definition id.
     */
    FulltextAnywhere,
    FulltextAttributes,
    FulltextPositionItems,
    FulltextOverlay,
    FulltextCommentItems,
    FulltextRatingItems,
    FulltextUserDefinedAdditionalItems,
    /**
     * Feeds getLinkData into Link with the IECM type. webCubeLinkFragment uses the same data with
     * the WEBCUBE type.
     */
    iecmLink(Transformations.Supply((InformationObjectAdapter io) -> io.getLinkData()), Transformations.Link(LinkAdapter.LinkType.IECM)),

    //task
    TaskName("00000029-0002-9000-0000-00000000000e", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getName())),
    /**
     * Converts the status with EnumToClientValue rather than EnumToOrdinal.
     * TaskReminderStatusValue does the same.
     */
    TaskStatusValue("00000029-0002-9000-0000-000000000008", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getStatus()), Transformations.EnumToClientValue()),
    /**
     * Formats task status under "TaskStatus" with prefix "task.status.", tied to TaskStatusValue.
     */
    TaskStatus(DescriptorScope.TASK, Transformations.EnumToFormatedValue((TaskAdapter t) -> t.getStatus(), TaskStatusValue, "TaskStatus", "task.status.")),
    /**
     * BPM-scoped user id. It is the partner for the four ProcessInstanceLockOwner* constants.
     */
    ProcessInstanceLockOwnerID("00000029-0002-9000-0000-000000000044", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getLockOwnerId()), Transformations.ItaID(536870913L)),
    /**
     * Resolves the lock owner through USER to the login.
     */
    ProcessInstanceLockOwner(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getLockOwnerId(), ProcessInstanceLockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Same source and partner as ProcessInstanceLockOwner. Projects getFirstName.
     */
    ProcessInstanceLockOwnerForeName(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getLockOwnerId(), ProcessInstanceLockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Same source and partner as ProcessInstanceLockOwner. Projects getLastName.
     */
    ProcessInstanceLockOwnerSurName(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getLockOwnerId(), ProcessInstanceLockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * Same source and partner as ProcessInstanceLockOwner. Projects getFullName.
     */
    ProcessInstanceLockOwnerFullName(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getLockOwnerId(), ProcessInstanceLockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Workflow type via EnumToOrdinal(true), the value partner of TaskWorkflowType.
     */
    TaskWorkflowTypeValue("00000029-0002-9000-0000-00000000000b", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getWorkflowType()), Transformations.EnumToOrdinal(true)),
    /**
     * Formats under "WorkflowType" with prefix "task.workflowType.".
     */
    TaskWorkflowType(DescriptorScope.TASK, Transformations.EnumToFormatedValue((TaskAdapter t) -> t.getWorkflowType(), TaskWorkflowTypeValue, "WorkflowType", "task.workflowType.")),
    /**
     * Workbasket ids are converted with MapNumericToUUID through the WORKBASKET key, returning the
     * adapter's getID, instead of with ItaID as user ids are. The same shape repeats for the
     * previous and original workbasket ids.
     */
    TaskCurrentWorkbasketID("00000029-0002-9000-0000-000000000011", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getCurrentWorkbasketId()), Transformations.MapNumericToUUID(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter u) -> u.getID())),
    /**
     * Resolves the current workbasket through WORKBASKET to its name.
     */
    TaskCurrentWorkbasket(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getCurrentWorkbasketId(), TaskCurrentWorkbasketID), Transformations.Map(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter w) -> w.getName())),
    /**
     * Same source as TaskCurrentWorkbasket, projecting getFullName.
     */
    TaskCurrentWorkbasketFullName(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getCurrentWorkbasketId(), TaskCurrentWorkbasketID), Transformations.Map(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter w) -> w.getFullName())),
    /**
     * Previous-workbasket id, converted as in TaskCurrentWorkbasketID.
     */
    TaskPreviousWorkbasketID("00000029-0002-9000-0000-000000000016", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getPreviousWorkbasketId()), Transformations.MapNumericToUUID(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter u) -> u.getID())),
    /**
     * Previous workbasket name via WORKBASKET.
     */
    TaskPreviousWorkbasket(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getPreviousWorkbasketId(), TaskPreviousWorkbasketID), Transformations.Map(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter w) -> w.getName())),
    /**
     * Previous workbasket full name.
     */
    TaskPreviousWorkbasketFullName(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getPreviousWorkbasketId(), TaskPreviousWorkbasketID), Transformations.Map(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter w) -> w.getFullName())),
    /**
     * Original-workbasket id, converted as in TaskCurrentWorkbasketID.
     */
    TaskOriginalWorkbasketID("00000029-0002-9000-0000-000000000025", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getOriginalWorkbasketId()), Transformations.MapNumericToUUID(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter u) -> u.getID())),
    /**
     * Original workbasket name via WORKBASKET.
     */
    TaskOriginalWorkbasket(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getOriginalWorkbasketId(), TaskOriginalWorkbasketID), Transformations.Map(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter w) -> w.getName())),
    /**
     * Original workbasket full name.
     */
    TaskOriginalWorkbasketFullName(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getOriginalWorkbasketId(), TaskOriginalWorkbasketID), Transformations.Map(FunctionRegistry.FunctionKey.WORKBASKET, (WorkbasketAdapter w) -> w.getFullName())),
    /**
     * User id of the accepting user, the partner for the next two constants.
     */
    TaskAcceptedByUserID("00000029-0002-9000-0000-000000000014", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getAcceptedByUserId()), Transformations.ItaID(536870913L)),
    /**
     * Login of the accepting user via USER.
     */
    TaskAcceptedByUser(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getAcceptedByUserId(), TaskAcceptedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Full name of the accepting user.
     */
    TaskAcceptedByUserFullName(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getAcceptedByUserId(), TaskAcceptedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * User id of the finishing user, the partner for the next two constants.
     */
    TaskFinishedByUserID("00000029-0002-9000-0000-000000000015", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getFinishedByUserId()), Transformations.ItaID(536870913L)),
    /**
     * Login of the finishing user via USER.
     */
    TaskFinishedByUser(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getFinishedByUserId(), TaskFinishedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Full name of the finishing user.
     */
    TaskFinishedByUserFullName(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getFinishedByUserId(), TaskFinishedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Task ready date through DateTime().
     */
    TaskReadyDate("00000029-0002-9000-0000-000000000035", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getReadyDate()), Transformations.DateTime()),
    /**
     * Accepted date through DateTime().
     */
    TaskAcceptedDate("00000029-0002-9000-0000-000000000036", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getAcceptedDate()), Transformations.DateTime()),
    /**
     * Finished date through DateTime().
     */
    TaskFinishedDate("00000029-0002-9000-0000-000000000037", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getFinishedDate()), Transformations.DateTime()),
    /**
     * Reminder status via EnumToClientValue, the partner of TaskReminderStatus.
     */
    TaskReminderStatusValue("00000029-0002-9000-0000-000000000039", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getReminderStatus()), Transformations.EnumToClientValue()),
    /**
     * Formats under "ReminderStatus" with prefix "task.reminderStatus.".
     */
    TaskReminderStatus(DescriptorScope.TASK, Transformations.EnumToFormatedValue((TaskAdapter t) -> t.getReminderStatus(), TaskReminderStatusValue, "ReminderStatus", "task.reminderStatus.")),
    /**
     * Reminder date through DateTime().
     */
    TaskReminderDate("00000029-0002-9000-0000-000000000038", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getReminderDate()), Transformations.DateTime()),
    /**
     * Raw reminder info string.
     */
    TaskReminderInfo("00000029-0002-9000-0000-00000000003a", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getReminderInfo())),
    /**
     * BPM-scoped raw subject.
     */
    ProcessInstanceSubject("00000029-0002-9000-0000-00000000004a", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstanceSubject())),
    /**
     * Reads getInformationObjectLinkCount under a document-count name.
     */
    ProcessInstanceDocumentCount("00000029-0002-9000-0000-00000000004b", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getInformationObjectLinkCount())),
    /**
     * Raw task user info.
     */
    TaskUserInfo("00000029-0002-9000-0000-000000000043", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getUserInfo())),
    /**
     * Raw task server info.
     */
    TaskServerInfo("00000029-0002-9000-0000-00000000002e", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getServerInfo())),
    /**
     * Scheduled start through DateTime().
     */
    TaskScheduledStartDate("00000029-0002-9000-0000-00000000003d", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getScheduledStartDate()), Transformations.DateTime()),
    /**
     * Scheduled end through DateTime().
     */
    TaskScheduledEndDate("00000029-0002-9000-0000-00000000003b", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getScheduledEndDate()), Transformations.DateTime()),
    /**
     * Raw task subject.
     */
    TaskSubject("00000029-0002-9000-0000-000000000007", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getSubject())),
    /**
     * Raw priority, the partner of TaskPriority.
     */
    TaskPriorityValue("00000029-0002-9000-0000-000000000006", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getPriority())),
    /**
     * When STRING_INPUT holds, the priority is first turned into an int. It then goes through
     * PrioToString and is resolved under "task.priority.". ProcessInstancePriority uses the same
     * prefix without the StringToInt step.
     */
    TaskPriority(DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getPriority(), TaskPriorityValue), Transformations.IF(Transformations.STRING_INPUT, Transformations.StringToInt()), Transformations.PrioToString(), Transformations.Resource("task.priority.")),
    /**
     * Raw ready duration.
     */
    TaskReadyDuration("00000029-0002-9000-0000-000000000054", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getReadyDuration())),
    /**
     * Raw execution duration.
     */
    TaskExecutionDuration("00000029-0002-9000-0000-00000000003e", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter b) -> b.getExecutionDuration())),
    /**
     * When CSB holds, the decision-definition id is supplied and then mapped. Otherwise only the
     * DECISION_DEFINITION Map runs on the value already in the pipeline. Either way the result is
     * the definition's getID. The ELSE branch continues on the next line.
     */
    TaskDecisionID("00000029-0002-9000-0000-000000000042", DescriptorScope.TASK, Transformations.IF(Transformations.CSB, Transformations.THEN(Transformations.SupplyAttr((TaskAdapter b) -> b.getDecisionDefinitionId()), Transformations.Map(FunctionRegistry.FunctionKey.DECISION_DEFINITION, (DecisionDefinitionAdapter d) -> d.getID())),
            Transformations.ELSE(Transformations.Map(FunctionRegistry.FunctionKey.DECISION_DEFINITION, (DecisionDefinitionAdapter d) -> d.getID())))),
    /**
     * The supply step is guarded by CSB, while the DECISION_DEFINITION lookup always runs. The
     * same applies to the three constants that follow.
     */
    TaskDecisionCode(DescriptorScope.TASK, Transformations.IF(Transformations.CSB, Transformations.SupplyAttr((TaskAdapter t) -> t.getDecisionDefinitionId(), TaskDecisionID)), Transformations.Map(FunctionRegistry.FunctionKey.DECISION_DEFINITION, (DecisionDefinitionAdapter d) -> d.getCode())),
    /**
     * Decision name from the same lookup.
     */
    TaskDecisionName(DescriptorScope.TASK, Transformations.IF(Transformations.CSB, Transformations.SupplyAttr((TaskAdapter t) -> t.getDecisionDefinitionId(), TaskDecisionID)), Transformations.Map(FunctionRegistry.FunctionKey.DECISION_DEFINITION, (DecisionDefinitionAdapter d) -> d.getName())),
    /**
     * Decision description from the same lookup.
     */
    TaskDecisionDescription(DescriptorScope.TASK, Transformations.IF(Transformations.CSB, Transformations.SupplyAttr((TaskAdapter t) -> t.getDecisionDefinitionId(), TaskDecisionID)), Transformations.Map(FunctionRegistry.FunctionKey.DECISION_DEFINITION, (DecisionDefinitionAdapter d) -> d.getDescription())),
    /**
     * Environment-aware display string of the decision definition.
     */
    TaskDecisionDisplayString(DescriptorScope.TASK, Transformations.IF(Transformations.CSB, Transformations.SupplyAttr((TaskAdapter t) -> t.getDecisionDefinitionId(), TaskDecisionID)), Transformations.Map(FunctionRegistry.FunctionKey.DECISION_DEFINITION, (DecisionDefinitionAdapter<Object> d, Object env) -> d.getDisplayString(env))),
    /**
     * Raw optional flag from isOptional.
     */
    TaskOptional("00000029-0002-9000-0000-00000000004e", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.isOptional())),

    /**
     * Two Supply steps chain: the task's receiver, then that receiver's name. When STRING_INPUT
     * holds, the value is instead resolved through the RECEIVER key and its name is read.
     */
    TaskReceiver(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getReceiver()), Transformations.Supply((ReceiverAdapter r) -> r.getName()), Transformations.IF(Transformations.STRING_INPUT, Transformations.Map(FunctionRegistry.FunctionKey.RECEIVER, (ReceiverAdapter r) -> r.getName()))),
    /**
     * Chains to the receiver and reads getReceiversReferenceID, with no registry lookup.
     */
    TaskReceiverID(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getReceiver()), Transformations.Supply((ReceiverAdapter r) -> r.getReceiversReferenceID())),
    /**
     * Like TaskReceiver but projects the environment-aware display string in both the supply and
     * the STRING_INPUT lookup paths.
     */
    TaskReceiverDisplayString(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getReceiver()), Transformations.Supply((ReceiverAdapter<Object> r, Object env) -> r.getDisplayString(env)), Transformations.IF(Transformations.STRING_INPUT, Transformations.Map(FunctionRegistry.FunctionKey.RECEIVER, (DisplayableAdapter<Object> r, Object env) -> r.getDisplayString(env)))),

    /**
     * Default(0) gives an Integer literal. AverageRating below uses 0.0d so that its default is a
     * Double. Match the literal type to the attribute's type.
     */
    NumberOfCommentItems("00000002-0002-9000-0000-000000000085", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getNumberOfCommentItems()), Transformations.Default(0)),
    /**
     * Double default for the average rating.
     */
    AverageRating("00000002-0002-9000-0000-000000000087", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getAverageRating()), Transformations.Default(0.0d)),
    /**
     * Integer default for the like count.
     */
    NumberOfLikeItems("00000002-0002-9000-0000-000000000086", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getNumberOfLikeItems()), Transformations.Default(0)),
    /**
     * Integer default for the thumbnail count.
     */
    NumberOfThumbnailItems("00000002-0002-9000-0000-000000000089", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getNumberOfThumbnailItems()), Transformations.Default(0)),
    /**
     * Integer default for the position count.
     */
    NumberOfPositionItems("00000002-0002-9000-0000-000000000088", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getNumberOfPositionItems()), Transformations.Default(0)),
    /**
     * Integer default for the user-defined item count.
     */
    NumberOfUserDefinedAdditionalItems("00000002-0002-9000-0000-000000000090", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getNumberOfUserDefinedAdditionalItems()), Transformations.Default(0)),
    /**
     * BPM-scoped numeric process id.
     */
    InstanceNumericID("00000002-0002-9000-0000-000000000076", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getNumericProcessId())),
    /**
     * Task-scoped numeric task id.
     */
    InstanceVersionNumericID("00000002-0002-9000-0000-000000000081", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getNumericTaskId())),
    /**
     * ItaID gets a different numeric argument here than for user ids. ReportQueriedDatabaseID
     * passes the same value.
     */
    DatabaseID("00000002-0002-9000-0000-000000000025", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getContentRepositoryId()), Transformations.ItaID(268435459L)),
    /**
     * Resolves the repository id through DATABASE to its name.
     */
    Database(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getContentRepositoryId(), DatabaseID), Transformations.Map(FunctionRegistry.FunctionKey.DATABASE, (DatabaseAdapter r) -> r.getName())),
    /**
     * Short name from the same DATABASE lookup.
     */
    DatabaseShortName(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getContentRepositoryId(), DatabaseID), Transformations.Map(FunctionRegistry.FunctionKey.DATABASE, (DatabaseAdapter r) -> r.getShortName())),
    /**
     * Environment-aware display string of the database.
     */
    DatabaseDisplayString(Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getContentRepositoryId(), DatabaseID), Transformations.Map(FunctionRegistry.FunctionKey.DATABASE, (DatabaseAdapter<Object> r, Object env) -> r.getDisplayString(env))),
    /**
     * Same link data as iecmLink, rendered with the WEBCUBE link type.
     */
    webCubeLinkFragment(Transformations.Supply((InformationObjectAdapter io) -> io.getLinkData()), Transformations.Link(LinkAdapter.LinkType.WEBCUBE)),
    /**
     * Shares its id string with CreationDate but reads getEntityCreationDate.
     */
    EntityCreationDate("00000002-0002-9000-0000-000000000006", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getEntityCreationDate()), Transformations.DateTime()),

    /**
     * The modificator id is the partner for the four ModifiedByUser* constants.
     */
    ModifiedByUserID("00000002-0002-9000-0000-000000000056", Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getModificatorId()), Transformations.ItaID(536870913L)),
    /**
     * Login of the modifying user via USER.
     */
    ModifiedByUser(Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getModificatorId(), ModifiedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Full name of the modifying user.
     */
    ModifiedByUserFullName(Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getModificatorId(), ModifiedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * First name of the modifying user.
     */
    ModifiedByUserForename(Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getModificatorId(), ModifiedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Last name of the modifying user.
     */
    ModifiedByUserSurName(Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getModificatorId(), ModifiedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * Shares its id string with EntityModificationDate, which is BPM-scoped.
     */
    ModificationDate("00000002-0002-9000-0000-000000000007", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getModificationDate()), Transformations.DateTime()),
    /**
     * Two Default steps. The first is tagged Transformation.Type.BUILD and the second uses the
     * untyped overload, both with false.
     */
    HasPrimaryParent("00000002-0002-9000-0000-000000000091", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.hasPrimaryParent()), Transformations.Default(Transformation.Type.BUILD, false), Transformations.Default(false)),
    /**
     * Document-scoped count with no id.
     */
    DefaultRepresentationPartDocumentCount(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getDefaultRepresentationPartDocumentCount())),
    /**
     * Document-scoped representation count.
     */
    RepresentationCount(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getRepresentationCount())),
    /**
     * Mime type of the representation, supplied as is.
     */
    DefaultRepresentationMimeType(DescriptorScope.DOCUMENT, Transformations.Supply((DocumentAdapter d) -> d.getRepresentationMimeType())),

    /**
     * Same id string as DocumentVersionCreatorID, but BPM-scoped and read from the
     * process-instance creator.
     */
    ProcessInstanceCreatorID("00000002-0002-9000-0000-000000000075", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter bpm) -> bpm.getProcessInstanceCreatorId()), Transformations.ItaID(536870913L)),
    /**
     * Login of the process creator.
     */
    ProcessInstanceCreator(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter bpm) -> bpm.getProcessInstanceCreatorId(), ProcessInstanceCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Last name of the process creator.
     */
    ProcessInstanceCreatorSurname(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter bpm) -> bpm.getProcessInstanceCreatorId(), ProcessInstanceCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * First name of the process creator.
     */
    ProcessInstanceCreatorForename(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter bpm) -> bpm.getProcessInstanceCreatorId(), ProcessInstanceCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Full name of the process creator.
     */
    ProcessInstanceCreatorFullName(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter bpm) -> bpm.getProcessInstanceCreatorId(), ProcessInstanceCreatorID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Raw task code.
     */
    TaskCode("00000029-0002-9000-0000-00000000000d", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getCode())),
    /**
     * Raw completion percentage.
     */
    TaskPercentageDone("00000029-0002-9000-0000-000000000040", DescriptorScope.TASK, Transformations.SupplyAttr((TaskAdapter t) -> t.getPercentageDone())),

    /**
     * The only constant here with PROCESS_INSTANCE scope.
     */
    ProcessInstanceMigrationID("00000029-0002-9000-0000-000000000055", DescriptorScope.PROCESS_INSTANCE, Transformations.SupplyAttr((ProcessAdapter p) -> p.getMigrationId())),
    /**
     * The schedule is turned into a string before being resolved under "task.schedule.".
     */
    TaskSchedule(DescriptorScope.TASK, Transformations.Supply((TaskAdapter p) -> p.getSchedule()), Transformations.AsString(), Transformations.Resource("task.schedule.")),
    /**
     * The only EnumToOrdinal call here that passes false.
     */
    TaskScheduleValue(DescriptorScope.TASK, Transformations.Supply((TaskAdapter p) -> p.getSchedule()), Transformations.EnumToOrdinal(false)),
    /**
     * Placeholder entry built by the no-argument constructor.
     */
    ReferencingFolderNodeName,
    /**
     * Placeholder entry built by the no-argument constructor.
     */
    AmbientReferencingFolderNodeName,
    /**
     * String input is converted to a ContentLinkType enum through an int. The value becomes a
     * string again only when the BLUELINE condition holds.
     */
    ContentLinkTypeValue("00000007-0002-9000-0000-000000000009", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getContentLinkType()), Transformations.IF(Transformations.STRING_INPUT, Transformations.THEN(Transformations.StringToInt(), Transformations.OrdinalToEnum("ContentLinkType"))), Transformations.IF(Transformations.BLUELINE, Transformations.AsString())),
    /**
     * Raw content link.
     */
    ContentLink("00000007-0002-9000-0000-000000000008", DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getContentLink())),
    /**
     * Same conversion as ContentLinkTypeValue, but always stringified and resolved under
     * "contentLinkType.".
     */
    ContentLinkType(DescriptorScope.DOCUMENT, Transformations.SupplyAttr((DocumentAdapter d) -> d.getContentLinkType(), ContentLinkTypeValue), Transformations.IF(Transformations.STRING_INPUT, Transformations.THEN(Transformations.StringToInt(), Transformations.OrdinalToEnum("ContentLinkType"))), Transformations.AsString(), Transformations.Resource("contentLinkType.")),
    /**
     * Choose projects getInstruction from the task's definition.
     */
    TaskInstruction(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getDefinition()), Transformations.Choose((TaskDefinitionAdapter d) -> d.getInstruction())),
    /**
     * UUID of the referenced build-time definition.
     */
    TaskBuildTimeUUID(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getReferencedBuildtimeDefinition()), Transformations.Choose((TaskDefinitionAdapter d) -> d.getUUID())),
    /**
     * VUUID of the referenced build-time definition.
     */
    TaskBuildTimeVUUID(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getReferencedBuildtimeDefinition()), Transformations.Choose((TaskDefinitionAdapter d) -> d.getVUUID())),
    /**
     * BPM-scoped modification date. Its id string is shared with ModificationDate.
     */
    EntityModificationDate("00000002-0002-9000-0000-000000000007", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getEntityModificationDate()), Transformations.DateTime()),

    /**
     * Attr() takes the attribute value without an adapter getter. RemoveAfterUndescore then trims
     * it.
     */
    ITAPrimaryKey("00000007-0002-9000-0000-000000000003", Transformations.Attr(), Transformations.RemoveAfterUndescore()),

    /**
     * Same two-step shape as ITAPrimaryKey with a different id.
     */
    ITANullVersionPrimaryKey("00000007-0002-9000-0000-000000000004", Transformations.Attr(), Transformations.RemoveAfterUndescore()),

    /**
     * Environment-aware display string of the task definition.
     */
    TaskNameDisplayString(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getDefinition()), Transformations.Choose((TaskDefinitionAdapter<Object> d, Object env) -> d.getDisplayString(env))),
    /**
     * Has an id but uses Supply, while its three dependants use SupplyAttr naming it as partner.
     */
    EntityModifiedByUserID("00000029-0002-9000-0000-000000000065", DescriptorScope.BPM, Transformations.Supply((BPMAdapter b) -> b.getProcessInstanceModificatorId()), Transformations.ItaID(536870913L)),
    /**
     * Login of the process modifier via USER.
     */
    EntityModifiedByUser(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstanceModificatorId(), EntityModifiedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Full name of the process modifier.
     */
    EntityModifiedByUserFullName(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstanceModificatorId(), EntityModifiedByUserID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Task summary with no id.
     */
    Summary(DescriptorScope.TASK, Transformations.Supply((TaskAdapter t) -> t.getSummary())),
    /**
     * Raw comment preview.
     */
    CommentPreview("00000002-0002-9000-0000-000000000095", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getCommentPreview())),
    /**
     * Finished date through DateTime().
     */
    ProcessInstanceFinishedDate("00000029-0002-9000-0000-000000000075", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstanceFinishedDate()), Transformations.DateTime()),
    /**
     * Scheduled end date through DateTime().
     */
    ProcessInstanceScheduledEndDate("00000029-0002-9000-0000-000000000074", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstanceScheduledEndDate()), Transformations.DateTime()),
    /**
     * Uses the "task.schedule." prefix, the same as TaskSchedule.
     */
    ProcessInstanceSchedule(DescriptorScope.BPM, Transformations.Supply((BPMAdapter b) -> b.getProcessInstanceSchedule()), Transformations.AsString(), Transformations.Resource("task.schedule.")),
    /**
     * Unlike TaskScheduleValue, this passes true to EnumToOrdinal.
     */
    ProcessInstanceScheduleValue(DescriptorScope.BPM, Transformations.Supply((BPMAdapter b) -> b.getProcessInstanceSchedule()), Transformations.EnumToOrdinal(true)),
    /**
     * Raw process priority, the partner of ProcessInstancePriority.
     */
    ProcessInstancePriorityValue("00000029-0002-9000-0000-000000000073", DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstancePriority())),
    /**
     * Applies PrioToString and the "task.priority." prefix with no STRING_INPUT branch.
     */
    ProcessInstancePriority(DescriptorScope.BPM, Transformations.SupplyAttr((BPMAdapter b) -> b.getProcessInstancePriority(), ProcessInstancePriorityValue), Transformations.PrioToString(), Transformations.Resource("task.priority.")),
    /**
     * Report descriptors take the attribute value as is through Attr() under REPORT scope.
     */
    ReportingQueryID("00000030-0002-9000-0000-000000000001", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw report counter.
     */
    ReportingCounter("00000030-0002-9000-0000-000000000002", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Database id converted with the same ItaID argument as DatabaseID.
     */
    ReportQueriedDatabaseID("00000030-0002-9000-0000-000000000003", DescriptorScope.REPORT, Transformations.Attr(), Transformations.ItaID(268435459L)),
    /**
     * Raw partition number.
     */
    ReportQueriedPartitionNumber("00000030-0002-9000-0000-000000000004", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw timeframe.
     */
    ReportingTimeframe("00000030-0002-9000-0000-000000000005", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw execution duration.
     */
    ReportingQueryExecutionDuration("00000030-0002-9000-0000-000000000006", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw step size.
     */
    ReportingQueryStepSize("00000030-0002-9000-0000-000000000007", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * The stored attribute is resolved through USER to the login.
     */
    ReportCreatedByUser("00000030-0002-9000-0001-000000000002", DescriptorScope.REPORT, Transformations.Attr(), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * Has no id of its own and no Map step. Attr(ReportCreatedByUser) reads the attribute tied to
     * that constant and returns it unresolved.
     */
    ReportCreatedByUserID(DescriptorScope.REPORT, Transformations.Attr(ReportCreatedByUser)),
    /**
     * Same partner attribute, resolved through USER to the full name.
     */
    ReportCreatedByUserFullName(DescriptorScope.REPORT, Transformations.Attr(ReportCreatedByUser), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Raw report count.
     */
    ReportCount("00000030-0002-9000-0001-000000000103", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw report name.
     */
    ReportName("00000030-0002-9000-0001-000000000104", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw report amount.
     */
    ReportAmount("00000030-0002-9000-0001-000000000105", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw object type.
     */
    ReportObjectType("00000030-0002-9000-0001-000000000106", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw duration.
     */
    ReportDuration("00000030-0002-9000-0001-000000000107", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Raw timestamp.
     */
    ReportTimestamp("00000030-0002-9000-0001-000000000108", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * The numbered generic report slots all use a bare Attr().
     */
    ReportDescriptor1("00000030-0002-9000-0001-000000000109", DescriptorScope.REPORT, Transformations.Attr()),
    ReportDescriptor2("00000030-0002-9000-0001-000000000110", DescriptorScope.REPORT, Transformations.Attr()),
    ReportDescriptor3("00000030-0002-9000-0001-000000000111", DescriptorScope.REPORT, Transformations.Attr()),
    ReportDescriptor4("00000030-0002-9000-0001-000000000112", DescriptorScope.REPORT, Transformations.Attr()),
    ReportDescriptor5("00000030-0002-9000-0001-000000000113", DescriptorScope.REPORT, Transformations.Attr()),
    ReportDescriptor6("00000030-0002-9000-0001-000000000114", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Double-typed generic slot, also a bare Attr().
     */
    ReportDoubleDescriptor1("00000030-0002-9000-0001-000000000115", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Long-typed generic slots, bare Attr() like the others.
     */
    ReportLongDescriptor1("00000030-0002-9000-0001-000000000117", DescriptorScope.REPORT, Transformations.Attr()),
    ReportLongDescriptor2("00000030-0002-9000-0001-000000000118", DescriptorScope.REPORT, Transformations.Attr()),
    ReportLongDescriptor3("00000030-0002-9000-0001-000000000119", DescriptorScope.REPORT, Transformations.Attr()),
    ReportLongDescriptor4("00000030-0002-9000-0001-000000000120", DescriptorScope.REPORT, Transformations.Attr()),
    ReportLongDescriptor5("00000030-0002-9000-0001-000000000121", DescriptorScope.REPORT, Transformations.Attr()),
    /**
     * Entity-scoped, yet its lambda takes an InformationObjectAdapter. It is the partner for the
     * four LockOwner* constants.
     */
    LockOwnerID("00000002-0002-9000-0000-000000000030", DescriptorScope.ENTITY, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getLockOwnerId()), Transformations.ItaID(536870913L)),
    /**
     * Login of the lock owner via USER.
     */
    LockOwner(DescriptorScope.ENTITY, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getLockOwnerId(), LockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLogin())),
    /**
     * First name of the lock owner.
     */
    LockOwnerForeName(DescriptorScope.ENTITY, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getLockOwnerId(), LockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFirstName())),
    /**
     * Last name of the lock owner.
     */
    LockOwnerSurName(DescriptorScope.ENTITY, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getLockOwnerId(), LockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getLastName())),
    /**
     * Full name of the lock owner.
     */
    LockOwnerFullName(DescriptorScope.ENTITY, Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getLockOwnerId(), LockOwnerID), Transformations.Map(FunctionRegistry.FunctionKey.USER, (UserAdapter u) -> u.getFullName())),
    /**
     * Raw cluster label.
     */
    ClusterLabel("00000002-0002-9000-0000-000000000092", Transformations.SupplyAttr((InformationObjectAdapter io) -> io.getClusterLabel())),
    /**
     * Raw external id.
     */
    ExternalID("00000033-0002-9000-0000-000000000001", Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getExternalID())),
    /**
     * SupplyAttr with no id, so getAttributeDefinitionId returns null.
     */
    FirstVersionDate(Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getFirstVersionDate())),
    /**
     * The semicolon ends the constant list. Any new constant must go above it.
     */
    CurrentVersionDate(Transformations.SupplyAttr((InformationObjectAdapter doc) -> doc.getCurrentVersionDate()));
    /**
     * Package-private and not final. It holds the fixed-size list from Arrays.asList, backed by
     * the varargs array.
     */
    List<Transformation> transformations;
    /**
     * Set by every constructor path, so hasInScope never sees it unset.
     */
    private DescriptorScope scope;
    /**
     * Stays null for constants built without an id string.
     */
    private String attributeDefinitionId;

    /**
     * Returns the stored list itself, in declaration order. Calling add or remove on it throws
     * UnsupportedOperationException, while set writes through to the backing array.
     */
    public List<Transformation> getTransformations() {
        return transformations;
    }

    /**
     * Delegates the membership test to the scope, for example whether a TASK-scoped constant
     * applies to a given adapter qualifier.
     */
    public boolean hasInScope(Adapter.Qualifier qualifier) {
        return scope.contains(qualifier);
    }

    /**
     * Returns null for constants without an id. Several id strings are shared, so this value is
     * not a unique key.
     */
    public String getAttributeDefinitionId() {
        return attributeDefinitionId;
    }

    /**
     * The base constructor every other one reaches. It wraps the varargs array without copying it.
     */
    DescriptorDefinitions(DescriptorScope scope, Transformation... transforms) {
        this.transformations = Arrays.asList(transforms);
        this.scope = scope;
    }

    /**
     * Defaults the scope to INFORMATION_OBJECT.
     */
    DescriptorDefinitions(Transformation... transforms) {
        this(DescriptorScope.INFORMATION_OBJECT, transforms);
    }

    /**
     * Delegates first and then sets the id, so the id is assigned after the scope and the
     * transformations.
     */
    DescriptorDefinitions(String attributeDefinitionId, DescriptorScope scope, Transformation... transforms) {
        this(scope, transforms);
        this.attributeDefinitionId = attributeDefinitionId;
    }

    /**
     * Id plus transformations, with the default INFORMATION_OBJECT scope.
     */
    DescriptorDefinitions(String attributeDefinitionID, Transformation... transforms) {
        this(attributeDefinitionID, DescriptorScope.INFORMATION_OBJECT, transforms);
    }

    /**
     * Produces an INFORMATION_OBJECT entry whose only step is Transformations.None().
     */
    DescriptorDefinitions() {
        this(DescriptorScope.INFORMATION_OBJECT, Transformations.None());
    }

}
