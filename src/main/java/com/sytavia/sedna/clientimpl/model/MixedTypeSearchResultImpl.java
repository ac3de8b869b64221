package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AbstractSearchResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Root class for search-results, which may contain different types of hits; it's based on {@link AbstractSearchResultImpl},
 * its subclasses register per "type-code" an iterable of the appropriately typed hits via {@link #registerHitType(int, Iterable)}.
 * The {@link #getHits()} method consults {@link #getSortedHitCodes()} for populating the resulting list
 * in the order of the type-codes given there.
 */
public abstract class MixedTypeSearchResultImpl<DTO extends AbstractSearchResultData, T extends InformationObjectBase> extends
		AbstractSearchResultImpl<DTO, T> {

	/**
	 * Built once on the first getHits() call and then reused; hits registered after that point
	 * never show up in this list.
	 */
	private List<T> hits;

	/**
	 * One iterable per type code, sorted by code. registerHitType rejects a second registration
	 * for the same code.
	 */
	private Map<Integer, Iterable<? extends T>> typedHits = new TreeMap<>();

	/**
	 * Contructor with a resolution of the flat result-data.
	 * @param session
	 * @param searchResult
	 * @param vector
	 * @param fulltext
	 */
	protected MixedTypeSearchResultImpl (SEDNASessionBean session, DTO searchResult,
			CQLSearchResult[] vector, FulltextResultInfo fulltext) {
		super (session, searchResult, vector, fulltext);
	}

	/**
	 * Registering a typed inner hit-list to the specified type-code; it's based on the appropriately typed
	 * resulting information-object.
	 * @param code the given client-type
	 * @param typed the corresponding dito-list of client-type
	 */
	protected void registerHitType (int code, Iterable<? extends T> typed) {
		// put replaces the old entry before the check, so on a duplicate code the new iterable is
		// already stored when the exception is thrown.
		if (typedHits.put (code, typed) != null)
			throw new IllegalArgumentException ("attempted to register the " + "type-code \"" + code + "\" multiple times");
	}

	/**
	 * Returning a list containing client-codes {@link Integer}, consumed by {@link #getHits()} for determining the
	 * resulting hits and their order.
	 * @return the resulting list, which might be empty
	 */
	protected abstract Iterable<Integer> getSortedHitCodes ();

	/**
	 * Returning the mapped iterator for the specified code; it's based on #typedHits.
	 * @param typeCode the given type-code
	 * @return the corresponding iterator; <b>null</b> in case of an unknown or undefined code
	 */
	private Iterator<? extends T> getHits (int typeCode) {
		Iterable<? extends T> typed = typedHits.get (typeCode);
		// Each call returns a fresh iterator, so getTypedHitList and getHits each read the typed
		// hits from the start.
		return typed == null ? null : typed.iterator ();
	}

	/**
	 * Returning the mapped iterator for the specified code as list; it's based on {@link #getHits(int)}.
	 * @param code the given type-code
	 * @return the corresponding unmodifiable list of the specified generic type;
	 * an unmodifiable empty list in case of an unknown or undefined code
	 */
	protected <X extends T> List<X> getTypedHitList (int code) {
		Iterator<? extends T> i = getHits (code);
		if (i == null)
			return Collections.unmodifiableList (Collections.<X> emptyList ());
		List<X> list = new ArrayList<X> ();
		while (i.hasNext ())
			list.add ((X) i.next ());
		return Collections.unmodifiableList (list);
	}

	/**
	 * Returning a consolidated list of the results; it's lazily built from the typed hits registered
	 * via {@link #registerHitType(int, Iterable)}, in the order given by {@link #getSortedHitCodes()}.
	 */
	@Override
	public synchronized List<T> getHits () {
		if (hits == null) {
			List<T> list = new ArrayList<T> ();
			Iterable<Integer> i = getSortedHitCodes ();
			Iterator<Integer> ii;
			if (i != null && (ii = i.iterator ()) != null) {
				// One iterator is kept per code for the whole loop, so a repeated code takes the
				// next hit of that type. For example, codes [2, 1, 2] give the first hit of 2,
				// then the first of 1, then the second of 2.
				Map<Integer, Iterator<? extends T>> iterated = new TreeMap<> ();
				int p = 0;
				while (ii.hasNext ()) { // filling the resulting list with elements of the resulting iterators
					int code = ii.next ();
					Iterator<? extends T> iterator = iterated.get (code);
					if (iterator == null) {
						iterator = getHits (code);
						if (iterator == null)
							throw new IllegalArgumentException ("no typed hits for the type-code " + code);
						iterated.put (code, iterator);
					}
					// A code listed more often than it has hits fails here. Hits that no code
					// position asks for are left out of the result.
					if (!iterator.hasNext ())
						throw new RuntimeException ("inconsistent search-result: no more elements in the typed hits for the "
								+ "type-code " + code + ", although required in the order-list at the position " + p);
					list.add (iterator.next ());
					// p is the position in the code list and is used only in the error message.
					p++;
				}
			}
			// Cached only when the loop finishes. If it throws, hits stays null and the next call
			// tries again. A null code list gives a cached empty list.
			hits = list;
		}
		return hits;
	}
}
