/*
 * Holds one attribute's values in the string form its transfer object carries, and turns them into
 * typed Java values on demand, choosing the conversion from the data type of the attribute
 * definition that the session's schema service returns. Three lazy caches sit beside the DTO: the
 * raw string list, the typed value list and the reference list, each filled on first read. Every
 * setter writes the DTO first, then calls updateValueCollection to empty all three caches so the
 * next read rebuilds them, and then marks the containing object's DTO dirty. attach walks the
 * containing object and the references, using a set of identity hashes to stop at objects already
 * visited.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.ParseException;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.kernel.datetime.DateFormat;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Cache implementation of {@link Attribute}.
 */
public class AttributeImpl extends SednaObjectImpl<AttributeData> implements AttributeInt,
    UpdatableObject
{
  private static final long                                                        serialVersionUID                       = 8107272385794336298L;
  /**
   * Only stored and returned here; nothing in this class reads it to change behaviour.
   */
  private boolean                                                                  createdOnClient                        = false;

  /**
   * Owner whose DTO is marked dirty after every value change and which attach also reaches; may be
   * null, and the null checks then skip both.
   */
  private SednaObjectImpl<? extends ModifiableData>                                containingObject;

  /**
   * Lazy copy of the DTO's value strings, filled by getValuesInTransferRepresentation; it is also
   * the lock that the value setters and the cache reset share.
   */
  private final List<String>                                                       valuesInTransferRepresentation         = new LinkedList<String>();
  private boolean                                                                  valuesInTransferRepresentationInitialised;

  /**
   * Typed values cached by getValues; they stay valid only until updateValueCollection clears
   * them.
   */
  private final List<Object>                                                       typedValues                            = new LinkedList<Object>();
  private boolean                                                                  typedValuesInitialised;

  /**
   * Null means not yet loaded from the DTO; initReferences builds it on demand and
   * updateValueCollection sets it back to null.
   */
  private List<InformationObjectReference>                                         references;

  /** List of datatypes that should be interpreted as BLOB par excellence. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_BLOB                         = EnumSet.of(
                                                                                                                              AttributeDataType.BLOB);
  /** List of datatypes that should be interpreted BOOL. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_BOOL                         = EnumSet.of(
                                                                                                                              AttributeDataType.BOOL);
  /** List of datatypes that should be interpreted as DATE/DATETIME. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_DATE                         = EnumSet.of(
                                                                                                                              AttributeDataType.DATE,
                                                                                                                              AttributeDataType.DATETIME);
  /** List of datatypes that should be interpreted as floating point values. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_DOUBLE                       = EnumSet.of(
                                                                                                                              AttributeDataType.FLOATINGPOINT);
  /** List of datatypes that should be interpreted as ENUMERATION. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_ENUMERATION                  = EnumSet.of(
                                                                                                                              AttributeDataType.ENUMERATION);
  /** List of datatypes that should be interpreted as integer numbers. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_INT                          = EnumSet.of(
                                                                                                                              AttributeDataType.INTEGER);
  /** List of datatypes that should be interpreted as long integer numbers. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_LONG                         = EnumSet.of(
                                                                                                                              AttributeDataType.LONGINTEGER);
  /** List of datatypes that should be interpreted as a (unicode) string. */
  public static final EnumSet<AttributeDataType>                                   DATATYPES_STRING                       = EnumSet.of(
                                                                                                                              AttributeDataType.STRING,
                                                                                                                              AttributeDataType.STRING_FIXED,
                                                                                                                              AttributeDataType.OBJECT);

  /**
   *
   * Instantiates an AttributeImpl that belongs to a given InformationObjectImpl.
   *
   * @param aSEDNASession
   *          the SEDNASession
   * @param someAttributeData
   *          the TO
   * @param infoObject
   *          the SednaObject to which the Attribute belongs
   */
  public AttributeImpl(SEDNASessionBean aSEDNASession, AttributeData someAttributeData,
      SednaObjectImpl<? extends ModifiableData> infoObject)
  {
    super(aSEDNASession, someAttributeData);

    containingObject = infoObject;
    // Starts with every cache empty and marked uninitialised, so the first read loads from the DTO
    // passed to super.
    initializeCollections();
  }

  /**
   * Attach.
   * 
   * @param aSEDNASession
   *          the SEDNA session
   * @param aSessionCacheStrategy
   *          the session cache strategy
   * @param hashsetHA
   *          the hashset
   */
  @Override
  public void attach(SEDNASession aSEDNASession, SessionCacheStrategy aSessionCacheStrategy,
      Set<Integer> hashsetHA)
  {
    // Identity hash rather than hashCode, so equal-looking but separate objects are each attached
    // once.
    int hashnr = System.identityHashCode(this);

    // A null set means this is the first object in the walk; any object already in the set has
    // been attached, and returning here ends cycles such as attribute to owner to attribute.
    if (hashsetHA == null)
      hashsetHA = Collections.synchronizedSet(new HashSet<Integer>());
    else if (hashsetHA.contains(hashnr))
      return;

    super.attach(aSEDNASession, aSessionCacheStrategy, hashsetHA);
    // Added after super.attach, so it is in the set before the owner and references are visited
    // and they cannot recurse back into this object.
    if (!hashsetHA.contains(hashnr)) hashsetHA.add(hashnr);

    if (null != containingObject)
    {
      containingObject.attach(aSEDNASession, aSessionCacheStrategy, hashsetHA);
    }

    // References must be loaded before the loop, because the field may still be null here.
    initReferences();

    for (InformationObjectReference documentReference : references)
    {
      documentReference.attach(aSEDNASession, aSessionCacheStrategy, hashsetHA);
    }
  }

  @Override
  public AttributeDefinition getAttributeDefinition()
  {
    // Without a session the definition cannot be looked up, so this fails at once instead of with
    // a NullPointerException further down.
    if (getSEDNASession() == null)
    {
      throw new LazyInitializationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
    }
    try
    {
      // Looked up through the schema service on every call; nothing in this class keeps the
      // result, so each typed getter makes this lookup again.
      return getSEDNASession().getSchemaService()
          .findAttributeDefinition(this.dto.getAttributeDefinitionId());
    }
    catch (ServiceException serviceException)
    {
      throw new LazyInitializationFailedException(serviceException.getMessage(), serviceException);
    }
  }

  @Override
  public String getAttributeDefinitionId()
  {
    return dto.getAttributeDefinitionId();
  }

  /**
   * @param real
   *          actual data type.
   * @param expected
   *          the correct data type.
   */
  private void checkDataType(AttributeDataType real, EnumSet<AttributeDataType> expected)
  {
    // Stops a typed getter from reading values of another type; for example, calling getIntValues
    // on a STRING attribute gives a message that carries both the expected set and STRING.
    if (!expected.contains(real))
    {
      throw new NotAllowedException(ErrorMessages.getMessage("Model.datatypeMismatch",
          expected.toString(), real.toString()));
    }
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<byte[]> getBlobValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_BLOB);
    return new UnmodifiableList<byte[]>(
        fillBlobValues(new ArrayList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<byte[]> fillBlobValues(List<Object> container)
  {
    // A null value array becomes an empty one, so an attribute with no values gives an empty list.
    // Each fill method below follows this pattern and appends to the container it is given, so
    // getValues can share them.
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    if (theValues.length > 0)
    {
      for (String element : theValues)
      {
        // Non-empty strings are decoded as Base64; an empty string gives a zero-length array
        // rather than being skipped, so the list keeps one entry per stored value.
        if (element.length() > 0)
        {
          container.add(Base64.decodeBase64(element.getBytes()));
        }
        else
        {
          container.add("".getBytes());
        }
      }
    }
    // Each element added is a byte[], so the unchecked cast through List<?> holds. The other fill
    // methods cast the same way.
    return (List<byte[]>) ((List<?>) container);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<Boolean> getBooleanValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_BOOL);
    return new UnmodifiableList<Boolean>(
        fillBooleanValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<Boolean> fillBooleanValues(List<Object> container)
  {
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    for (String element : theValues)
    {
      // Boolean.valueOf is true only for "true" in any case, so "TRUE" gives true and "yes" or "1"
      // give false, with no exception.
      container.add(Boolean.valueOf(element));
    }
    return (List<Boolean>) ((List<?>) container);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<Date> getDateValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_DATE);
    return new UnmodifiableList<Date>(
        fillDateValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<Date> fillDateValues(List<Object> container)
  {
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    try
    {
      for (String element : theValues)
      {
        // DATE strings are parsed as plain dates and DATETIME strings as date with time; the
        // definition is fetched again for each element.
        if (getAttributeDefinition().getDataType() == AttributeDataType.DATE)
          container.add(DateFormat.parseString(element));
        else
          container.add(DateTimeFormat.parseString(element));
      }
      return (List<Date>) ((List<?>) container);
    }
    catch (ParseException parseException)
    {
      // A string that fails to parse aborts the whole list; the parse error is rethrown as
      // NotAllowedException with its cause kept.
      throw new NotAllowedException(parseException.getMessage(), parseException);
    }
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<Double> getDoubleValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_DOUBLE);
    return new UnmodifiableList<Double>(
        fillDoubleValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<Double> fillDoubleValues(List<Object> container)
  {
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    for (String element : theValues)
    {
      // Double.valueOf throws NumberFormatException on text that is not a number; the integer and
      // long fills below do the same, for example for "12a".
      container.add(Double.valueOf(element));
    }
    return (List<Double>) ((List<?>) container);
  }

  @SuppressWarnings("unchecked")
  public List<EnumerationElement> getEnumerationValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_ENUMERATION);
    return new UnmodifiableList<EnumerationElement>(
        fillEnumerationValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  public List<EnumerationElement> fillEnumerationValues(List<Object> container)
  {
    // The enumeration elements are resolved through the session, so a session is required even
    // when there are no values.
    if (getSEDNASession() == null)
    {
      throw new LazyInitializationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
    }
    String[] theValue = ArrayUtils.nullToEmpty(dto.getValues());
    try
    {
      for (String element : theValue)
      {
        // Each stored string is used as a key for one schema lookup, so n values cost n service
        // calls.
        container.add(getSEDNASession().getSchemaService().findEnumerationElement(element));
      }
      return (List<EnumerationElement>) ((List<?>) container);
    }
    catch (ServiceException serviceException)
    {
      // A value that cannot be resolved is reported as an incomplete data model, not as a bad
      // value.
      throw new IncompleteDatamodelException(serviceException.getMessage(), serviceException);
    }
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<Integer> getIntValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_INT);
    return new UnmodifiableList<Integer>(
        fillIntValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<Integer> fillIntValues(List<Object> container)
  {
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    for (String element : theValues)
    {
      container.add(Integer.valueOf(element));
    }
    return (List<Integer>) ((List<?>) container);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<Long> getLongValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_LONG);
    return new UnmodifiableList<Long>(
        fillLongValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<Long> fillLongValues(List<Object> container)
  {
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    for (String element : theValues)
    {
      container.add(Long.valueOf(element));
    }
    return (List<Long>) ((List<?>) container);
  }

  @Override
  public List<InformationObjectReference> getReferences()
  {
    // Each call wraps a fresh copy, so callers cannot change the cached reference list through the
    // result.
    return new UnmodifiableList<InformationObjectReference>(
        fillReferences(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<InformationObjectReference> fillReferences(List<Object> container)
  {
    initReferences();
    container.addAll(references);
    return (List<InformationObjectReference>) ((List<?>) container);
  }

  private void initReferences()
  {
    // Loads only once; after that, reference changes reach this list only when a setter clears the
    // field.
    if (null == references)
      references = loadInformationObjectReferencesFromDto();
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  public List<String> getStringValues()
  {
    checkDataType(getAttributeDefinition().getDataType(), DATATYPES_STRING);
    return new UnmodifiableList<String>(
        fillStringValues(new LinkedList<Object>()));
  }

  @SuppressWarnings("unchecked")
  private List<String> fillStringValues(List<Object> container)
  {
    String[] theValues = ArrayUtils.nullToEmpty(dto.getValues());
    for (String element : theValues)
    {
      container.add(element);
    }
    return (List<String>) ((List<?>) container);
  }

  @Override
  public List<Object> getUnconvertedValues()
  {
    // Reuses the cached raw strings, loading them from the DTO first if needed.
    return new UnmodifiableList<Object>((List<Object>) (List<?>) getValuesInTransferRepresentation());
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> List<T> getValues()
  {
    // Computed once per DTO state; a setter or updateCollections resets the flag so the next call
    // converts again.
    if (!typedValuesInitialised)
    {
      List<Object> container = new LinkedList<Object>();
      // Only the definition's type decides the conversion, whatever the types of the values held.
      AttributeDataType attributeDataType = getAttributeDefinition().getDataType();
      switch (attributeDataType)
      {
      case BOOL:
        fillBooleanValues(container);
        break;
      case BLOB:
        fillBlobValues(container);
        break;
      case DATE:
      case DATETIME:
        fillDateValues(container);
        break;
      case ENUMERATION:
        fillEnumerationValues(container);
        break;
      case FLOATINGPOINT:
        fillDoubleValues(container);
        break;
      case INTEGER:
        fillIntValues(container);
        break;
      case LONGINTEGER:
        fillLongValues(container);
        break;
      case OBJECT:
        // OBJECT values are not converted and stay as their transfer strings.
        container.addAll(getUnconvertedValues());
        break;
      case STRING:
      case STRING_FIXED:
        fillStringValues(container);
        break;
      case REFERENCE:
        // Reference values come from the DTO's reference array, not from its value strings.
        fillReferences(container);
        break;
      default:
        // Types that no branch handles are rejected here, before any value is cached.
        throw new IllegalArgumentException(ErrorMessages.getMessage("Model.datatypeNotSupported",
            attributeDataType.toString()));
      }

      // The flag is set only after a complete fill, so a conversion that throws leaves the cache
      // empty and uninitialised for the next try.
      typedValues.addAll((List<T>) (List<?>) container);
      typedValuesInitialised = true;
    }
    return new UnmodifiableList<T>((List<T>) ((List<?>) typedValues));
  }

  /**
   * 
   * @return createdOnClient
   */
  public boolean isCreatedOnClient()
  {
    return createdOnClient;
  }

  /**
   *
   * @return delete flag
   */
  public boolean isDeleted()
  {
    // Reports only the DTO state; it does not remove or clear anything.
    return dto.getState() == TOState.DELETE;
  }

  public void setCreatedOnClient(boolean createdOnClient)
  {
    this.createdOnClient = createdOnClient;
  }

  /**
   * @param infoObject
   *          the SednaObject to which the Attribute belongs
   */
  public void setContainingObject(SednaObjectImpl<? extends ModifiableData> infoObject)
  {
    containingObject = infoObject;

  }

  @Override
  public synchronized void setReferences(List<InformationObjectReference> references)
  {
    // The DTO is updated and marked dirty before the caches are dropped, so the next read sees the
    // new references.
    setReferencesInDTO(references);
    updateValueCollection();
    // The owner is marked as well, so saving the owner picks up the change.
    if (containingObject != null) setDirtyFlag(containingObject.getDTO());
  }

  /**
   * Sets the references in the DTO.
   * 
   * @param references
   */
  private void setReferencesInDTO(List<InformationObjectReference> references)
  {
    // A null list clears the DTO's references; an empty list stores a zero-length array instead.
    if (references == null)
    {
      dto.setReferences(null);
    }
    else
    {
      InformationObjectReferenceData[] refs = new InformationObjectReferenceData[references.size()];
      for (int i = 0; i < refs.length; i++)
      {
        // Each element must be an InformationObjectReferenceImpl, since the cast needs its DTO;
        // any other implementation raises ClassCastException.
        refs[i] = ((InformationObjectReferenceImpl<?>) references.get(i)).getDTO();
      }
      dto.setReferences(refs);
    }
    setDirtyFlag(dto);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setValues(List<Object> newValues)
  {
    // Holds the same lock as updateValueCollection, so another caller that takes this lock does
    // not run while the DTO and caches are being changed.
    synchronized (valuesInTransferRepresentation)
    {
      // Null clears both values and references, which covers both reference attributes and value
      // attributes.
      if (newValues == null)
      {
        dto.setValues(null);
        dto.setReferences(null);
        setDirtyFlag(dto);
      }
      else if (AttributeDataType.REFERENCE.equals(getAttributeDefinition().getDataType()))
      {
        // For REFERENCE attributes the list must hold references; they go to the reference array,
        // and the value strings are not touched.
        setReferencesInDTO((List<InformationObjectReference>) (List<?>) newValues);
      }
      else
      {
        // The session utilities turn typed values into the string form, using the definition's
        // data type.
        dto.setValues(getSEDNASession().getUtils()
            .convertAttributeValuesToInternalTransferRepresentation(newValues,
                getAttributeDefinition().getDataType()));
        // An object created in this session keeps CREATE, so it is still inserted rather than
        // updated; any other state becomes UPDATE.
        if (dto.getState() != TOState.CREATE) dto.setState(TOState.UPDATE);
      }
      // Caches are cleared last, after the DTO already holds the new values.
      updateValueCollection();
      if (containingObject != null) setDirtyFlag(containingObject.getDTO());
    }
  }

  public List<String> getValuesInTransferRepresentation()
  {
    if (!valuesInTransferRepresentationInitialised)
    {
      // Copies the DTO's array on first use; a null array leaves the list empty.
      valuesInTransferRepresentation.addAll(loadValuesFromDto());
      valuesInTransferRepresentationInitialised = true;
    }
    // Returns the cached list itself, not a copy, so changing it changes what getUnconvertedValues
    // and toString see.
    return valuesInTransferRepresentation;
  }

  public void setValuesInTransferRepresentation(List<String> newValues)
  {
    // Stores the strings as given, with no conversion or type check, using the same lock and state
    // rule as setValues.
    synchronized (valuesInTransferRepresentation)
    {
      if (newValues == null)
      {
        dto.setValues(null);
        setDirtyFlag(dto);
      }
      else
      {
        dto.setValues(newValues.toArray(new String[newValues.size()]));
        if (dto.getState() != TOState.CREATE) dto.setState(TOState.UPDATE);
      }
      updateValueCollection();
      if (containingObject != null)
      {
        setDirtyFlag(containingObject.getDTO());
      }
    }
  }

  /**
   *
   * @return the attribute as a single string
   */
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    List<Object> unconvertedValues = getUnconvertedValues();
    // Puts one space between values and none at the start or end, so ["a", "b"] gives "a b" and no
    // values gives "".
    boolean blank = false;
    for (Object object : unconvertedValues)
    {
      if (blank) buffer.append(' ');
      blank = true;
      buffer.append(object);
    }

    return buffer.toString();
  }

  /**
   *
   * call this method after you changed the value of dto.
   */
  @Override
  public void updateCollections()
  {
    // Needed after the DTO is replaced or changed from outside, because the caches would otherwise
    // keep the old values.
    updateValueCollection();
  }

  private void updateValueCollection()
  {
    // All three caches are reset together, so none of them can outlive a DTO change the others
    // have seen.
    synchronized (valuesInTransferRepresentation)
    {
      valuesInTransferRepresentation.clear();
      valuesInTransferRepresentationInitialised = false;
      typedValues.clear();
      typedValuesInitialised = false;
      references = null;
    }
  }

  /**
   * set the state in dto to update.
   */
  protected void changeStateToUpdate()
  {
    dto.setState(TOState.UPDATE);
  }

  /**
   * initialize the fields.
   */
  private void initializeCollections()
  {
    updateValueCollection();
  }

  private List<InformationObjectReference> loadInformationObjectReferencesFromDto()
  {
    List<InformationObjectReference> theReferences = new LinkedList<InformationObjectReference>();
    InformationObjectReferenceData[] refs = dto.getReferences();
    if (refs != null)
    {
      for (InformationObjectReferenceData element : refs)
      {
        // Each DTO entry gets a new wrapper bound to the current session.
        theReferences.add(new InformationObjectReferenceImpl(getSEDNASession(), element));
      }
    }
    return theReferences;
  }

  /**
   * @return the initialized list.
   */
  private List<String> loadValuesFromDto()
  {
    List<String> loaded = new LinkedList<String>();
    String[] vals = dto.getValues();
    if (vals != null)
    {
      for (String element : vals)
      {
        loaded.add(element);
      }
    }
    return loaded;
  }
}
