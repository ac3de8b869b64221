/*
 * Models one level of virtual grouping beneath a grouped folder node. Each instance stands for one
 * value of one descriptor, or for the absence of a value, and its virtual ancestors fix the values
 * of the outer grouping descriptors. Almost every setting is read from the grouped parent, the
 * first ancestor that is not a virtual group, which is found lazily by walking getParent; setters
 * throw FMException. prepareDocumentQuery and getQueryParameter take the grouped parent's query
 * parameter and replace its expression with a WHERE clause that generateSQLWhereClause builds from
 * this node's chain of descriptor values. Compatibility checks compare an information object's
 * descriptor values with every level and confirm it belongs to the grouped parent, while
 * per-link-type element counts are adjusted locally as elements are added or removed.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.PrimaryParentMode;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.ResolveVirtualGroupUIMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsCreateDocMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsDisplayMode;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.foldermanager.IElementDefinition;
import com.sytavia.foldermanager.IElements;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodeGeneric;
import com.sytavia.foldermanager.INodes;
import com.sytavia.foldermanager.INodesGeneric;
import com.sytavia.foldermanager.IPresentation;
import com.sytavia.foldermanager.IQueryDefinition;
import com.sytavia.foldermanager.IVirtualGroupNode;
import com.sytavia.foldermanager.ImmutabilityPropagationMode;
import com.sytavia.sedna.client.bluelineimpl.document.BooleanValue;
import com.sytavia.sedna.client.bluelineimpl.document.DateValue;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.DoubleValue;
import com.sytavia.sedna.client.bluelineimpl.document.InformationObject;
import com.sytavia.sedna.client.bluelineimpl.document.IntegerValue;
import com.sytavia.sedna.client.bluelineimpl.document.LongValue;
import com.sytavia.sedna.client.bluelineimpl.document.StringValue;
import com.sytavia.sedna.client.bluelineimpl.document.Value;
import com.sytavia.sedna.client.bluelineimpl.document.query.PlainExpression;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

import de.serac.bluelineimpl.interfaces.IInternalCreationContext;
import de.sst.messages.BluelineMessage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * equals and hashCode use display names along the chain up to the grouped parent, not object
 * identity. Two instances built for the same value under the same grouping are therefore equal.
 * Because getName can be resolved again after the session language changes, hashCode can change as
 * well.
 */
public class VirtualGroupNode implements IVirtualGroupNode {
  private static final Log logger = LogFactory.getLog(VirtualGroupNode.class);

  /**
   * Message key passed to BluelineMessage to get the localized label shown for groups without a
   * value; getNotSetValueMsg is its only reader.
   */
  private static final String MSG_KEY_UNSET_VALUE = "VIRTUAL_GROUP_VALUE_NOT_SET";
  /**
   * Matches a semicolon only when an even number of single quotes follows it, that is, when it
   * lies outside a quoted literal. In "A='x;y';" the inner semicolon is followed by one quote and
   * is kept, while the last one is followed by none and matches, so removal gives "A='x;y'".
   */
  private static final Pattern PATTERN_SEMICOLON = Pattern.compile(";(?=(?:[^']*'[^']*')*[^']*$)");

  /**
   * Descriptor this level groups by; the constructor rejects null, so methods dereference it
   * without checking.
   */
  private final IDescriptor descriptor;
  private final ISession session;

  /**
   * Owning list of sibling groups; removeFromParent sets it to null, after which getParent returns
   * null and getIndex returns -1.
   */
  private VirtualGroupNodes parentNodes;
  /**
   * True when the node was built with a null sqlValue. Such a level adds "IS NULL" to the WHERE
   * clause, shows the not-set message and never gets a value from initValue.
   */
  private boolean noValueGroup = false;
  /**
   * Raw descriptor value as received. getSQLValue returns it as is, or quoted when escaping is
   * requested and the descriptor type needs quotes.
   */
  private String sqlValue = null;
  /**
   * Cached display name; languageForResolvedName records the session language it was built for, so
   * getDisplayString can detect when to rebuild it.
   */
  private String resolvedName = null;
  private String languageForResolvedName = null;
  /**
   * Cached first non-virtual ancestor, filled once by initGroupedParentNode; several methods cast
   * it to Node.
   */
  private INode groupedParentNode = null;

  /**
   * Built lazily by initValue, either parsed from a string by descriptor type or resolved through
   * the document server.
   */
  private IValue value;
  /**
   * Element counts per link type; resetElementCounts seeds DOCUMENT, FOLDER, PROCESS and TASK with
   * 0.
   */
  private Map<FMLinkType, Integer> elementCounts;

  /**
   * Set by remove() on this node and its subtree; incrementing a count through
   * inOrDecrementInitializedElementCountLocally clears it again.
   */
  private boolean removed = false;
  /**
   * When true, initValue parses the raw string instead of resolving an internal descriptor's value
   * through the document server.
   */
  private boolean fromLocalElement = false;

  /**
   * Constructor
   * 
   * @param parentNodes
   * @param session
   * @param descriptor
   * @param sqlValue
   */
  protected VirtualGroupNode(VirtualGroupNodes parentNodes, ISession session, IDescriptor descriptor, String sqlValue) {
    // All three checks run before any field is assigned, because getDisplayString below
    // dereferences session and descriptor.
    SednaUtil.checkParameterNotNull(parentNodes, "parentNode");
    SednaUtil.checkParameterNotNull(session, "session");
    SednaUtil.checkParameterNotNull(descriptor, "descriptor");
    this.parentNodes = parentNodes;
    this.session = session;
    this.descriptor = descriptor;
    this.sqlValue = sqlValue;
    // A null sqlValue marks the group that collects objects lacking a value for the descriptor.
    this.noValueGroup = (sqlValue == null);
    // Resolves the name eagerly. For a value group this also runs initValue, which can call the
    // document server for internal descriptors and can throw for unsupported descriptor types.
    this.resolvedName = getDisplayString();
    // Starts all seeded link-type counts at 0; real counts arrive later through
    // setElementCountForType or local adjustments.
    resetElementCounts();
  }

  /**
   * @return the virtual group nodes list containing this node. If {@code null} node is removed
   */
  protected VirtualGroupNodes getParentNodes() {
    return parentNodes;
  }

  /**
   * Detaches this virtual group node from the list of its parent nodes.
   */
  protected void removeFromParent() {
    // Only the back reference is cleared here, and the removed flag is left unchanged, so
    // isRemoved and getParent answer separate questions.
    this.parentNodes = null;
  }

  /**
   * Sets that virtual group node was derived from local element, e.g. after new document was added to it.
   * 
   * @param isDerivedFromLocallyAddedElement true if virtual group node was derived from local element e.g. after new document was added to it
   */
  protected void setFromLocalElement(boolean isDerivedFromLocallyAddedElement) {
    // Read by initValue and initInternalDescriptorValue, both of which act only while value is
    // still null.
    this.fromLocalElement = isDerivedFromLocallyAddedElement;
  }

  /**
   * Marks this group node and all of its child group nodes as removed.
   */
  protected void remove() {
    // The flag is set before the recursion, so every node in the subtree reports isRemoved and
    // forecasts 0 elements.
    removed = true;
    // Fetching the children creates the child list if it does not exist yet. If it already exists,
    // the cached grouped parent may be asked to refresh its virtual child nodes.
    INodes virtualCildrenGroups = getVirtualGroupNodes();
    for (int i = 0; i < virtualCildrenGroups.getCount(); i++) {
      ((VirtualGroupNode) virtualCildrenGroups.getItem(i)).remove();
    }
  }

  protected void resetElementCounts() {
    // A new map replaces the old one instead of clearing it; capacity 5 is enough for the four
    // seeded keys.
    elementCounts = new HashMap<FMLinkType, Integer>(5);
    elementCounts.put(FMLinkType.DOCUMENT, 0);
    elementCounts.put(FMLinkType.FOLDER, 0);
    elementCounts.put(FMLinkType.PROCESS, 0);
    elementCounts.put(FMLinkType.TASK, 0);
  }

  /**
   * Adjusts one link type's count by one after a local add or remove, without asking the server.
   */
  protected void inOrDecrementInitializedElementCountLocally(FMLinkType linkType, boolean increment) {
    final int increaseValue = increment ? 1 : -1;
    // Adding an element to a group that was marked removed brings that group back.
    if (increment && isRemoved()) {
      removed = false;
    }
    int newValue = 0;
    // Counts never go below zero. A count of 2 decremented gives 1, a count of 0 decremented stays
    // 0, and a key missing from the map is stored as 0.
    if (elementCounts.get(linkType) != null && (elementCounts.get(linkType) != 0 || increment)) {
      newValue = elementCounts.get(linkType) + increaseValue;
    }
    elementCounts.put(linkType, newValue);
  }

  /**
   * @param session session used to resolve localized messages and value lists
   * @param valueDescriptor descriptor and value to extract string representation
   * @return name for virtual group based on string representation of value and descriptor type, the not-set message if
   *         given value descriptor or its value is null
   */
  public static String convertValueToNameValue(ISession session, IValueDescriptor valueDescriptor) {
    String nameValue = null;
    if (valueDescriptor != null) {
      // A multi-value descriptor cannot define a single group, so any multi-value type other than
      // 0 throws.
      if (valueDescriptor.getMultiValueType() != 0) {
        throw new FMException(FMException.ERR_MULTIVAL_DESC_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
      }
      // Only the first value is used; getValues() must return at least one element.
      IValue value = valueDescriptor.getValues()[0];
      if (value != null) {
        nameValue = retrieveVirtualGroupNameForValue(session, valueDescriptor.getDescriptor(), value);
      }
    }
    // A null descriptor, a null first value, or a name that resolves to null all give the
    // localized not-set message.
    if (nameValue == null) {
      nameValue = getNotSetValueMsg(session);
    }
    return nameValue;
  }

  /**
   * Only one descriptor is allowed, multi-valeu descriptors are not allowed
   * 
   * @param session
   * @param object
   * @param descriptor
   * @return string value of the given descriptor in the given information object
   */
  public static String convertValueToSQLValue(ISession session, IInformationObject object, final IDescriptor descriptor) {
    String convertedValue = null;
    if (descriptor != null && object != null) {
      // Same multi-value rule as convertValueToNameValue: only single-value descriptors can form
      // virtual groups.
      if (descriptor.getMultiValueType() != 0) {
        throw new FMException(FMException.ERR_MULTIVAL_DESC_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
      }
      IValueDescriptor valueDescriptor = object.getDescriptor(descriptor);
      // Returns null when the descriptor or object is null or the object has no value. Passing
      // that null to the constructor as sqlValue makes a no-value group.
      if (valueDescriptor != null && valueDescriptor.getValues()[0] != null) {
        convertedValue = valueDescriptor.getValues()[0].getStringRepresentation();
        // The raw string representation is replaced for internal descriptors that are flagged as
        // needing a value change.
        convertedValue = convertInternalDescValues(session, object, descriptor, convertedValue);
      }
    }
    return convertedValue;
  }

  /**
   * Chooses a replacement source only for InternalDescriptors with isNeedsValueChange.
   * "Mutability" uses the ordinal of the object's lifecycle state, "ReleaseStatus" on documents
   * uses getReleaseStatus, and any other name is resolved through the document server.
   */
  private static String convertInternalDescValues(ISession session, IInformationObject object, final IDescriptor descriptor, String convertedValue) {
    IValue[] values = null;
    if ((descriptor instanceof InternalDescriptor) && ((InternalDescriptor) descriptor).isNeedsValueChange()) {
      if (descriptor.getName().equals("Mutability")) {
        // The cast requires object to be an InformationObject, because the lifecycle state is read
        // from its Sedna object.
        LifecycleState lifecycleState = ((InformationObject) object).getSednaInformationObject().getLifecycleState();
        IntegerValue value = new IntegerValue();
        value.setValue(lifecycleState.ordinal());
        values = new IValue[] { value };
      } else if (descriptor.getName().equals("ReleaseStatus") && object instanceof IDocument) {
        int rs = ((IDocument) object).getReleaseStatus();
        IntegerValue value = new IntegerValue();
        value.setValue(rs);
        values = new IValue[] { value };
      } else {
        values = ((DocumentServer) session.getDocumentServer()).resolveInternalDescriptorValues(session, (InternalDescriptor) descriptor,
          new String[] { convertedValue }, true);
      }
    }
    // When no replacement is produced, either because the descriptor is not such an internal one
    // or because the array is empty, the incoming string is returned unchanged.
    if (values != null && values.length > 0) {
      convertedValue = values[0].getStringRepresentation();
    }
    return convertedValue;
  }

  /**
   * Formats the value according to the descriptor type, then passes the result through the
   * descriptor's string matrix so a configured display text can replace it.
   */
  private static String retrieveVirtualGroupNameForValue(ISession session, IDescriptor descriptor, IValue value) {
    String name;
    if (value == null) {
      name = getNotSetValueMsg(session);
    } else {
      final int type = descriptor.getDescriptorType();
      switch (type) {
      // Types 4 and 5 are cast to DoubleValue and formatted with exactly two fraction digits.
      case 4:
      case 5:
        name = formatDoubleValue((DoubleValue) value);
        break;
      // Types 6 to 8 are cast to DateValue and formatted with the session locale; only type 8
      // passes true as the third argument of formatDateValue.
      case 6:
      case 7:
      case 8:
        Date date = ((DateValue) value).getValue();
        name = InformationObject.formatDateValue(session.getLocale(), date, (type == 8));
        break;
      // Type 11 is cast to BooleanValue and shown as the localized DV_TRUE or DV_FALSE message,
      // not as the raw string.
      case 11:
        String msgKey = ((BooleanValue) value).getValue() ? "DV_TRUE" : "DV_FALSE";
        name = BluelineMessage.getInstance().getMessage(session, msgKey, new String[0]);
        break;
      default:
        name = value.getStringRepresentation();
        break;
      }
      // The formatted string is the lookup key, so a matrix can only translate it if its data
      // column holds values in the same formatted form.
      name = lookupGVLValue(session, descriptor, name);
    }
    return name;
  }

  private static String formatDoubleValue(DoubleValue value) {
    // The JVM default locale, not the session locale used for dates, sets the separators: 1234.5
    // becomes "1,234.50" under an English default and "1.234,50" under a German one.
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
    nf.setMinimumFractionDigits(2);
    nf.setMaximumFractionDigits(2);
    DecimalFormat df = (DecimalFormat) nf;
    final double number = value.getValue();
    return df.format(number);
  }

  /**
   * Becomes true once getVirtualGroupNodes or initVirtualChildGroupNodes has created the child
   * list.
   */
  public boolean hasTouchedVirtualGroupNodes() {
    return virtualGroupChildNodes != null;
  }

  // FIXME: consider refactoring making the corresponding inheriting node a field of the VirtualGroupNode instance
  /*
   * This method is inefficient due to iterating over the elements of the grouped parent node again and again.
   */
  protected List<Element> resolveLocallyAddedElements(FMLinkType linkType) {
    // Looks at the grouped parent's elements only when the parent is dirty and its element
    // collection has been touched and is dirty; otherwise the result is empty.
    Node inhParentNode = (Node) this.groupedParentNode;
    List<Element> addedOrMovedObjects = new ArrayList<Element>(4);
    if (inhParentNode != null && inhParentNode.isDirty() && hasElementCollectionChanged()) {
      for (int i = 0; i < inhParentNode.getElements().getCount2(); i++) {
        Element e = (Element) inhParentNode.getElements().getItem2(i);
        // Each element goes through addNewElementToList, which loads its information object to
        // test compatibility, so the cost grows with the parent's element count.
        addNewElementToList(linkType, e, addedOrMovedObjects);
      }
    }
    // The caller gets a read-only list, which is empty when nothing qualifies.
    return Collections.unmodifiableList(addedOrMovedObjects);
  }

  private void addNewElementToList(FMLinkType linkType, Element e, List<Element> addedOrMovedObjects) {
    boolean elementIsNew;
    if (e == null || addedOrMovedObjects == null) {
      return;
    }
    // An element counts as added when it is not removed and is either new or moved into the
    // parent.
    elementIsNew = !e.isRemoved() && (e.isNew() || e.isMoved());
    final boolean elementIsAddedToThisGroup = elementIsNew && isCompatibleWithVirtualGroup(e);
    // A null linkType accepts elements of every link type.
    if (elementIsAddedToThisGroup && (linkType == null || e.getLinkType().equals(linkType))) {
      addedOrMovedObjects.add(e);
    }
  }

  /**
   * Collects relationship targets from two sources: elements still listed but marked removed, and
   * entries already moved to the collection's removed list by addLocallyRemovedLinksToList.
   */
  protected List<RelationshipTargetElement> resolveLocallyRemovedElements(FMLinkType linkType) {
    final Node inhParentNode = (Node) this.groupedParentNode;
    List<RelationshipTargetElement> removedElements = new ArrayList<RelationshipTargetElement>(4);
    // Unlike the added-element scan, this also requires hasTouchedElements on the parent before
    // its collection is cast and inspected.
    if (inhParentNode != null && inhParentNode.isDirty() && inhParentNode.hasTouchedElements()
      && ((Elements) inhParentNode.getElements()).isDirty()) {
      for (int i = 0; i < inhParentNode.getElements().getCount2(); i++) {
        Element e = (Element) inhParentNode.getElements().getItem2(i);
        final boolean elementIsRemovedFromThisGroup = e.isRemoved() && isCompatibleWithVirtualGroup(e);
        if (elementIsRemovedFromThisGroup && (linkType == null || e.getLinkType().equals(linkType))) {
          // The relationship target is stored instead of the element, so entries from both sources
          // have the same type.
          removedElements.add(e.getSednaObject().getTargetElement());
        }
      }
      addLocallyRemovedLinksToList(linkType, inhParentNode, removedElements);
    }
    return Collections.unmodifiableList(removedElements);
  }

  private void addLocallyRemovedLinksToList(FMLinkType linkType, final Node inhParentNode, List<RelationshipTargetElement> removedElements) {
    // The removed list holds relationships, not Elements, so the link type comes from
    // Element.parse on the target, and compatibility uses the overload that builds a DocumentID.
    for (int i = 0; i < ((Elements) inhParentNode.getElements()).getRemovedElements().size(); i++) {
      RelationshipTargetElement e = ((Elements) inhParentNode.getElements()).getRemovedElements().get(i)
          .getTargetElement();
      final boolean elementIsRemovedFromThisGroup = isCompatibleWithVirtualGroup(e);
      if (elementIsRemovedFromThisGroup && (linkType == null || Element.parse(e).equals(linkType))) {
        removedElements.add(e);
      }
    }
  }

  protected boolean hasTouchedElements() {
    // True once getElements has created the lazy element collection.
    return elements != null;
  }

  /**
   * Walks from node up through its virtual-group ancestors and adds one condition per level,
   * joined with AND; i counts the levels so only the first gets WHERE. For descriptor literals B
   * (value 2) under A (string value x) with a null link type, the result is "WHERE B=2 AND A='x'".
   */
  protected static String generateSQLWhereClause(final FMLinkType linkType, INode node, IQueryParameter queryParameter) {
    final StringBuilder whereClauseBuilder = new StringBuilder("");
    int i = 0;
    // Null is rejected before the loop because the error message below reads node's name.
    if (node == null) {
      throw new FMException("Could not generate SQL Where clause because node is null");
    }
    INode currNode = node;
    while (currNode != null && currNode.isVirtualGroup()) {
      appendCurrentGroupDescValueToWhereClause(whereClauseBuilder, i, (VirtualGroupNode) currNode);
      currNode = (INode) currNode.getParent();
      i++;
      // The SCHEMA_TYPE condition follows each level's condition, so two levels with a DOCUMENT
      // link type add it twice; null and PROCESS add none.
      if (linkType != null && !linkType.equals(FMLinkType.PROCESS)) {
        appendSchemaTypeToWhereClauseBuilder(linkType, whereClauseBuilder);
      }
    }
    // After the loop, currNode is the first non-virtual ancestor. A null here is only logged, and
    // the clause built so far is still returned.
    if (currNode == null) {
      logger.error(String.format(
          "Something went wrong when obtaining SQL where clause by traversing up to grouped parent from node '%s'. " + "The last parent node when traversing up should be the grouped node but is null",
          node.getName()));
    }
    // When node itself is not a virtual group, the loop adds nothing, and only a dynamic node's
    // own condition can appear.
    final INode groupedParent = node.isVirtualGroup() ? ((VirtualGroupNode) node).getVirtualGroupParent() : node;
    if (groupedParent != null && groupedParent.getType() == FMNodeType.DYNAMIC) {
      appendWhereClauseOfDynamicNodeToBuilder(queryParameter, whereClauseBuilder);
    }
    // remove semicolons from the generated where clause
    Matcher srcPatternMatcher = PATTERN_SEMICOLON.matcher(whereClauseBuilder.toString());
    return srcPatternMatcher.replaceAll(Matcher.quoteReplacement(""));
  }

  private static void appendCurrentGroupDescValueToWhereClause(final StringBuilder whereClauseBuilder, int i, VirtualGroupNode currNode) {
    String currNodeDescriptorValue;
    String currNodeDescriptorName;
    // The escaped form is used, so string and boolean values arrive already quoted, with inner
    // quotes doubled.
    currNodeDescriptorValue = currNode.getSQLValue(true);
    currNodeDescriptorName = currNode.getDescriptor().getQueryLiteral();
    if (i == 0) {
      whereClauseBuilder.append("WHERE ");
    } else if (i > 0) {
      whereClauseBuilder.append(" AND ");
    }
    whereClauseBuilder.append(currNodeDescriptorName);
    // No-value groups and groups whose value is null compare with IS NULL, because "=NULL" never
    // matches in SQL.
    if (!currNode.isNoValueGroup() && currNodeDescriptorValue != null) {
      whereClauseBuilder.append('=').append(currNodeDescriptorValue);
    } else {
      whereClauseBuilder.append(" IS NULL");
    }
  }

  private static void appendWhereClauseOfDynamicNodeToBuilder(IQueryParameter queryParameter, final StringBuilder whereClauseBuilder) {
    if (queryParameter != null && whereClauseBuilder != null) {
      String queryToExecute = queryParameter.getQueryToExecute();
      // The check is case-insensitive, and so is the regex below. Because
      // the leading .+ is greedy, only the text after the last such keyword is kept. Example:
      // "SELECT * FROM T WHERE A=1" appends "A=1".
      if (queryToExecute.toUpperCase(Locale.ENGLISH).contains("WHERE")) {
        // Chooses WHERE or AND depending on whether the group chain has already produced text, so
        // the dynamic condition can stand alone or extend the chain.
        if (whereClauseBuilder.toString().isEmpty()) {
          whereClauseBuilder.append("WHERE ");
        } else {
          whereClauseBuilder.append(" AND ");
        }
        // removes whole query unitl the Where clause to get just the conditional part of the where clause
        final String queryWhereSuffixPattern = "(?is).+\\sWHERE\\s(.+)";
        // The (?is) flags make the keyword match case-insensitive and let . cross line breaks in
        // multi-line queries.
        whereClauseBuilder.append(queryToExecute.replaceAll(queryWhereSuffixPattern, "$1"));
      }
    } else {
      // The message names whichever argument was null, for example "QueryParameter is null" or
      // "QueryParameter and whereClauseBuilder are null".
      logger.error((queryParameter == null ? "QueryParameter" : "")
          + ((queryParameter == null && whereClauseBuilder == null) ? " and " : "")
          + (whereClauseBuilder == null ? "whereClauseBuilder" : "")
          + (((queryParameter == null && whereClauseBuilder == null)) ? " are " : " is ") + "null");
    }
  }

  private static void appendSchemaTypeToWhereClauseBuilder(final FMLinkType linkType, final StringBuilder whereClauseBuilder) {
    // PROCESS counts are only logged and add no condition.
    if (linkType == FMLinkType.PROCESS) {
      logger.debug("FMLinkType.PROCESS refresh to the old workflow server, so count not possible on CSB server");
    } else {
      if (whereClauseBuilder != null) {
        SchemaType schemaType;
        // DOCUMENT maps to DOCUMENT, FOLDER to COMPOUND_ENTITY and TASK to PROCESS; any other link
        // type throws instead of silently counting everything.
        if (linkType.equals(FMLinkType.DOCUMENT)) {
          schemaType = SchemaType.DOCUMENT;
        } else if (linkType.equals(FMLinkType.FOLDER)) {
          schemaType = SchemaType.COMPOUND_ENTITY;
        } else if (FMLinkType.isOfAnyType(linkType, new FMLinkType[] { FMLinkType.TASK })) {
          schemaType = SchemaType.PROCESS;
        } else {
          throw new FMException("Cannot count objects of link type: " + linkType);
        }
        whereClauseBuilder.append(" AND SCHEMA_TYPE='").append(schemaType.toString()).append('\'');
      }
    }
  }

  /**
   * Sums all link types through the null case, and gives 0 for removed groups.
   */
  public int getElementCountForecast() {
    return getElementCountForecastByLinkType(null);
  }

  private boolean isCompatibleWithVirtualGroup(final Element e) {
    boolean isCompatible = false;
    // A null or empty link cannot be loaded, so such an element is treated as incompatible without
    // asking the document server.
    if (e != null && e.getLink() != null && !e.getLink().isEmpty()) {
      final IInformationObject infoObj = session.getDocumentServer().getInformationObjectByID(e.getLink(), session);
      isCompatible = isCompatibleWithVirtualGroup(infoObj);
    }
    return isCompatible;
  }

  private boolean isCompatibleWithVirtualGroup(final RelationshipTargetElement e) {
    boolean isCompatible = false;
    // The target needs an information object id; a DocumentID is then built from it so the object
    // can be loaded by ID.
    if (e != null && e.getSchemaObjectReference().getInformationObjectId() != null) {
      final IDocumentID docID = getDocIDForTargetElement(session, e);
      if (docID != null && docID.getID() != null) {
        final IInformationObject infoObj = session.getDocumentServer().getInformationObjectByID(docID.getID(), session);
        isCompatible = isCompatibleWithVirtualGroup(infoObj);
      }
    }
    return isCompatible;
  }

  /**
   * Builds a DocumentID from the versioned reference: object id, the name of the database found
   * through the session by repository id, the date, the version, and a class identifier derived
   * from the schema meta type name. It returns null when the reference is missing, no class
   * identifier exists, or construction throws, and the last two cases are logged as warnings.
   */
  protected static IDocumentID getDocIDForTargetElement(ISession session, RelationshipTargetElement e) {
    DocumentID idDoc = null;
    if (e != null && e.getSchemaObjectReference() != null) {
      final VersionedInformationObjectReference objRef = e.getSchemaObjectReference();
      final String id = objRef.getInformationObjectId();
      final Date date = objRef.getDate();
      final String dbID = objRef.getContentRepositoryId();
      final IDatabase db = session.getDatabase(dbID);
      final String version = objRef.getVersionNumber();
      final String schemaTypeName = e.getSchemaMetaType().name();
      final String classIdentifier = InformationObject.getClassIdentifierByName(schemaTypeName);
      if (classIdentifier != null) {
        try {
          idDoc = new DocumentID(id, db.getDatabaseName(), date, version, classIdentifier);
        } catch (SEDNABlueLineException ex) {
          logger.warn("Could not get document ID for relationship target element " + e.toString(), ex);
        }
      } else {
        logger.warn("Could not retrieve class identifier for relationship target element " + e.toString());
      }
    }
    return idDoc;
  }

  /**
   * @param linkType link type to count, {@code null} for all link types
   * @return forecast count of elements of the given link type, 0 if the node is removed
   */
  public int getElementCountForecastByLinkType(FMLinkType linkType) {
    int countByType = 0;
    // A removed group reports 0 whatever counts are stored, so removed groups disappear from
    // forecasts.
    if (isRemoved()) {
      logger.debug("if virtual group is marked as removed, always return 0");
    } else if (linkType == null) {
      countByType = getTotalElementCount();
    } else {
      // Reads the stored count for one link type, which may come from the server or from local
      // adjustments.
      countByType = elementCounts.get(linkType);
    }
    return countByType;
  }

  /**
   * The grouped parent is resolved first because the descriptor check throws when it is null. With
   * makeCompatible true, mismatching values of non-internal descriptors are written onto the
   * object, and membership in the grouped parent is not checked.
   */
  public boolean makeDescriptorsCompatible(IInformationObject infoObject) {
    SednaUtil.checkParameterNotNull(infoObject, "infoObject");
    initGroupedParentNode();
    return areDescriptorsCompatibleWithVirtualGroup(infoObject, true);
  }

  private int getTotalElementCount() {
    int count = 0;
    if (elementCounts != null) {
      for (Integer integer : elementCounts.values()) {
        // A null entry is counted as 0.
        count += (integer != null) ? integer : 0;
      }
    }
    return count;
  }

  protected void setElementCountForType(FMLinkType linkType, int countForLinkType) {
    // Overwrites the count, unlike inOrDecrementInitializedElementCountLocally, which moves it by
    // one.
    elementCounts.put(linkType, countForLinkType);
  }

  private boolean hasElementCollectionChanged() {
    // Casts the cached grouped parent, so it must already be resolved; the collection is cast and
    // tested only after hasTouchedElements confirms it exists.
    return ((Node) this.groupedParentNode).hasTouchedElements() && ((Elements) this.groupedParentNode.getElements()).isDirty();
  }

  @Override
  public ResolveVirtualGroupUIMode getResolveVirtualGroupMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getResolveVirtualGroupMode();
  }

  public ISession getSession() {
    return session;
  }

  /**
   * @param escapeValue so that value can be inserted into SQL statement
   * @return value in a format so that it can be inserted into a SQL statement
   */
  protected String getSQLValue(final boolean escapeValue) {
    // With escaping, O'Neil under a quoted type becomes 'O''Neil'; without escaping, or for other
    // types, the raw value is returned.
    String result = sqlValue;
    if (escapeValue && result != null && areQuotationMarksRequiredForSQLValue()) {
      // single quotes inside the value are doubled so they cannot end the literal
      result = ('\'' + sqlValue.replace("'", "''") + '\'');
    }
    return result;
  }

  private boolean areQuotationMarksRequiredForSQLValue() {
    // Only types 10 and 11, which setStringValueAsDescValue maps to StringValue and BooleanValue,
    // are quoted; every other type is inserted as is.
    return sqlValue != null
        && (getDescriptor().getDescriptorType() == 10
          || getDescriptor().getDescriptorType() == 11);
  }

  @Override
  public VirtualGroupsCreateDocMode getVirtualGroupsCreateDocMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getVirtualGroupsCreateDocMode();
  }

  @Override
  public List<String> getVirtualGroupDescriptorIDs() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getVirtualGroupDescriptorIDs();
  }

  @Override
  public VirtualGroupsDisplayMode getVirtualGroupsDisplayMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getVirtualGroupsDisplayMode();
  }

  @Override
  public String getLinkTagStringMatrixID(LinkType linkType) {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getLinkTagStringMatrixID(linkType);
  }

  @Override
  public String getDefaultLinkTag(LinkType linkType) {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getDefaultLinkTag(linkType);
  }

  /**
   * A virtual group is not itself a grouped node; loops in this class stop on isVirtualGroup,
   * which is true here.
   */
  @Override
  public boolean isVirtuallyGrouped() {
    return false;
  }

  @Override
  public boolean isVirtualGroup() {
    return true;
  }

  /** By default uninitialized, after first call initialized with all elements */
  private VirtualGroupNodeElements elements;
  /**
   * Next grouping level below this node, created on first request.
   */
  private VirtualGroupNodes virtualGroupChildNodes;

  @Override
  public INodes getVirtualGroupNodes() {
    // On first access the child list is only built. On later calls, if the grouped parent's
    // virtual children are no longer initialized, the grouped parent is refreshed without force.
    if (virtualGroupChildNodes == null) {
      virtualGroupChildNodes = new VirtualGroupNodes(this);
    } else {
      // refresh child nodes if the virtual group nodes of the grouped parent node are not initialized
      if (!((Node) this.groupedParentNode).areVirtualGroupNodesInitialized()) {
        ((Node) this.groupedParentNode).refreshVirtualChildNodes(false);
      }
    }
    return this.virtualGroupChildNodes;
  }

  /**
   * If virtual group nodes were retrieved before, they are returned. Otherwise they are initialized without refresh.
   * 
   * @param skipRefresh not evaluated
   * @return all child virtual group nodes (also nested ones)
   */
  protected INodes getVirtualGroupNodes(boolean skipRefresh) {
    // Unlike getVirtualGroupNodes(), this never triggers a refresh of the grouped parent, and the
    // flag is ignored.
    initVirtualChildGroupNodes();
    return this.virtualGroupChildNodes;
  }

  private void initVirtualChildGroupNodes() {

    if (virtualGroupChildNodes == null) {
      virtualGroupChildNodes = new VirtualGroupNodes(this);
    }
  }

  public boolean isNoValueGroup() {
    return this.noValueGroup;
  }

  public INode getVirtualGroupParent() {
    // Resolved on first use and then cached, so later calls skip the walk.
    initGroupedParentNode();
    return groupedParentNode;
  }

  private void initGroupedParentNode() {
    if (groupedParentNode == null) {
      // The walk starts at the parent node of the owning list and climbs while nodes are virtual
      // groups; a virtual group whose parent is not an INode ends it with SEDNABlueLineException.
      INode parentNode = (INode) getParent();
      while (parentNode.isVirtualGroup()) {
        if (!(parentNode.getParent() instanceof INode)) {
          throw new SEDNABlueLineException(
              "Virtual group nodes can either have another virtual group node as parent or a grouped node as parent but none of type: "
                  + parentNode.getParent().getType());
        }
        parentNode = (INode) parentNode.getParent();
      }
      groupedParentNode = parentNode;
    }
  }

  public String getVirtualGroupDescriptorID() {
    return descriptor.getId();
  }

  public IValue getVirtualGroupDescriptorValue() {
    // Built lazily; stays null for no-value groups.
    initValue();
    return value;
  }

  /**
   * @param infoObject
   * @return {@code true} if and only if:
   *         <ul>
   *         <li> all descriptors bound to this and its parent virtual group nodes have equal values in information object
   *         (null values allowed).
   *         <li> information object and grouped parent node are not null
   *         <li> the given information object (document, folder) element is in grouped parent node
   */
  public boolean isCompatibleWithVirtualGroup(final IInformationObject infoObject) {
    // The descriptor check runs first with makeCompatible false, so the object is never changed
    // here; both checks must pass.
    initGroupedParentNode();
    return areDescriptorsCompatibleWithVirtualGroup(infoObject, false) && isParentCompatible(infoObject);
  }

  private boolean areDescriptorsCompatibleWithVirtualGroup(final IInformationObject infoObject, boolean makeCompatible) {
    // Both flags start false for a null object, so null is never compatible.
    boolean areNonInternalDescriptorsCompatible = infoObject != null;
    boolean areInternalDescriptorsCompatible = infoObject != null;
    boolean anyChangesMade = false;
    if (infoObject != null) {
      if (groupedParentNode == null) {
        throw new SEDNABlueLineException("The grouped parent node is null");
      }
      INode currVirtualGroupNode = this;
      // Covers this node and each virtual ancestor, and stops at the grouped parent or as soon as
      // the non-internal flag turns false.
      while (areNonInternalDescriptorsCompatible && currVirtualGroupNode != null && currVirtualGroupNode.isVirtualGroup()) {
        String currDescriptorID = ((VirtualGroupNode) currVirtualGroupNode).getVirtualGroupDescriptorID();
        IDescriptor currDescriptor = session.getDocumentServer().getDescriptor(currDescriptorID, session);
        IValue currDescriptorValue = ((VirtualGroupNode) currVirtualGroupNode).getVirtualGroupDescriptorValue();
        // Compares string forms: the object's stored value for the descriptor against the group
        // value's toString().
        String sqlValueOfInfoObject = infoObject.getDescriptorValue(currDescriptorID);
        String valueOfInfoObject = sqlValueOfInfoObject;
        // When the group has a value and the object has none, the not-set message is compared
        // instead. For a group value of 5 this compares the message with "5", which is a mismatch.
        if (currDescriptorValue != null && sqlValueOfInfoObject == null) {
          valueOfInfoObject = getNotSetValueMsg(session);
        }
        // For a no-value group and an object without a value both sides are null, and
        // Objects.equals counts them as equal.
        final boolean valueIsNotEqual = !Objects.equals(valueOfInfoObject,
          (currDescriptorValue == null) ? null : currDescriptorValue.toString());

        // In check mode a mismatch sets exactly one flag false, chosen by whether this node's
        // descriptor is internal. A non-internal descriptor ends the loop; an internal one lets it
        // continue. The result is false either way.
        if (valueIsNotEqual && !makeCompatible) {
          logger.info(String.format(
            "Virtual group node (%s) is not compatible. The descriptor value (%s) of current descriptor (%s) does not fit to level's expected value (%s)",
            currVirtualGroupNode.getName(), valueOfInfoObject,
            ((VirtualGroupNode) currVirtualGroupNode).getDescriptor().getName(), currDescriptorValue));
          areInternalDescriptorsCompatible = !descriptor.isInternal();
          areNonInternalDescriptorsCompatible = !areInternalDescriptorsCompatible;
        } else if (valueIsNotEqual && descriptor.isInternal()) {
          logger.info(String.format(
            "Virtual group node (%s) is not compatible. The internal descriptor value (%s) of current descriptor (%s) does not fit to level's expected value (%s)",
            currVirtualGroupNode.getName(), valueOfInfoObject,
            ((VirtualGroupNode) currVirtualGroupNode).getDescriptor().getName(), currDescriptorValue));
          areInternalDescriptorsCompatible = false;
        } else if (valueIsNotEqual && !descriptor.isInternal()) {
          anyChangesMade = makeDescriptorCompatible(infoObject, currVirtualGroupNode, currDescriptor, currDescriptorValue,
            valueOfInfoObject);
        }
        currVirtualGroupNode = (INode) currVirtualGroupNode.getParent();
      }
    }
    boolean allDescriptorsCompatible = (areInternalDescriptorsCompatible
        && areNonInternalDescriptorsCompatible);
    logger.debug(String.format("The descriptors and internal descriptors are compatible: %b. Any changes were made: %b",
      allDescriptorsCompatible, anyChangesMade));
    return allDescriptorsCompatible;
  }

  /**
   * Sets the group's value as the descriptor's single value, first adding a new value descriptor
   * when the object has none; always returns true.
   */
  private boolean makeDescriptorCompatible(IInformationObject infoObject, INode currVirtualGroupNode, IDescriptor currDescriptor,
      IValue currDescriptorValue, String valueOfInfoObject) {
    logger.debug(String.format(
      "Virtual group node (%s) is not compatible. The descriptor value (%s) of current descriptor (%s) does not fit "
          + "to level's expected value (%s). Information object is changed to make it compatible",
      currVirtualGroupNode.getName(), valueOfInfoObject, ((VirtualGroupNode) currVirtualGroupNode).getDescriptor().getName(),
      currDescriptorValue));
    IValueDescriptor valueDescriptor = infoObject.getDescriptor(currDescriptor);
    if (valueDescriptor == null) {
      IValueDescriptor valueDesc = session.getDocumentServer().getClassFactory().getValueDescriptorInstance(currDescriptor,
          new IValue[] { currDescriptorValue });
      infoObject.addDescriptor(valueDesc);
    } else {
      infoObject.getDescriptor(currDescriptor).setValues(new IValue[] { currDescriptorValue });
    }
    return true;
  }

  private boolean isParentCompatible(final IInformationObject infoObject) {
    boolean isParentCompatible = false;
    if (infoObject != null) {
      // For a dynamic parent, membership means appearing in the current-version hits of the
      // parent's own query, matched by ID in a linear scan.
      if (groupedParentNode.getType() == FMNodeType.DYNAMIC) {
        boolean isVersioned = false;
        IDocumentHitList hitList = groupedParentNode.getElements().resolveInformationObjects(VersionIdentifier.CURRENT_VERSION, 3,
          isVersioned);
        isParentCompatible = Arrays.stream(hitList.getInformationObjects()).anyMatch(e -> e.getID().equals(infoObject.getID()));
      } else {
        // For other parents the object counts if it is listed under its link type, or if its
        // unique key appears in the removed list, so objects being removed from the group still
        // match.
        isParentCompatible = groupedParentNode.getElements().getItemByLink2(InformationObject.getLinkTypeForInformationObject(infoObject),
            infoObject.getID()) != null
            || ((Elements) groupedParentNode.getElements()).getRemovedElements().stream()
                .anyMatch(e -> e.getTargetElement().getSchemaObjectReference().getInformationObjectId()
                    .equals(infoObject.getDocumentID().getUniqueKey()));
        // A non-archived document with an internal creation context also matches when that
        // context's link names the grouped parent's ID as its source folder node.
        if (!isParentCompatible && isCreationContextPresent(infoObject)) {
          ILink link = ((IInternalCreationContext) ((IDocument) infoObject).getCreationContext()).getLink();
          isParentCompatible = link != null && Objects.equals(link.getSourceFolderNodeId(), groupedParentNode.getID());
        }
      }
    }
    // Every rejection is logged at info level, including a null object.
    if (!isParentCompatible) {
      logger.info(String.format(
        "Information object (%s) is not compatible. The grouped parent node should be '%s' but is not",
        infoObject == null ? "null" : infoObject.getID(), groupedParentNode.getName()));
    }
    return isParentCompatible;
  }
  
  private static boolean isCreationContextPresent(final IInformationObject infoObject) {
    boolean isCreationContextPresent = false;
    // Only non-archived IDocuments are checked, and only an IInternalCreationContext carries the
    // link that isParentCompatible reads.
    if (infoObject instanceof IDocument && !infoObject.isArchived()) {
      isCreationContextPresent = (((IDocument) infoObject).getCreationContext() instanceof IInternalCreationContext);
    }
    return isCreationContextPresent;
  }

  protected IDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Node is a leaf node if it has no more child nodes (i.e. it is on lowest level of hierarchy)
   * 
   * @return {@code true} if node is a leaf node, {@code false} otherwise
   */
  public boolean isLeafNode() {
    // Compares this level's depth in the owning list with the index of the last grouping
    // descriptor of the grouped parent; with three descriptor IDs, nodes at level 2 are leaves.
    return parentNodes.getHierarchyLevel() == ((Node) this.getVirtualGroupParent()).getClientData().getVirtualGroupDescriptorIDs()
        .size() - 1;
  }

  @Override
  public ClipboardFilingMode resolveClipboardFilingMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().resolveClipboardFilingMode();
  }

  @Override
  public String getID() {
    // Virtual groups have no stored identity, so the ID is null.
    return null;
  }

  @Override
  public String getName() {
    return getDisplayString();
  }

  @Override
  public FMNodeType getType() {
    // inherit from grouped parent node!
    return this.getVirtualGroupParent().getType();
  }

  @Override
  public boolean isFinal() {
    return false;
  }

  @Override
  public int getIndex() {
    // -1 if the node is detached from its parent
    return parentNodes != null ? parentNodes.getIndex(this) : -1;
  }

  /**
   * The resolved name is buffered and resolved again when the language of the session changes.
   *
   * @return value of VG nodes descriptor, translated by a GVL if set, must be a localized display string
   */
  public String getDisplayString() {
    // The cached name is reused only while the session language matches the recorded one; a null
    // recorded language forces a rebuild.
    if (this.resolvedName == null || !Objects.equals(languageForResolvedName, session.getLocale().getLanguage())) {
      if (isNoValueGroup()) {
        this.resolvedName = getNotSetValueMsg(this.session);
      } else {
        initValue();
        this.resolvedName = retrieveVirtualGroupNameForValue(this.session, descriptor, value);
      }
      if (this.session.getLocale() != null) {
        this.languageForResolvedName = session.getLocale().getLanguage();
      }
    }
    return this.resolvedName;
  }

  /**
   * Translates a value through the descriptor's string matrix by returning the display column of
   * the first row whose data column equals the value. The not-set message, a missing matrix ID or
   * matrix, a negative column, or no matching row leaves the value unchanged. A row ["A","Alpha"]
   * with data column 0 and display column 1 turns "A" into "Alpha".
   */
  private static String lookupGVLValue(ISession session, final IDescriptor descriptor, String value) {
    String resolvedValue = value;
    final String gvlID = descriptor.getStringMatrixID();
    if (gvlID != null && value != null && !value.equals(getNotSetValueMsg(session))) {
      final IStringMatrix gvl = session.getDocumentServer().getStringMatrixByID(gvlID, session);
      final int columnDescValue = descriptor.getStringMatrixDataColumn();
      final int columnDescDisplayValue = descriptor.getStringMatrixDisplayColumn();
      if (gvl != null && columnDescValue >= 0 && columnDescDisplayValue >= 0) {
        List<List<String>> rows = gvl.getRows();
        List<String> row = rows.stream().filter(e -> e.get(columnDescValue).equals(value)).findFirst().orElse(null);
        if (row != null && columnDescDisplayValue < row.size()) {
          resolvedValue = row.get(columnDescDisplayValue);
        }
      }
    }
    return resolvedValue;
  }

  @Override
  public INodeGeneric getParent() {
    // Null once the node is detached from its list.
    return parentNodes == null ? null : parentNodes.getParentNode();
  }

  @Override
  public IPresentation getPresentation() {
    // inherit from grouped parent node!
    return this.getVirtualGroupParent().getPresentation();
  }

  @Override
  public String getDocFilter() {
    // inherit from grouped parent node!
    return this.getVirtualGroupParent().getDocFilter();
  }

  @Override
  public IAttributes getAttributes() {
    // inherit from grouped parent node!
    return this.getVirtualGroupParent().getAttributes();
  }

  @Override
  public IElementDefinition getElementDefinition(FMLinkType linkType) {
    // inherit from grouped parent node!
    return this.getVirtualGroupParent().getElementDefinition(linkType);
  }

  @Override
  public INodesGeneric getChildNodes() {
    // A new wrapper is built on every call.
    return new UnmodifiableNodes(this);
  }

  @Override
  public IQueryDefinition getQueryDefinition() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getQueryDefinition();
  }

  @Override
  public String getActiveXWindowDefinitionID() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getActiveXWindowDefinitionID();
  }

  @Override
  public boolean isAllDatabasesAllowed() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().isAllDatabasesAllowed();
  }

  @Override
  public String[] getAllowedDatabases() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getAllowedDatabases();
  }

  @Override
  public boolean checkRights(long rights) {
    // inherit from grouped parent node!
    return getVirtualGroupParent().checkRights(rights);
  }

  @Override
  public boolean isAutomaticPrimaryParent() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().isAutomaticPrimaryParent();
  }

  @Override
  public List<IObjectClassBase> getAllowedTargetClasses() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getAllowedTargetClasses();
  }

  @Override
  public IObjectClassBase getDefaultTargetClass() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getDefaultTargetClass();
  }

  @Override
  public void setName(String name) {
    // This setter and the others below refuse changes, because virtual groups take their
    // configuration from the grouped parent.
    throw new FMException("Calling setters for virtual group nodes is not supported.");
  }

  @Override
  public Optional<Boolean> isFilingEnvironmentSupported() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().isFilingEnvironmentSupported();
  }

  @Override
  public Optional<Boolean> isQuickFilingSupported() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().isQuickFilingSupported();
  }

  @Override
  public QuickFilingMode getQuickFilingMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getQuickFilingMode();
  }

  @Override
  public ClipboardFilingMode getClipboardFilingMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getClipboardFilingMode();
  }

  @Override
  public ImmutabilityPropagationMode getImmutabilityPropagationMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getImmutabilityPropagationMode();
  }

  @Override
  public VersionIdentifier getStaticLinksVersionIdentifier() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getStaticLinksVersionIdentifier();
  }

  @Override
  public int getMutability() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getMutability();
  }

  @Override
  public String getIconID() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getIconID();
  }

  @Override
  public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
    // Delegates to the grouped parent like the other getters.
    return getVirtualGroupParent().getFilingEnvironmentRelationshipMode();
  }

  public void setFilingEnvironmentRelationshipMode(FilingEnvironmentRelationshipMode mode) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  @Override
  public PrimaryParentMode getPrimaryParentMode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getPrimaryParentMode();
  }

  @Override
  public String getCode() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().getCode();
  }

  @Override
  public boolean isLocal() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().isLocal();
  }

  @Override
  public IElements getElements() {
    // Created on first request; hasTouchedElements reports whether this has happened.
    if (elements == null) {
      elements = new VirtualGroupNodeElements(session, this);
    }
    return elements;
  }

  @Override
  public String getFolderDefinitionRef() {
    return getVirtualGroupParent().getFolderDefinitionRef();
  }

  @Override
  public void refresh(boolean force) {
    // The refresh is left entirely to the grouped parent; this node's cached value, name and
    // counts are not reset here.
    getVirtualGroupParent().refresh(force);
  }

  /**
   * The grouped parent prepares the parameter first. Its query text is read by
   * generateSQLWhereClause for dynamic nodes, and the expression is then replaced with the clause
   * for this group chain. The grouped parent is resolved on first use.
   */
  @Override
  public void prepareDocumentQuery(IQueryParameter queryParameter) {
    getVirtualGroupParent().prepareDocumentQuery(queryParameter);
    String whereClause = generateSQLWhereClause(null, this, queryParameter);
    queryParameter.setExpression(new PlainExpression(whereClause));
    ((QueryParameter) queryParameter).setVirtualGroupNodeQuery();
  }

  public void prepareDocumentQuery(IQueryParameter queryParameter, boolean includeSubNodes) {
    logger.debug(
        "Parameter 'includeSubNodes' has no effect. Subnodes are always included, because subnodes always contain subset of current set of elements");
    prepareDocumentQuery(queryParameter);
  }

  /**
   * Counts through the element collection, unlike the forecast methods, which read the locally
   * kept map.
   */
  public int getCountByLinkType(FMLinkType linkType) {
    return getElements().getCountByLinkType(linkType);
  }

  @Override
  public IQueryParameter getQueryParameter() {
    // using generateSQLWhereClause() with grouped parent and current node as a parameters
    QueryParameter queryParameter = (QueryParameter) getVirtualGroupParent().getQueryParameter();
    // A null link type means no SCHEMA_TYPE filter is added, as in prepareDocumentQuery.
    String whereClause = generateSQLWhereClause(null, this, queryParameter);
    // remove semicolons from the generated where clause
    whereClause = PATTERN_SEMICOLON.matcher(whereClause).replaceAll("");
    queryParameter.setExpression(new PlainExpression(whereClause));
    queryParameter.setVirtualGroupNodeQuery();
    return queryParameter;
  }

  @Override
  public boolean isRemoved() {
    return this.removed;
  }

  public void setAutomaticPrimaryParent(boolean automaticPrimaryParent) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setAllowedTargetClasses(List<IObjectClassBase> classes) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setDefaultTargetClass(IObjectClassBase objectClass) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setCode(String code) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setImmutabilityPropagationMode(ImmutabilityPropagationMode propagationType) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setStaticLinksVersionIdentifier(VersionIdentifier versionIdentifier) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setFilingEnvironmentSupported(Boolean filingEnvironmentSupported) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setQuickFilingSupported(Boolean quickFilingSupported) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setQuickFilingMode(QuickFilingMode quickFilingMode) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setClipboardFilingMode(ClipboardFilingMode clipboardFilingMode) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  @Override
  public VersionIdentifier resolveStaticLinksVersionIdentifier() {
    // inherit from grouped parent node
    return getVirtualGroupParent().resolveStaticLinksVersionIdentifier();
  }

  @Override
  public List<INode> refreshNodes(boolean force) {
    // Only refresh(boolean) is forwarded; refreshing child nodes through a virtual group throws.
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setPrimaryParentMode(PrimaryParentMode primaryParentMode) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  @Override
  public String[] resolveAllowedDatabases() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveAllowedDatabases();
  }

  @Override
  public boolean resolveIsAllDatabasesAllowed() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveIsAllDatabasesAllowed();
  }

  @Override
  public List<IObjectClassBase> resolveAllowedTargetClasses() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveAllowedTargetClasses();
  }

  @Override
  public boolean resolveIsAllTargetClassesAllowed() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveIsAllTargetClassesAllowed();
  }

  @Override
  public IObjectClassBase resolveDefaultTargetClass() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveDefaultTargetClass();
  }

  @Override
  public PrimaryParentMode resolvePrimaryParentMode() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolvePrimaryParentMode();
  }

  @Override
  public boolean resolveFilingEnvironmentSupported() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveFilingEnvironmentSupported();
  }

  @Override
  public FilingEnvironmentRelationshipMode resolveFilingEnvironmentRelationshipMode() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveFilingEnvironmentRelationshipMode();
  }

  @Override
  public boolean resolveQuickFilingSupported() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveQuickFilingSupported();
  }

  @Override
  public QuickFilingMode resolveQuickFilingMode() {
    // inherit from grouped parent navigable element
    return getVirtualGroupParent().resolveQuickFilingMode();
  }

  @Override
  public boolean equals(Object otherVirtualGroupNode) {
    // Equal when the names match and the names also match pairwise up both chains, including the
    // grouped parents. Groups named "X" under different grouped parents are therefore not equal.
    boolean equal = false;
    if (otherVirtualGroupNode instanceof VirtualGroupNode) {
      IVirtualGroupNode otherNode = (IVirtualGroupNode) otherVirtualGroupNode;
      equal = this.getName().equals(otherNode.getName()) && areAllParentsEqual(this, (VirtualGroupNode) otherVirtualGroupNode);
    }
    return equal;
  }

  /**
   * Compares names in lockstep while both current nodes are VirtualGroupNodes, then compares the
   * first pair where that stops, normally the two grouped parents. Two nulls count as equal, and a
   * single null as unequal.
   */
  private static boolean areAllParentsEqual(VirtualGroupNode virtualGroupNode, VirtualGroupNode otherVirtualGroupNode) {
    boolean allParentsEqual = true;
    boolean endOfHierarchyNotYetReached = true;
    INode currNodeA = virtualGroupNode;
    INode currNodeB = otherVirtualGroupNode;
    while (allParentsEqual && endOfHierarchyNotYetReached) {
      allParentsEqual = areNodesEqualInName(currNodeA, currNodeB);
      if (currNodeA == null || currNodeB == null) {
        if (currNodeA == null && currNodeB == null) {
          endOfHierarchyNotYetReached = false;
        } else {
          allParentsEqual = false;
        }
      } else {
        currNodeA = (INode) currNodeA.getParent();
        currNodeB = (INode) currNodeB.getParent();

        endOfHierarchyNotYetReached = (currNodeA instanceof VirtualGroupNode) && (currNodeB instanceof VirtualGroupNode);
      }
    }
    // after the loop the grouped parent nodes are visited
    allParentsEqual = allParentsEqual && areNodesEqualInName(currNodeA, currNodeB);
    return allParentsEqual;
  }

  private static boolean areNodesEqualInName(INode virtualGroupNode, INode otherVirtualGroupNode) {
    boolean namesAreEqual = false;
    if (virtualGroupNode != null && otherVirtualGroupNode != null) {
      namesAreEqual = (virtualGroupNode.getName().equals(otherVirtualGroupNode.getName()));
    } else if (virtualGroupNode == null && otherVirtualGroupNode == null) {
      namesAreEqual = true;
    }
    return namesAreEqual;
  }

  private void initValue() {
    // Uses sqlValue, or the resolved name when there is none. Internal descriptors with server
    // data are resolved through the document server; everything else is parsed from the string by
    // descriptor type.
    if (value == null && !isNoValueGroup()) {
      String valueToSet = (sqlValue != null) ? sqlValue : this.resolvedName;
      if (sqlValue != null && descriptor.isInternal() && !isFromLocalElement()) {
        initInternalDescriptorValue();
      } else {
        setStringValueAsDescValue(valueToSet);
      }
    } else if (value == null && !isNoValueGroup() && this.resolvedName != null) {
      setStringValueAsDescValue(resolvedName);
    }
  }

  /**
   * First tries resolveDescriptorValues. If that yields nothing and the descriptor is an
   * InternalDescriptor, it tries resolveInternalDescriptorValues without a value change, and then
   * falls back to an empty string value. If the descriptor is not internal, value stays null.
   */
  private void initInternalDescriptorValue() {
    if (sqlValue != null && descriptor.isInternal() && !isFromLocalElement()) {
      IValue[] values = ((Session) this.session).getDocumentServer()
          .resolveDescriptorValues(this.session, descriptor, new String[] { sqlValue }).getValues();
      if (values.length >= 1) {
        value = values[0];
      } else if (descriptor instanceof InternalDescriptor) {
        IValue[] internalDescriptorValues = ((Session) this.session).getDocumentServer()
            .resolveInternalDescriptorValues(this.session, (InternalDescriptor) descriptor, new String[] { sqlValue }, false);
        if (internalDescriptorValues != null && internalDescriptorValues.length >= 1) {
          value = internalDescriptorValues[0];
          noValueGroup = false;
        } else {
          setStringValueAsDescValue("");
          noValueGroup = false;
        }
      }
    }
  }

  /**
   * Picks a Value subclass by descriptor type and lets it parse the string; types other than 2, 3,
   * 5, 6, 8, 10 and 11 throw FMException.
   */
  private void setStringValueAsDescValue(String valueToSet) {
    if (descriptor != null) {
      final int type = descriptor.getDescriptorType();
      switch (type) {
      case 2:
        value = new IntegerValue();
        break;
      case 3:
        value = new LongValue();
        break;
      case 5:
        value = new DoubleValue();
        break;
      case 6:
        value = new DateValue(AttributeDataType.DATE);
        break;
      case 8:
        value = new DateValue(AttributeDataType.DATETIME);
        break;
      case 10:
        value = new StringValue(AttributeDataType.STRING);
        break;
      case 11:
        value = new BooleanValue();
        break;
      default:
        throw new FMException(String.format(
          "Cannot get value object of virtual group node because descriptor type %d in IDescriptor is not supported.", type));
      }
      ((Value) value).setStringValue(valueToSet);
    } else {
      logger.warn("Cannot set value for descriptor if descriptor is null");
    }
  }

  @Override
  public String toString() {
    // Uses the display name, so the text follows the session language.
    return getName();
  }

  public static String getNotSetValueMsg(final ISession session) {
    // Localized through the session, so its text, and every comparison made with it, depends on
    // the session language.
    return BluelineMessage.getInstance().getMessage(session, MSG_KEY_UNSET_VALUE, new String[0]);
  }

  protected boolean isFromLocalElement() {
    return fromLocalElement;
  }

  @Override
  public boolean isArchived() {
    // inherit from grouped parent node!
    return getVirtualGroupParent().isArchived();
  }

  public void setVirtualGroupsDisplayMode(VirtualGroupsDisplayMode virtualGroupsDisplayMode) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setLinkTagStringMatrixID(String stringMatrixID) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  public void setDefaultLinkTag(String defaultLinkTag) {
    throw new FMException(FMException.ERR_OPERATION_NOT_SUPPORTED_FOR_VIRTUAL_GROUP_NODES);
  }

  @Override
  public int hashCode() {
    // Hashing only the name keeps hashCode consistent with equals, since equal nodes have equal
    // names.
    return Objects.hash(getName());
  }
}
