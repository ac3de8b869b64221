/*
 * A checked exception that carries a structured web-service error: an error code and type, message
 * parameters, a detail message, the affected class and property, an optional server stack trace
 * and a flag saying whether the transaction was rolled back. Through IExpandableData it also keeps
 * a property bag, held in propertyBagMap keyed by attribute definition id. Localized messages live
 * in that bag under "exception.localizedMessages" as "key#message" strings. getLocalizedMessages
 * decodes them into a cached map, and setLocalizedMessages writes the cache and the bag entry
 * together.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

public class SednaWSException extends Exception implements IExpandableData {

  private static final long serialVersionUID = -1139828782888698207L;
  private String errorCode;
  private String[] parameters;
  private String errorType;
  private String detailMessage;
  private String serverStackTrace;
  private String affectedClass;
  private String affectedProperty;
  private Map<String, String> localizedMessages;
  private Map<String, AttributeData> propertyBagMap = new HashMap<String, AttributeData>(5);
  /**
   * Starts as true and only changes through setTransactionRolledBack.
   */
  private boolean transactionRolledBack = true;

  public SednaWSException(String msg, String errorType, String errorCode, String[] parameters, String detailMessage,
          String affectedClass, String affectedProperty) {
    this(null, msg, errorType, errorCode, parameters, detailMessage, affectedClass, affectedProperty);
  }

  public SednaWSException(Throwable cause, String msg, String errorType, String errorCode, String[] parameters,
          String detailMessage, String affectedClass, String affectedProperty) {
    super(msg);
    
    // initCause may be called only once, so it is skipped for a null cause.
    if (null != cause)
      this.initCause(cause);
    
    // A null errorType falls back to "SednaWS". A non-null one must be longer than one character,
    // but that is checked only when assertions are enabled.
    if (null == errorType) 
      errorType = "SednaWS";
    else
      assert errorType.length() > 1;
    
    this.errorType = errorType;
    this.errorCode = errorCode;
    this.parameters = parameters;
    this.affectedClass = affectedClass;
    this.affectedProperty = affectedProperty;
    this.detailMessage = detailMessage;
  }

  public String getErrorCode() {
    return errorCode;
  }

  @XmlTransient
  public Map<String, AttributeData> getPropertyBagMap() {
    return propertyBagMap;
  }

  public void setPropertyBag(Set<AttributeData> propertyBag) {
    IExpandableData.setPropertyBag(propertyBag, propertyBagMap);
  }

  public Set<AttributeData> getPropertyBag() {
    return IExpandableData.getPropertyBag(propertyBagMap);
  }
  
  public boolean isTransactionRolledBack() {
    return transactionRolledBack;
  }
  
  public void setTransactionRolledBack(boolean transactionRolledBack) {
    this.transactionRolledBack = transactionRolledBack;
  }

  public String[] getParameters() {
    return parameters;
  }

  public String getAffectedClass() {
    return affectedClass;
  }

  public String getAffectedProperty() {
    return affectedProperty;
  }

  public String getDetailMessage() {
    return detailMessage;
  }

  public String getServerStackTrace() {
    return serverStackTrace;
  }

  public void setServerStackTrace(String serverStackTrace) {
    this.serverStackTrace = serverStackTrace;
  }

  public String getErrorType() {
    return errorType;
  }

  @XmlTransient
  public Map<String, String> getLocalizedMessages() {
    // Once the map has been built or set, it is returned as is, and later changes to the bag entry
    // are not seen.
    if (null != localizedMessages)
      return localizedMessages;
    
    AttributeData data = getAdditionalPropertyFromBag("exception.localizedMessages");
    if (null != data) {
      String[] values = data.getValues();
      // The capacity is one above the value count with load factor 1.0, so filling the map never
      // triggers a resize.
      Map<String, String> msgs = new HashMap<String, String>(values.length + 1, 1.0f);
      for (String v : values) {
        // Splits at the first '#': "de#a#b" gives key "de" and message "a#b". A value without '#'
        // makes indexOf return -1, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        int sep = v.indexOf("#");
        String key = v.substring(0, sep);
        String msg = v.substring(sep + 1, v.length());
        msgs.put(key, msg);
      }
      localizedMessages = msgs;
      return localizedMessages;
    }
    // Null means there is neither a cached map nor a bag entry.
    return null;
  }

  @XmlTransient
  public void setLocalizedMessages(Map<String, String> msgs) {
    // The cache is replaced first; the rest of the method brings the bag entry in line with it.
    localizedMessages = msgs;

    AttributeData data;
    // A null map removes an existing bag entry. If there is no entry, a null map leaves everything
    // unchanged.
    if (hasAdditionalProperty("exception.localizedMessages")) {
      if (null == msgs) {
        removeAdditionalProperty("exception.localizedMessages");
        return;
      }
      data = getAdditionalPropertyFromBag("exception.localizedMessages");
    } else {
      if (null == msgs)
        return;
      // The new entry is registered before its values are filled. This works because data is the
      // same object that sits in the bag.
      data = new AttributeData();
      data.setAttributeDefinitionId("exception.localizedMessages");
      setAdditionalProperty(data);
    }
    if (null != data) {
      String[] values = new String[msgs.size()];
      int i = 0;
      for (Map.Entry<String, String> entry : msgs.entrySet()) {
        // Encodes each entry as key#value. A key containing '#' does not survive decoding: key
        // "a#b" with value "c" becomes "a#b#c", which reads back as key "a" and message "b#c".
        values[i] = entry.getKey() + "#" + entry.getValue();
        i++;
      }
      data.setValues(values);
    }
  }
}
