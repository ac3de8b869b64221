package com.sytavia.sedna.client.transportservice;

import com.sytavia.sedna.client.model.TransportPackage;

import java.util.List;
import java.util.Set;

/** Provides methods to manage transport packages and transport logs on the
 SEDNA Server.*/
public interface TransportService
{

  /** Creates a transport package on the SEDNA Server. The transport package is
   defined by the given TransportPackage object.
  
   @param pkg
   TransportPackage object with creation details.
   @return TransportPackage object with creation details. The creation
   details may differ from the received parameters.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  TransportPackage
      createTransportPackage(TransportPackage pkg)
          throws TransportServiceException;

  /** Updates a transport package on the SEDNA Server. The transport package is
   defined by the given TransportPackage object.
  
   @param pkg
   TransportPackage object with creation details.
   @return TransportPackage object with updated values.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  TransportPackage
      updateTransportPackage(TransportPackage pkg)
          throws TransportServiceException;

  /** Deletes the package with the given packageName from the SEDNA Server.
  
   @param packageName
   Name of the transport package to delete.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  void deleteTransportPackage(String packageName)
      throws TransportServiceException;

  /** Returns a list of all transport packages from the SEDNA Server.
  
   @return List of all transport packages.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  List<TransportPackage> findAllTransportPackages()
      throws TransportServiceException;


  /** Returns a list of all transport package definitions from the SEDNA Server.
  
   @return List of all transport package definitions.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  List<TransportPackage> findAllTransportPackageDefinitions()
      throws TransportServiceException;

  /** Returns a list of all transport logs from the SEDNA Server.
  
   @return List of all transport logs.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  List<TransportPackage> findAllTransportLogs()
      throws TransportServiceException;

  /** Returns the transport package with the given packageName from the SEDNA
   Server.
  
   @param packageName
   Name of the transport package or log to return.
   @param includeDefinition
   Whether details of the transport session are returned.
   @return TransportPackage object.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  TransportPackage
      findTransportPackage(String packageName, boolean includeDefinition)
          throws TransportServiceException;

  /** Returns a number describing the system compatibility level.
  
   @return System compatibility level.
   @throws TransportServiceException Throws a TransportServiceException.*/
  int getCompatibilityLevel()
      throws TransportServiceException;

  /** Returns the names of repositories which are transport enabled.
  
   @return Names of repositories which are transport enabled.
   @throws TransportServiceException Throws a TransportServiceException if
   there is a problem.*/
  Set<String> getRepositoriesWithTransportableObjects()
      throws TransportServiceException;

}
