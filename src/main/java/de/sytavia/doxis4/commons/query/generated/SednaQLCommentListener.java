package de.sytavia.doxis4.commons.query.generated;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link SednaQLCommentParser}.
 */
public interface SednaQLCommentListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link SednaQLCommentParser#comment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterComment(SednaQLCommentParser.CommentContext ctx);

	/**
	 * Exit a parse tree produced by {@link SednaQLCommentParser#comment}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitComment(SednaQLCommentParser.CommentContext ctx);

	/**
	 * Enter a parse tree produced by {@link SednaQLCommentParser#hint}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterHint(SednaQLCommentParser.HintContext ctx);

	/**
	 * Exit a parse tree produced by {@link SednaQLCommentParser#hint}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitHint(SednaQLCommentParser.HintContext ctx);

	/**
	 * Enter a parse tree produced by {@link SednaQLCommentParser#parameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParameter(SednaQLCommentParser.ParameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link SednaQLCommentParser#parameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParameter(SednaQLCommentParser.ParameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link SednaQLCommentParser#any}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAny(SednaQLCommentParser.AnyContext ctx);

	/**
	 * Exit a parse tree produced by {@link SednaQLCommentParser#any}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAny(SednaQLCommentParser.AnyContext ctx);
}
