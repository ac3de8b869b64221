/*
 * Holds the parsed state of a CQL query and turns it back into CQL text. Setters and add methods
 * collect the projection columns, repositories, joins, restriction tree, fulltext, cluster and
 * aggregation operators, group-by, ordering, hints, comments, options and limit. toCQL writes the
 * SELECT ... FROM head from result columns, repository infos and join infos, but only when a query
 * mode is set. It then appends the body clauses in a fixed order, followed by comments and hints.
 * addWherePart parses extra where text into a fresh query and ANDs it into the restriction, while
 * the static computeTree overloads run a ComputeTreeVisitor and turn visitor errors into
 * parser-level exceptions that carry the search statement.
 */
package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.AttributeNode;
import de.sytavia.doxis4.commons.query.tree.ComputeTreeVisitor;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
import de.sytavia.doxis4.commons.query.tree.VisitorNoPrecomputationException;
import de.sytavia.doxis4.commons.query.tree.binary.EqualOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.AndOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.FunctionOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The query is itself the Builder handed to the expression nodes it creates, as in new
 * AndOperator<>(this) in addWherePart.
 */
public abstract class SednaQLQuery<I, A, F extends CQLFunction<I, A>, C, R> implements Builder<I> {

    /**
     * Per-section lookup of attribute and function information keyed by name. Both maps start as
     * immutable empty maps, so whoever fills a section must assign a new map, because put on the
     * default throws UnsupportedOperationException.
     */
    public class SectionInfo {
        public Map<String, AttributeInformation<A>> attributes = Collections.emptyMap();
        public Map<String, FunctionInformation<F>> functions = Collections.emptyMap();
    }

    protected SednaQLQuery<I, A, F, C, R>.SectionInfo projectionSectionInfo = new SectionInfo();
    protected SednaQLQuery<I, A, F, C, R>.SectionInfo whereSectionInfo = new SectionInfo();
    protected SednaQLQuery<I, A, F, C, R>.SectionInfo groupbyPart = new SectionInfo();
    protected QueryMode queryMode;
    protected SednaQLQuery<I, A, F, C, R>.SectionInfo fulltextSectionInfo = new SectionInfo();
    /**
     * The operator lists start as immutable empty lists; hasFulltextSearch, hasClustering and the
     * CQL writer only read their size or iterate them, so code that adds operators must assign a
     * new list.
     */
    protected List<FunctionOperator<I, A, F>> fulltextOps = Collections.emptyList();

    protected SednaQLQuery<I, A, F, C, R>.SectionInfo clusterSectionInfo = new SectionInfo();
    protected List<FunctionOperator<I, A, F>> clusterOps = Collections.emptyList();

    protected SednaQLQuery<I, A, F, C, R>.SectionInfo aggregatePart = new SectionInfo();
    protected List<FunctionOperator<I, A, F>> aggregationOps = Collections.emptyList();

    protected SednaQLQuery<I, A, F, C, R>.SectionInfo orderSectionInfo = new SectionInfo();

    /**
     * Owned by the query: setSednaQLResultColumns copies into this list instead of replacing it,
     * so the list returned by getSednaQLResultColumns stays live and callers may add columns to it
     * directly.
     */
    protected List<SednaQLResultColumn<I, A, C>> resultColumns = new ArrayList<>();
    
    public enum QueryOption {
        /**Requests that only distinct values will be returned. 
         * If a projection is set with {@link #setSednaQLResultColumns(java.util.List)} or
         * added with {@link #getSednaQLResultColumns()} the corresponding CQL query will be 
         * <pre>select distinct column1, column2, ...</pre>
         */
        DISTINCTPROJECTION,
        /**Requests the query without counting hits; the CQL query gets the NOHITS keyword.
         */
        NOHITS
    }
    /**
     * Changed only through setQueryOption and exposed read-only by getQueryOptions;
     * DISTINCTPROJECTION adds DISTINCT after SELECT and NOHITS appends NOHITS after AGGREGATE.
     */
    private final Set<QueryOption> queryOptions=EnumSet.noneOf(QueryOption.class);
    
    /**
     * GROUP BY is written only when groupByExpressions is non-empty, but its text comes from
     * groupByRawExpressions, so both lists must be filled together.
     */
    protected List<Expression<I, A>> groupByExpressions = Collections.emptyList();
    protected List<Integer> groupByIndexes = Collections.emptyList();
    protected List<Expression<I, A>> groupByRawExpressions = Collections.emptyList();
    protected Set<String> groupByAttrShortnames = Collections.emptySet();
    /**
     * Written as HAVING only inside the GROUP BY branch, so it has no effect without group-by
     * expressions.
     */
    protected Expression<I, A> havingExpr;
    protected Expression<I, A> restriction;

    /**
     * When true, the FROM clause names V$TARGETCRS instead of listing repositoryInfos.
     */
    private boolean findReposViaCompoundEntity = false;
    /**
     * Insertion order is kept; it sets the order of repositories in FROM and in
     * getContentRepositoryShortNames. addRepositoryInfo rejects duplicates, but setRepositoryInfo
     * does not check.
     */
    private final List<RepositoryInfo<R>> repositoryInfos = new LinkedList<>();

    /**
     * One JOIN entry written after FROM: either a join of a repository given by short name, or the
     * PPR form from createPPRJoinInfo, which has no repository name and is written as "V$PPCR".
     */
    public static class JoinInfo<I, A> {
        final Location location;
        final String repositoryShortname;
        final String alias;
        final boolean isPPR, isMain;
        final Expression<I, A> joinCondition;

        public JoinInfo(Location location, String repositoryShortname, String alias) {
            this.location = location;
            this.repositoryShortname = repositoryShortname;
            this.alias = alias;
            this.isPPR = false;
            this.isMain=false;
            this.joinCondition=null;
        }

        /**
         * Used by createPPRJoinInfo, which passes a null location and join condition and false for
         * isMain; repositoryShortname is always null on this path.
         */
        private JoinInfo(Location location, boolean isPPR, boolean isMain, String alias, Expression<I, A> joinCondition) {
            this.location = location;
            this.repositoryShortname = null;
            this.alias = alias;
            this.isPPR = isPPR;
            this.isMain=isMain;
            this.joinCondition = joinCondition;
        }

        public static <I, A> JoinInfo<I, A> createPPRJoinInfo(String alias) {
            return new JoinInfo<>(null, true,false, alias, null);
        }

        public String getRepositoryShortname() {
            return repositoryShortname;
        }

        public String getAlias() {
            return alias;
        }

        public boolean isPPCR() {
            return isPPR;
        }

        public Location getLocation() {
            return location;
        }

        public Expression<I, A> getJoinCondition() {
            return null;
        }

        /**
         * Collects the names under which the join can be referred to. For example, a repository
         * join of "X" with alias "a" gives {a, X}, and a PPR join with alias "p" gives {p,
         * V$PPCR}; a null alias or name is simply left out.
         */
        public Set<String> getJoinNamespaces() {
            Set<String> result = new HashSet<>();
            if (null != getAlias()) {
                result.add(getAlias());
            }
            if (isPPCR()) {
                result.add("V$PPCR");
            }
            if (null != getRepositoryShortname()) {
                result.add(getRepositoryShortname());
            }
            return result;
        }
    }
    /**
     * Starts as an immutable empty list; setJoinInfo stores a copy, so later changes to the
     * caller's list do not reach the query.
     */
    private List<JoinInfo<I, A>> joinInfo = Collections.emptyList();

    /**
     * Zero or negative means unlimited. LIMIT is written only for values from 1 to
     * Integer.MAX_VALUE - 1.
     */
    protected int limit;
    
    public void setJoinInfo(List<JoinInfo<I, A>> joinInfo) {
        this.joinInfo = new ArrayList<>(joinInfo);
    }

    public List<JoinInfo<I, A>> getJoinInfo() {
        return joinInfo;
    }

    /**
     * Written as a FULLTEXT clause of its own, after any fulltextOps clause, with each entry
     * rendered from its query type, attribute, search string, relevance and distance.
     */
    private final LinkedList<SednaFulltextQuery> sednaFulltextQueries = new LinkedList<>();

    /**
     * Starts true and is cleared for good by the first added fulltext query whose search string is
     * not exactly "*"; nothing sets it back.
     */
    private boolean hitsAllFulltextDocs = true;

    /**
     * When set, HOTSPOTS follows each FULLTEXT clause that is written.
     */
    private boolean hotSpot;
    /**
     * EnumMap iterates in enum declaration order, so hints print in that order no matter how they
     * were added; adding the same hint again replaces its parameter list.
     */
    private final EnumMap<Hint, List<String>> hints = new EnumMap<>(Hint.class);

    /**
     * A sort entry's position in this list gives the numeric suffix of its alias, see
     * addOrderAttribute.
     */
    protected LinkedList<SortInfo<I, A>> sortInfos = new LinkedList<>();

    /**
     * Only echoed into ParserException and TreeNotComputableException as the source text for error
     * locations.
     */
    protected String searchStatement;

    protected List<String> comments = new LinkedList<>();

    // The letter sequence to use as prefix for the ORDER BY expression aliases (ORD by default).
    private final String orderAliasBase;

    public SednaQLQuery(String orderAliasBase) {
        // A null base falls back to "ORD".
        this.orderAliasBase = null == orderAliasBase ? "ORD" : orderAliasBase;
    }

    /**sets the query mode for the SednaQLQuery.<br>
     * The SELECT ... FROM part of the CQL query is only written when a query mode is set.
     * 
     * @deprecated
     */
    @Deprecated
    public void setQueryMode(QueryMode queryMode) {
        // While queryMode is null, toCQL writes neither the SELECT ... FROM head nor, via the
        // public toCQLAfterRepositories, the body clauses.
        this.queryMode = queryMode;
    }
    
    @Deprecated
    public QueryMode getQueryMode() {
        return queryMode;
    }
    
    public void setRestriction(Expression<I, A> restriction) {
        this.restriction = restriction;
    }

    public Expression<I, A> getRestriction() {
        return this.restriction;
    }

    public List<Expression<I, A>> getGroupByExpressions() {
        return groupByExpressions;
    }

    public List<Integer> getGroupByIndexes() {
        return groupByIndexes;
    }

    public Expression<I, A> getHavingExpr() {
        return havingExpr;
    }

    public void setFindReposViaCompoundEntity(boolean findReposViaCompoundEntity) {
        this.findReposViaCompoundEntity = findReposViaCompoundEntity;
    }

    public boolean getFindReposViaCompoundEntity() {
        return this.findReposViaCompoundEntity;
    }

    private String repositoriesAlias = null;

    public void setRepositoriesAlias(String alias) {
        repositoriesAlias = alias;
    }

    public String getRepositoriesAlias() {
        return repositoriesAlias;
    }

    public boolean hasFulltextSearch() {
        return fulltextOps.size() > 0;
    }

    public boolean hasClustering() {
        return clusterOps.size() > 0;
    }

    public List<FunctionOperator<I, A, F>> getClusterOps() {
        return clusterOps;
    }

    public List<FunctionOperator<I, A, F>> getFulltextOps() {
        return fulltextOps;
    }

    public boolean hasRestriction() {
        return restriction != null;
    }

    /**
     * sets the limit in the CQL-Query.
     *
     * @param limit
     */
    public void setLimit(int limit) {
        // Not checked; see isLimited and the LIMIT rule in toCQLAfterRepositories for how values
        // at or below zero are treated.
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isLimited() {
        return limit > 0;
    }
    
    public boolean isDistinctProjection(){
        return queryOptions.contains(QueryOption.DISTINCTPROJECTION);
    }

    /**
     * Adds a Fulltext Query to this SednaQLQuery.<br> 
     * @param sednaFulltextQuery 
     */
    public void addSednaFulltextQuery(SednaFulltextQuery sednaFulltextQuery) {
        sednaFulltextQueries.add(sednaFulltextQuery);
        // Only the exact string "*" keeps the flag; for example "*" leaves it true while "a*"
        // clears it.
        if (!sednaFulltextQuery.getSearchString().contentEquals("*")) {
            hitsAllFulltextDocs = false;
        }

    }

    public boolean hitsAllFulltextDocs() {
        return hitsAllFulltextDocs;
    }

    public void setHotSpot(boolean hotSpot) {
        this.hotSpot = hotSpot;
    }

    public boolean isHotSpot() {
        return hotSpot;
    }

    public void addHint(Hint hint, List<String> info) {
        hints.put(hint, info);
    }

    public void addHints(Map<Hint, List<String>> hints) {
        if (null != hints) {
            // A null map is ignored; entries for hints already present are replaced.
            this.hints.putAll(hints);
        }
    }

    public void addComment(String comment) {
        comments.add(comment);
    }

    public List<String> getComments() {
        return comments;
    }

    public void addOrderAttribute(AttributeNode<I, A> theOrderAttribute, OrderType theOrderType) {
        // The alias is the base plus the current list size, so with the default base the first
        // order attribute gets ORD0 and the second ORD1; after setOrderAttribute clears the list,
        // numbering starts again at ORD0.
        sortInfos.add(new SortInfo<I, A>(theOrderAttribute, theOrderType, orderAliasBase + sortInfos.size()));
    }

    public void setOrderAttribute(AttributeNode<I, A> theOrderAttribute, OrderType theOrderType) {
        sortInfos.clear();
        addOrderAttribute(theOrderAttribute, theOrderType);
    }

    /**
     * Creates an empty SednaQLQuery, used as the target query when a where
     * fragment is parsed.
     *
     * @return an empty SednaQLQuery
     */
    protected abstract SednaQLQuery<I, A, F, C, R> emptyQuery();

    /**
     * The fragment is parsed into a fresh query that shares this query's where SectionInfo, so
     * attributes already known stay known and new ones are recorded. The result is ANDed into the
     * restriction: an existing AND gets the new expression or its flattened children, a new AND
     * expression gets the old restriction appended, and otherwise a new AND of both is built. For
     * example, restriction a=1 plus fragment "b=2 AND c=3" gives AND(b=2, c=3, a=1).
     */
    public void addWherePart(String whereFragment) throws ParserException {
        @SuppressWarnings("unchecked")
        SednaQLQuery<I, A, F, C, R> q = emptyQuery();
        q.whereSectionInfo = whereSectionInfo;
        q = CQLParser.parseWhereFragment(q, whereFragment);
        Expression<I, A> expr = q.getRestriction();
        if (null == restriction) {
            restriction = expr;
        } else if (restriction instanceof AndOperator) {
            AndOperator<I, A> and = (AndOperator) restriction;
            if (expr instanceof AndOperator) {
                for (Expression<I, A> child : ((AndOperator<I, A>) expr).getChildren()) {
                    and.addChild(child);
                }
            } else {
                and.addChild(expr);
            }
        } else if (expr instanceof AndOperator) {
            ((AndOperator<I, A>) expr).addChild(restriction);
            restriction = expr;
        } else {
            AndOperator<I, A> and = new AndOperator<>(this);
            and.addChild(restriction);
            and.addChild(expr);
            restriction = and;
        }
        // Takes the SectionInfo the parse left on q, in case the parser assigned a new one instead
        // of changing the shared instance.
        this.whereSectionInfo = q.whereSectionInfo;
    }

    public void setSearchStatement(String searchStatement) {
        this.searchStatement = searchStatement;
    }

    public String getSearchStatement() {
        return searchStatement;
    }

    public List<SednaFulltextQuery> getSednaFulltextQueries() {
        return sednaFulltextQueries;
    }
    
    public Set<String> getContentRepositoryShortNames() {
        // Uses the first short name of each repository, in insertion order, in an unmodifiable
        // set; for example, repositories ("A","B") and ("C") give {A, C}.
        Set<String> collect = repositoryInfos.stream()
                                             .map(ci -> ci.getShortNames()[0])
                                              .collect(Collectors.toCollection(LinkedHashSet::new));
        return Collections.unmodifiableSet(collect);
    }
    public List<RepositoryInfo<R>> getContentRepositoryInfos(){
        // Returns the internal list itself, so changes through it affect the FROM clause and
        // bypass the duplicate check.
        return repositoryInfos;
    }

    public void addRepositoryInfo(Location location, String... shortNames) {
        // Two entries count as the same when they have equal length and match name by name in
        // order. ("A","B") against ("A") is not a duplicate, while adding ("A","B") twice throws
        // an unchecked ParserException naming "A.B".
        boolean present = repositoryInfos.stream().anyMatch(rpi -> {
            String[] exisShortnames = rpi.getShortNames();
            if (exisShortnames.length != shortNames.length) {
                return false;
            } else {
                for (int i = 0; i < shortNames.length; i++) {
                    if (!exisShortnames[i].contentEquals(shortNames[i])) {
                        return false;
                    }
                }
            }
            return true;
        });
        if (present) {
            throw new ParserException(searchStatement, location, "Contentrepository \"" + String.join(".", shortNames) + "\" specified multiple times");
        }
        repositoryInfos.add(new RepositoryInfo<>(location, shortNames));
    }

    public void setRepositoryInfo(List<RepositoryInfo<R>> repositories) {
        // Replaces the contents in place, so lists returned earlier by getContentRepositoryInfos
        // see the new entries.
        repositoryInfos.clear();
        repositoryInfos.addAll(repositories);
    }
    
    public void setContentRepositoryShortNames(Set<String> contentRepositoryShortNames){
        this.repositoryInfos.clear();
        // Each name becomes a single-name RepositoryInfo with null location; the entries pass
        // through Collectors.toSet, so their list order follows that set's iteration order, not
        // the input's.
        this.repositoryInfos.addAll(contentRepositoryShortNames.stream()
                                           .map(s->new RepositoryInfo<R>(null,null,new String[]{s}))
                                           .collect(Collectors.toSet()));
    }

    public Collection<AttributeInformation<A>> getWhereAttributes() {
        return whereSectionInfo.attributes.values();
    }

    public boolean hasOrderBy() {
        return this.sortInfos.size() > 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Query for repositories:");
        for (String contentRepositoryShortName : this.getContentRepositoryShortNames()) {
            sb.append(' ');
            sb.append(contentRepositoryShortName);
        }
        sb.append("\n");
        sb.append("\tRestriction = ");
        if (null == restriction) {
            sb.append("empty");
        } else {
            sb.append(restriction.toString());
        }
        if (hints.size() > 0) {
            sb.append("\n\tHints:");
            for (Map.Entry<Hint, List<String>> entry : hints.entrySet()) {
                sb.append("\n\t\t");
                sb.append(entry.getKey().toString());
            }
        }
        return sb.toString();
    }

    public List<SortInfo<I, A>> getSortInfos() {
        return sortInfos;
    }

    public boolean isHintSet(Hint hint) {
        return hints.containsKey(hint);
    }

    public List<String> getHintParameters(Hint hint) {
        return hints.get(hint);
    }

    public Iterator<Hint> hintsIterator() {
        return hints.keySet().iterator();
    }

    private void checkHintParms(Hint hint, List<String> parms) {
        // A hint with a positive parameter count needs a non-null list of exactly that size; hints
        // whose count is zero accept any list, including null.
        if (hint.getParmCount() > 0 && !(null != parms && parms.size() == hint.getParmCount())) {
            throw new RuntimeException("Expected exactly one argument for " + hint.name() + " hint");
        }
    }

    /**
     * Writes "+" and the hint's camel name, then the parameters in parentheses as quoted strings
     * with single quotes doubled, then a space; for example, a one-parameter hint given [a'b]
     * prints +Name('a''b') . Parentheses appear only when the hint takes parameters and the list
     * is non-empty.
     */
    private StringBuilder printHint(StringBuilder sb, Hint hint, List<String> parms) {

        sb.append("+").append(hint.getCamelName());
        if (hint.getParmCount() != 0) {
            if (null != parms && parms.size() > 0) {
                sb.append("(");
                boolean needComma = false;
                for (String opt : parms) {
                    if (needComma) {
                        sb.append(", ");
                    }
                    needComma = true;
                    sb.append('\'').append(opt.replace("'", "''")).append('\'');
                }
                sb.append(")");
            }
        }
        sb.append(" ");
        return sb;
    }

    /**
     * Appends the clauses after FROM in a fixed order: WHERE, FULLTEXT, CLUSTER, GROUP BY/HAVING,
     * ORDER BY, AGGREGATE, NOHITS, LIMIT. Each clause is written only when its state is non-empty.
     */
    private void toCQLAfterRepositories(StringBuilder sb) {
        if (restriction != null) {
            sb.append(" WHERE ").append(restriction.toCQL());
        }
        // fulltextOps and sednaFulltextQueries each produce their own FULLTEXT clause, so a query
        // holding both gets two.
        if (fulltextOps.size() > 0) {
            sb.append(" FULLTEXT ");
            boolean needComma = false;
            for (FunctionOperator<I, A, F> fulltextOp : fulltextOps) {
                if (needComma) {
                    sb.append(",");
                }
                needComma = true;
                sb.append(" ").append(fulltextOp.toCQL());
            }
            if (hotSpot) {
                sb.append(" HOTSPOTS");
            }
        }
        if (sednaFulltextQueries.size() > 0) {
            sb.append(" FULLTEXT ");
            boolean needComma = false;
            for (SednaFulltextQuery ftQuery : sednaFulltextQueries) {
                if (needComma) {
                    sb.append(",");
                }
                needComma = true;
                // Renders as TYPE("attr", 'search', minRelevance, maxDistance); only the search
                // string has its single quotes doubled, and the attribute name is quoted as is.
                sb.append(" ").append(ftQuery.getQueryType()).append("(");
                sb.append("\"").append(ftQuery.getAttributeDefinitionShortname()).append("\"");
                sb.append(", '").append(ftQuery.getSearchString().replace("'", "''")).append('\'');
                sb.append(", ").append(ftQuery.getMinimalRelevance());
                sb.append(", ").append(ftQuery.getMaximumDistance());
                sb.append(")");
            }
            if (hotSpot) {
                sb.append(" HOTSPOTS");
            }
        }

        Iterator<FunctionOperator<I, A, F>> clusterIterator = clusterOps.iterator();
        if (clusterIterator.hasNext()) {
            sb.append(" CLUSTER ");
            // sb.append never returns null, so the loop condition only uses the append to write ",
            // " between items when another one follows, and none after the last.
            do {
                sb.append(clusterIterator.next().toCQL());
            } while (clusterIterator.hasNext() && null != sb.append(", "));
        }

        if (!groupByExpressions.isEmpty()) {
            sb.append(" GROUP BY ").append(groupByRawExpressions.stream().map(Expression::toCQL).collect(Collectors.joining(", ")));
            if (null != havingExpr) {
                sb.append(" HAVING ").append(havingExpr.toCQL());
            }
        }

        if (!sortInfos.isEmpty()) {
            sb.append(" ORDER BY ");
            boolean needComma = false;
            for (SortInfo<I, A> si : sortInfos) {
                if (needComma) {
                    sb.append(", ");
                }
                needComma = true;
                // Each sort entry is written as the attribute name in double quotes, followed by
                // the OrderType constant name when a type is set; the ORD aliases are not written
                // here.
                sb.append('"').append(si.getOrderAttribute().getName()).append('"');
                if (null != si.getOrderType()) {
                    sb.append(" ").append(si.getOrderType().name());
                }
            }
        }

        Iterator<FunctionOperator<I, A, F>> aggIter = aggregationOps.iterator();
        if (aggIter.hasNext()) {
            sb.append(" AGGREGATE ");
            do {
                sb.append(aggIter.next().toCQL());
            } while (aggIter.hasNext() && null != sb.append(", "));
        }
        
        if (queryOptions.contains(QueryOption.NOHITS)){
            sb.append(" NOHITS");
        }
        
        // Limits of 0 or Integer.MAX_VALUE write nothing, while 50 writes LIMIT 50.
        if (limit > 0 && limit < Integer.MAX_VALUE) {
            sb.append(" LIMIT ").append(limit);
        }
    }

    private void commentsAndHintsToCQL(StringBuilder sb) {
        if (comments.size() > 0) {
            sb.append(" ");
            Iterator<String> iter = comments.iterator();
            do {
                sb.append("/*").append(iter.next()).append("*/");
            } while (iter.hasNext() && null != sb.append(" "));
        }
        if (hints.size() > 0) {
            sb.append(" /* ");
            for (Map.Entry<Hint, List<String>> entry : hints.entrySet()) {
                List<String> parms = entry.getValue();
                Hint hint = entry.getKey();
                if (Hint.NONE != hint) {
                    checkHintParms(hint, parms);
                    printHint(sb, hint, parms);
                }
            }
            sb.append("*/");
        }
    }

    /**
     * Without a query mode only comments and hints are written, so the result can be empty or just
     * those blocks.
     */
    public String toCQLAfterRepositories() {
        StringBuilder sb = new StringBuilder();
        if (null != queryMode) {
            toCQLAfterRepositories(sb);
        }
        commentsAndHintsToCQL(sb);

        return sb.toString();
    }

    /**
     * The head is written only when a query mode is set; the body clauses, comments and hints
     * follow in either case, as toCQLAfterRepositories writes them.
     */
    public String toCQL() {
        StringBuilder sb = new StringBuilder();
        if (null != queryMode) {
            sb.append("SELECT");
            if (isDistinctProjection())sb.append(" DISTINCT");
            sb.append(" ");
            Iterator<SednaQLResultColumn<I, A, C>> iterator = resultColumns.iterator();
            if (iterator.hasNext()) {
                do {
                    SednaQLResultColumn<I, A, C> resultColumn = iterator.next();
                    // A star column is written as an optional "namespace". prefix followed by '~'
                    // when it is single-value only, otherwise '*'.
                    if (resultColumn.isStarColumn()) {
                        if (resultColumn.hasStarNameSpace()) {
                            sb.append("\"").append(resultColumn.getStarNameSpace()).append("\".");
                        }
                        sb.append(resultColumn.isSingleValueOnly() ? '~' : '*');
                    } else {
                        // Other columns are written as their expression's CQL, with AS and the
                        // column name when aliased.
                        sb.append(resultColumn.getExpression().toCQL());
                        if (resultColumn.isAliased()) {
                            sb.append(" AS ").append(resultColumn.getName());
                        }
                    }
                } while (iterator.hasNext() && null != sb.append(", "));
            }
            sb.append(" FROM ");
            // For example, repositories ("A","B") and ("C") produce "A"#"B","C"; with the
            // compound-entity flag set, the list is replaced by V$TARGETCRS.
            if (this.getFindReposViaCompoundEntity()) {
                sb.append("V$TARGETCRS");
            } else {
                // the short names of one repository are joined with '#', repositories with ','
                sb.append(this
                        .getContentRepositoryInfos()
                        .stream()
                        .map(rpi -> Arrays.stream(rpi.getShortNames())
                                .map(sn -> "\"" + sn + "\"")
                                .collect(Collectors.joining("#")))
                        .collect(Collectors.joining(",")));
            }
            String repositoriesAlias = this.getRepositoriesAlias();
            if (null != repositoriesAlias) {
                sb.append(" AS ").append(repositoriesAlias);
            }
            // Each join adds JOIN "name", using the literal V$PPCR for PPR joins and the
            // repository short name otherwise, plus AS alias when an alias is set.
            for (JoinInfo<I, A> joinInfo : getJoinInfo()) {
                sb.append(" JOIN \"")
                        .append(joinInfo.isPPR ? "V$PPCR" : joinInfo.repositoryShortname)
                        .append("\"");
                if (null != joinInfo.alias) {
                    sb.append(" AS ").append(joinInfo.alias);
                }

            }
        }
        toCQLAfterRepositories(sb);
        commentsAndHintsToCQL(sb);

        return sb.toString();
    }

    /**
     * Builds the tree attr = value, with the attribute node's information made from the name,
     * location and definition, passing null as its second argument.
     */
    public static <I, A> EqualOperator<I, A> createAttrEqualVal(Builder<I> builder, String attrName, Location attrLocation, A attDef, ValueType valueType, Object value) {
        EqualOperator<I, A> equ = new EqualOperator<>(builder);
        AttributeNode<I, A> attr = new AttributeNode<>(builder, new AttributeInformation<>(attrName, null, attrLocation, attDef));
        SingleValue<I, A> val = new SingleValue<>(builder);
        val.setValueType(valueType);
        val.setValue(value);
        equ.setLeft(attr);
        equ.setRight(val);
        return equ;
    }

    /**
     * Null on either side returns the other side unchanged. An existing AND root is extended in
     * place and returned, so the caller's tree changes; otherwise a new AND is built. For example,
     * x=1 plus y=2 gives AND(x=1, y=2), and adding z=3 then appends to that same node.
     */
    public static <I, A> Expression<I, A> addToTreeViaAND(Builder<I> builder, Expression<I, A> tree, Expression<I, A> toAdd) {
        if (null == tree) {
            return toAdd;
        }
        if (null == toAdd) {
            return tree;
        }
        if (tree.getNodeType() == NodeType.AND) {
            ((AndOperator<I, A>) tree).addChild(toAdd);
            return tree;
        }
        AndOperator<I, A> and = new AndOperator<>(builder);
        and.addChild(tree);
        and.addChild(toAdd);

        return and;
    }

    public List<SednaQLResultColumn<I, A, C>> singleStarResultColumnList() {
        // Collections.singletonList is immutable, so hand the result to setSednaQLResultColumns
        // instead of adding to it.
        return Collections.singletonList(new SednaQLResultColumn<>(null, false, null));
    }
    
    public List<SednaQLResultColumn<I, A, C>> getSednaQLResultColumns(){
        return resultColumns;
    }
    public void setSednaQLResultColumns(List<SednaQLResultColumn<I, A, C>> resultColumns){
        setSednaQLResultColumns(resultColumns,false);
    }

    public void setSednaQLResultColumns(List<SednaQLResultColumn<I, A, C>> resultColumns,boolean emptyIsAllowed ){
        // Passing the query's own list returns at once; otherwise clear() would empty the very
        // list that is about to be copied.
        if (this.resultColumns==resultColumns)return;
        this.resultColumns.clear();
        if (null == resultColumns || resultColumns.isEmpty()){
            // A null or empty list throws unless emptyIsAllowed is true, in which case the
            // projection is left empty.
            if (!emptyIsAllowed)throw new RuntimeException("Empty projection list is not allowed");
        } else {
            this.resultColumns.addAll(resultColumns);
        }
    }
    

    /**
     * The instance overloads pass this query as builder and its searchStatement for error
     * messages, then delegate to the static overloads.
     */
    public Expression<I, A> computeTree(Expression<I, A> tree, Map<String, Expression<I, A>> attributes, Map<String, F> functions) {
        return computeTree(this, searchStatement, tree, attributes, functions);
    }

    public Expression<I, A> computeTree(Expression<I, A> tree, ComputeTreeVisitor.AttributeResolver<I, A> attributeResolver, ComputeTreeVisitor.FunctionResolver<I, A, F> functionResolver) {
        return computeTree(this, searchStatement, tree, attributeResolver, functionResolver);
    }

    public Expression<I, A> computeTree(Expression<I, A> tree, ComputeTreeVisitor.AttributeResolver<I, A> attributeResolver, Map<String, F> functions) {
        return computeTree(this, searchStatement, tree, attributeResolver, functions);
    }

    public static <I, A, F extends CQLFunction<I, A>> Expression<I, A> computeTree(Builder<I> builder, String searchStatement, Expression<I, A> tree, Map<String, Expression<I, A>> attributes, Map<String, F> functions) {
        return computeTree(
                builder, searchStatement, tree,
                new ComputeTreeVisitor<I, A, F>(builder, attributes, functions));
    }

    public static <I, A, F extends CQLFunction<I, A>> Expression<I, A> computeTree(Builder<I> builder, String searchStatement, Expression<I, A> tree, ComputeTreeVisitor.AttributeResolver<I, A> attributeResolver, ComputeTreeVisitor.FunctionResolver<I, A, F> functionSupplier) {
        return computeTree(
                builder, searchStatement, tree,
                new ComputeTreeVisitor<I, A, F>(builder, attributeResolver, functionSupplier));
    }

    public static <I, A, F extends CQLFunction<I, A>> Expression<I, A> computeTree(Builder<I> builder, String searchStatement, Expression<I, A> tree, ComputeTreeVisitor.AttributeResolver<I, A> attributeResolver, Map<String, F> functions) {
        return computeTree(
                builder, searchStatement, tree,
                new ComputeTreeVisitor<I, A, F>(builder, attributeResolver, functions));
    }

    /**
     * A null tree yields null without running the visitor. VisitorNoPrecomputationException is
     * listed before VisitorException so that it keeps its own mapping to
     * TreeNotComputableException; every other visitor failure becomes a ParserException.
     */
    private static <I, A, F extends CQLFunction<I, A>> Expression<I, A> computeTree(
            Builder<I> builder,
            String searchStatement,
            Expression<I, A> tree, ComputeTreeVisitor<I, A, F> computeTreeVisitor) {
        if (null == tree) {
            return null;
        }
        try {
            return computeTreeVisitor.traverse(tree);
        } catch (VisitorNoPrecomputationException vnpe) {
            throw new TreeNotComputableException(searchStatement, vnpe.getLocation(), vnpe.getMessage());
        } catch (VisitorException ve) {
            throw new ParserException(searchStatement, ve.getLocation(), ve.getMessage(), ve);
        }
    }

    /**
     * A NULLVALUE result is rejected with TreeNotComputableException at the tree's location; the
     * catch blocks map visitor exceptions the same way as the private computeTree.
     */
    public SingleValue<I, A> computeTreeAsSingleValue(Expression<I, A> tree, Map<String, Expression<I, A>> attributes, Map<String, F> functions) {
        try {
            SingleValue<I, A> singleValue = computeTree(tree, attributes, functions).getSingleValue();
            if (singleValue.getValueType() == ValueType.NULLVALUE) {
                throw new TreeNotComputableException(searchStatement, tree.getLocation(), "Expression has no result");
            }
            return singleValue;
        } catch (VisitorNoPrecomputationException vnpe) {
            throw new TreeNotComputableException(searchStatement, vnpe.getLocation(), vnpe.getMessage());
        } catch (VisitorException ve) {
            throw new ParserException(searchStatement, ve.getLocation(), ve.getMessage(), ve);
        }
    }

    public long computeTreeAsLong(Expression<I, A> tree, Map<String, Expression<I, A>> attributes, Map<String, F> functions) {
        SingleValue<I, A> sv = computeTreeAsSingleValue(tree, attributes, functions);
        // Conversion is left to SingleValue.getLong; the value was already checked not to be
        // NULLVALUE.
        return sv.getLong();
    }

    public List<FunctionOperator<I, A, F>> getAggregationOps() {
        return aggregationOps;
    }

    public SednaQLQuery<I, A, F, C, R>.SectionInfo getProjectionSectionInfo() {
        return projectionSectionInfo;
    }

    public SednaQLQuery<I, A, F, C, R>.SectionInfo getWhereSectionInfo() {
        return whereSectionInfo;
    }

    public SednaQLQuery<I, A, F, C, R>.SectionInfo getFulltextSectionInfo() {
        return fulltextSectionInfo;
    }

    public SednaQLQuery<I, A, F, C, R>.SectionInfo getClusterSectionInfo() {
        return clusterSectionInfo;
    }

    public SednaQLQuery<I, A, F, C, R>.SectionInfo getOrderSectionInfo() {
        return orderSectionInfo;
    }
    public Set<QueryOption> getQueryOptions(){
        return Collections.unmodifiableSet(queryOptions);
    }
    /**
     * Returns whether the set changed; for example, enabling NOHITS a second time returns false.
     */
    public boolean setQueryOption(QueryOption queryOption, boolean value) { 
        if (value){
            return queryOptions.add(queryOption);
        } else {
            return queryOptions.remove(queryOption);
        }
    }


}
