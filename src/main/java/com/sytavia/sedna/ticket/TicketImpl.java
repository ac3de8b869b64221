/*
 * Holds the fields of a ticket, turns them into delimited text and back, and answers permission
 * and validity checks against them. read fills every field and the ACL from the text, and write
 * produces text that read accepts again. The validate overloads chain so that each adds checks
 * after the ones before, and the first failing check throws a TicketException with its code.
 */
package com.sytavia.sedna.ticket;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * A ticket in clear text, as {@link TicketEncrypter} encrypts and decrypts it. The fields are
 * joined by {@link Ticket#DELIMITER}:
 * <pre>serverName;validTill;customer;sessionId;userLocale[;element=right]...</pre>
 * validTill is the end of the lifespan in milliseconds since 1970, userLocale a language tag
 * (e.g. de-DE), and each ACL entry grants one {@link Ticket.Right} on an element. A missing text
 * field is written empty.
 */
public class TicketImpl implements Ticket {

  /** Session id of the superadmin ticket; this session holds every right. */
  private static final String SUPERADMIN_SESSION = "Superadmin";

  /**
   * Count of the fields before the ACL entries: server, validTill, customer, session and locale;
   * read rejects text with fewer.
   */
  private static final int FIXED_FIELDS = 5;

  private String serverName;
  private long validTill;
  private String customer;
  private String sessionId;
  private Locale userLocale = DEFAULT_USER_LOCALE;
  /**
   * Insertion order is kept, so write emits entries in the order read found them; only read fills
   * this map.
   */
  private final Map<String, Right> acl = new LinkedHashMap<>();

  /** Creates an empty ticket, to be filled by the setters. */
  public TicketImpl() {
    super();
  }

  /**
   * Creates a ticket from its clear text.
   *
   * @param ticketString the ticket as {@link #write()} produces it
   */
  public TicketImpl(final String ticketString) {
    read(ticketString);
  }

  @Override
  public boolean containsElement(final String elementName) {
    return acl.containsKey(elementName);
  }

  @Override
  public boolean hasPermission(final String elementName, final Right right) {
    // The superadmin session passes every right on every element, even one missing from the ACL;
    // the lifespan is not checked here.
    if (SUPERADMIN_SESSION.equals(sessionId)) {
      return true;
    }
    // Example: with "doc" granted a right other than R, asking for that right or for R on "doc"
    // gives true, any third right gives false, and an element not in the ACL gives false.
    final Right granted = acl.get(elementName);
    // any granted right includes reading
    return granted != null && (granted == right || right == Right.R);
  }

  @Override
  public boolean hasPermissionAndValid(final String elementName, final Right right) {
    return isValid() && hasPermission(elementName, right);
  }

  @Override
  public void validate(final String customer, final String serverName, final String sessionId) {
    // The order fixes which error a caller sees when several checks fail: customer, then server,
    // then session, then lifespan.
    validateCustomer(customer);
    validateServerName(serverName);
    validateSessionId(sessionId);
    validateLifespan();
  }

  @Override
  public void validate(final String customer, final String serverName, final String sessionId, final String elementName) {
    validate(customer, serverName, sessionId);
    // Runs even for the superadmin session, so that session still needs the element in its ACL to
    // pass this overload.
    validateElementName(elementName);
  }

  @Override
  public void validate(final String customer, final String serverName, final String sessionId, final String elementName,
      final Right right) {
    validate(customer, serverName, sessionId, elementName);
    checkPermission(elementName, right);
  }

  @Override
  public void validateLifespan() throws TicketException {
    if (!isValid()) {
      throw newLifespanExpired();
    }
  }

  /**
   * @return the exception for a ticket whose lifespan has expired
   */
  public TicketException newLifespanExpired() {
    return new TicketException(TicketErrorCode.LIFESPAN_EXPIRED, new Date(validTill));
  }

  @Override
  public void validateCustomer(final String customer) throws TicketException {
    // StringUtils.equals is null-safe: a ticket read with an empty customer field holds null and
    // matches a null argument, but not an empty string.
    if (!StringUtils.equals(this.customer, customer)) {
      throw new TicketException(TicketErrorCode.INVALID_CUSTOMER, customer);
    }
  }

  @Override
  public void validateElementName(final String elementName) throws TicketException {
    if (!containsElement(elementName)) {
      throw new TicketException(TicketErrorCode.INVALID_ELEMENT, elementName);
    }
  }

  @Override
  public void validateServerName(final String serverName) throws TicketException {
    if (!StringUtils.equals(this.serverName, serverName)) {
      throw new TicketException(TicketErrorCode.INVALID_SERVER, serverName);
    }
  }

  @Override
  public void validateSessionId(final String sessionId) throws TicketException {
    if (!StringUtils.equals(this.sessionId, sessionId)) {
      throw new TicketException(TicketErrorCode.TICKET_SESSION_INVALID, sessionId);
    }
  }

  @Override
  public void checkPermission(final String elementName, final Right right) throws TicketException {
    if (!hasPermission(elementName, right)) {
      throw new TicketException(TicketErrorCode.RIGHT_NOT_GRANTED, right, elementName);
    }
  }

  @Override
  public String getServerName() {
    return serverName;
  }

  public void setServerName(final String serverName) {
    this.serverName = serverName;
  }

  @Override
  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(final String sessionId) {
    this.sessionId = sessionId;
  }

  @Override
  public long getValidTill() {
    return validTill;
  }

  public void setValidTill(final long validTill) {
    this.validTill = validTill;
  }

  @Override
  public String getCustomer() {
    return customer;
  }

  public void setCustomer(final String customer) {
    this.customer = customer;
  }

  @Override
  public Locale getUserLocale() {
    return userLocale;
  }

  public void setUserLocale(final Locale userLocale) {
    this.userLocale = userLocale;
  }

  @Override
  public boolean isValid() {
    // Inclusive: with validTill 1000 the ticket is valid at 1000 ms and expired at 1001; a ticket
    // built empty has validTill 0 and is expired.
    return System.currentTimeMillis() <= validTill;
  }

  @Override
  public Map<String, Right> getACL() {
    return Collections.unmodifiableMap(acl);
  }

  /**
   * {@inheritDoc}
   *
   * @throws TicketException with {@link TicketErrorCode#DECRYPTION_ERROR} if the text is no ticket
   */
  @Override
  public void read(final String ticketString) {
    // Pattern.quote makes the delimiter literal, and limit -1 keeps trailing empty fields, so
    // "srv;1000;;;" yields five fields rather than two.
    final String[] fields = ticketString.split(Pattern.quote(DELIMITER), -1);
    if (fields.length < FIXED_FIELDS) {
      throw new TicketException(TicketErrorCode.DECRYPTION_ERROR, "Not a ticket");
    }
    try {
      // Empty text becomes null, undoing write's defaultString, so a null server name survives a
      // write and read.
      serverName = StringUtils.defaultIfEmpty(fields[0], null);
      validTill = Long.parseLong(fields[1]);
      customer = StringUtils.defaultIfEmpty(fields[2], null);
      sessionId = StringUtils.defaultIfEmpty(fields[3], null);
      // An empty field gives the default locale, so a ticket written with a null locale reads back
      // with DEFAULT_USER_LOCALE, not null.
      userLocale = fields[4].isEmpty() ? DEFAULT_USER_LOCALE : Locale.forLanguageTag(fields[4]);
      acl.clear();
      for (int i = FIXED_FIELDS; i < fields.length; i++) {
        // lastIndexOf lets element names contain '=': "a=b=R" grants R on "a=b". An entry without
        // '=' makes substring throw and an unknown right makes valueOf throw, both ending in
        // DECRYPTION_ERROR. A repeated element keeps its first position but its last right.
        final int separator = fields[i].lastIndexOf('=');
        acl.put(fields[i].substring(0, separator), Right.valueOf(fields[i].substring(separator + 1)));
      }
    } catch (final RuntimeException e) {
      throw new TicketException(TicketErrorCode.DECRYPTION_ERROR, e, "Not a ticket");
    }
  }

  @Override
  public String write() {
    final StringBuilder sb = new StringBuilder();
    sb.append(StringUtils.defaultString(serverName)).append(DELIMITER).append(validTill).append(DELIMITER)
        .append(StringUtils.defaultString(customer)).append(DELIMITER).append(StringUtils.defaultString(sessionId))
        .append(DELIMITER).append(null != userLocale ? userLocale.toLanguageTag() : "");
    for (final Map.Entry<String, Right> entry : acl.entrySet()) {
      sb.append(DELIMITER).append(entry.getKey()).append('=').append(entry.getValue().name());
    }
    return sb.toString();
  }

  /**
   * @return the ticket text, the same as {@link #write()}
   */
  @Override
  public String toString() {
    return write();
  }
}
