package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;

/**
 * Remote interface for {@link com.sytavia.blueline.TransactionService}.
 * 
 * This service takes care of setting up and committing transactions in workflow.
 * 
 */
public interface TransactionServiceWS extends SednaWS
{

	/**
	 * Begins the transaction.
	 * @throws SednaWSException if the transaction could not be started.
	 */
	void beginTransaction()
		throws SednaWSException;

	/**
	 * Begins the transaction with a certain timeout value. At the end of the timeout
	 * period the database server will rollback the transaction if it has not been committed.
	 * @param timeout the timeout in seconds after the transaction should be rolled back
	 *        by the database.
	 * @see #beginTransaction()
	 * @throws SednaWSException
	 */
	void beginTransactionWithTimeout(int timeout)
		throws SednaWSException;

	/**
	 * Commits the transaction.
	 * If the transaction cannot be successfully committed, a SednaWSException is thrown.
	 * 
	 * The best way to use the transaction service is the following structure:
	 * 
	 * <pre>
	 * //	get the web service object 
	 * TransactionServiceWS ts;
	 * ts.beginTransaction();
	 * try {
	 * 	//...
	 * 	// now commit the transaction
	 * 	ts.commitTransaction();
	 * } catch(Exception e) {
	 * 	// rollback, and forward the exception
	 * 	ts.rollbackTransaction();
	 * 	throw e;
	 * }
	 * </pre>
	 * @throws SednaWSException in case commit was not triggered, because of some communication error (e.g.) network, server
	 */
	void commitTransaction()
		throws SednaWSException;

	/**
	 * Commit the transaction on the server not before the last triggering of a trigger command returned.
	 * 
	 * Please note that if a transaction is committed, the resulting date is always between the boundaries
	 * "the very last date when it was triggered" and "the returning date of this service" as follows:
	 * 
	 * [ time of last trigger ] <= [ result date ] <= [ time when the commit returns ].
	 * 
	 * @return the date on which the transaction was really committed on the server
	 * 
	 * @throws SednaWSException in case commit was not triggered, because of some communication error (e.g.) network, server
	 */
	Date commitTransaction2()
		throws SednaWSException;

	/**
	 * Rolls back the transaction.
	 * 
	 * @throws SednaWSException
	 */
	void rollbackTransaction()
		throws SednaWSException;

	/**
	 * Like every method in this interface, it takes no session ticket. It returns the script as a
	 * single string.
	 */
	String getLongRunningSQLScript()
		throws SednaWSException;
}
