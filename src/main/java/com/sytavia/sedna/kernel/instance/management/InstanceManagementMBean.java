/*
 * Gathers instance-handling configuration and statistics, mostly as getter/setter pairs. The
 * settings cover future-date and search-result limits, full-text preselection and hit limits,
 * default ordering, binding switches, Unicode multibyte factors and query thresholds. Seven
 * statistics getters are marked Persistent(false). Nine methods lack a get or set form, so JMX
 * would treat them as operations rather than attributes: the five increase methods,
 * resetStatistics, updateSearchStatistics and the two calculate methods.
 */
package com.sytavia.sedna.kernel.instance.management;

import com.sytavia.sedna.kernel.management.Persistent;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

import de.sytavia.doxis4.commons.query.OrderType;

public interface InstanceManagementMBean extends InstancePersistenceTraceable
{
    public static final String MBEAN_NAME = "Sedna:type=Configuration,name=InstanceManagement";

    /**
     * @return the maximum allowed number of days to be added to current date
     *         to create checking date for future date attributes
     */
    public int getMaxDaysForFutureInstanceDates();

    /**
     * @param maxDaysForFutureInstanceDates
     *          the maxDaysForFutureInstanceDates to set
     */
    public void setMaxDaysForFutureInstanceDates(int maxDaysForFutureInstanceDates);

    /**
     * Get the maximum number of objects of any search result statement.
     *
     * @return the maximal number of objects in search results
     */
    public int getMaxSearchResults();

    /**
     * Set the maximum number of objects of any search result statement.
     *
     * @param maxSearchResults the maxSearchResults to set
     */
    public void setMaxSearchResults(int maxSearchResults);

    /**
     * None of these seven statistics has a setter, so JMX clients can only read them.
     */
    @Persistent(false)
    int getNumberOfSearches();

    @Persistent(false)
    String[] getTopTimeConsumingSearchStrings();

    @Persistent(false)
    long[] getTopSearchTimes();

    @Persistent(false)
    int getNumberOfInsertOperations();

    @Persistent(false)
    int getNumberOfUpdateOperations();

    @Persistent(false)
    int getNumberOfDeleteOperations();

    @Persistent(false)
    int getNumberOfFindOperations();

    /**
     * By name, each increase method matches one counter getter above;
     * increaseNumbetOfSearchOperations matches getNumberOfSearches.
     */
    void increaseNumberOfDeleteOperations();

    void increaseNumberOfFindOperations();

    void increaseNumberOfInsertOperations();

    void increaseNumberOfUpdateOperations();

    void increaseNumbetOfSearchOperations();

    void resetStatistics();

    public int getMaxFullTextPreselection();

    public void setMaxFullTextPreselection( int maxFullTextPreselection );

    /**
     * These boolean getters use the get prefix rather than is; the standard-MBean convention
     * accepts both for boolean attributes.
     */
    public boolean getFullTextPreselectionByCount();

    public void setFullTextPreselectionByCount( boolean fullTextPreselectionByCount );

    public String getDefaultOrderAttributeShortName();

    public void setDefaultOrderAttributeShortName( String defaultOrderAttributeShortName );

    public void setDefaultOrderType( OrderType orderType );

    public OrderType getDefaultOrderType();

    public void setUseBinding( boolean useBinding );

    public boolean getUseBinding();

    public void setUseBindingInternal( boolean useBindingInternal );

    public boolean getUseBindingInternal();

    public float getLargeAttributeUnicodeMultibyteFactor();

    public void setLargeAttributeUnicodeMultibyteFactor( float factor );

    public float getSmallAttributeUnicodeMultibyteFactor();

    public void setSmallAttributeUnicodeMultibyteFactor( float factor );

    public void setMaxCharactersForSmallAttributes( int maxCharactersForSmallAttributes );

    public int getMaxCharactersForSmallAttributes();

    /**
     * Takes a duration in milliseconds and the statement text, the same element types as
     * getTopSearchTimes and getTopTimeConsumingSearchStrings.
     */
    public void updateSearchStatistics( long searchDurationInMillis, String statement );

    /**
     * Both calculate methods map an int length to an int. The first yields a length in bytes and
     * the second a logical length; as operations they are invoked rather than read as attributes.
     */
    public int calculateMultibyteUnicodeLengthInBytes( int length );

    int calculateMultibyteUnicodeLogicalLength( int length );

    public boolean getUseExtendedClauses();

    public void setUseExtendedClauses( boolean useExtendedClauses );

    public boolean getUseIntersection();

    public void setUseIntersection( boolean useIntersection );

    public int getMaxHitsIndexFirst();

    public void setMaxHitsIndexFirst( int maxHitsIndexFirst );

    public int getMaxHitsFulltextFirst();

    public void setMaxHitsFulltextFirst( int maxHitsFulltextFirst );

    /**
     * The execute-restriction row limits are long, unlike most limits here, so values above
     * Integer.MAX_VALUE can be set.
     */
    public long getExecuteRestrictionsMaxRowsForIndex();

    public void setExecuteRestrictionsMaxRowsForIndex( long executeRestrictionsMaxRowsForIndex );

    public long getExecuteRestrictionsMaxRowsForUpdatingFolderNodeHasChildrenColumn();

    public void setExecuteRestrictionsMaxRowsForUpdatingFolderNodeHasChildrenColumn( long executeRestrictionsMaxRowsForUpdatingFolderNodeHasChildrenColumn );

    public int getMinimalRelevance();

    public void setMinimalRelevance( int minimalRelevance );

    public int getMaximumDistance();

    public void setMaximumDistance( int maximumDistance );

    public boolean getLimitPerContentRepository();

    public void setLimitPerContentRepository( boolean limitPerContentRepository );

    public boolean getForceSortByRelevance();

    public void setForceSortByRelevance( boolean forceSortByRelevance );

    public int getMinimumHitsBeforeLimitation();

    public void setMinimumHitsBeforeLimitation( int minimumHitsBeforeLimitation );

    public int getMaximumHitsFromSimilarDocs();

    public void setMaximumHitsFromSimilarDocs( int maximumHitsFromSimilarDocs );

    /**
     * The cost threshold is the only double-valued attribute in this interface.
     */
    public double getErrorIfCostsHigherThan();

    public void setErrorIfCostsHigherThan( double errorIfCostsHigherThan );

    /**
     * This setter is declared before its getter; declaration order has no effect on how the pair
     * forms one attribute.
     */
    public void setMinimalUsedSourceContentRepositoryUpdateInterval( long minimalUsedSourceContentRepositoryUpdateInterval );

    public long getMinimalUsedSourceContentRepositoryUpdateInterval();

    public boolean getDenyAlternativeIDTypes();

    public void setDenyAlternativeIDTypes( boolean denyAlternativeIDTypes );

    public int getMaxEventsForAttributeInheritanceProcessing();

    public void setMaxEventsForAttributeInheritanceProcessing( int maxEventsForAttributeInheritanceProcessing );

    public boolean getUseTempTablesForBigIn();

    public void setUseTempTablesForBigIn( boolean useTempTablesForBigIn );
}
