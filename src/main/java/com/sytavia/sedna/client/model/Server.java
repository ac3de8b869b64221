package com.sytavia.sedna.client.model;

/**
 * General SEDNA server description.
 */
public interface Server {

   /**
    * @return the protocol to connect to this server.
    */
   public String getProtocol();

   /**
    * @return the host name of the server.
    */
   String getHostName();

   /**
    * @return the port used by the server.
    */
   int getPort();

}
