/*
 * Holds the value list of one descriptor on an information object and keeps it in step with a
 * backing Attribute. Values are built from an Attribute by data type, changed through typed
 * setValues and addValue overloads that funnel into setIValues or addIValue, and written back to
 * the Attribute by getAttribute when the modified flag is set. Changes made through those two
 * helpers also mirror the values' string forms into the matching folder descriptor when the
 * information object is a Folder. Descriptor metadata calls are delegated to the wrapped
 * Descriptor, while the read-only and immutable flags limit which mutations are allowed.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.DescriptorIndexType;
import com.sytavia.blueline.DescriptorUsage;
import com.sytavia.blueline.DescriptorValidationType;
import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IBinaryValue;
import com.sytavia.blueline.IBooleanValue;
import com.sytavia.blueline.IByteValue;
import com.sytavia.blueline.ICharacterValue;
import com.sytavia.blueline.IDateValue;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDescriptorFormat;
import com.sytavia.blueline.IDoubleValue;
import com.sytavia.blueline.IFloatValue;
import com.sytavia.blueline.IFormatString;
import com.sytavia.blueline.IIntegerValue;
import com.sytavia.blueline.ILongValue;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IShortValue;
import com.sytavia.blueline.IStringValue;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.UnknownTypeException;
import com.sytavia.blueline.metaDataComponents.DatabaseDescriptorScope;
import com.sytavia.foldermanager.IFolderDescriptor;
import com.sytavia.foldermanager.IFolderDescriptors;
import com.sytavia.internal.foldermanagerimpl.sedna.Folder;
import com.sytavia.internal.foldermanagerimpl.sedna.FolderDescriptor;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.exception.DeprecatedMethodException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.BooleanState;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.InformationObjectReference;

import de.serac.bluelineimpl.interfaces.IDescriptorInternal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class ValueDescriptor extends BluelineObject implements IValueDescriptor, IDescriptorInternal {
  private static final long serialVersionUID = -3894425529660834054L;
  /**
   * Backing attribute; it stays null until getAttribute creates one, and isNew reports exactly
   * that state.
   */
  private Attribute attribute;
  private Descriptor descriptor;
  /**
   * Working value list, rebuilt by initValues; the synchronized methods that read or replace it
   * lock this instance.
   */
  private ArrayList<IValue> values;
  /**
   * Set by setReadOnly and never cleared in this class; checkReadOnly then rejects the set and add
   * overloads and setImmutableValues, while setAttribute and setValuesSilently do not consult it.
   */
  private boolean readOnly = false;
  /**
   * Optional full-text limits, null when unset; their setters keep any non-null value within 0 to
   * 100.
   */
  private Integer minimumFulltextRelevance;
  private Integer maximumFulltextDistance;
  /**
   * True after setImmutableValues; addIValue refuses to append while it is set, and setIValues,
   * setValues(String[]) and setValuesSilently clear it before replacing the list.
   */
  private boolean immutable = false;

  /**
   * Marks values changed since the last write-back into the attribute; getAttribute clears it
   * after pushing the values.
   */
  private BooleanState modified = new BooleanState();
  /**
   * Stays null for instances built from a plain Descriptor; only a Folder instance here triggers
   * folder mirroring.
   */
  private InformationObject<? extends AttributedInformationObjectBase> informationObject = null;

  /**
   * Constructs with information object and the values of the given attribute.
   */
  public ValueDescriptor(InformationObject<? extends AttributedInformationObjectBase> informationObject,
      IDescriptor descriptor, Attribute attribute) {
    // The delegating constructor leaves an empty list. The field must be assigned before
    // initValues, because initValues uses its argument only as a null test and reads the values
    // from this.attribute.
    this(informationObject, descriptor);
    this.attribute = attribute;
    initValues(attribute);
  }

  public ValueDescriptor(Descriptor desc, Attribute attribute) {
    // A null information object means changes made through this instance are never mirrored to a
    // folder.
    this(null, desc);
    this.attribute = attribute;
    initValues(attribute);
  }

  protected void setAttribute(Attribute attribute) {
    setAttribute(attribute, true);
  }

  /**
   * With overwriteValues false and local edits pending, only the reference changes and the edited
   * list survives; otherwise the list is rebuilt from the new attribute, and a null attribute
   * yields an empty list.
   */
  protected void setAttribute(Attribute attribute, boolean overwriteValues) {
    this.attribute = attribute;
    if (overwriteValues || !modified.get())
      this.initValuesSync(attribute);
  }

  public ValueDescriptor(InformationObject<? extends AttributedInformationObjectBase> informationObject,
      IDescriptor descriptor) {
    // The session must reach super before any field exists, hence the static helper; for an
    // IDescriptor that is neither known type, both the session and the descriptor field stay null.
    super(getSessionFromDescriptorOrVD(descriptor));
    this.informationObject = informationObject;
    if (descriptor instanceof Descriptor)
      this.descriptor = (Descriptor) descriptor;
    else if (descriptor instanceof ValueDescriptor)
      this.descriptor = ((ValueDescriptor) descriptor).getDescriptor();
    initValues(null);
  }

  public ValueDescriptor(InformationObject<? extends AttributedInformationObjectBase> informationObject,
      IDescriptor descriptor, IValue[] values) {
    this(informationObject, descriptor);
    // The caller's array is copied into a new ArrayList, so later list edits do not write through
    // to it; the values' owning descriptor is not reassigned here.
    if (values != null)
      this.values = new ArrayList<IValue>(Arrays.asList(values));
    else
      initValues(null);
  }

  public ValueDescriptor(InformationObject<? extends AttributedInformationObjectBase> informationObject,
      IDescriptor descriptor, String[] values) {
    this(informationObject, descriptor);
    initValues(null);
    // Each string goes through addValue, so it is parsed by descriptor type, marks the instance
    // modified and, for a Folder, mirrors after every single value.
    for (String value : values)
      addValue(value);
  }

  private static Session getSessionFromDescriptorOrVD(IDescriptor descriptor) {
    if (descriptor instanceof Descriptor) {
      return ((Descriptor) descriptor).getSession();
    }
    else if (descriptor instanceof ValueDescriptor) {
      return ((ValueDescriptor) descriptor).getSession();
    }
    else {
      return null;
    }
  }

  private AttributeDataType getSednaType() {
    return descriptor.getAttributeDefinition().getDataType();
  }

  public synchronized List<Object> getObjectList() throws FormatException {
    ArrayList<Object> list = new ArrayList<Object>(values.size());
    // String-typed data is formatted through the descriptor; other types contribute their raw
    // objects. Null objects are dropped, so three values with one null object give a two-element
    // list.
    boolean isStringDescriptor = (getSednaType() == AttributeDataType.STRING || getSednaType() == AttributeDataType.STRING_FIXED);
    for (IValue value : values) {
      Object o;
      if (isStringDescriptor)
        o = (Object) ((Value) value).getFormatedString(descriptor);
      else
        o = ((Value) value).getValueObject();
      if (o != null)
        list.add(o);
    }
    return list;
  }

  private void checkReadOnly() {
    if (isReadOnly())
      throw new SEDNABlueLineException("Modifying values for internal descriptors is not allowed");
  }

  public boolean isNew() {
    return attribute == null;
  }

  public Attribute getAttribute(Session session) throws FormatException {
    // The first call creates the attribute through the session's document factory from the current
    // object list; later calls push the list only when modified, so unchanged values are not
    // rewritten. Both paths end with the flag cleared.
    if (attribute == null) {
      attribute = session.getSednaSession().getDocumentFactory().createAttribute(descriptor.getAttributeDefinition(),
          getObjectList());
      modified.set(false);
    }
    else if (modified.get()) {
      attribute.setValues(getObjectList());
      modified.set(false);
    }
    return attribute;
  }

  public void synchronize(Session session) throws FormatException {
    this.getAttribute(session);
  }

  public AttributeDefinition getAttributeDefinition() {
    return descriptor.getAttributeDefinition();
  }

  private synchronized void initValuesSync(Attribute attribute) {
    initValues(attribute);
  }

  private void initValues(Attribute attribute) {
    if (attribute != null) {
      // Capacity comes from the attribute's unconverted value count, which the typed getters below
      // are expected to match.
      values = new ArrayList<IValue>(this.attribute.getUnconvertedValues().size());
      AttributeDataType dataType = getAttributeDefinition().getDataType();

      // Each case wraps the typed getter's results in the matching value class; DATE and DATETIME
      // pass their data type on to DateValue. With no default case, an unlisted data type leaves
      // the list empty.
      switch (dataType) {
      case BLOB:
        for (byte[] value : this.attribute.getBlobValues())
          values.add(new BinaryValue(value, this));
        break;

      case BOOL:
        for (boolean value : this.attribute.getBooleanValues()) {
          values.add(new BooleanValue(value, this));
        }
        break;

      case DATE:
      case DATETIME:
        for (Date value : this.attribute.getDateValues()) {
          values.add(new DateValue(value, dataType, this));
        }
        break;

      case ENUMERATION:
        for (EnumerationElement value : this.attribute.getEnumerationValues()) {
          values.add(new EnumerationValue(value, this));
        }
        break;

      case FLOATINGPOINT:
        for (double value : this.attribute.getDoubleValues()) {
          values.add(new DoubleValue(value, this));
        }
        break;

      case INTEGER:
        for (int value : this.attribute.getIntValues()) {
          values.add(new IntegerValue(value, this));
        }
        break;

      case LONGINTEGER:
        for (long value : this.attribute.getLongValues()) {
          values.add(new LongValue(value, this));
        }
        break;

      case STRING:
      case STRING_FIXED:
        for (String value : this.attribute.getStringValues()) {
          values.add(new StringValue(dataType, value, this));
        }
        break;

      case REFERENCE:
        for (InformationObjectReference value : this.attribute.getReferences()) {
          values.add(new DocumentReferenceValue(value, this));
        }
        break;

      // These three types are read as strings like STRING, but each StringValue keeps its own data
      // type.
      case SOFTLINK:
      case OBJECT:
      case TAXONOMY:
        for (String value : this.attribute.getStringValues()) {
          values.add(new StringValue(dataType, value, this));
        }
        break;
      }
    }
    else {
      // No attribute means no values yet, so an empty list is started.
      values = new ArrayList<IValue>(1);
    }
  }

  @Override
  public Descriptor getDescriptor() {
    return this.descriptor;
  }

  /**
   * Compares the descriptor's data type name with the value's numeric type: FLOATINGPOINT accepts
   * 4 or 5, INTEGER accepts 1 or 2, the others one code each. Data types without a test here, such
   * as ENUMERATION, REFERENCE or STRING_FIXED, always give false, and a value that is not a Value
   * raises ClassCastException.
   */
  public boolean isValid(IValue value) {
    boolean isValid = false;
    Value theValue = (Value) value;
    String datatype = descriptor.getAttributeDefinition().getDataType().name();
    if (datatype.equals(AttributeDataType.BOOL.name()) && theValue.getType() == 11) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.BLOB.name()) && theValue.getType() == 13) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.DATE.name()) && theValue.getType() == 6) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.DATETIME.name()) && theValue.getType() == 8) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.FLOATINGPOINT.name()) && (theValue.getType() == 4 || theValue.getType() == 5)) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.INTEGER.name()) && (theValue.getType() == 2 || theValue.getType() == 1)) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.LONGINTEGER.name()) && theValue.getType() == 3) {
      isValid = true;
    }
    if (datatype.equals(AttributeDataType.STRING.name()) && theValue.getType() == 10) {
      isValid = true;
    }
    return isValid;
  }

  /**
   * Returns true for an empty list as well as when every value reports itself empty.
   */
  public boolean isEmpty() {
    for (IValue value : this.values) {
      if (!((Value) value).isEmpty()) {
        return false;
      }
    }
    return true;
  }

  @Override
  public synchronized IValue[] getValues() {
    return values.toArray(new IValue[values.size()]);
  }

  @Override
  public synchronized String[] getStringValues() {
    String strValues[] = new String[values.size()];
    for (int i = 0; i < values.size(); i++) {
      // Date values get fixed patterns instead of their own representation: descriptor type 10
      // with a format whose value type is 9 uses a dashed pattern with colons, and descriptor type
      // 8 uses a compact 17-digit pattern down to milliseconds. Dates on other descriptor types
      // and all non-date values use getStringRepresentation.
      if (values.get(i) instanceof DateValue && this.getDescriptorType() == 10
          && this.getDescriptorFormat() != null && this.getDescriptorFormat().getValueType() == 9) {
        // spezieller Fall fuer Datumswerte mit Datumsformat
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strValues[i] = sdf.format(((DateValue) values.get(i)).getValue());
      }
      else if (values.get(i) instanceof DateValue && this.getDescriptorType() == 8) {
        // spezieller Fall fuer DatumZeit-Deskriptor
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        strValues[i] = sdf.format(((DateValue) values.get(i)).getValue());
      }
      else {
        strValues[i] = values.get(i).getStringRepresentation();
      }
    }
    return strValues;
  }

  public void setValues(IStringValue[] values) {
    // There is no check here, but setIValues runs checkReadOnly itself before touching the list.
    setIValues(values);
  }

  public void addValue(IStringValue value) {
    checkReadOnly();
    addIValue(value);
  }

  @Override
  public synchronized void setValues(String[] values) {
    // setMutable must run before the adds, or addIValue's immutability check would throw after
    // setImmutableValues. A null array just clears the list; mirroring happens per added value and
    // not for the clear, so a null or empty array leaves a folder descriptor's values as they
    // were.
    checkReadOnly();
    setMutable();
    this.values.clear();
    if (values != null)
      for (String value : values)
        addValue(value);
    this.modified.set(true);
  }

  @Override
  public void addValue(String value) {
    checkReadOnly();
    try {
      // The factory chooses the value class from the descriptor type. A parse failure is wrapped
      // in BlueLineException, except for an internal descriptor of type 6, where the string is
      // parsed as a type 8 value and only its date is copied across.
      IValue valueObj = SEDNABluelineAdapterFactory.getInstance().getValueInstance(getDescriptorType());
      try {
        ((Value) valueObj).setStringValue(value);
      }
      catch (IllegalArgumentException ex) {
        if (getDescriptorType() != 6 || !this.isInternal()) {
          throw new BlueLineException(ex);
        }
        IDateValue dateTimeValue = (IDateValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(8);
        ((Value) dateTimeValue).setStringValue(value);
        ((IDateValue) valueObj).setValue(dateTimeValue.getValue());
      }
      addIValue(valueObj);

    }
    catch (UnknownTypeException | NumberFormatException ex) {
      // Unknown descriptor types and number parse failures both reach the caller as
      // IllegalArgumentException.
      throw new IllegalArgumentException(ex);

    }
  }

  @Override
  public void setValues(IDateValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  @Override
  public void addValue(IDateValue value) {
    checkReadOnly();
    addIValue(value);
  }

  @Override
  public void setValues(IIntegerValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  @Override
  public void addValue(IIntegerValue value) {
    checkReadOnly();
    addIValue(value);
  }

  @Override
  public void setValues(ILongValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  @Override
  public void addValue(ILongValue value) {
    checkReadOnly();
    addIValue(value);
  }

  @Override
  public void setValues(IDoubleValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  @Override
  public void addValue(IDoubleValue value) {
    checkReadOnly();
    addIValue(value);
  }

  public void setValues(IFloatValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  public void addValue(IFloatValue value) {
    checkReadOnly();
    addIValue(value);
  }

  @Override
  public void setValues(IBooleanValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  @Override
  public void addValue(IBooleanValue value) {
    checkReadOnly();
    addIValue(value);
  }

  public void setValues(IByteValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  public void addValue(IByteValue value) {
    checkReadOnly();
    addIValue(value);
  }

  public void setValues(IBinaryValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  /**
   * Each value is re-parented to this descriptor before it joins the list; the modified flag and a
   * single folder mirror follow only after all values are in place.
   */
  private synchronized void setIValues(IValue[] values) {
    checkReadOnly();
    setMutable();
    this.values.clear();
    for (IValue value : values) {
      ((Value) value).setValueDescriptor(this);
      this.values.add(value);
    }
    this.modified.set(true);
    synchronizeWithInformationObjectFolder();
  }

  private synchronized void addIValue(IValue value) {
    checkReadOnly();
    // This check keeps immutable values from being mixed with mutable ones appended afterwards.
    checkImmutable();
    ((Value) value).setValueDescriptor(this);
    values.add(value);
    this.modified.set(true);
    synchronizeWithInformationObjectFolder();
  }

  /**
   * Aenderungen an Deskriptoren werden im Informationsobjekt (Ordner) nachgezogen.
   */
  private synchronized void synchronizeWithInformationObjectFolder() {
    // Only a Folder information object is mirrored. Its loaded descriptors are searched first, and
    // the full descriptor set is searched when none are loaded or the id is not among them; when
    // neither holds the id, nothing is written.
    if (informationObject instanceof Folder) {
      IFolderDescriptors loadedFolderDescriptors = ((Folder) this.informationObject).getLoadedDescriptors();
      IFolderDescriptor folderDescriptor = (loadedFolderDescriptors == null) ? null
          : loadedFolderDescriptors.getItemByID(this.getId());
      if (folderDescriptor == null) {
        IFolderDescriptors allFolderDescriptors = ((Folder) this.informationObject).getDescriptors();
        folderDescriptor = (allFolderDescriptors == null) ? folderDescriptor : allFolderDescriptors
            .getItemByID(this.getId());
      }
      if (folderDescriptor != null) {
        String[] stringValues = new String[this.values.size()];
        int i = 0;
        for (IValue value : this.values) {
          stringValues[i] = value.getStringRepresentation();
          i++;
        }
        ((FolderDescriptor) folderDescriptor).setValuesSilently(stringValues);
      }
    }
  }

  public void addValue(IBinaryValue value) {
    checkReadOnly();
    addIValue(value);
  }

  public void setValues(IShortValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  public void addValue(IShortValue value) {
    checkReadOnly();
    addIValue(value);
  }

  public void setValues(ICharacterValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  public void addValue(ICharacterValue value) {
    checkReadOnly();
    addIValue(value);
  }

  @Override
  public void setValues(IValue[] values) {
    checkReadOnly();
    setIValues(values);
  }

  @Override
  public String getName() {
    return descriptor.getName();
  }

  @Override
  public String getFullyQualifiedName() {
    return descriptor.getFullyQualifiedName();
  }

  @Override
  public String getQueryLiteral() {
    return descriptor.getQueryLiteral();
  }

  @Override
  public int getLength() {
    return descriptor.getAttributeDefinition().getLength();
  }

  @NotSupported(reason = NotSupported.Reason.DEPRECATED)
  public IFormatString getFormat() {
    // Always throws, so callers must use getDescriptorFormat instead.
    throw new DeprecatedMethodException();
  }

  @Override
  public IDescriptorFormat getDescriptorFormat() {
    return descriptor.getDescriptorFormat();
  }

  @Override
  public String getId() {
    return descriptor.getId();
  }

  @Override
  public String getInternalId() {
    return descriptor.getInternalId();
  }

  public ISystem getSystem() {
    return session.getSystem();
  }

  @Override
  public int getType() {
    return descriptor.getType();
  }

  public boolean isIndex() {
    return descriptor.isIndex();
  }

  @Override
  public boolean isFulltextReferenz() {
    return descriptor.isFulltextReferenz();
  }

  @Override
  public boolean isFulltext() {
    return descriptor.isFulltext();
  }

  public String getSecurityObjectClassName() {
    return "DescriptorDefinitions";
  }

  public String getSecurityObjectID() {
    return descriptor.getAttributeDefinition().getSednaId();
  }

  public BooleanState getModified() {
    return this.modified;
  }

  public boolean needsQuoteInQuery() {
    return descriptor.needsQuoteInQuery();
  }

  @Override
  public int getDescriptorType() {
    return descriptor.getDescriptorType();
  }

  @Override
  public synchronized String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(this.descriptor.getName());
    if (!this.values.isEmpty()) {
      builder.append(" = ");
      if (this.values.size() == 1) {
        builder.append(this.values.get(0).toString());
      }
      else {
        builder.append(ArrayUtils.toString(this.values.toArray()));
      }
    }
    return builder.toString();
  }

  @Override
  public boolean isInternal() {
    return descriptor.isInternal();
  }

  public boolean isReadOnly() {
    return this.readOnly;
  }

  @Override
  public int getMultiValueType() {
    return descriptor.getMultiValueType();
  }

  public String getDisplayString() {
    return descriptor.getDisplayString();
  }

  public String getDisplayString(ISession session) {
    return descriptor.getDisplayString(session);
  }

  public String getLabel() {
    return descriptor.getLabel();
  }

  public boolean isFulltextAttribute() {
    // Unlike most delegations in this class, a missing descriptor gives false here instead of a
    // NullPointerException.
    if (descriptor != null) {
      return descriptor.isFulltextAttribute();
    }
    return false;
  }

  @Override
  public void setValue(String value) {
    // Delegates to setValues(String[]) with a one-element array, so a null string is handed on as
    // that element.
    setValues(new String[] { value });
  }

  public void setReadOnly() {
    this.readOnly = true;
  }

  @Override
  public boolean isBpmProcessInstanceDescriptor() {
    if (descriptor != null) {
      return descriptor.isBpmProcessInstanceDescriptor();
    }
    return false;
  }

  @Override
  public boolean isBpmTaskDescriptor() {
    if (descriptor != null) {
      return descriptor.isBpmTaskDescriptor();
    }
    return false;
  }

  public long getNumericID() {
    return descriptor.getNumericID();
  }

  public DescriptorUsage getDescriptorUsage() {
    return descriptor.getDescriptorUsage();
  }

  public Integer getMinimumFulltextRelevance() {
    return minimumFulltextRelevance;
  }

  /**
   * @parameter: Minimum relevance for fulltext search.
   * @throws: SEDNABlueLineException if parameter is not in interval [0;100]
   */
  public void setMinimumFulltextRelevance(Integer minimumFulltextRelevance) {
    // Null clears the limit; 0 and 100 are accepted, while -1 or 101 throws before the field
    // changes.
    if (minimumFulltextRelevance != null
        && (minimumFulltextRelevance < 0 || minimumFulltextRelevance > 100)) {
      throw new SEDNABlueLineException("Invalid value " + minimumFulltextRelevance
          + " for minimum fulltext relevance (must be between 0 and 100).");
    }
    this.minimumFulltextRelevance = minimumFulltextRelevance;
  }

  public Integer getMaximumFulltextDistance() {
    return maximumFulltextDistance;
  }

  /**
   * @parameter: Maximum distance for fulltext search.
   * @throws: SEDNABlueLineException if parameter is not in interval [0;100]
   */
  public void setMaximumFulltextDistance(Integer maximumFulltextDistance) {
    // Same range rule as the relevance limit: null clears, and any value outside 0 to 100 is
    // rejected with the field left unchanged.
    if (maximumFulltextDistance != null
        && (maximumFulltextDistance < 0 || maximumFulltextDistance > 100)) {
      throw new SEDNABlueLineException("Invalid value " + maximumFulltextDistance
          + " for maximum fulltext distance (must be between 0 and 100).");
    }
    this.maximumFulltextDistance = maximumFulltextDistance;
  }

  public DescriptorUsage getBpmDescriptorUsage() {
    return descriptor.getBpmDescriptorUsage();
  }

  public ValueDescriptor copy() {
    // setAttribute(null) drops any attribute and leaves an empty list, so the copy reports isNew.
    // The copied values are set first and then replaced by this instance's string forms, so the
    // final values are reparsed from strings; both calls mark the copy modified and, for a Folder,
    // mirror into the same folder descriptor.
    ValueDescriptor valueDescriptor = new ValueDescriptor(this.informationObject, this.getDescriptor());
    // das Sedna-Attribut soll nicht mitkopiert werden
    valueDescriptor.setAttribute(null);
    IValue[] values = this.copyValues();
    valueDescriptor.setValues(values);
    valueDescriptor.setValues(this.getStringValues());
    valueDescriptor.setMaximumFulltextDistance(this.maximumFulltextDistance);
    valueDescriptor.setMinimumFulltextRelevance(this.minimumFulltextRelevance);
    // The session is assigned last, replacing the one the constructor took from the descriptor.
    valueDescriptor.setSession(this.session);
    return valueDescriptor;
  }

  public synchronized IValue[] copyValues() {
    IValue[] copiedValues = new IValue[this.values.size()];
    for (int i = 0; i < this.values.size(); i++) {
      // Each element is duplicated through its own copy method, so the returned array does not
      // share the list's value objects.
      copiedValues[i] = values.get(i).copy();
    }
    return copiedValues;
  }

  /**
   * Allows to add a new value to this value descriptor. The value will be added, and the modified attribute of this
   * descriptor is set to false afterwards.
   */
  public void addValueSilently(String value) {
    // Clearing the flag afterwards also drops any earlier pending change, so getAttribute will not
    // write those values back; folder mirroring still happens inside addValue.
    this.addValue(value);
    this.modified.set(false);
  }

  /**
   * Replaces the values of this value descriptor without marking it as modified.
   */

  synchronized public void setValuesSilently(String[] value) {
    // Unlike setValues, this skips checkReadOnly, does not set the modified flag, does not mirror
    // to a folder, and does not assign the values' owning descriptor.
    this.setMutable();
    this.values.clear();

    for (String s : value) {
      int type = 0;
      // Descriptor types 1 to 13 map to the same value type, and any other type maps to 0.
      switch (getDescriptor().getDescriptorType()) {
      case 1:
        type = 1;
        break;
      case 2:
        type = 2;
        break;
      case 3:
        type = 3;
        break;
      case 4:
        type = 4;
        break;
      case 5:
        type = 5;
        break;
      case 6:
        type = 6;
        break;
      case 7:
        type = 7;
        break;
      case 8:
        type = 8;
        break;
      case 9:
        type = 9;
        break;
      case 10:
        type = 10;
        break;
      case 11:
        type = 11;
        break;
      case 12:
        type = 12;
        break;
      case 13:
        type = 13;
        break;
      default:
        break;
      }
      // Values here come from the session's document server class factory, not the adapter factory
      // that addValue uses.
      Value v = (Value) session.getDocumentServer().getClassFactory().getValueInstance(type);
      v.setStringValue(s);
      this.values.add(v);
    }

  }

  public void setInformationObject(
      InformationObject<? extends AttributedInformationObjectBase> informationObject) {
    this.informationObject = informationObject;
  }

  public DescriptorIndexType getIndexType() {
    return descriptor.getIndexType();
  }

  public boolean isVersionIndependent() {
    return descriptor.isVersionIndependent();
  }

  @Override
  public String getStringMatrixID() {
    return descriptor.getStringMatrixID();
  }

  @Override
  public int getStringMatrixDataColumn() {
    return descriptor.getStringMatrixDataColumn();
  }

  @Override
  public int getStringMatrixDisplayColumn() {
    return descriptor.getStringMatrixDisplayColumn();
  }

  public int getStringMatrixSortColumn() {
    return descriptor.getStringMatrixSortColumn();
  }

  public boolean isDescriptorValidationActivated() {
    return descriptor.isDescriptorValidationActivated();
  }

  public DescriptorValidationType getDescriptorValidationType() {
    return descriptor.getDescriptorValidationType();
  }

  public String getDescriptorValidationScript() {
    return descriptor.getDescriptorValidationScript();
  }

  public String getDescriptorValidationErrorMessage() {
    return descriptor.getDescriptorValidationErrorMessage();
  }

  public DatabaseDescriptorScope getDatabaseScope() {
    return descriptor.getDatabaseScope();
  }

  /**
   * Replaces the values of this descriptor with immutable values. Mutable values must not be added to them
   * afterwards.
   * 
   * @param values
   *          the values to set in the descriptor.
   */
  public void setImmutableValues(String[] values) {
    checkReadOnly();
    // The flag is set before the list is filled, yet the values are appended directly rather than
    // through addIValue, so they are not blocked; parse failures follow the same rules as
    // addValue, and no folder mirroring takes place.
    this.immutable = true;
    this.values.clear();
    if (values != null)
      for (String value : values) {
        try {
          // Every immutable value is created with the value type of the descriptor.
          IValue valueObj = SEDNABluelineAdapterFactory.getInstance().getValueInstance(getDescriptorType());
          try {
            ((Value) valueObj).setStringValue(value);
          }
          catch (IllegalArgumentException ex) {
            if (getDescriptorType() != 6 || !this.isInternal()) {
              throw new BlueLineException(ex);
            }
            IDateValue dateTimeValue = (IDateValue) SEDNABluelineAdapterFactory.getInstance().getValueInstance(8);
            ((Value) dateTimeValue).setStringValue(value);
            ((IDateValue) valueObj).setValue(dateTimeValue.getValue());

          }
          ((Value) valueObj).setValueDescriptor(this);
          this.values.add(valueObj);
          this.modified.set(true);
        }
        catch (UnknownTypeException | NumberFormatException ex) {
          throw new IllegalArgumentException(ex);
        }
      }
    // Setting the flag again after the loop also marks a null or empty array as a change, even
    // though no values were added.
    this.modified.set(true);
  }

  /**
   * Replaces the values of this descriptor with a single immutable value.
   * 
   * @param value
   *          the value to set in the descriptor.
   */
  public void setImmutableValue(String value) {
    this.setImmutableValues(new String[] { value });
  }

  private void checkImmutable() {
    // Guards only appends; whole-list replacements call setMutable instead, so they may replace
    // immutable values.
    if (this.immutable)
      throw new SEDNABlueLineException("Immutable and mutable values must not be mixed in a value descriptor");
  }

  /**
   * Called by every full replacement so that later appends are allowed again.
   */
  private void setMutable() {
    this.immutable = false;
  }

  public boolean areValuesImmutable() {
    return this.immutable;
  }
}
