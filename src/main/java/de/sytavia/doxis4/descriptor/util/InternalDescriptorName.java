/*
 * Defines internal descriptor names, each constant pairing an attribute definition id string (or
 * null where none is given) with an auto-translatable flag. Both values are fixed by the
 * constant's constructor call and read back through the two getters; nothing else in the enum
 * assigns them. Constants declared with null return null from getAttributeDefinitionId, so callers
 * must handle that case. Ids are not unique across constants, so an id alone cannot be mapped back
 * to one constant.
 */
package de.sytavia.doxis4.descriptor.util;

/**
 * Declaration order fixes ordinal() and the order of values(), so inserting a constant in the
 * middle shifts the ordinal of every later one.
 */
public enum InternalDescriptorName {
  /**
   * In the classification group only ClassificationSchemeNodeID carries an id; the scheme id,
   * scheme, node and node code entries are declared with null.
   */
  ClassificationSchemeID(null, false),
  ClassificationScheme(null, true),
  ClassificationSchemeNodeID("00000018-0002-9000-0000-000000000073", false),
  ClassificationSchemeNode(null, true),
  ClassificationSchemeNodeCode(null, false),
  CurrentVersion(null, true),
  /**
   * Where a name has a ...Value twin, as with Mutability and MutabilityValue or ReleaseStatus and
   * ReleaseStatusValue, the twin carries the id and is not auto-translatable, while the plain name
   * has a null id and is flagged.
   */
  Mutability(null, true),
  MutabilityValue("00000002-0002-9000-0000-000000000023", false),
  HasAnnotations(null, true),
  DefaultRepresentationHasAnnotations(null, true),
  /**
   * The check-out date, path, user id and role id carry ids; the derived user, role and full-name
   * entries are declared with null.
   */
  CheckOutDate("00000002-0002-9000-0000-000000000054", false),
  CheckOutPath("00000002-0002-9000-0000-000000000064", false),
  CheckOutUserID("00000002-0002-9000-0000-000000000029", false),
  CheckOutRoleID("00000002-0002-9000-0000-000000000035", false),
  CheckOutUser(null, false),
  CheckOutRole(null, false),
  CheckOutUserFullName(null, false),
  DocumentDisplayType(null, true),
  DefaultRepresentationContentLength(null, false),
  DocumentID(null, false),
  /**
   * Only OwnerID carries an id; Owner and the surname, full-name and forename entries return null
   * from getAttributeDefinitionId.
   */
  OwnerID("00000002-0002-9000-0000-000000000002", false),
  Owner(null, false),
  OwnerSurname(null, false),
  OwnerFullName(null, false),
  OwnerForename(null, false),
  CreationDate("00000002-0002-9000-0000-000000000006", false),
  ReleaseStatus(null, true),
  ReleaseStatusValue("00000002-0002-9000-0000-000000000028", false),
  /**
   * The deleted-by group follows the same pattern: the id entry carries an id, and the user and
   * full-name entries do not.
   */
  DeletedByUserID("00000023-0002-9000-0000-000000000001", false),
  DeletedByUser(null, false),
  DeletedByUserFullName(null, false),
  HotSpot(null, false),
  DocumentDate("00000002-0002-9000-0000-000000000008", false),
  UUID("00000002-0002-9000-0000-000000000001", false),
  /** uuid + version */
  VUUID("00000002-0002-9000-0000-000000000055", false),
  /**
   * ClassID carries an id, ClassName has none, and ClassDisplayString has none but is flagged
   * auto-translatable.
   */
  ClassID("00000002-0002-9000-0000-000000000003", false),
  ClassName(null, false),
  ClassDisplayString(null, true),
  DeletionDate("00000023-0002-9000-0000-000000000002", false),
  DocumentDisplayName(null, true),
  LastVersion(null, true),
  LastVersionNumber("00000002-0002-9000-0000-000000000022", false),
  Score(null, false),
  RetentionRuleID("00000002-0002-9000-0000-000000000072", false),
  /**
   * Shares its id with RetentionRuleID but differs in the flag, true here and false there, so the
   * flag is what tells the two apart.
   */
  RetentionRule("00000002-0002-9000-0000-000000000072", true),
  RetentionBaseDate("00000002-0002-9000-0000-000000000066", false),
  RetentionHold(null, true),
  RetentionHoldValue("00000002-0002-9000-0000-000000000070", false),
  RetentionMaxExpireDate("00000002-0002-9000-0000-000000000068", false),
  RetentionExpired(null, true),
  RetentionMinExpireDate("00000002-0002-9000-0000-000000000067", false),
  HasSignatures(null, true),
  DefaultRepresentationHasSignatures(null, true),
  /**
   * DocumentVersion carries an id, while every DocumentVersionCreator entry, including the creator
   * id, is declared with null.
   */
  DocumentVersion("00000002-0002-9000-0000-000000000004", false),
  DocumentVersionCreatorID(null, false),
  DocumentVersionCreator(null, false),
  DocumentVersionCreatorSurname(null, false),
  DocumentVersionCreatorFullName(null, false),
  DocumentVersionCreatorForename(null, false),
  /**
   * One of the few constants that sets both an id and the auto-translatable flag; TaskName,
   * TaskSubject and ProcessInstanceSubject do the same.
   */
  VersionComment("00000007-0002-9000-0000-000000000005", true),
  /**
   * None of the Fulltext entries carries an id or the flag.
   */
  Fulltext(null, false),
  FulltextAnywhere(null, false),
  FulltextAttributes(null, false),
  FulltextPositionItems(null, false),
  FulltextOverlay(null, false),
  FulltextCommentItems(null, false),
  FulltextRatingItems(null, false),
  FulltextUserDefinedAdditionalItems(null, false),
  iecmLink(null, false),
  TaskName("00000029-0002-9000-0000-00000000000e", true),
  TaskStatusValue(null, false),
  TaskStatus(null, true),
  ProcessInstanceLockOwner(null, false),
  ProcessInstanceLockOwnerID("00000029-0002-9000-0000-000000000044", false),
  ProcessInstanceLockOwnerSurName(null, false),
  ProcessInstanceLockOwnerForeName(null, false),
  ProcessInstanceLockOwnerFullName(null, false),
  TaskWorkflowTypeValue("00000029-0002-9000-0000-00000000000b", false),
  TaskWorkflowType(null, true),
  TaskCurrentWorkbasket(null, false),
  /**
   * Each workbasket and user reference in the task group keeps the id only on its ...ID entry; the
   * plain and full-name entries are null.
   */
  TaskCurrentWorkbasketID("00000029-0002-9000-0000-000000000011", false),
  TaskCurrentWorkbasketFullName(null, false),
  TaskPreviousWorkbasket(null, false),
  TaskPreviousWorkbasketID("00000029-0002-9000-0000-000000000016", false),
  TaskPreviousWorkbasketFullName(null, false),
  TaskOriginalWorkbasket(null, false),
  TaskOriginalWorkbasketID("00000029-0002-9000-0000-000000000025", false),
  TaskOriginalWorkbasketFullName(null, false),
  TaskAcceptedByUser(null, false),
  TaskAcceptedByUserID("00000029-0002-9000-0000-000000000014", false),
  TaskAcceptedByUserFullName(null, false),
  TaskFinishedByUser(null, false),
  TaskFinishedByUserID("00000029-0002-9000-0000-000000000015", false),
  TaskFinishedByUserFullName(null, false),
  TaskReadyDate("00000029-0002-9000-0000-000000000035", false),
  TaskAcceptedDate("00000029-0002-9000-0000-000000000036", false),
  TaskFinishedDate("00000029-0002-9000-0000-000000000037", false),
  TaskReminderStatusValue(null, false),
  TaskReminderStatus(null, true),
  TaskReminderDate("00000029-0002-9000-0000-000000000038", false),
  TaskReminderInfo("00000029-0002-9000-0000-00000000003a", true),
  ProcessInstanceSubject("00000029-0002-9000-0000-00000000004a", true),
  ProcessInstanceDocumentCount("00000029-0002-9000-0000-00000000004b", false),
  TaskUserInfo("00000029-0002-9000-0000-000000000043", true),
  TaskServerInfo("00000029-0002-9000-0000-00000000002e", true),
  TaskScheduledStartDate("00000029-0002-9000-0000-00000000003d", false),
  TaskScheduledEndDate("00000029-0002-9000-0000-00000000003b", false),
  TaskSubject("00000029-0002-9000-0000-000000000007", true),
  TaskPriorityValue("00000029-0002-9000-0000-000000000006", false),
  TaskPriority(null, true),
  TaskReadyDuration("00000029-0002-9000-0000-000000000054", false),
  TaskExecutionDuration("00000029-0002-9000-0000-00000000003e", false),
  TaskDecisionCode("00000029-0002-9000-0000-000000000009", false),
  TaskDecisionID("00000029-0002-9000-0000-000000000042", false),
  TaskDecisionName(null, false),
  TaskDecisionDescription(null, false),
  TaskDecisionDisplayString(null, true),
  TaskOptional("00000029-0002-9000-0000-00000000004e", true),
  TaskReceiver(null, false),
  TaskReceiverID("00000029-0002-9000-0000-000000000012", false),
  TaskReceiverDisplayString(null, true),
  /**
   * The counts and AverageRating all carry ids, and none is flagged auto-translatable.
   */
  NumberOfCommentItems("00000002-0002-9000-0000-000000000085", false),
  AverageRating("00000002-0002-9000-0000-000000000087", false),
  NumberOfLikeItems("00000002-0002-9000-0000-000000000086", false),
  NumberOfThumbnailItems("00000002-0002-9000-0000-000000000089", false),
  NumberOfPositionItems("00000002-0002-9000-0000-000000000088", false),
  NumberOfUserDefinedAdditionalItems("00000002-0002-9000-0000-000000000090", false),
  InstanceNumericID("00000002-0002-9000-0000-000000000076", false),
  InstanceVersionNumericID("00000002-0002-9000-0000-000000000081", false),
  /**
   * The database entries carry no ids; only DatabaseDisplayString is flagged.
   */
  Database(null, false),
  DatabaseID(null, false),
  DatabaseShortName(null, false),
  DatabaseDisplayString(null, true),
  webCubeLinkFragment(null, false),
  EntityCreationDate("00000002-0002-9000-0000-000000000031", false),
  ModifiedByUserID(null, false),
  ModifiedByUser(null, false),
  ModifiedByUserFullName(null, false),
  ModificationDate(null, false),
  HasPrimaryParent(null, true),
  DefaultRepresentationPartDocumentCount(null, false),
  RepresentationCount(null, false),
  DefaultRepresentationMimeType(null, false),
  /**
   * Unlike ProcessInstanceLockOwnerID, which has an id, the whole ProcessInstanceCreator group,
   * including its ID entry, is declared with null.
   */
  ProcessInstanceCreator(null, false),
  ProcessInstanceCreatorID(null, false),
  ProcessInstanceCreatorSurname(null, false),
  ProcessInstanceCreatorForename(null, false),
  ProcessInstanceCreatorFullName(null, false),
  TaskCode("00000029-0002-9000-0000-00000000000d", false),
  TaskPercentageDone("00000029-0002-9000-0000-000000000040", false),
  ProcessInstanceMigrationID("00000029-0002-9000-0000-000000000055", false),
  TaskSchedule(null, true),
  TaskScheduleValue(null, false),
  ReferencingFolderNodeName(null, true),
  AmbientReferencingFolderNodeName(null, true),
  ContentLinkTypeValue("00000007-0002-9000-0000-000000000009", false),
  ContentLink("00000007-0002-9000-0000-000000000008", false),
  ContentLinkType(null, true),
  TaskInstruction(null, false),
  TaskBuildTimeUUID(null, false),
  TaskBuildTimeVUUID(null, false),
  EntityModificationDate(null, false),
  ITAPrimaryKey(null, false),
  ITANullVersionPrimaryKey(null, false),
  TaskNameDisplayString(null, true),
  EntityModifiedByUserID(null, false),
  EntityModifiedByUser(null, false),
  EntityModifiedByUserFullName(null, false),
  Summary(null, false),
  CommentPreview(null, false),
  ProcessInstanceFinishedDate(null, false),
  ProcessInstanceScheduledEndDate(null, false),
  ProcessInstanceSchedule(null, false),
  ProcessInstanceScheduleValue(null, false),
  ProcessInstancePriority(null, false),
  ProcessInstancePriorityValue(null, false),
  /**
   * In the reporting group only ReportQueriedDatabaseID and the three ReportCreatedByUser entries
   * carry ids.
   */
  ReportingQueryID(null, false),
  ReportingCounter(null, false),
  ReportQueriedDatabaseID("00000030-0002-9000-0000-000000000003", false),
  ReportQueriedPartitionNumber(null, false),
  ReportingTimeframe(null, false),
  ReportingQueryExecutionDuration(null, false),
  ReportingQueryStepSize(null, false),
  /**
   * ReportCreatedByUser, ReportCreatedByUserID and ReportCreatedByUserFullName all declare the
   * same id and the same flag, so neither value distinguishes them.
   */
  ReportCreatedByUser("00000030-0002-9000-0001-000000000002", false),
  ReportCreatedByUserID("00000030-0002-9000-0001-000000000002", false),
  ReportCreatedByUserFullName("00000030-0002-9000-0001-000000000002", false),
  ReportCount(null, false),
  ReportName(null, false),
  ReportAmount(null, false),
  ReportObjectType(null, false),
  ReportDuration(null, false),
  ReportTimestamp(null, false),
  /**
   * The numbered descriptor entries, plain, double and long, carry neither an id nor the flag.
   */
  ReportDescriptor1(null, false),
  ReportDescriptor2(null, false),
  ReportDescriptor3(null, false),
  ReportDescriptor4(null, false),
  ReportDescriptor5(null, false),
  ReportDescriptor6(null, false),
  ReportDoubleDescriptor1(null, false),
  ReportLongDescriptor1(null, false),
  ReportLongDescriptor2(null, false),
  ReportLongDescriptor3(null, false),
  ReportLongDescriptor4(null, false),
  ReportLongDescriptor5(null, false),
  /**
   * This LockOwner group is separate from ProcessInstanceLockOwner, and none of its entries
   * carries an id.
   */
  LockOwnerID(null, false),
  LockOwner(null, false),
  LockOwnerForeName(null, false),
  LockOwnerSurName(null, false),
  LockOwnerFullName(null, false),
  FirstVersionDate(null, false),
  CurrentVersionDate(null, false),
  ClusterLabel("00000002-0002-9000-0000-000000000092", false),
  /**
   * The semicolon closes the constant list; any new constant must go before it.
   */
  ExternalID("00000033-0002-9000-0000-000000000001", false);

  /**
   * Assigned only in the constructor; null for every constant declared with null as its first
   * argument.
   */
  private String attributeDefinitionId;

  /**
   * Assigned only in the constructor from the second argument.
   */
  private boolean autoTranslatable;

  /**
   * Returns the id exactly as declared, so ClassificationSchemeNodeID yields its string while
   * ClassificationSchemeNode yields null.
   */
  public String getAttributeDefinitionId() {
    return attributeDefinitionId;
  }

  /**
   * Reports the flag as declared; for example, Mutability returns true and MutabilityValue returns
   * false.
   */
  public boolean isAutoTranslatable() {
    return autoTranslatable;
  }

  /**
   * Runs once per constant during class initialization, taking the id first and the flag second,
   * in the order each constant above passes them.
   */
  private InternalDescriptorName(String attributeDefinitionId, boolean autoTranslatable) {
    this.attributeDefinitionId = attributeDefinitionId;
    this.autoTranslatable = autoTranslatable;
  }
}
