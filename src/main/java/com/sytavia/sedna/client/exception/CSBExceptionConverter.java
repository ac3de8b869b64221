/*
 * Declares how a ClientException is turned into a thrown exception. Overloads take one to six
 * CSBException subclass tokens, and each type parameter appears in the throws clause, so the Class
 * arguments a caller passes fix which exception types the compiler sees at the call site. Of the
 * two methods without tokens, one declares no checked types and the other declares only the
 * CSBException base type.
 */
package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.client.fipsservice.csbexceptions.CSBException;

public interface CSBExceptionConverter {

	/**
	 * The Class argument binds E, so only that type reaches the caller's throws clause, not the
	 * CSBException base type.
	 */
	public <E extends CSBException> void throwCSBOrRuntimeException(final ClientException e, Class<E> exceptionClass)
					throws E;

	public <E extends CSBException, F extends CSBException> void throwCSBOrRuntimeException(final ClientException e,
					Class<E> exceptionClassE, Class<F> exceptionClassF) throws E, F;

	/**
	 * Each added Class parameter adds one more type to the throws clause, in the order the tokens
	 * are passed.
	 */
	public <E extends CSBException, F extends CSBException, G extends CSBException> void throwCSBOrRuntimeException(
					final ClientException e, Class<E> exceptionClassE, Class<F> exceptionClassF, Class<G> exceptionClassG)
					throws E, F, G;

	public <E extends CSBException, F extends CSBException, G extends CSBException, H extends CSBException> void throwCSBOrRuntimeException(
					final ClientException e, Class<E> exceptionClassE, Class<F> exceptionClassF, Class<G> exceptionClassG,
					Class<H> exceptionClassH) throws E, F, G, H;

	public <E extends CSBException, F extends CSBException, G extends CSBException, H extends CSBException, I extends CSBException> void throwCSBOrRuntimeException(
					final ClientException e, Class<E> exceptionClassE, Class<F> exceptionClassF, Class<G> exceptionClassG,
					Class<H> exceptionClassH, Class<I> exceptionClassI) throws E, F, G, H, I;

	public <E extends CSBException, F extends CSBException, G extends CSBException, H extends CSBException, I extends CSBException, K extends CSBException> void throwCSBOrRuntimeException(
					final ClientException e, Class<E> exceptionClassE, Class<F> exceptionClassF, Class<G> exceptionClassG,
					Class<H> exceptionClassH, Class<I> exceptionClassI, Class<K> exceptionClassK) throws E, F, G, H, I, K;

	/**
	 * No throws clause, so callers need no catch or throws for this call; ClientException itself
	 * is unchecked through ClientRuntimeException.
	 */
	void throwCSBRuntimeOrClientRuntimeException(ClientException e);

	/**
	 * The throws clause names only the CSBException base type, so the compiler knows no narrower
	 * subclass here.
	 */
	void throwCSBOrRuntimeException(final ClientException e) throws CSBException;

}
