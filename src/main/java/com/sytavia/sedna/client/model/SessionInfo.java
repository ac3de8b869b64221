package com.sytavia.sedna.client.model;

/**
 * Encapsulates information about a client session on a SEDNA server.
 */
public interface SessionInfo {

   /**
    * @return The user's name that identifies the user on the server and is used to log in on the server.
    */
   public String getUserLoginName();

   /**
    * @return A longer (descriptive) name of the server user that is used for display purposes.
    */
   public String getUserLongName();

   /**
    * @return The identifier of the session.
    */
   public String getSessionId();

   /**
    * @return The date and time when the session for this user was created on the server.
    */
   public long getSessionCreationTimestamp();

   /**
    * @return The unique object identifier of the logged in server user.
    */
   public String getUserId();

   /**
    * @return The current local age of the session.
    */
   public int getLocalAge();

   /**
    * Returns the unique object identifier of the client implementation (i.e. a "SEDNA Portal" or a custom application)
    * of the active session.
    *
    * @return The  unique object identifier of the client implementation of the active session.
    */
   public String getClientImplementationId();

   /**
    * Returns the host name of the user's workstation (or client) which did login.
    * @return the client host
    */
   String getClientHost();
}
