package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.searchservice.SearchServiceException;

import java.util.Date;
import java.util.List;

/**
 * Result contributed by the search service.
 *
 * @param <T> the basic search elements class the search results are made of
 */
public interface SearchResult<T extends InformationObjectBase> extends SednaObject, AutoCloseable{

   /**
    * Returns the characterizing words of the search query.
    *
    * @return the characterizing words of the search query.
    */
   public List<String> getCharacterizingWords();

   /**
    * Returns the suggestions made by fulltext deriving from the search query.
    *
    * @return the query suggestions made by fulltext
    */
   public List<String> getQuerySuggestions();

   /**
    * Returns the maximum number of results.
    *
    * @return the maximum search results
    */
   public int getMaxSearchResults();

   /**
    * Returns the search id.
    *
    * @return the search id
    */
   public String getSearchId();

   /**
    * Returns the search result restriction mode.
    *
    * @return the search result restriction mode
    */
   public SearchResultRestrictionMode getSearchResultRestrictionMode();

   /**
    * Returns the index of the first hit.
    *
    * @return the index of the first hit
    */
   public int getStart();

   /**
    * Returns the number of total hits.
    *
    * @return the total number of results
    */
   public int getTotalHitCount();

   /**
    * Returns the timestamp of the search.
    *
    * @return the timestamp of the search
    */
   public Date getSearchTimestamp();

   /**
    * Returns a read-only list of hits.
    * The hits are either {@link InformationObjectBase} or {@link SubnodeReference} objects.
    * On iterating over this list or the one-time @{link InformationObjectBase}, depending
    * on what was actually required by the search terms which were used to trigger the search,
    * these objects are dynamically materialized, ensuing from loads of information which is to
    * be transferred on-demand from the server, such as attachments, all internal links and so
    * on.  Those {@link InformationObject}s which for whatever reason cannot be instantiated
    * (e.g. due to them not being available) appear in the {@link InformationObjectReference}
    * {@link InformationObjectReference#isAvailable() available} flag not being set.
    * <p/>
    * If the provided SearchTerms contains a folder target filter,
    * then the search completely is done in memory. It has the disadvantage of making it impossible to
    * set an offset and limiting the amount of the result, which may result in the latter not fitting
    * into memory in the first place.
    *
    * @return the list of hits  T extends InformationObjectBase
    */
   public List<T> getHits();

   /**
    * Returns a ready-extracted, filtered view on the total amount of hits returned by
    * the search.
    * <p/>
    * If the call is entered with e.g.
    * <p/>
    * <code>
    * searchResult.getHits(Document.class, true);
    * </code>
    * <p/>
    * , this call would return an iterator over all subclasses of {@link Document}
    * (read: {@link CompoundDocument}s, {@link Mail}s and the like) as resulting from the
    * search Search within hits only, excluding all other types. If the second parameter
    * in the above call is entered as <code>false</code>, the iterator would effectively
    * only contain {@link Document} instances which are not instances of any its
    * derived types. Passing {@link InformationObjectBase} to this method results in an
    * iterator over all hits contained in this {@link SearchResult} extending
    * {@link InformationObjectBase}. No subclasses are returned.
    * <p/>
    * As the hits on a search result are dynamically populated from the server using
    * both paging and lazy loading, a generic {@link Iterator} over all hits has already
    * directly been made available by the search result itself. Thus, instead of this call
    * you could came directly to this statement:
    * <p/>
    * <code>
    * searchResult.getHits().iterator();
    * </code>
    * <p/>
    * In scenarios, where only a specified type of hits is of actual interest, use of
    * this method is recommended.
    * <p/>
    * Thus, iterating and taking out of the session the individual class instances could
    * be spared, as this is done by this method.
    *
    * @param infoObjectBaseClass the wanted base class of the hits
    * @param recursive           <code>false</code> if the directly present elements shall be returned, <code>true</code> if all sub classes shall be returned as well.
    * @param <H>                 The type of {@link InformationObjectBase}.
    * @return A forward-only iterator which contains as items this {@link SearchResult}'s hits of the specified basic elements class.
    * The Iterator itself gives <code>null</code> if the total search result does not contain any.
    * @see #getHits()
    */
   public <H extends InformationObjectBase> Iterable<H> getHits(Class<H> infoObjectBaseClass, boolean recursive);

   /**
    * Returns a list of search results in subordinated repositories.
    *
    * @return the list of subordinated search results
    */
   public List<CQLSearchResult> getSubResults();


   /**
    * Closes the used resources for this search result. It does not close open streams to the binaries provided
    * by {@link InformationObjectBase} which are part of the search result.
    */
   @Override
   public void close() throws SearchServiceException;

}
