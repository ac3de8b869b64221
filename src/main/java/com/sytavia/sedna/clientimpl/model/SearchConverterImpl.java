/*
 * Converts search-related objects between the client model and the service transfer types. Inbound
 * results become session-bound search result objects, chosen by the concrete DTO type. Outbound,
 * search terms are prepared and unwrapped, and additional item search criteria are rebuilt as DTOs
 * whose value goes into a typed field picked by the criterion's property and operator.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.search.AdditionalItemSearchOperator;
import com.sytavia.sedna.base.search.AdditionalItemSearchProperty;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.SearchTerms;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.SearchConverter;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemSearchCriteriaData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchSubResultData;
import com.sytavia.sedna.services.transfer.xf.types.EntitySearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData2;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData3;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData4;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.LangUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class SearchConverterImpl extends BaseConverter implements SearchConverter {

	public SearchConverterImpl() {
		super();
	}

	@Override
	public InformationObjectSearchResult convertInformationObjectSearchResult( Object data ) {
		// Any argument type other than these two raises ClassCastException.
		if ( data instanceof InformationObjectSearchResult ) {
			return (InformationObjectSearchResult) data;
		}
		return new InformationObjectSearchResultImpl( getSession(), (InformationObjectSearchResultData) data );
	}

	@SuppressWarnings("deprecation")
	@Override
	public EntitySearchResult convertEntitySearchResult( Object data ) {
		if ( data == null ) {
			return null;
		}
		// The instanceof checks run top to bottom and the first match wins, so their order decides
		// the branch for data that matches several types.
		if ( data instanceof EntitySearchResult ) {
			return (EntitySearchResult) data;
		}
		if ( data instanceof SearchResultData4 ) {
			// Each sub-result contributes its own hit array, so two sub-results with 3 and 1 hits
			// become a two-row array with rows of length 3 and 1; a null sub-result array stays
			// null.
			CQLSearchSubResultData[] subResults = ((SearchResultData4) data).getSubResults();
			return new SearchResultImpl( getSession(), (SearchResultData4) data, convertCQLSearchResults( subResults == null ? (CQLSearchResultData[][]) null
					: Arrays.stream( subResults ).map( CQLSearchSubResultData::getSubResults ).toArray( CQLSearchResultData[][]::new ) ) );
		}
		if ( data instanceof SearchResultData3 ) {
			return new SearchResultImpl( getSession(), (SearchResultData3) data,
					convertCQLSearchResults( ((SearchResultData3) data).getSubResults() ) );
		}
		if ( data instanceof SearchResultData2 ) {
			// Passes the wrapped search result data, not the SearchResultData2 itself, together
			// with its converted sub-results.
			return new SearchResultImpl( getSession(), ((SearchResultData2) data).getSearchResultData(),
					convertCQLSearchResults( ((SearchResultData2) data).getSubResults() ) );
		}
		if ( data instanceof SearchResultData ) {
			// Plain search results carry no sub-results.
			return new SearchResultImpl( getSession(), (SearchResultData) data, null );
		}
		if ( data instanceof EntitySearchResultData ) {
			return new EntitySearchResultImpl<>( getSession(), (EntitySearchResultData) data, null, null,
					(int[][][][]) null );
		}
		// Any other non-null type fails with IllegalArgumentException naming its class.
		throw new IllegalArgumentException( "parameter of unexpected type \"" + data.getClass().getName() + "\"" );
	}

	@Override
	public SearchTermsData convert( SearchTerms searchTerms ) {

		if ( searchTerms == null ) {
			return null;
		}

		try {
			// The terms are prepared for saving before their DTO is returned; the checked
			// ObjectStorageFailedException is passed to LangUtils.throwRuntimeException, so this
			// method declares none.
			searchTerms.prepareSave();
		} catch ( ObjectStorageFailedException e ) {
			LangUtils.throwRuntimeException( e );
		}
		return (SearchTermsData) searchTerms.getDTO();
	}

	@Override
	public AdditionalItemSearchCriteriaData convert( AdditionalItemSearchCriteria additionalItemSearchCriteria ) {
		AdditionalItemSearchCriteriaData result = new AdditionalItemSearchCriteriaData();
		// Property and operator are carried over into the base search enum types through
		// CommonUtils.safeValueOf.
		result.setProperty( (AdditionalItemSearchProperty) (Object) CommonUtils
				.safeValueOf( AdditionalItemSearchProperty.class, additionalItemSearchCriteria.getAdditionalItemSearchProperty() ) );
		result.setOperator( (AdditionalItemSearchOperator) (Object) CommonUtils
				.safeValueOf( AdditionalItemSearchOperator.class, additionalItemSearchCriteria.getAdditionalItemSearchOperator() ) );

		Object value = additionalItemSearchCriteria.getValue();
		// The value goes into one typed field chosen by property group: string, date or int, and
		// properties in none of these groups keep only property and operator. The property must
		// not be null, and for grouped properties the operator must not be null either, since a
		// switch on a null enum throws NullPointerException.
		switch ( additionalItemSearchCriteria.getAdditionalItemSearchProperty() ) {
		case CONTENT_TYPE:
		case CREATOR_ID:
		case CUSTOM_1:
		case CUSTOM_2:
		case CUSTOM_3:
		case CUSTOM_4:
		case CUSTOM_5:
		case MODIFICATOR_ID:
			switch ( additionalItemSearchCriteria.getAdditionalItemSearchOperator() ) {
			// IN takes a collection or a String array, which becomes the in-values; anything else,
			// including null, fails.
			case IN:
				if ( value instanceof Collection ) {
					Collection<String> collection = (Collection<String>) value;
					result.setInValues( collection.toArray( new String[collection.size()] ) );
				} else if ( value instanceof String[] ) {
					result.setInValues( (String[]) value );
				} else {
					throw new IllegalArgumentException( "The in operator needs a collection as value." );
				}
				break;

			default:
				// Any other operator needs a String, or a null value together with IS_NULL or
				// IS_NOT_NULL, in which case the value is set to null; a null value with any other
				// operator fails.
				if ( (value == null && (additionalItemSearchCriteria.getAdditionalItemSearchOperator() == com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.IS_NULL ||
						additionalItemSearchCriteria.getAdditionalItemSearchOperator() == com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.IS_NOT_NULL)) ||
						value instanceof String ) {
					result.setValue( (String) value );
				} else {
					throw new IllegalArgumentException( "The value must be a string value" );
				}
			}
			break;
		case CUSTOM_DATE:
		case CREATION_DATE:
		case MODIFICATION_DATE:
			switch ( additionalItemSearchCriteria.getAdditionalItemSearchOperator() ) {
			// Same rules as for strings, with a Date collection or array for IN and a single Date
			// otherwise.
			case IN:
				if ( value instanceof Collection ) {
					Collection<Date> collection = (Collection<Date>) value;
					result.setDateInValues( collection.toArray( new Date[collection.size()] ) );
				} else if ( value instanceof Date[] ) {
					result.setDateInValues( (Date[]) value );
				} else {
					throw new IllegalArgumentException( "The in operator needs a collection as value." );
				}
				break;

			default:
				if ( (value == null && (additionalItemSearchCriteria.getAdditionalItemSearchOperator() == com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.IS_NULL ||
						additionalItemSearchCriteria.getAdditionalItemSearchOperator() == com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.IS_NOT_NULL)) ||
						value instanceof Date ) {
					result.setDateValue( (Date) value );
				} else {
					throw new IllegalArgumentException( "The value must be a date value" );
				}
			}
			break;
		case RATING:
		case CONFIDENCE_LEVEL:
			switch ( additionalItemSearchCriteria.getAdditionalItemSearchOperator() ) {
			case IN:
				if ( value instanceof Collection ) {
					Collection<Integer> collection = (Collection<Integer>) value;
					// Integer collections are unboxed into an int array, so a list of 3 and 5
					// becomes {3, 5}; a null element throws NullPointerException during unboxing.
					result.setIntInValues( ArrayUtils.toPrimitive( collection.toArray( new Integer[collection.size()] ) ) );
				} else if ( value instanceof int[] ) {
					result.setIntInValues( (int[]) value );
				} else {
					throw new IllegalArgumentException( "The in operator needs a collection as value." );
				}
				break;

			default:
				if ( (value == null && (additionalItemSearchCriteria.getAdditionalItemSearchOperator() == com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.IS_NULL ||
						additionalItemSearchCriteria.getAdditionalItemSearchOperator() == com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.IS_NOT_NULL)) ||
						value instanceof Integer ) {
					// A null value allowed by IS_NULL or IS_NOT_NULL leaves the int value unset
					// instead of unboxing null.
					if ( value != null ) {
						result.setintValue( (Integer) value );
					}
				} else {
					throw new IllegalArgumentException( "The value must be an int value" );
				}
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public AdditionalItemSearchCriteriaData[] convert( List<AdditionalItemSearchCriteria> searchCriterias ) {
		// Sized to the list and filled in list order; each element goes through the
		// single-criterion conversion, so one invalid criterion aborts the whole conversion.
		AdditionalItemSearchCriteriaData[] result = new AdditionalItemSearchCriteriaData[searchCriterias.size()];
		int i = 0;
		for ( AdditionalItemSearchCriteria searchCriteria : searchCriterias ) {
			result[i++] = convert( searchCriteria );
		}

		return result;
	}
}
