package com.sytavia.sedna.ticket;

import java.util.Locale;
import java.util.Map;

public interface Ticket {
  String DELIMITER = ";";
  Locale DEFAULT_USER_LOCALE = Locale.ENGLISH;

  /**
   * This method checks if the given elementName is in the internal ACL
   * <p>name of the element to validate
   *
   * @param elementName
   * @return true if in ACL, else false
   */
  boolean containsElement(String elementName);

  /**
   * This method returns true if the given right is granted for element elementName
   * Also this method returns true for any other MODIFICATION like W or A, when the
   * given Right is R
   *
   * @param elementName
   * @param right
   * @return true if right granted, else false
   */
  boolean hasPermission(String elementName, Right right);

  /**
   * This method returns true, if the ticket is valid and the given right is granted
   * for element elementName
   * Also this method returns true for any other MODIFICATION like W or A, when the
   * given Right is R
   *
   * @param elementName
   * @param right
   * @return {@code true} if the ticket is valid and the permission is granted
   */
  boolean hasPermissionAndValid(String elementName, Right right);

  /**
   * Checks customer, serverName, sessionId, and the validity
   *
   * @param customer
   * @param serverName expected server name
   * @param sessionId
   */
  void validate(String customer, String serverName, String sessionId);

  /**
   * Checks customer, serverName, sessionId, elementName, and the validity
   *
   * @param customer
   * @param serverName expected server name
   * @param sessionId
   * @param elementName
   */
  void validate(String customer, String serverName, String sessionId, String elementName);

  /**
   * Checks customer, serverName, sessionId, elementName and the given permission
   *
   * @param customer
   * @param serverName expected server name
   * @param sessionId
   * @param elementName
   * @param right
   */
  void validate(String customer, String serverName, String sessionId, String elementName, Right right);

  /**
   * Checks the lifespan of the ticket.
   *
   * @throws TicketException with {@link TicketErrorCode#LIFESPAN_EXPIRED} if the lifespan is expired
   */
  void validateLifespan() throws TicketException;

  /**
   * Checks the customer of ticket.
   *
   * @throws TicketException with {@link TicketErrorCode#INVALID_CUSTOMER} if the ticket customer is not equal to customer
   */
  void validateCustomer(String customer) throws TicketException;

  /**
   * Checks the elementName.
   *
   * @throws TicketException with {@link TicketErrorCode#INVALID_ELEMENT} if element could not be found in ACL
   */
  void validateElementName(String elementName) throws TicketException;

  /**
   * Checks the serverName.
   *
   * @throws TicketException with {@link TicketErrorCode#INVALID_SERVER} if the ticket has been issued by another server
   */
  void validateServerName(String serverName) throws TicketException;

  /**
   * Checks the sessionId
   *
   * @throws TicketException with {@link TicketErrorCode#TICKET_SESSION_INVALID} if the session id is not equal to sessionId
   */
  void validateSessionId(String sessionId) throws TicketException;

  /**
   * Checks the given right for the given elementName.
   *
   * @throws TicketException if the right is not granted
   */
  void checkPermission(String elementName, Right right) throws TicketException;

  /**
   * @return serverName
   */
  String getServerName();

  /**
   * @return sessionId (e.g. Superadmin)
   */
  String getSessionId();

  /**
   * @return long, which holds the lifespan of the ticket as time in millis
   */
  long getValidTill();

  /**
   * @return the name of the customer
   */
  String getCustomer();

  /**
   * @return true if the ticket is valid
   */
  boolean isValid();

  Map<String, Right> getACL();

  /**
   * Reads a ticket string into this object.
   *
   * @param ticketString
   */
  void read(String ticketString);

  /**
   * @return a string, which contains the data of this object formatted as ticket
   */
  String write();

  enum Right {
    R,
    W,
    A,
    S
  }

  Locale getUserLocale();
}
