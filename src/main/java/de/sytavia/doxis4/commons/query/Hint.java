package de.sytavia.doxis4.commons.query;

/**
 * Each constant carries the name used in query text and a parameter count; the one-argument
 * constructor sets the count to 0.
 */
public enum Hint {
  /** No Hint */
  NONE("NONE"),
  /** Fulltext search should be evaluated first */
  FULLTEXT("FulltextFirst"),
  /** Relational attributes should be evaluated first */
  RDB("DBFirst"),
  /**
   * Different attributes (Fulltext, DB) will be executed in sequence and if possible the intersection of the
   * different resultlists will be calculated
   */
  INTERSECTION("Intersect", -1),
  /**
   * The Statement will be printed out
   */
  PRINTSTATEMENT("PrintStatement"),
  /** ORDER BY SCORE: Fulltext Order */
  ORDERBYSCORE("OrderByScore"),
  /**
   * ORDER BY CQL, orders the result set in CQL order.
   */
  ORDERBYCQL("OrderByCQL"),
  /**
   * Instructs the Executer that he should output the Costs of the Statement
   */
  SHOWCOSTS("ShowCosts"),
  /** Max RDB Hits which could be selected from the RDBMS before attention is raised */
  RDBMAXROWCOUNT("RDBMaxRowCount", 1),
  /** If the costs of the calculated algorithm exceed this hint the overall query execution will be stopped */
  ERRORIFCOSTSHIGHERTHAN("ErrorIfCostsHigherThan", 1),
  /**
   * If the costs of the calculated algorithm exceed this hint a warning in the log file will be written but the
   * processing will continue
   */
  WARNIFCOSTSHIGHERTHAN("WarnIfCostsHigherThan", 1),
  /**
   * If the fulltext costs found via an index created by a filter access is less than this hint set it will be used
   * first
   */
  MAXHITSINDEXFIRST("MaxHitsIndexFirst", 1),
  /**
   * If the fulltext costs found via an fulltext empty access is less than this hint set it will be used first
   */
  MAXHITSFULLTEXTFIRST("MaxHitsFulltextFirst", 1),
  /**
   * If the distance in 'FuzzyPhrase' search between two words exceeds this hint the phrase will be rated as non
   * matching.
   */
  MAXIMUMDISTANCE("MaximumDistance", 1),
  /**
   * If the relevance found via an fulltext empty access is less than this hint set it will be ignored.
   */
  MINIMALRELEVANCE("MinimalRelevance", 1),
  /**
   * Splits a query into a query per content repository.
   */
  LIMITPERCONTENTREPOSITORY("LimitPerContentRepository"),
  /** An integer which describes the minimum number of always returned documents */
  MINIMUMHITSBEFORELIMITATION("MinimumHitsBeforeLimitation", 1),
  /**
   * Advisory hints for resultsets in memory to handle special fulltext search administration attributes
   */
  NOFTCOPY("NoFtCopy", -1),
  /** Language hint with a single parameter */
  LANG("Lang", 1),
  /**
   * No default ORDER BY will be used if no ORDER BY is given in the query.
   */
  NODEFAULTORDERBY("NoDefaultOrderBy"),
  /** Include all binds into the query string sent to the database server */
  WITHBINDS("WithBinds", -1),
  /** Don't use any binds within the query string sent to the database server */
  NOBINDS("NoBinds", -1),
  /**
   * Wrap CQL private/internal attributes into result columns.
   */
  PRIVATEATTRIBUTES("PrivateAttributes", -1),
  /** Adapt FETCHSIZE setting for the JDBC driver Hint */
  JDBCFETCHSIZE("JDBCFetchSize", 1),
  /** Magic Unlimited Hint */
  UNLIMITED("Unlimited");
  /**
   * Holds 0, 1 or -1 as passed to the constructor, stored unchecked.
   */
  private final int parmCount;
  private final String camelName;

  private Hint(final String camelName) {
    this(camelName, 0);
  }

  /**
   * CQLParser keys hints by lower-cased camelName, so camel names must stay unique ignoring case.
   */
  private Hint(final String camelName, final int parmCount) {
    this.camelName = camelName;
    this.parmCount = parmCount;
  }

  public int getParmCount() {
    return parmCount;
  }

  /**
   * toString still returns the constant name, e.g. RDB rather than DBFirst.
   */
  public String getCamelName() {
    return camelName;
  }
}
