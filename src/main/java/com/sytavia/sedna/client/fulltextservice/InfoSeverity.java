package com.sytavia.sedna.client.fulltextservice;

/**
 * Information severity values 
 *
 * */
public enum InfoSeverity {
  /** Default info or class parameter severity */
  INFO,
  /** Warning info severity */
  WARNING,
  /** Critical info severity */
  ERROR;
  
} // end of enum InfoSeverity
