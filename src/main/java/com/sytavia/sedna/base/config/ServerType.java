package com.sytavia.sedna.base.config;

public enum ServerType {
 CSB,
 FIPS,
 /** Server that holds/cares about the file contents (clientpool instance) of the BLOBs in the whole system. */
 STORAGE_SERVER,
 /** (Central) Fulltext server. */
 FULLLTEXT_SERVER
}
