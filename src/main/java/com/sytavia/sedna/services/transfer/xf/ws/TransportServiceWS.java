/*
 * Declares the web-service operations on transport packages and their definitions: listing,
 * fetching, archive download, create, update, delete, selective building, export, transport logs
 * and status. Every operation except getCompatibilityLevel takes a session id as its first
 * argument and declares SednaWSException. Most operations come in pairs: a base name and a V2 name
 * with the same parameters and return type.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.transport.Status;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageData;
import com.sytavia.sedna.services.transfer.xf.types.TransportSelectionData;

import java.util.Date;

public abstract interface TransportServiceWS
  extends SednaWS
{
  /**
   * Unlike every other operation here, it needs no session id and declares no checked exception.
   */
  public abstract int getCompatibilityLevel();
  
  public abstract TransportPackageData[] findAllTransportPackages(String sessionId)
    throws SednaWSException;
  
  public abstract TransportPackageData[] findAllTransportPackagesV2(String sessionId)
    throws SednaWSException;
  
  public abstract TransportPackageData[] findAllTransportPackageDefinitions(String sessionId)
    throws SednaWSException;
  
  public abstract TransportPackageData[] findAllTransportPackageDefinitionsV2(String sessionId)
    throws SednaWSException;
  
  /**
   * findTransportPackage, findTransportPackage2 and their V2 forms all take the same session id,
   * package id and complete flag, and all return a single TransportPackageData.
   */
  public abstract TransportPackageData findTransportPackage(String sessionId, String packageId, boolean complete)
    throws SednaWSException;
  
  public abstract TransportPackageData findTransportPackageV2(String sessionId, String packageId, boolean complete)
    throws SednaWSException;
  
  public abstract TransportPackageData findTransportPackage2(String sessionId, String packageId, boolean complete)
    throws SednaWSException;
  
  public abstract TransportPackageData findTransportPackage2V2(String sessionId, String packageId, boolean complete)
    throws SednaWSException;
  
  /**
   * Returns raw bytes rather than TransportPackageData. The result is selected by a package id
   * together with a file name.
   */
  public abstract byte[] findTransportPackageArchive(String sessionId, String packageId, String fileName)
    throws SednaWSException;
  
  public abstract TransportPackageData createTransportPackage(String sessionId, TransportPackageData packageData)
    throws SednaWSException;
  
  public abstract TransportPackageData createTransportPackageV2(String sessionId, TransportPackageData packageData)
    throws SednaWSException;
  
  public abstract TransportPackageData updateTransportPackage(String sessionId, TransportPackageData packageData)
    throws SednaWSException;
  
  public abstract TransportPackageData updateTransportPackageV2(String sessionId, TransportPackageData packageData)
    throws SednaWSException;
  
  public abstract void deleteTransportPackage(String sessionId, String packageId)
    throws SednaWSException;
  
  /**
   * Deprecated and returns nothing. The createSelective operations instead take a
   * TransportSelectionData with name, description, version and date, and return
   * TransportPackageData.
   */
  @Deprecated
  public abstract void buildSelectiveTransportPackage(String sessionId, String packageId)
    throws SednaWSException;
  
  public abstract TransportPackageData createSelectiveTransportPackageV2(String sessionId, TransportSelectionData selection, String name, String description, String version, Date date)
    throws SednaWSException;
  
  public abstract TransportPackageData createSelectiveTransportPackage(String sessionId, TransportSelectionData selection, String name, String description, String version, Date date)
    throws SednaWSException;
  
  @Deprecated
  public abstract String exportTransportPackage(String sessionId, String packageId, String name, String description, Date date)
    throws SednaWSException;
  
  public abstract String[] getRepositoriesWithTransportableObjects(String sessionId)
    throws SednaWSException;
  
  /**
   * Transport logs come back as TransportPackageData arrays, the same type used for packages and
   * definitions.
   */
  public abstract TransportPackageData[] findAllTransportLogs(String sessionId)
    throws SednaWSException;
  
  public abstract TransportPackageData[] findAllTransportLogsV2(String sessionId)
    throws SednaWSException;
  
  /**
   * Returns the Status type from the base transport package, not a web-service data type.
   */
  public abstract Status getTransportPackageStatus(String sessionId, String packageId)
    throws SednaWSException;
  
  public abstract Status getTransportPackageStatusV2(String sessionId, String packageId)
    throws SednaWSException;
}
