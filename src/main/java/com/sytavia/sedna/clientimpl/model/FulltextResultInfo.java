package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.services.transfer.xf.types.FulltextSupportingSearchResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class packs all fulltext related information from the result DTO into a simple separate class from which
 * the client part of the result data can request the information
 * @exclude
 */
class FulltextResultInfo
{
	/**
	 * This shared instance is for results without fulltext data. Both lists are empty and
	 * immutable.
	 */
	static final FulltextResultInfo NOFULLTEXT = new FulltextResultInfo();
	
	private final List<String> characterizingWords;
	private final List<String> querySuggestions;
	
	private FulltextResultInfo() {
		characterizingWords = Collections.emptyList();
		querySuggestions =  Collections.emptyList();
	}

	FulltextResultInfo(final FulltextSupportingSearchResultData dto)
	{
		// A null array gives an empty list. A non-null array is copied, so later changes to it do
		// not show here.
		final String [] fts = dto.getCharacterizingWords();
		if( fts != null )
		{
			final List<String> charWords = new ArrayList<>( fts.length );
			Collections.addAll( charWords, fts );

			this.characterizingWords = Collections.unmodifiableList( charWords );
		}
		else
		{
			this.characterizingWords = Collections.emptyList();
		}

		// The DTO's result is used directly without a null check. A non-empty list is wrapped, not
		// copied.
		final List<String> querySuggestions = dto.getAdditionalPropertyList( "ft_query_suggestion", String.class );
		// An empty list is swapped for the shared immutable empty list.
		if( 0 == querySuggestions.size() )
			this.querySuggestions = Collections.emptyList();
		else
			this.querySuggestions = Collections.unmodifiableList( querySuggestions );
	}

	List<String> getCharacterizingWords()
	{
		return characterizingWords;
	}

	List<String> getQuerySuggestions()
	{
		return querySuggestions;
	}
}
