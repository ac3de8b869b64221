package de.sytavia.doxis4.commons.query.generated;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link SednaQLParser}.
 */
public interface SednaQLListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#parse}.
	 * @param ctx the parse tree
	 */
	void enterParse(SednaQLParser.ParseContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#parse}.
	 * @param ctx the parse tree
	 */
	void exitParse(SednaQLParser.ParseContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#error}.
	 * @param ctx the parse tree
	 */
	void enterError(SednaQLParser.ErrorContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#error}.
	 * @param ctx the parse tree
	 */
	void exitError(SednaQLParser.ErrorContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#select_stmt}.
	 * @param ctx the parse tree
	 */
	void enterSelect_stmt(SednaQLParser.Select_stmtContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#select_stmt}.
	 * @param ctx the parse tree
	 */
	void exitSelect_stmt(SednaQLParser.Select_stmtContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#select_option}.
	 * @param ctx the parse tree
	 */
	void enterSelect_option(SednaQLParser.Select_optionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#select_option}.
	 * @param ctx the parse tree
	 */
	void exitSelect_option(SednaQLParser.Select_optionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#limit_option}.
	 * @param ctx the parse tree
	 */
	void enterLimit_option(SednaQLParser.Limit_optionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#limit_option}.
	 * @param ctx the parse tree
	 */
	void exitLimit_option(SednaQLParser.Limit_optionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#nohits_option}.
	 * @param ctx the parse tree
	 */
	void enterNohits_option(SednaQLParser.Nohits_optionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#nohits_option}.
	 * @param ctx the parse tree
	 */
	void exitNohits_option(SednaQLParser.Nohits_optionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#select}.
	 * @param ctx the parse tree
	 */
	void enterSelect(SednaQLParser.SelectContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#select}.
	 * @param ctx the parse tree
	 */
	void exitSelect(SednaQLParser.SelectContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#from_part}.
	 * @param ctx the parse tree
	 */
	void enterFrom_part(SednaQLParser.From_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#from_part}.
	 * @param ctx the parse tree
	 */
	void exitFrom_part(SednaQLParser.From_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#where_part}.
	 * @param ctx the parse tree
	 */
	void enterWhere_part(SednaQLParser.Where_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#where_part}.
	 * @param ctx the parse tree
	 */
	void exitWhere_part(SednaQLParser.Where_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#fulltext_part}.
	 * @param ctx the parse tree
	 */
	void enterFulltext_part(SednaQLParser.Fulltext_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#fulltext_part}.
	 * @param ctx the parse tree
	 */
	void exitFulltext_part(SednaQLParser.Fulltext_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#cluster_part}.
	 * @param ctx the parse tree
	 */
	void enterCluster_part(SednaQLParser.Cluster_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#cluster_part}.
	 * @param ctx the parse tree
	 */
	void exitCluster_part(SednaQLParser.Cluster_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#aggregate_part}.
	 * @param ctx the parse tree
	 */
	void enterAggregate_part(SednaQLParser.Aggregate_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#aggregate_part}.
	 * @param ctx the parse tree
	 */
	void exitAggregate_part(SednaQLParser.Aggregate_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#groupby_part}.
	 * @param ctx the parse tree
	 */
	void enterGroupby_part(SednaQLParser.Groupby_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#groupby_part}.
	 * @param ctx the parse tree
	 */
	void exitGroupby_part(SednaQLParser.Groupby_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#order_part}.
	 * @param ctx the parse tree
	 */
	void enterOrder_part(SednaQLParser.Order_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#order_part}.
	 * @param ctx the parse tree
	 */
	void exitOrder_part(SednaQLParser.Order_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#join}.
	 * @param ctx the parse tree
	 */
	void enterJoin(SednaQLParser.JoinContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#join}.
	 * @param ctx the parse tree
	 */
	void exitJoin(SednaQLParser.JoinContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#type_name}.
	 * @param ctx the parse tree
	 */
	void enterType_name(SednaQLParser.Type_nameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#type_name}.
	 * @param ctx the parse tree
	 */
	void exitType_name(SednaQLParser.Type_nameContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#projection}.
	 * @param ctx the parse tree
	 */
	void enterProjection(SednaQLParser.ProjectionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#projection}.
	 * @param ctx the parse tree
	 */
	void exitProjection(SednaQLParser.ProjectionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#result_column}.
	 * @param ctx the parse tree
	 */
	void enterResult_column(SednaQLParser.Result_columnContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#result_column}.
	 * @param ctx the parse tree
	 */
	void exitResult_column(SednaQLParser.Result_columnContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#table_names}.
	 * @param ctx the parse tree
	 */
	void enterTable_names(SednaQLParser.Table_namesContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#table_names}.
	 * @param ctx the parse tree
	 */
	void exitTable_names(SednaQLParser.Table_namesContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#where}.
	 * @param ctx the parse tree
	 */
	void enterWhere(SednaQLParser.WhereContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#where}.
	 * @param ctx the parse tree
	 */
	void exitWhere(SednaQLParser.WhereContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#expr_part}.
	 * @param ctx the parse tree
	 */
	void enterExpr_part(SednaQLParser.Expr_partContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#expr_part}.
	 * @param ctx the parse tree
	 */
	void exitExpr_part(SednaQLParser.Expr_partContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#fthints}.
	 * @param ctx the parse tree
	 */
	void enterFthints(SednaQLParser.FthintsContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#fthints}.
	 * @param ctx the parse tree
	 */
	void exitFthints(SednaQLParser.FthintsContext ctx);
	/**
	 * Enter a parse tree produced by the {@code search_condition_or}
	 * labeled alternative in {@link SednaQLParser#search_condition}.
	 * @param ctx the parse tree
	 */
	void enterSearch_condition_or(SednaQLParser.Search_condition_orContext ctx);
	/**
	 * Exit a parse tree produced by the {@code search_condition_or}
	 * labeled alternative in {@link SednaQLParser#search_condition}.
	 * @param ctx the parse tree
	 */
	void exitSearch_condition_or(SednaQLParser.Search_condition_orContext ctx);
	/**
	 * Enter a parse tree produced by the {@code search_condition_and}
	 * labeled alternative in {@link SednaQLParser#search_condition}.
	 * @param ctx the parse tree
	 */
	void enterSearch_condition_and(SednaQLParser.Search_condition_andContext ctx);
	/**
	 * Exit a parse tree produced by the {@code search_condition_and}
	 * labeled alternative in {@link SednaQLParser#search_condition}.
	 * @param ctx the parse tree
	 */
	void exitSearch_condition_and(SednaQLParser.Search_condition_andContext ctx);
	/**
	 * Enter a parse tree produced by the {@code search_condition_not}
	 * labeled alternative in {@link SednaQLParser#search_condition}.
	 * @param ctx the parse tree
	 */
	void enterSearch_condition_not(SednaQLParser.Search_condition_notContext ctx);
	/**
	 * Exit a parse tree produced by the {@code search_condition_not}
	 * labeled alternative in {@link SednaQLParser#search_condition}.
	 * @param ctx the parse tree
	 */
	void exitSearch_condition_not(SednaQLParser.Search_condition_notContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredBinary}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredBinary(SednaQLParser.PredBinaryContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredBinary}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredBinary(SednaQLParser.PredBinaryContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredLike}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredLike(SednaQLParser.PredLikeContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredLike}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredLike(SednaQLParser.PredLikeContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredNulls}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredNulls(SednaQLParser.PredNullsContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredNulls}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredNulls(SednaQLParser.PredNullsContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredBetween}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredBetween(SednaQLParser.PredBetweenContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredBetween}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredBetween(SednaQLParser.PredBetweenContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredIN}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredIN(SednaQLParser.PredINContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredIN}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredIN(SednaQLParser.PredINContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredParenthesis}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredParenthesis(SednaQLParser.PredParenthesisContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredParenthesis}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredParenthesis(SednaQLParser.PredParenthesisContext ctx);
	/**
	 * Enter a parse tree produced by the {@code PredBoolean}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void enterPredBoolean(SednaQLParser.PredBooleanContext ctx);
	/**
	 * Exit a parse tree produced by the {@code PredBoolean}
	 * labeled alternative in {@link SednaQLParser#predicate}.
	 * @param ctx the parse tree
	 */
	void exitPredBoolean(SednaQLParser.PredBooleanContext ctx);
	/**
	 * Enter a parse tree produced by the {@code Bind}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterBind(SednaQLParser.BindContext ctx);
	/**
	 * Exit a parse tree produced by the {@code Bind}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitBind(SednaQLParser.BindContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpFunctions}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpFunctions(SednaQLParser.ExpFunctionsContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpFunctions}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpFunctions(SednaQLParser.ExpFunctionsContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpParenthesis}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpParenthesis(SednaQLParser.ExpParenthesisContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpParenthesis}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpParenthesis(SednaQLParser.ExpParenthesisContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpLiteral}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpLiteral(SednaQLParser.ExpLiteralContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpLiteral}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpLiteral(SednaQLParser.ExpLiteralContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpBinary}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpBinary(SednaQLParser.ExpBinaryContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpBinary}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpBinary(SednaQLParser.ExpBinaryContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpUnary}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpUnary(SednaQLParser.ExpUnaryContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpUnary}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpUnary(SednaQLParser.ExpUnaryContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpCasts}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpCasts(SednaQLParser.ExpCastsContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpCasts}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpCasts(SednaQLParser.ExpCastsContext ctx);
	/**
	 * Enter a parse tree produced by the {@code ExpColumn}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void enterExpColumn(SednaQLParser.ExpColumnContext ctx);
	/**
	 * Exit a parse tree produced by the {@code ExpColumn}
	 * labeled alternative in {@link SednaQLParser#arg_expr}.
	 * @param ctx the parse tree
	 */
	void exitExpColumn(SednaQLParser.ExpColumnContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#unary_operator}.
	 * @param ctx the parse tree
	 */
	void enterUnary_operator(SednaQLParser.Unary_operatorContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#unary_operator}.
	 * @param ctx the parse tree
	 */
	void exitUnary_operator(SednaQLParser.Unary_operatorContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#function}.
	 * @param ctx the parse tree
	 */
	void enterFunction(SednaQLParser.FunctionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#function}.
	 * @param ctx the parse tree
	 */
	void exitFunction(SednaQLParser.FunctionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#nameable_parm}.
	 * @param ctx the parse tree
	 */
	void enterNameable_parm(SednaQLParser.Nameable_parmContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#nameable_parm}.
	 * @param ctx the parse tree
	 */
	void exitNameable_parm(SednaQLParser.Nameable_parmContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#expr_list}.
	 * @param ctx the parse tree
	 */
	void enterExpr_list(SednaQLParser.Expr_listContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#expr_list}.
	 * @param ctx the parse tree
	 */
	void exitExpr_list(SednaQLParser.Expr_listContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#groupby}.
	 * @param ctx the parse tree
	 */
	void enterGroupby(SednaQLParser.GroupbyContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#groupby}.
	 * @param ctx the parse tree
	 */
	void exitGroupby(SednaQLParser.GroupbyContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#having}.
	 * @param ctx the parse tree
	 */
	void enterHaving(SednaQLParser.HavingContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#having}.
	 * @param ctx the parse tree
	 */
	void exitHaving(SednaQLParser.HavingContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#ordering_term}.
	 * @param ctx the parse tree
	 */
	void enterOrdering_term(SednaQLParser.Ordering_termContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#ordering_term}.
	 * @param ctx the parse tree
	 */
	void exitOrdering_term(SednaQLParser.Ordering_termContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#signed_number}.
	 * @param ctx the parse tree
	 */
	void enterSigned_number(SednaQLParser.Signed_numberContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#signed_number}.
	 * @param ctx the parse tree
	 */
	void exitSigned_number(SednaQLParser.Signed_numberContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#literal_value}.
	 * @param ctx the parse tree
	 */
	void enterLiteral_value(SednaQLParser.Literal_valueContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#literal_value}.
	 * @param ctx the parse tree
	 */
	void exitLiteral_value(SednaQLParser.Literal_valueContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#keyword}.
	 * @param ctx the parse tree
	 */
	void enterKeyword(SednaQLParser.KeywordContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#keyword}.
	 * @param ctx the parse tree
	 */
	void exitKeyword(SednaQLParser.KeywordContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#name}.
	 * @param ctx the parse tree
	 */
	void enterName(SednaQLParser.NameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#name}.
	 * @param ctx the parse tree
	 */
	void exitName(SednaQLParser.NameContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#function_name}.
	 * @param ctx the parse tree
	 */
	void enterFunction_name(SednaQLParser.Function_nameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#function_name}.
	 * @param ctx the parse tree
	 */
	void exitFunction_name(SednaQLParser.Function_nameContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#database_name}.
	 * @param ctx the parse tree
	 */
	void enterDatabase_name(SednaQLParser.Database_nameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#database_name}.
	 * @param ctx the parse tree
	 */
	void exitDatabase_name(SednaQLParser.Database_nameContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#table_name}.
	 * @param ctx the parse tree
	 */
	void enterTable_name(SednaQLParser.Table_nameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#table_name}.
	 * @param ctx the parse tree
	 */
	void exitTable_name(SednaQLParser.Table_nameContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#table_alias}.
	 * @param ctx the parse tree
	 */
	void enterTable_alias(SednaQLParser.Table_aliasContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#table_alias}.
	 * @param ctx the parse tree
	 */
	void exitTable_alias(SednaQLParser.Table_aliasContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#column_name}.
	 * @param ctx the parse tree
	 */
	void enterColumn_name(SednaQLParser.Column_nameContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#column_name}.
	 * @param ctx the parse tree
	 */
	void exitColumn_name(SednaQLParser.Column_nameContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#column_alias}.
	 * @param ctx the parse tree
	 */
	void enterColumn_alias(SednaQLParser.Column_aliasContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#column_alias}.
	 * @param ctx the parse tree
	 */
	void exitColumn_alias(SednaQLParser.Column_aliasContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#AnyNameID}.
	 * @param ctx the parse tree
	 */
	void enterAnyNameID(SednaQLParser.AnyNameIDContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#AnyNameID}.
	 * @param ctx the parse tree
	 */
	void exitAnyNameID(SednaQLParser.AnyNameIDContext ctx);
	/**
	 * Enter a parse tree produced by {@link SednaQLParser#AnyNameKeyword}.
	 * @param ctx the parse tree
	 */
	void enterAnyNameKeyword(SednaQLParser.AnyNameKeywordContext ctx);
	/**
	 * Exit a parse tree produced by {@link SednaQLParser#AnyNameKeyword}.
	 * @param ctx the parse tree
	 */
	void exitAnyNameKeyword(SednaQLParser.AnyNameKeywordContext ctx);
}
