/*
 * Fixed handles for the remote operations of the transaction service. Each is a ServiceMethod
 * pairing the shared NAME with a method name that has to match the server-side operation exactly.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class TransactionServiceMapping
{

  /**
   * Protected, so only subclasses or same-package code can construct it; the class holds nothing
   * but constants.
   */
  protected TransactionServiceMapping()
  {
    // do nothing---to prevent instantiation
  }
  /** Remote-methods and service-class */

  public static final String       NAME = "TransactionService";

  public final static ServiceMethod BEGINTRANSACTION           = new ServiceMethod(
      NAME,
      "beginTransaction");

  public final static ServiceMethod BEGINTRANSACTIONWITHTIMEOUT = new ServiceMethod(
    NAME,
    "beginTransactionWithTimeout");

  public final static ServiceMethod COMMITTRANSACTION  = new ServiceMethod(
      NAME,
      "commitTransaction");

  public final static ServiceMethod COMMITTRANSACTION2  = new ServiceMethod(
      NAME,
      "commitTransaction2");

  public final static ServiceMethod ROLLBACKTRANSACTION   = new ServiceMethod(
      NAME,
      "rollbackTransaction");
  
  public final static ServiceMethod GETLONGRUNNINGSQLSCRIPT   = new ServiceMethod(
      NAME,
      "getLongRunningSQLScript");
}
