/*
 * Enumerates four server kinds; SysEvtIncidentBuilder accepts one as the server type.
 */
package com.sytavia.sedna.client.model;

public enum SysEvtServerType {
   CSB, FIPS, FULLTEXT_SERVER, STORAGE_SERVER;
}
