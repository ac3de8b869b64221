/*
 * Walks an ANTLR parse tree of a query statement and fills the query object with expression trees,
 * result columns, tables, joins, hints and options. Most callbacks fire on rule exit, so child
 * rules have already stored their results (tree, val, s, alias, type) on their context objects,
 * and parents combine those results bottom-up. Enter and exit callbacks of each section
 * (projection, where, group by, aggregate, fulltext, cluster, order) open and close the shared
 * attribute and function maps, so only one section may be open at a time. Leaving the projection
 * picks the query mode, and group by resolution reads the result columns the projection stored.
 */
package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.SednaQLQuery.JoinInfo;
import de.sytavia.doxis4.commons.query.SednaQLQuery.QueryOption;
import de.sytavia.doxis4.commons.query.SednaQLQuery.SectionInfo;
import de.sytavia.doxis4.commons.query.generated.SednaQLBaseListener;
import de.sytavia.doxis4.commons.query.generated.SednaQLParser.*;
import de.sytavia.doxis4.commons.query.tree.AttributeNode;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
import de.sytavia.doxis4.commons.query.tree.binary.BinaryOperator;
import de.sytavia.doxis4.commons.query.tree.binary.ConcatenationOperator;
import de.sytavia.doxis4.commons.query.tree.binary.DivideOperator;
import de.sytavia.doxis4.commons.query.tree.binary.EqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.GreaterOperator;
import de.sytavia.doxis4.commons.query.tree.binary.IEqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.ILikeOperator;
import de.sytavia.doxis4.commons.query.tree.binary.INotEqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.InOperator;
import de.sytavia.doxis4.commons.query.tree.binary.LessOperator;
import de.sytavia.doxis4.commons.query.tree.binary.LikeOperator;
import de.sytavia.doxis4.commons.query.tree.binary.MinusOperator;
import de.sytavia.doxis4.commons.query.tree.binary.ModuloOperator;
import de.sytavia.doxis4.commons.query.tree.binary.MultiplicationOperator;
import de.sytavia.doxis4.commons.query.tree.binary.NotEqualOperator;
import de.sytavia.doxis4.commons.query.tree.binary.PlusOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.AndOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.BetweenOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.FunctionOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.ListOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.MultipleOperator;
import de.sytavia.doxis4.commons.query.tree.multiple.OrOperation;
import de.sytavia.doxis4.commons.query.tree.unary.CastOperator;
import de.sytavia.doxis4.commons.query.tree.unary.IsNullOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryMinusOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryNotOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryPlusOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * The query object doubles as the builder handed to every node it creates, so all expression nodes
 * of one parse share that query.
 */
class SednaQLQueryListener<I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>> extends
		SednaQLBaseListener {
	/**
	 * Kept only so that each ParserException can carry the full statement text next to the error
	 * location.
	 */
	private final String searchStatement;
	private final T query;
	/**
	 * Same object as query, seen through its Builder type; every node constructor receives it.
	 */
	private final Builder<I> builder;

	/**
	 * Stays false when no options are given; when false, exitProjection rejects projections with
	 * more than one column.
	 */
	private boolean allowProjList = false;

	/**
	 * Set by the first LIMIT so that a second LIMIT in the same statement throws.
	 */
	private boolean limitSeen = false;
	private boolean noHitsSeen = false;

	//
	// only one section of the statement is handled at a time;
	// these maps collect the attributes and functions of the current section
	//
	private Map<String, AttributeInformation<A>> attributeMap = null;
	private Map<String, FunctionInformation<F>> functionMap = null;

	/**
	 * Holds every table alias seen during the whole walk and is never cleared, so a duplicate
	 * alias throws even when it appears in another part of the statement.
	 */
	private final Set<String> tableAliases = new HashSet<>();

	/**
	 * Passes the statement on to the query at once, so the query holds the text even if parsing
	 * fails later.
	 */
	SednaQLQueryListener(String statement, T query, EnumSet<CQLParser.ParserOptions> options) {
		searchStatement = statement;
		this.query = query;
		this.query.setSearchStatement(statement);
		this.builder = query;

		if (null != options) {
			this.allowProjList = options.contains(CQLParser.ParserOptions.ALLOWPROJECTIONLIST);
		}

	}

	/**
	 * Keyed by the function name text alone, so two calls of the same function in one section
	 * share one FunctionInformation, and its location is that of the first call.
	 */
	private FunctionInformation<F> addFunction(String text, Location location) {
		return functionMap.computeIfAbsent(text, k -> new FunctionInformation<>(text, location));
	}

	/**
	 * Repeated references to the same qualified name share one AttributeInformation; a later
	 * location is dropped in favour of the first one.
	 */
	private AttributeInformation<A> addAttribute(String name, String nameSpace, Location location) {
		// For example namespace "d" and name "Title" give the key "d.Title", while a null or empty
		// namespace gives just "Title", so "d.Title" and "Title" are separate entries.
		String key = (nameSpace != null && !nameSpace.isEmpty() ? nameSpace + "." : "") + name;
		return attributeMap.computeIfAbsent(key, k -> new AttributeInformation<>(name, nameSpace, location, null));
	}

	public T getQuery() {
		return this.query;
	}

	@Override
	public void exitResult_column(Result_columnContext ctx) {
		// Results are stored on the context so that exitProjection can read them; a "~" star is
		// flagged as single-value-only, while any other star text is a plain row reference.
		if (ctx.star != null) {
			ctx.isStar = true;
			ctx.isSingleValueOnly = ctx.star.getText().contentEquals("~");
		} else {
			ctx.tree = ctx.expr().tree;
			if (ctx.column_alias() != null)
				ctx.alias = ctx.column_alias().alias;
		}
	}

	/**
	 * Precondition: no section is open, meaning both maps are null. Entering a second section
	 * before the first one exits, or finding only one of the maps set, counts as an internal
	 * error.
	 */
	private void handleEnterPart(ParserRuleContext ctx, SectionInfo sectionInfo) {
		if (null == attributeMap && null == functionMap) {
			// initialize if not yet given
			attributeMap = sectionInfo.attributes.size() > 0 ? sectionInfo.attributes : new HashMap<>();
			functionMap = sectionInfo.functions.size() > 0 ? sectionInfo.functions : new HashMap<>();
		} else {
			throw new ParserException(searchStatement, ctx != null ? new Location(ctx.getStart()) : null,
					"Internal error");
		}

	}

	/**
	 * Empty maps are not written back, so the section keeps its previous maps; setting both fields
	 * to null afterwards lets the next section pass the check in handleEnterPart.
	 */
	private void handleExitPart(SectionInfo sectionInfo) {
		if (!attributeMap.isEmpty())
			sectionInfo.attributes = attributeMap;
		attributeMap = null;

		if (functionMap.size() > 0)
			sectionInfo.functions = functionMap;
		functionMap = null;
	}

	// SELECT ...
	@Override
	public void enterProjection(ProjectionContext ctx) {
		handleEnterPart(ctx, query.projectionSectionInfo);
	}

	// collects the result columns and determines the query mode
	@Override
	public void exitProjection(ProjectionContext ctx) {
		// Records the DISTINCT flag whatever mode is chosen later, because several modes below
		// depend on it.
		boolean isDistinct = ctx.DISTINCT() != null;
		query.setQueryOption(QueryOption.DISTINCTPROJECTION, isDistinct);

		// Counts star columns; for example "SELECT *, ~" gives 2.
		int refersToRow = 0;

		int columnCount = ctx.result_column().size();
		List<SednaQLResultColumn<I, A, C>> resultColumns = new ArrayList<>(ctx.result_column().size());

		// star columns refer to the whole row
		for (Result_columnContext result_columnContext : ctx.result_column()) {
			// Star columns keep an optional namespace prefix and the star token location; every
			// other column keeps its expression tree and alias.
			if (result_columnContext.isStar) {
				String nameSpace = result_columnContext.any_name() != null ? result_columnContext.any_name().s
						: null;

				resultColumns.add(new SednaQLResultColumn<>(nameSpace, result_columnContext.isSingleValueOnly,
						new Location(result_columnContext.star)));
				++refersToRow;
			} else {
				resultColumns.add(new SednaQLResultColumn<>(result_columnContext.tree, result_columnContext.alias));
			}
		}
		query.resultColumns = resultColumns;

		// Closes the projection section only after the columns are built, so the attributes of
		// every column expression are captured in it.
		handleExitPart(query.projectionSectionInfo);

		//
		// determine the query mode
		//
		// FETCH, COUNT, COUNT(*), COUNT(DISTINCT..),SELECT DISTINCT, SELECT ATTRS, DISTINCT
		query.setQueryMode(QueryMode.PROJECTION);

		// PROJECTION stays the result when GROUP BY expressions are already recorded, or when more
		// than one star column is present; in the latter case the column count check below is
		// skipped as well.
		if (!query.groupByExpressions.isEmpty())
			return;
		if (refersToRow > 1)
			return;
		//
		// multiple projection operations
		//
		if (columnCount > 1) {
			// For example "SELECT a, b" throws unless ALLOWPROJECTIONLIST was given, and with that
			// option it stays in PROJECTION mode.
			if (!allowProjList)
				throw new ParserException(searchStatement, new Location(ctx.getStart()), "More than one column not allowed");
			return;
		}

		//
		// one column star
		//
		if (refersToRow == 1) {
			// A single star column such as "SELECT *" selects FETCH mode.
			query.setQueryMode(QueryMode.FETCH);
			return;
		}

		//
		// from here on there is only a single column
		//
		// count etc...
		if (resultColumns.get(0).getExpression().getNodeType() == NodeType.FUNCTION) {
			@SuppressWarnings("unchecked")
			FunctionOperator<I, A, F> functionOperator = (FunctionOperator<I, A, F>) resultColumns.get(0).getExpression();
			// COUNT with a star gives COUNT_STAR; COUNT with exactly one attribute argument gives
			// COUNT or COUNT_DISTINCT, for example "COUNT(DISTINCT a)". Other COUNT forms fall
			// through to the checks below.
			if (functionOperator.getFunctionName().contentEquals("COUNT")) {
				if (functionOperator.refersToRow()) {
					query.setQueryMode(QueryMode.COUNT_STAR);
					return;
				} else if (1 == functionOperator.getNumberOfChildren() && functionOperator.getChild(0)
						.getNodeType() == NodeType.ATTRIBUTE) {
					query.setQueryMode(functionOperator.isDistinct() ? QueryMode.COUNT_DISTINCT : QueryMode.COUNT);
					return;
				}
			}
		}

		//
		// decide if attribute -> only attributes and distinct + attr
		//
		boolean onlyColumnValues = true;
		// Only one column can reach this point, so the loop tests that single column; an alias
		// such as "SELECT a AS x" keeps PROJECTION mode.
		for (SednaQLResultColumn<I, A, C> resultColumn : resultColumns) {
			if (resultColumn.getExpression().getNodeType() != NodeType.ATTRIBUTE || resultColumn.isAliased()) {
				onlyColumnValues = false;
				break;
			}
		}
		// For example "SELECT a" gives ATTRIBUTE_VALUES and "SELECT DISTINCT a" gives
		// DISTINCT_ATTRIBUTE_VALUES; any other single expression stays PROJECTION.
		if (onlyColumnValues) {
			query.setQueryMode(isDistinct ? QueryMode.DISTINCT_ATTRIBUTE_VALUES : QueryMode.ATTRIBUTE_VALUES);
			return;
		}
	}

	@Override
	public void exitColumn_alias(Column_aliasContext ctx) {
		ctx.alias = ctx.any_name().s;
	}

	@Override
	public void exitTable_alias(Table_aliasContext ctx) {
		String alias = ctx.any_name().s;
		// Set.add returns false for a name already seen, which turns a repeated alias into an
		// error.
		if (!tableAliases.add(alias))
			throw new ParserException(searchStatement, new Location(ctx.getStart()),
					"Alias \"" + alias + "\" used more than once");
		ctx.alias = alias;
	}

	// FROM ...
	// join etc;
	//
	@Override
	public void exitFrom_part(From_partContext ctx) {
		// The alias on the FROM part names the repositories themselves, apart from any join
		// aliases.
		Table_aliasContext table_aliasContext = ctx.table_alias();
		if (table_aliasContext != null) {
			query.setRepositoriesAlias(table_aliasContext.alias);
		}

		List<JoinInfo<I, A>> joinInfo = new ArrayList<>(ctx.join().size());

		for (JoinContext joinContext : ctx.join()) {
			Table_aliasContext table_aliasContext1 = joinContext.table_alias();
			String tableAlias = table_aliasContext1 != null ? table_aliasContext1.alias : null;
			// Only the first part of a possibly qualified join table name is compared and stored.
			String tableName = joinContext.table_name().s.get(0);
			// The V$PPCR name produces a dedicated join info; each join gets the location of the
			// whole FROM part, not of its own join.
			if (tableName.contentEquals("V$PPCR")) {
				joinInfo.add(JoinInfo.createPPRJoinInfo(tableAlias));
			} else {
				joinInfo.add(new JoinInfo<>(new Location(ctx.getStart()), tableName, tableAlias));
			}
		}
		query.setJoinInfo(joinInfo);
	}

	@Override
	public void exitTable_names(Table_namesContext ctx) {
		for (Table_nameContext table_nameContext : ctx.table_name()) {
			// The find-via-compound-entity flag also records that V$TARGETCRS was seen, so a
			// second use throws.
			if (table_nameContext.s.get(0).contentEquals("V$TARGETCRS")) {
				if (query.getFindReposViaCompoundEntity())
					throw new ParserException(searchStatement, new Location(ctx.getStart()),
							String.format(Locale.US, "Table name wildcard %s must be used only one time.",
									"V$TARGETCRS"));
				query.setFindReposViaCompoundEntity(true);
			} else {
				// Ordinary table names go on as all their name parts, for example two parts for a
				// qualified name.
				query.addRepositoryInfo(new Location(ctx.getStart()), table_nameContext.s.toArray(new String[] {}));
			}
		}
	}

	//
	// query hints
	//
	@Override
	public void exitFthints(FthintsContext ctx) {
		// At most one hint is added here; INDEX_FIRST is checked first and maps to the RDB hint.
		if (ctx.INDEX_FIRST() != null) {
			query.addHint(Hint.RDB, null);
		} else if (ctx.FULLTEXT_FIRST() != null) {
			query.addHint(Hint.FULLTEXT, null);
		}
	}

	@Override
	public void exitFunction_name(Function_nameContext ctx) {
		ctx.s = ctx.any_name().s;
	}

	@Override
	public void exitTable_name(Table_nameContext ctx) {
		// Keeps every part of a dotted table name in order, each already normalised by its
		// any_name rule.
		ctx.s = ctx.any_name().stream().map(an -> an.s).collect(Collectors.toList());
	}

	@Override
	public void exitAnyNameID(AnyNameIDContext ctx) {
		// Plain identifiers keep their case as written.
		ctx.s = ctx.IDENTIFIER().getText();
	}

	@Override
	public void exitAnyNameKeyword(AnyNameKeywordContext ctx) {
		// Keywords used as names are upper-cased with a fixed locale, so the result does not
		// depend on the default locale.
		ctx.s = ctx.keyword().getText().toUpperCase(Locale.ENGLISH);
	}

	//
	// column reference, registered as attribute of the current section
	@Override
	public void exitColumn_name(Column_nameContext ctx) {
		// Each reference registers its attribute in the currently open section's map, so a column
		// outside any section would fail on the null map.
		Location location = new Location(ctx.getStart());

		String nameSpace;
		String shortName;
		// One name part means no namespace; two parts mean namespace first, then short name.
		if (ctx.any_name().size() == 1) {
			nameSpace = null;
			shortName = ctx.any_name(0).s;
		} else {
			nameSpace = ctx.any_name(0).s;
			shortName = ctx.any_name(1).s;
		}
		AttributeInformation<A> ai = addAttribute(shortName, nameSpace, location);
		// The node wraps the shared AttributeInformation, so every reference to the same name in a
		// section points to the same information.
		ctx.tree = new AttributeNode<>(this.builder, ai);
		ctx.tree.setLocation(location);
	}

	//
	// where
	//
	@Override
	public void enterWhere_part(Where_partContext ctx) {
		handleEnterPart(ctx, query.whereSectionInfo);
	}

	@Override
	public void exitWhere_part(Where_partContext ctx) {
		handleExitPart(query.whereSectionInfo);
	}

	//
	// group by...
	//
	@Override
	public void enterGroupby_part(Groupby_partContext ctx) {
		handleEnterPart(ctx, query.groupbyPart);
	}

	@Override
	public void exitGroupby_part(Groupby_partContext ctx) {
		handleExitPart(query.groupbyPart);
	}

	@Override
	public void enterAggregate_part(Aggregate_partContext ctx) {
		handleEnterPart(ctx, query.aggregatePart);
	}

	@Override
	public void exitAggregate_part(Aggregate_partContext ctx) {
		handleExitPart(query.aggregatePart);
		List<FunctionOperator<I, A, F>> aggregationFuncs = new ArrayList<>(ctx.function().size());
		for (FunctionContext functionContext : ctx.function()) {
			aggregationFuncs.add(functionContext.tree);
		}
		query.aggregationOps = aggregationFuncs;

	}

	@Override
	public void exitWhere(WhereContext ctx) {
		query.setRestriction(ctx.search_condition_or().tree);
	}

	//
	// WHERE support ...
	//
	@Override
	public void exitExpr_part(Expr_partContext ctx) {
		query.setRestriction(ctx.expr().tree);
	}

	@Override
	public void exitSearch_condition_or(Search_condition_orContext ctx) {
		// Two or more AND branches become one OR node with those branches as children; with a
		// single branch its tree is passed through unchanged.
		if (ctx.search_condition_and().size() > 1) {
			ctx.tree = handleMultipleOperators(ctx, new OrOperation<I, A>(this.builder), ctx.search_condition_and(),
					andCtx -> andCtx.tree, null, null, null);
		} else if (ctx.function() != null) {
			ctx.tree = ctx.function().tree;
		} else {
			ctx.tree = ctx.search_condition_and(0).tree;
		}
	}

	@Override
	public void exitSearch_condition_and(Search_condition_andContext ctx) {
		if (ctx.search_condition_not().size() > 1) {
			ctx.tree = handleMultipleOperators(ctx, new AndOperator<I, A>(this.builder), ctx.search_condition_not(),
					notCtx -> notCtx.tree, null, null, null);
		} else {
			ctx.tree = ctx.search_condition_not(0).tree;
		}
	}

	@Override
	public void exitSearch_condition_not(Search_condition_notContext ctx) {
		// NOT wraps the predicate tree, and no value folding applies because the operator is
		// neither unary minus nor unary plus.
		if (ctx.NOT() != null) {
			ctx.tree = handleUnaryOperators(ctx, new UnaryNotOperator<I, A>(this.builder), ctx.predicate().tree);
		} else {
			ctx.tree = ctx.predicate().tree;
		}
	}

	@Override
	public void exitLiteral_value(Literal_valueContext ctx) {
		// Builds the literal value from whichever token is present; a context with none of these
		// tokens throws.
		ctx.val = new SingleValue<I, A>(builder);
		if (ctx.NUMERIC_LITERAL() != null) {
			String text = ctx.NUMERIC_LITERAL().getText();
			ctx.val.setValue(text);
			// Any '.', 'E' or 'e' in the text marks a float; for example "1.5" and "2e3" are FLOAT
			// and "42" is NUMBER. The value stays as text either way.
			ctx.val.setValueType(
					text.chars().filter(c -> c == '.' || c == 'E' || c == 'e').findAny().isPresent() ? ValueType.FLOAT
							: ValueType.NUMBER);
			ctx.val.setLocation(new Location(ctx.NUMERIC_LITERAL().getSymbol()));
		} else if (ctx.STRING_LITERAL() != null) {
			// The raw token text is stored as the lexer delivers it.
			ctx.val.setValue(ctx.STRING_LITERAL().getText());
			ctx.val.setValueType(ValueType.STRING);
			ctx.val.setLocation(new Location(ctx.STRING_LITERAL().getSymbol()));
		} else if (ctx.TRUE() != null) {
			ctx.val.setValue(Boolean.TRUE);
			ctx.val.setValueType(ValueType.BOOLEAN);
			ctx.val.setLocation(new Location(ctx.TRUE().getSymbol()));
		} else if (ctx.FALSE() != null) {
			ctx.val.setValue(Boolean.FALSE);
			ctx.val.setValueType(ValueType.BOOLEAN);
			ctx.val.setLocation(new Location(ctx.FALSE().getSymbol()));
		} else if (ctx.NULL() != null) {
			// A NULL literal gets a type and location but no value.
			ctx.val.setValueType(ValueType.NULLVALUE);
			ctx.val.setLocation(new Location(ctx.NULL().getSymbol()));
		} else
			throw new ParserException(searchStatement, new Location(ctx.getStart()), "Unsupported case!");

	}

	@Override
	public void exitExpLiteral(ExpLiteralContext ctx) {
		ctx.tree = ctx.literal_value().val;
	}

	@Override
	public void exitExpColumn(ExpColumnContext ctx) {
		ctx.tree = ctx.column_name().tree;
	}

	@Override
	public void exitExpUnary(ExpUnaryContext ctx) {
		UnaryOperator<I, A> unOp;
		// The operator text is upper-cased, so a lower-case "not" also matches the NOT case.
		switch (ctx.unary_operator().getText().toUpperCase(Locale.ENGLISH)) {
		case "+":
			unOp = new UnaryPlusOperator<I, A>(this.builder);
			break;
		case "-":
			unOp = new UnaryMinusOperator<I, A>(this.builder);
			break;
		case "NOT":
			unOp = new UnaryNotOperator<I, A>(this.builder);
			break;
		default:
			throw new ParserException(searchStatement, new Location(ctx.getStart()),
					"Not supported unary operator: " + ctx.unary_operator().getText());
		}
		unOp.setLocation(new Location(ctx.start));
		unOp.setChild(ctx.expr().tree);
		ctx.tree = unOp;
		// a sign applied to a literal is folded into the value
		if (unOp.getChild().getNodeType() == NodeType.SINGLEVALUE) {
			@SuppressWarnings("unchecked")
			SingleValue<I, A> sv = (SingleValue<I, A>) unOp.getChild();
			ValueType vt = sv.getValueType();
			// Folding drops the operator node: for example "-5" becomes the NUMBER literal with
			// value "-5", and the tree is the literal itself.
			if (unOp.getNodeType() == NodeType.UNARYMINUS) {
				Object oldValue = sv.getValue();
				if (vt == ValueType.NUMBER) {
					sv.setValue("-" + oldValue.toString());
					ctx.tree = sv;
				} else if (vt == ValueType.FLOAT) {
					// A FLOAT literal parsed here holds text, which gets a "-" prefix; a Double
					// value is negated numerically instead.
					if (oldValue instanceof Double)
						sv.setValue(((Double) oldValue) * -1.0);
					else
						sv.setValue("-" + oldValue.toString());
					ctx.tree = sv;
				}
			} else if (unOp.getNodeType() == NodeType.UNARYPLUS) {
				// Unary plus on a literal returns the literal unchanged; NOT on a literal keeps
				// the operator node.
				ctx.tree = sv;
			}

		}
	}

	/**
	 * Builds or folds a unary node and returns it instead of storing it on the context; it is used
	 * for NOT and CAST, whose node types fall through to returning the operator.
	 */
	private Expression<I, A> handleUnaryOperators(ParserRuleContext ctx, UnaryOperator<I, A> unOp,
			Expression<I, A> sub) {
		unOp.setLocation(new Location(ctx.start));
		unOp.setChild(sub);
		// The folding rules match those in exitExpUnary, but a FLOAT value is treated as a Double
		// here.
		if (unOp.getChild().getNodeType() == NodeType.SINGLEVALUE) {
			@SuppressWarnings("unchecked")
			SingleValue<I, A> sv = (SingleValue<I, A>) unOp.getChild();
			ValueType vt = sv.getValueType();
			if (unOp.getNodeType() == NodeType.UNARYMINUS) {
				if (vt == ValueType.NUMBER) {
					sv.setValue("-" + sv.getValue().toString());
					return sv;
				} else if (vt == ValueType.FLOAT) {
					sv.setValue(((Double) sv.getValue()) * -1.0);
					return sv;
				}
			} else if (unOp.getNodeType() == NodeType.UNARYPLUS) {
				return sv;
			}
		}
		return unOp;
	}

	/**
	 * Sets the location from the start of the whole rule, which is the start of the left operand.
	 */
	private BinaryOperator<I, A> handleBinaryOps(ParserRuleContext ctx, BinaryOperator<I, A> binOp, Expression<I, A> left,
			Expression<I, A> right) {
		binOp.setLocation(new Location(ctx.getStart()));
		binOp.setLeft(left);
		binOp.setRight(right);
		return binOp;
	}

	@Override
	public void exitPredBinary(PredBinaryContext ctx) {
		BinaryOperator<I, A> binOp;
		// token types of the generated parser
		switch (ctx.op.getType()) {
		// Two token types both map to EqualOperator, and two pairs map to NotEqualOperator and
		// INotEqualOperator; the boolean constructor argument separates the two Less and the two
		// Greater variants.
		case 7:
		case 23:
			binOp = new EqualOperator<I, A>(this.builder);
			break;
		case 19:
			binOp = new LessOperator<I, A>(this.builder);
			break;
		case 20:
			binOp = new LessOperator<I, A>(this.builder, true);
			break;
		case 21:
			binOp = new GreaterOperator<I, A>(this.builder);
			break;
		case 22:
			binOp = new GreaterOperator<I, A>(this.builder, true);
			break;
		case 24:
			binOp = new IEqualOperator<I, A>(this.builder);
			break;
		case 25:
		case 26:
			binOp = new NotEqualOperator<I, A>(this.builder);
			break;
		case 27:
		case 28:
			binOp = new INotEqualOperator<I, A>(this.builder);
			break;
		// The error text uses the second child, which is the operator token between the two
		// expressions.
		default:
			throw new ParserException(searchStatement, new Location(ctx.getStart()),
					"Operator " + ctx.getChild(1).getText() + " not handled");
		}
		ctx.tree = handleBinaryOps(ctx, binOp, ctx.expr(0).tree, ctx.expr(1).tree);
	}

	@Override
	public void exitPredLike(PredLikeContext ctx) {
		// ILIKE picks the case-insensitive operator class, and a NOT token is passed on as a flag
		// instead of wrapping the node in a NOT operator.
		ctx.tree = handleBinaryOps(ctx,
				ctx.ILIKE() != null ? new ILikeOperator<>(this.builder, ctx.NOT() != null)
						: new LikeOperator<>(this.builder, ctx.NOT() != null),
				ctx.l.tree, ctx.r.tree);
	}

	@Override
	public void exitPredNulls(PredNullsContext ctx) {
		// No location is set on this node, unlike the nodes built by the helper methods.
		IsNullOperator<I, A> isNullOperator = new IsNullOperator<>(this.builder, ctx.NOT() != null);
		isNullOperator.setChild(ctx.expr().tree);
		ctx.tree = isNullOperator;
	}

	@Override
	public void exitPredBetween(PredBetweenContext ctx) {
		// All expressions of the rule, the tested value and both bounds, become children in source
		// order.
		ctx.tree = handleMultipleOperators(ctx, new BetweenOperator<>(this.builder, ctx.NOT() != null), ctx.expr(),
				exprContext -> exprContext.tree, null, null, null);
	}

	@Override
	public void exitPredIN(PredINContext ctx) {
		// The right side is tried in a fixed order: an expression list, then a column, then a
		// function.
		ctx.tree = handleBinaryOps(ctx, new InOperator<>(this.builder, ctx.NOT() != null), ctx.expr().tree,
				ctx.expr_list() != null ? ctx.expr_list().tree
						: ctx.column_name() != null ? ctx.column_name().tree : ctx.function().tree);
	}

	@Override
	public void exitPredParenthesis(PredParenthesisContext ctx) {
		ctx.tree = ctx.search_condition_or().tree;
	}

	@Override
	public void exitPredBoolean(PredBooleanContext ctx) {
		// The boolean value node is created without a location.
		ctx.tree = SingleValue.booleanValue(builder, ctx.TRUE() != null ? Boolean.TRUE : Boolean.FALSE, null);
	}

	@Override
	public void exitExpBinary(ExpBinaryContext ctx) {
		BinaryOperator<I, A> binOp;
		// token types of the generated parser
		switch (ctx.op.getType()) {
		case 8:
			binOp = new MultiplicationOperator<>(builder);
			break;
		case 9:
			binOp = new PlusOperator<>(builder);
			break;
		case 10:
			binOp = new MinusOperator<>(builder);
			break;
		case 12:
			binOp = new ConcatenationOperator<>(builder);
			break;
		case 13:
			binOp = new DivideOperator<>(builder);
			break;
		case 14:
			binOp = new ModuloOperator<>(builder);
			break;
		default:
			throw new ParserException(searchStatement, new Location(ctx.getStart()),
					"Operator " + ctx.getChild(1).getText() + " not handled");
		}

		ctx.tree = handleBinaryOps(ctx, binOp, ctx.expr(0).tree, ctx.expr(1).tree);
	}

	/**
	 * Children are added in list order before any named parameters; callers that build anything
	 * other than a function pass null for the three parameter arguments.
	 */
	private <O extends MultipleOperator<I, A>, L, M> O handleMultipleOperators(ParserRuleContext ctx, O mulOp,
			List<L> expr, Function<L, Expression<I, A>> getTree, List<M> namable_parm, Function<M, String> getParmName,
			Function<M, Expression<I, A>> getParmExpr) {
		// handle children
		for (L exprContext : expr) {
			// Each child context must already hold its tree, which the bottom-up exit order
			// ensures.
			mulOp.addChild(getTree.apply(exprContext));
		}
		// handle named parameters (for functions)
		if (mulOp instanceof FunctionOperator) {
			@SuppressWarnings("unchecked")
			FunctionOperator<I, A, F> funcOp = (FunctionOperator<I, A, F>) mulOp;
			// For functions the named parameter list is iterated directly, so it must not be null;
			// exitFunction passes the context's list.
			for (M namable : namable_parm) {
				funcOp.addNamedParameter(getParmName.apply(namable), getParmExpr.apply(namable));
			}
		} else if (null != namable_parm && namable_parm.size() > 0) {
			throw new ParserException(searchStatement, new Location(ctx.getStart()),
					"Nameable parameters at unexpected location");
		}
		// The location is set after the children are added and marks the start of the whole rule.
		mulOp.setLocation(new Location(ctx.getStart()));
		return mulOp;
	}

	@Override
	public void exitExpFunctions(ExpFunctionsContext ctx) {
		ctx.tree = ctx.function().tree;
	}

	@Override
	public void exitExpParenthesis(ExpParenthesisContext ctx) {
		ctx.tree = ctx.expr().tree;
	}

	@Override
	public void exitExpr_list(Expr_listContext ctx) {
		// An expression list becomes a ListOperator with one child per expression, for example the
		// right side of IN.
		ctx.tree = handleMultipleOperators(ctx, new ListOperator<I, A>(this.builder), ctx.expr(), exprContext -> exprContext.tree,
				null, null, null);
	}

	@Override
	public void exitExpCasts(ExpCastsContext ctx) {
		// The cast target type comes from exitType_name, which runs earlier because type_name is a
		// child rule.
		ctx.tree = handleUnaryOperators(ctx, new CastOperator<>(builder, ctx.type_name().type), ctx.expr().tree);
	}

	@Override
	public void exitType_name(Type_nameContext ctx) {
		// Exactly one type keyword is expected; any other token throws a VisitorException without
		// the statement text.
		if (null != ctx.STRING()) {
			ctx.type = ValueType.STRING;
		} else if (null != ctx.NUMBER()) {
			ctx.type = ValueType.NUMBER;
		} else if (null != ctx.BOOLEAN()) {
			ctx.type = ValueType.BOOLEAN;
		} else if (null != ctx.DATE()) {
			ctx.type = ValueType.DATE;
		} else if (null != ctx.DATETIME()) {
			ctx.type = ValueType.DATETIME;
		} else if (null != ctx.FLOAT()) {
			ctx.type = ValueType.FLOAT;
		} else
			throw new VisitorException(new Location(ctx.getStart()), "Invalid type name");
	}

	//
	// functions, parameter, names and location
	//
	@Override
	public void exitNameable_parm(Nameable_parmContext ctx) {
		ctx.tree = ctx.expr().tree;
	}

	@Override
	public void exitFunction(FunctionContext ctx) {
		// The name is the normalised any_name text, so a keyword-named function is already
		// upper-cased here.
		String functionName = ctx.function_name().s;
		Location location = new Location(ctx.getStart());

		// The function is registered in the open section's function map before its operator node
		// is built.
		FunctionInformation<F> fi = addFunction(functionName, location);

		// Arguments become children in order and named parameters are keyed by their name; the
		// DISTINCT and star flags are passed to the operator.
		ctx.tree = handleMultipleOperators(ctx,
				new FunctionOperator<I, A, F>(this.builder, fi, ctx.DISTINCT() != null, ctx.star != null),
				ctx.expr(), exprContext -> exprContext.tree, ctx.nameable_parm(), parmContext -> parmContext.any_name().s,
				parmContext -> parmContext.tree);
		ctx.tree.setLocation(location);
	}

	//
	// fulltext
	//
	@Override
	public void enterFulltext_part(Fulltext_partContext ctx) {
		handleEnterPart(ctx, query.fulltextSectionInfo);
	}

	@Override
	public void exitFulltext_part(Fulltext_partContext ctx) {
		handleExitPart(query.fulltextSectionInfo);
		// Runs after the section is closed; each function tree was already built by exitFunction
		// for its child rule.
		List<FunctionOperator<I, A, F>> fulltextFuncs = new ArrayList<>(ctx.function().size());
		for (FunctionContext functionContext : ctx.function()) {
			fulltextFuncs.add(functionContext.tree);
		}
		query.fulltextOps = fulltextFuncs;

		// Hints written inside the fulltext part are added here as well; FULLTEXT_FIRST and
		// INDEX_FIRST are checked independently of each other.
		if (ctx.fthints() != null) {
			if (ctx.fthints().FULLTEXT_FIRST() != null) {
				query.addHint(Hint.FULLTEXT, null);
			}
			if (ctx.fthints().INDEX_FIRST() != null) {
				query.addHint(Hint.RDB, null);
			}
		}

		// fulltext field names are not attributes
		Stream.of("CONTENT", "ATTRIBUTES", "ANNOTATION", "COMMENTS", "RATINGS",
				"POSITION_ITEMS",	"USER_DEFINED","ANYWHERE","TEXT").forEach(s -> {
			@SuppressWarnings("unused")
			AttributeInformation<A> ai = query.fulltextSectionInfo.attributes.remove(s);
		});
		// The hotspot flag is set on every exit of this part, to false when the HOTSPOTS token is
		// absent.
		query.setHotSpot(ctx.HOTSPOTS()!=null);
	}

	//
	// order by ...
	//
	@Override
	public void exitOrdering_term(Ordering_termContext ctx) {
		// Only a plain attribute is accepted as an order term; DESC picks descending order and
		// anything else ascending.
		Expression<I, A> orderExp = ctx.expr().tree;
		if (orderExp.getNodeType() == NodeType.ATTRIBUTE) {
			query.addOrderAttribute((AttributeNode<I, A>) orderExp, ctx.DESC() != null ? OrderType.DESC : OrderType.ASC);
		} else {
			// The error carries the location of the expression rather than that of the ordering
			// term.
			throw new ParserException(searchStatement, orderExp.getLocation(),
					"Order expression must be a single attribute");
		}
	}

	@Override
	public void exitGroupby(GroupbyContext ctx) {
		// The raw expressions are kept as written; the resolved expressions and their column
		// indexes are built alongside them.
		List<Expression<I, A>> rawExpressionNodes = new ArrayList<>(ctx.expr().size());
		List<Expression<I, A>> expressionNodes = new ArrayList<>(ctx.expr().size());
		// Indexes are zero-based positions into the result columns.
		List<Integer> expressionIndexes = new ArrayList<>(ctx.expr().size());
		for (ExprContext exprContext : ctx.expr()) {
			Expression<I, A> tree = exprContext.tree;
			rawExpressionNodes.add(tree);

			//
			// group by column position
			//
			long expIndex;
			// This relies on resultColumns having been set by exitProjection before the group by
			// clause exits.
			try {
				// A constant expression evaluates to a long and is taken as a 1-based column
				// position.
				expIndex = query.computeTreeAsLong(tree, null, null);
			} catch (TypeMismatchException e) {
				// A constant that is not a number is rejected.
				throw new ParserException(searchStatement, tree.getLocation(),
						"Constant group by expression " + tree.toCQL() + " is not a number");
			} catch (ParserException e) {
				// A ParserException here means the expression is not a constant, so it is kept as
				// it stands.
				expressionNodes.add(tree);
				// Its index is its position among the result column expressions found by equals,
				// or -1 when no column matches.
				expressionIndexes.add(query.resultColumns.stream().map(SednaQLResultColumn::getExpression)
						.collect(Collectors.toList()).indexOf(tree));
				continue;
			}
			// For example "GROUP BY 2" with three result columns resolves to the second column and
			// records index 1, while 0 or 4 throws.
			if (expIndex < 1 || expIndex > query.resultColumns.size()) {
				throw new ParserException(searchStatement, tree.getLocation(),
						"Constant group by expression " + tree.toCQL() + " is out of bounds (1," + query.resultColumns.size() + ")");
			}
			// A positional entry is replaced by that result column's expression.
			expressionNodes.add(query.resultColumns.get((int) expIndex - 1).getExpression());
			expressionIndexes.add(((int) expIndex - 1));
		}
		query.groupByExpressions = expressionNodes;
		query.groupByIndexes = expressionIndexes;
		query.groupByRawExpressions = rawExpressionNodes;

		// Short names of every attribute in the resolved expressions are collected into a set, so
		// duplicates collapse into one.
		query.groupByAttrShortnames = expressionNodes.stream()
				.flatMap(exprNode -> exprNode.getAttributes().stream())
				.map(aAttributeInformation -> (aAttributeInformation.getShortname()))
				.collect(Collectors.toSet());

		// Grouping always forces PROJECTION mode, replacing any mode chosen when the projection
		// exited.
		query.setQueryMode(QueryMode.PROJECTION);
	}

	@Override
	public void exitHaving(HavingContext ctx) {
		query.havingExpr = ctx.search_condition_or().tree;
	}

	@Override
	public void enterCluster_part(Cluster_partContext ctx) {
		handleEnterPart(ctx, query.clusterSectionInfo);
	}

	@Override
	public void exitCluster_part(Cluster_partContext ctx) {
		handleExitPart(query.clusterSectionInfo);
		List<FunctionOperator<I, A, F>> clusterFuncs = new ArrayList<>(ctx.function().size());
		for (FunctionContext functionContext : ctx.function()) {
			clusterFuncs.add(functionContext.tree);
		}
		query.clusterOps = clusterFuncs;
	}

	@Override
	public void enterOrder_part(Order_partContext ctx) {
		handleEnterPart(ctx, query.orderSectionInfo);
	}

	@Override
	public void exitOrder_part(Order_partContext ctx) {
		handleExitPart(query.orderSectionInfo);
	}

	//
	// limit y
	// nohits
	//
	@Override
	public void exitLimit_option(Limit_optionContext ctx) {
		// Only a LIMIT token is handled here; other alternatives of this rule are ignored.
		if (ctx.LIMIT() != null) {
			if (limitSeen) {
				throw new ParserException(searchStatement, new Location(ctx.getStart()),
						"LIMIT clause must not appear more than one time");
			}
			// The expression must evaluate to a constant long; the narrowing cast to int keeps
			// only the low 32 bits of larger values.
			query.setLimit((int) query.computeTreeAsLong(ctx.expr().tree, null, null));
			limitSeen = true;
		}
	}

	@Override
	public void exitNohits_option(Nohits_optionContext ctx) {
		// A second NOHITS throws; the first one switches the NOHITS query option on.
		if (noHitsSeen) {
			throw new ParserException(searchStatement, ctx != null ? new Location(ctx.getStart()) : null, "NOHITS clause must not appear more than one time");
		}
		query.setQueryOption(QueryOption.NOHITS, true);
		noHitsSeen = true;
	}

}
