package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryValueDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.LogicalOperator;

import de.sst.tools.BluelineUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatementParser {

	private static final String FULLTEXT = "fulltext";
	private static final String FAILED_TO_FETCH_DESCRIPTOR_FOR = "Failed to fetch descriptor for \"";
	private static final String WHERE_CLAUSE = "where";
	private static final Log log = LogFactory.getLog(StatementParser.class);
	/**
	 * Normalized values that readTokens writes into merged "is [not] null" tokens, whatever case
	 * or spacing the source used; isKnownOperator and the where-clause walk compare against
	 * exactly these strings.
	 */
	private static final String OP_IS_NOT_NULL = "is not null";
	private static final String OP_IS_NULL = "is null";
	/**
	 * Matches a bracketed triple of three whitespace-free parts separated by single spaces, e.g.
	 * "(title = 'x')" gives title, = and 'x'.
	 */
	private static final Pattern DESCRIPTOR_REGEX = Pattern.compile("\\((\\S+) (\\S+) (\\S+)\\)");
	/**
	 * Rewritten by every getQueryStatement call with the FROM_COLUMN token values of that call; it
	 * stays null until the first call.
	 */
	private String[] fromTables;

	/**
	 * Read by getQueryStatement when it joins the tokens; when true, the FROM keyword and its
	 * table list are left out of the result.
	 */
	private boolean removeFromPart;

	/**
	 * Independent of the rest of the parser: it only runs the regex over the raw text. The result
	 * is in match order with one three-element array per match, and it is empty for null or empty
	 * text.
	 */
	public List<String[]> getDescriptors(String queryText) {
		List<String[]> extractedDescriptors = new ArrayList<>();

		if (queryText != null && !queryText.isEmpty()) {

			Matcher matcher = DESCRIPTOR_REGEX.matcher(queryText);

			while (matcher.find()) {
				String[] tempDesc = new String[3];

				String descName = matcher.group(1);
				String descOperator = matcher.group(2);
				String descValue = matcher.group(3);

				if (descName != null && descOperator != null && descValue != null) {
					tempDesc[0] = descName;
					tempDesc[1] = descOperator;
					tempDesc[2] = descValue;
				}

				extractedDescriptors.add(tempDesc);
			}
		}

		return extractedDescriptors;
	}

	/**
	 * The tokenizer only produces WHITESPACE, COMMA, SEMICOLON, BRACKET, STRING, COMMENT and
	 * UNKNOWN; the other types are assigned later by readTokens, findCqlFunctions or the
	 * classification in getQueryStatement.
	 */
	static private enum TokenType {
		WHITESPACE, COMMA, SEMICOLON, SELECT, SELECT_COLUMN, WHERE, FROM, FROM_COLUMN, LOGICAL_OPERATOR, FULLTEXT_OPERATOR, OPERATOR, OPERAND, ATTRIBUTE_NAME, STRING, ORDERBY, BRACKET, FULLTEXT_BEGIN, CQL_FUNCTION, UNKNOWN, CLUSTER, GROUPBY, AGGREGATE, COMMENT;
	}

	/**
	 * Its value is the text that getStatement writes back, so emptying a value removes that token
	 * from the output. multiValue is written instead only when useMultiValue is also set.
	 */
	private class Token {
		private TokenType tokenType;
		private String value;
		private String multiValue;
		private boolean useMultiValue;

		public Token(TokenType tokenType, String value) {
			this.tokenType = tokenType;
			this.value = value;
		}

		public TokenType getTokenType() {
			return tokenType;
		}

		public void setTokenType(TokenType tokenType) {
			this.tokenType = tokenType;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getMultiValue() {
			return multiValue;
		}

		public boolean isUseMultiValue() {
			return useMultiValue;
		}

		/**
		 * "limit" and "nohits" are not given their own type, so they are recognized here on
		 * UNKNOWN tokens; the where-clause walk and the order-by removal in getStatement both stop
		 * at them.
		 */
		public boolean isOptionalCQLParameter() {
			return TokenType.UNKNOWN.equals(getTokenType()) && getValue() != null && ("limit".equals(getValue().toLowerCase(Locale.GERMANY)) || "nohits".equals(getValue().toLowerCase(Locale.GERMANY)));
		}

		public void setUseMultiValue(boolean useMultiValue) {
			this.useMultiValue = useMultiValue;
		}

		public void setMultiValue(String multiValue) {
			this.multiValue = multiValue;
		}

		/**
		 * Returns "" for a null value, so keyword comparisons never fail on null.
		 */
		public String getLCValue() {
			if (value == null)
				return "";
			else
				return value.toLowerCase(Locale.GERMANY);
		}

		public String toString() {
			return tokenType.toString() + ":" + value + ":";
		}
	}

	/**
	 * Holds one statement and its token list; readTokens must run before getStatement or
	 * getNonWhiteSpaceTokens, which otherwise see an empty list.
	 */
	private class Parser {
		/**
		 * Index of the next unread character of statement; nextToken advances it and returns null
		 * once it reaches the end.
		 */
		private int position = 0;
		private ArrayList<Token> tokens = new ArrayList<Token>();
		private String statement;

		public Parser(String statement) {
			this.statement = statement;
		}

		private boolean isComma(char b) {
			return b == ',';
		}

		private boolean isSemicolon(char b) {
			return b == ';';
		}

		private boolean isDelimiter(char b) {
			return isComma(b) || isSemicolon(b);
		}

		private boolean isBracket(char b) {
			return b == '(' || b == ')' || b == '{' || b == '}';
		}

		private boolean isStringBegin(char b) {
			return b == '\'' || b == '\"';
		}

		private boolean isOperatorCharacter(char b) {
			return b == '=' || b == '<' || b == '>' || b == '!' || b == '~';
		}

		/**
		 * Each branch consumes at least one character, so repeated calls always reach the end.
		 * Joining the values of the produced tokens gives back the input text unchanged.
		 */
		private Token nextToken() {
			if (position >= statement.length())
				return null;
			char b = statement.charAt(position);
			if (Character.isWhitespace(b)) {
				StringBuilder sb = new StringBuilder(64);
				while (position < statement.length() && Character.isWhitespace(b)) {
					sb.append(b);
					position++;
					if (position < statement.length())
						b = statement.charAt(position);
				}
				return new Token(TokenType.WHITESPACE, sb.toString());
			} else if (isOperatorCharacter(b)) {
				StringBuilder sb = new StringBuilder(64);
				while (position < statement.length() && isOperatorCharacter(b)) {
					sb.append(b);
					position++;
					if (position < statement.length())
						b = statement.charAt(position);
				}
				return new Token(TokenType.UNKNOWN, sb.toString());
			} else if (isComma(b)) {
				position++;
				return new Token(TokenType.COMMA, Character.toString(b));
			} else if (isSemicolon(b)) {
				position++;
				return new Token(TokenType.SEMICOLON, Character.toString(b));
			} else if (b == '(' || b == ')' || b == '{' || b == '}') {
				position++;
				return new Token(TokenType.BRACKET, Character.toString(b));
			} else if (b == '\'') {
				StringBuilder sb = new StringBuilder(64);
				sb.append(b);
				position++;
				if (position < statement.length())
					b = statement.charAt(position);
				while (position < statement.length() && b != '\'') {
					sb.append(b);
					position++;
					if (position < statement.length())
						b = statement.charAt(position);
				}
				// When the text ends before the closing quote, the token runs to the end and has
				// no closing quote.
				if (b == '\'') {
					sb.append(b);
					position++;
				}
				return new Token(TokenType.STRING, sb.toString());
			} else if (b == '\"') {
				StringBuilder sb = new StringBuilder(64);
				sb.append(b);
				position++;
				if (position < statement.length())
					b = statement.charAt(position);
				while (position < statement.length() && b != '\"') {
					sb.append(b);
					position++;
					if (position < statement.length())
						b = statement.charAt(position);
				}
				if (b == '\"') {
					sb.append(b);
					position++;
				}
				return new Token(TokenType.STRING, sb.toString());
			} else {
				StringBuilder sb = new StringBuilder(b);
				while (position < statement.length() && !Character.isWhitespace(b) && !isDelimiter(b) && !isBracket(b) && !isStringBegin(b) && !isOperatorCharacter(b)) {
					sb.append(b);
					position++;
					if (position < statement.length())
						b = statement.charAt(position);
				}
				String text = sb.toString();
				if ("/*".equals(text)) {
					while (position < statement.length()) {
						b = statement.charAt(position);
						sb.append(b);
						position++;
						if (b == '*' && position < statement.length() && statement.charAt(position) == '/') {
							sb.append('/');
							position++;
							break;
						}
					}
					return new Token(TokenType.COMMENT, sb.toString());
				} else {
					return new Token(TokenType.UNKNOWN, text);
				}
			}
		}

		private boolean isCQLKeyWord(Token token) {
			// order and group are not listed here because readTokens handles them in a branch of
			// their own that needs a following "by".
			return FULLTEXT.equals(token.getLCValue()) || "cluster".equals(token.getLCValue()) || "aggregate".equals(token.getLCValue());
		}

		/**
		 * Returns null for any token that is not one of the five keywords.
		 */
		private TokenType getCQLKeyWordTokenType(Token token) {
			if (FULLTEXT.equals(token.getLCValue())) {
				return TokenType.FULLTEXT_BEGIN;
			} else if ("cluster".equals(token.getLCValue())) {
				return TokenType.CLUSTER;
			} else if ("aggregate".equals(token.getLCValue())) {
				return TokenType.AGGREGATE;
			} else if ("order".equals(token.getLCValue())) {
				return TokenType.ORDERBY;
			} else if ("group".equals(token.getLCValue())) {
				return TokenType.GROUPBY;
			}

			return null;
		}

		/**
		 * Reads all raw tokens and merges keyword sequences with a lookahead of up to two words.
		 * When a merge fails, the tokens read ahead are appended as they are and are not checked
		 * for merges of their own.
		 */
		public void readTokens() {
			Token next;

			while ((next = nextToken()) != null) {
				// "order by" and "group by" become one ORDERBY or GROUPBY token whose value keeps
				// the original spelling and whitespace, e.g. "ORDER  BY".
				if (TokenType.UNKNOWN.equals(next.getTokenType()) && ("order".equals(next.getLCValue()) || "group".equals(next.getLCValue()))) {
					TokenType possibleTokenType = getCQLKeyWordTokenType(next);
					Token whitespace = nextToken();
					if (whitespace != null && TokenType.WHITESPACE.equals(whitespace.getTokenType())) {
						Token fulltext = nextToken();
						if (fulltext != null && TokenType.UNKNOWN.equals(fulltext.getTokenType()) && "by".equals(fulltext.getLCValue())) {
							tokens.add(new Token(possibleTokenType, next.getValue() + whitespace.getValue() + fulltext.getValue()));
						} else {
							tokens.add(next);
							tokens.add(whitespace);
							if (fulltext != null)
								tokens.add(fulltext);
						}
					} else {
						tokens.add(next);
						if (whitespace != null)
							tokens.add(whitespace);
					}
				} else if (TokenType.UNKNOWN.equals(next.getTokenType()) && isCQLKeyWord(next)) {
					TokenType possibleTokenType = getCQLKeyWordTokenType(next);
					Token whitespace = nextToken();
					if (whitespace != null && TokenType.WHITESPACE.equals(whitespace.getTokenType())) {
						Token fulltext = nextToken();
						if (fulltext != null && TokenType.UNKNOWN.equals(fulltext.getTokenType()) && containsKnownMethod(possibleTokenType, fulltext)) {
							next.setTokenType(possibleTokenType);
							tokens.add(next);
							tokens.add(whitespace);
							tokens.add(fulltext);
						} else {
							tokens.add(next);
							tokens.add(whitespace);
							if (fulltext != null)
								tokens.add(fulltext);
						}
					} else {
						tokens.add(next);
						if (whitespace != null)
							tokens.add(whitespace);
					}
				} else if (TokenType.UNKNOWN.equals(next.getTokenType()) && "not".equals(next.getLCValue())) {
					Token whitespace = nextToken();
					if (whitespace != null && TokenType.WHITESPACE.equals(whitespace.getTokenType())) {
						Token fulltext = nextToken();
						if (isUnknownToken(fulltext) && ("like".equals(fulltext.getLCValue()) || "ilike".equals(fulltext.getLCValue()) || "in".equals(fulltext.getLCValue()))) {
							next.setTokenType(TokenType.OPERATOR);
							next.setValue(next.getValue() + " " + fulltext.getValue());
							tokens.add(next);
						} else {
							tokens.add(next);
							tokens.add(whitespace);
							if (fulltext != null)
								tokens.add(fulltext);
						}
					} else {
						tokens.add(next);
						if (whitespace != null)
							tokens.add(whitespace);
					}
				} else if (TokenType.UNKNOWN.equals(next.getTokenType()) && "is".equals(next.getLCValue())) {
					Token whitespace = nextToken();
					if (whitespace != null && TokenType.WHITESPACE.equals(whitespace.getTokenType())) {
						Token fulltext = nextToken();
						if (isUnknownToken(fulltext) && "null".equals(fulltext.getLCValue())) {
							next.setTokenType(TokenType.OPERATOR);
							next.setValue(OP_IS_NULL);
							tokens.add(next);
						} else if (isUnknownToken(fulltext) && "not".equals(fulltext.getLCValue())) {
							Token whitespace2 = nextToken();
							if (whitespace2 != null && TokenType.WHITESPACE.equals(whitespace2.getTokenType())) {
								Token fulltext3 = nextToken();
								if (isUnknownToken(fulltext3) && "null".equals(fulltext3.getLCValue())) {
									next.setTokenType(TokenType.OPERATOR);
									next.setValue(OP_IS_NOT_NULL);
									tokens.add(next);
								} else {
									tokens.add(next);
									tokens.add(whitespace);
									tokens.add(fulltext);
									tokens.add(whitespace2);
									if (fulltext3 != null)
										tokens.add(fulltext3);
								}
							} else {
								tokens.add(next);
								tokens.add(whitespace);
								tokens.add(fulltext);
								if (whitespace2 != null)
									tokens.add(whitespace2);
							}
						} else {
							tokens.add(next);
							tokens.add(whitespace);
							if (fulltext != null)
								tokens.add(fulltext);
						}
					} else {
						tokens.add(next);
						if (whitespace != null)
							tokens.add(whitespace);
					}
				} else {
					tokens.add(next);
				}
			}
			// Runs after the merges, so a function name that was read ahead by a failed merge is
			// still found here.
			findCqlFunctions();
		}

		/**
		 * Lists the method words that may follow each keyword; any other token type gives false.
		 */
		private boolean containsKnownMethod(TokenType possibleTokenType, Token fulltext) {
			if (TokenType.FULLTEXT_BEGIN.equals(possibleTokenType)) {
				return "standard".equals(fulltext.getLCValue()) || "smart".equals(fulltext.getLCValue()) || "lucene".equals(fulltext.getLCValue()) || "fuzzy_phrase".equals(fulltext.getLCValue())
						|| "similar_docs".equals(fulltext.getLCValue());
			} else if (TokenType.CLUSTER.equals(possibleTokenType)) {
				return "carrot".equals(fulltext.getLCValue());
			} else if (TokenType.AGGREGATE.equals(possibleTokenType)) {
				return "terms".equals(fulltext.getLCValue()) || "significantterms".equals(fulltext.getLCValue());
			}

			return false;
		}

		/**
		 * Compares case-insensitively against knownCqlFunctions by upper-casing both sides with
		 * BluelineUtils.
		 */
		private boolean isCqlFunctionName(String str) {
			if (str == null) {
				return false;
			}

			for (String name : knownCqlFunctions) {
				if (BluelineUtils.toUpper(name).equals(BluelineUtils.toUpper(str))) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Rebuilds tokens so that a known function name, one optional whitespace token and a "("
		 * are merged with everything up to the matching ")" into one CQL_FUNCTION token. For
		 * example, "Now ( )" becomes a single token with that exact text.
		 */
		private void findCqlFunctions() {
			ArrayList<Token> firstTokens = tokens;
			tokens = new ArrayList<Token>();
			Token t;

			for (Iterator<Token> it = firstTokens.iterator(); it.hasNext();) {
				t = it.next();
				if (TokenType.UNKNOWN.equals(t.getTokenType()) && isCqlFunctionName(t.getValue()) && it.hasNext()) {
					Token whitespace = null;
					Token bracket = it.next();
					// Only one whitespace token may stand between the name and the bracket, since
					// tokenizing already joins whitespace runs.
					if (TokenType.WHITESPACE.equals(bracket.getTokenType()) && it.hasNext()) {
						whitespace = bracket;
						bracket = it.next();
					}
					if (TokenType.BRACKET.equals(bracket.getTokenType()) && "(".equals(bracket.getValue())) {
						StringBuilder sb = new StringBuilder();
						int countOfOpenBrackets = 1;
						sb.append(t.getValue());
						if (whitespace != null) {
							sb.append(whitespace.getValue());
						}
						sb.append(bracket.getValue());
						// Counts nested brackets so that "ToDate(Now())" ends at the last bracket.
						// Without a matching ")", the rest of the statement is swallowed.
						while (countOfOpenBrackets > 0 && it.hasNext()) {
							t = it.next();
							if (TokenType.BRACKET.equals(t.getTokenType()) && "(".equals(t.getValue())) {
								countOfOpenBrackets++;
							} else if (TokenType.BRACKET.equals(t.getTokenType()) && ")".equals(t.getValue())) {
								countOfOpenBrackets--;
							}
							sb.append(t.getValue());
						}

						t = new Token(TokenType.CQL_FUNCTION, sb.toString());
						tokens.add(t);
					} else {
						tokens.add(t);
						if (whitespace != null)
							tokens.add(whitespace);
						tokens.add(bracket);
					}
				} else {
					tokens.add(t);
				}
			}
		}

		/**
		 * Token types that may still belong to a select or from list; getStatement uses them to
		 * decide where a removed from part or a whitespace-collapsing section ends.
		 */
		private boolean isContinuesFromOrSelect(Token token) {
			switch (token.getTokenType()) {
			case FROM_COLUMN:
			case SELECT_COLUMN:
			case COMMA:
			case WHITESPACE:
			case UNKNOWN:
			case SELECT:
			case FROM:
			case COMMENT:
			case BRACKET:
				return true;
			default:
				return false;
			}
		}

		/**
		 * Joins the token values again. With removeFromPart, "select a from t where x" becomes
		 * "select a where x": FROM, the tables and their whitespace are skipped until WHERE, which
		 * is not a continuation token. Whitespace runs after SELECT or FROM are written as a
		 * single space.
		 */
		public String getStatement(boolean removeOrderBy, boolean removeFromPart) {
			StringBuilder sb = new StringBuilder(256);
			boolean removeOrderByMode = false, removeFromMode = false, removeWhiteSpaceMode = false;
			for (Iterator<Token> it = tokens.iterator(); it.hasNext();) {
				Token t = it.next();
				// reset removeOrderByMode after parameters
				if (removeOrderByMode && (TokenType.AGGREGATE.equals(t.getTokenType()) || t.isOptionalCQLParameter())) {
					removeOrderByMode = false;
				}
				if (removeFromMode && !TokenType.FROM.equals(t.getTokenType()) && (!isContinuesFromOrSelect(t) || t.isOptionalCQLParameter())) {
					removeFromMode = false;
				}
				if (removeOrderBy && TokenType.ORDERBY.equals(t.getTokenType())) {
					removeOrderByMode = true;
				}
				if (removeFromPart && TokenType.FROM.equals(t.getTokenType())) {
					removeFromMode = true;
				}
				// Whitespace collapsing ends at the first token that cannot belong to the select
				// or from list, so whitespace in the where part is kept.
				if (removeWhiteSpaceMode && !isContinuesFromOrSelect(t)) {
					removeWhiteSpaceMode = false;
				}
				if (TokenType.SELECT.equals(t.getTokenType()) || TokenType.FROM.equals(t.getTokenType())) {
					removeWhiteSpaceMode = true;
				}
				// Comments are written even inside a removed section, each followed by a space so
				// that they stay apart from the text around them.
				if ((removeOrderByMode || removeFromMode) && !TokenType.COMMENT.equals(t.getTokenType())) {
					// skip every part of the query
				} else {
					// Only IN-list operands have useMultiValue set, so only they write all of a
					// multi-valued descriptor's values, e.g. "'a', 'b'".
					if (t.isUseMultiValue() && t.getMultiValue() != null) {
						log.debug(t.getTokenType() + ": " + t.getMultiValue());
						sb.append(t.getMultiValue());
					} else if (removeWhiteSpaceMode && TokenType.WHITESPACE.equals(t.getTokenType())) {
						sb.append(" ");
					} else {
						log.debug(t.getTokenType() + ": " + t.getValue());
						sb.append(t.getValue());
					}

					if (removeOrderByMode || removeFromMode) {
						sb.append(" ");
					}
				}
			}
			return sb.toString();
		}

		/**
		 * Returns a new list each time, but it holds the same Token objects, so type and value
		 * changes made through it change the statement that getStatement builds.
		 */
		public List<Token> getNonWhiteSpaceTokens() {
			ArrayList<Token> rc = new ArrayList<Token>();
			for (Token t : tokens) {
				if (!TokenType.WHITESPACE.equals(t.getTokenType()) && !TokenType.COMMENT.equals(t.getTokenType())) {
					rc.add(t);
				}
			}
			return rc;
		}

	}

	/**
	 * Also used by Parser; null counts as not unknown, so callers may pass the result of a
	 * lookahead that ran off the end.
	 */
	private boolean isUnknownToken(Token token) {
		return token != null && TokenType.UNKNOWN.equals(token.getTokenType());
	}

	/**
	 * Select-list words after which the following tokens are consumed as columns until the select
	 * part ends.
	 */
	private boolean isFunction(Token token) {
		return "distinct".equals(token.getLCValue()) || "max".equals(token.getLCValue()) || "min".equals(token.getLCValue()) || "count".equals(token.getLCValue());
	}

	/**
	 * Wraps the iterator so that running off the end gives null instead of an exception; all loops
	 * of the classification test for null to stop.
	 */
	private Token nextToken(Iterator<Token> it) {
		if (it.hasNext()) {
			return it.next();
		} else {
			return null;
		}
	}

	/**
	 * Expects the lowercase operator value; operators missing here are typed OPERATOR but are
	 * neither rewritten nor skipped over with their right-hand side.
	 */
	private boolean isKnownOperator(String operator) {
		return "=".equals(operator) || "in".equals(operator) || "not in".equals(operator) || "like".equals(operator) || "ilike".equals(operator) || "<>".equals(operator) || "!=".equals(operator)
				|| "~=".equals(operator) || "~<>".equals(operator) || "~!=".equals(operator) || "<".equals(operator) || "<=".equals(operator) || ">".equals(operator) || ">=".equals(operator)
				|| "not like".equals(operator) || "not ilike".equals(operator) || OP_IS_NOT_NULL.equals(operator) || "between".equals(operator) || OP_IS_NULL.equals(operator);
	}

	/**
	 * Accepts tokens already typed LOGICAL_OPERATOR as well as raw and, or and not words, so the
	 * skip loop after each condition can run over them again.
	 */
	private boolean isLogicalOperator(Token token) {
		boolean success = false;

		if (token != null && token.getTokenType().equals(TokenType.LOGICAL_OPERATOR)) {
			success = true;
		} else if (isUnknownToken(token) && ("and".equals(token.getLCValue()) || "or".equals(token.getLCValue()) || "not".equals(token.getLCValue()))) {
			success = true;
		}

		return success;
	}

	/**
	 * Never returns an empty array: a null document, a missing descriptor, no values or a lookup
	 * error all give one empty string, so callers may always read index 0.
	 */
	private String[] getDocumentValues(IInformationObject doc, IDescriptor desc) {
		if (doc == null) {
			return new String[] { "" };
		}
		try {
			IValueDescriptor vd = doc.getDescriptor(desc);
			if (vd != null) {
				String[] values = vd.getStringValues();
				if (values != null && values.length > 0) {
					String[] returnValues = new String[values.length];
					for (int i = 0; i < values.length; i++) {
						// Single quotes are doubled so that a value placed inside a quoted literal
						// keeps the quote balanced, e.g. O'Neil becomes O''Neil; null entries
						// become "".
						if (values[i] != null)
							returnValues[i] = values[i].replace("'", "''");
						else
							returnValues[i] = "";
					}
					return returnValues;
				}
			}
		} catch (BlueLineException e) {
			log.error("Failed to determine value of descriptor \"" + desc.getId() + "\" from document " + doc.getDocumentID().getID());
		}
		return new String[] { "" };
	}

	private IDescriptor checkDescriptorName(IDocumentServer documentServer, ISession session, Token t) {
		if (isUnknownToken(t)) {
			if (t.getValue().startsWith("##")) {
				String value = t.getValue().substring(2);
				int pos = value.indexOf("##");
				if (pos > -1) {
					value = value.substring(0, pos);
					if (value != null && value.length() > 0) {
						IDescriptor descriptor = null;
						try {
							descriptor = documentServer.getInternalDescriptor(session, value);
						} catch (RuntimeException e) {
							log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + value + "\"", e);
						}
						if (descriptor != null) {
							return descriptor;
						}
					}
				}
			} else if (t.getValue().startsWith("\u00a7\u00a7")) {
				String value = t.getValue().substring(2);
				int pos = value.indexOf("\u00a7\u00a7");
				if (pos > -1) {
					value = value.substring(0, pos);
					if (value != null && value.length() > 0) {
						IDescriptor descriptor = null;
						try {
							descriptor = documentServer.getInternalDescriptor(session, value);
						} catch (RuntimeException e) {
							log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + value + "\"", e);
						}
						if (descriptor != null) {
							return descriptor;
						}
					}
				}
			} else {
				IDescriptor descriptor = null;
				try {
					descriptor = documentServer.getInternalDescriptor(session, t.getValue());
				} catch (RuntimeException e) {
					log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + t.getValue() + "\"", e);
				}
				if (descriptor != null) {
					return descriptor;
				}
			}
		}
		return null;
	}

	/**
	 * A STRING token loses its first and last character, e.g. 'abc' gives abc; any other token
	 * gives its raw value.
	 */
	private String getValueFromToken(Token right) {
		if (TokenType.STRING.equals(right.getTokenType())) {
			return right.getValue().substring(1, right.getValue().length() - 1);
		}
		return right.getValue();
	}

	public String getQueryStatement(IDocumentServer documentServer, ISession session, String sourceStatement, IInformationObject document) throws ParseException {
		return getQueryStatement(documentServer, session, sourceStatement, document, false);
	}

	/**
	 * True for a word that may still be a select column: from, where and fulltext end the select
	 * part, and null or typed tokens give false.
	 */
	private boolean isNotMarkingSelectSectionEnd(Token token) {
		return isUnknownToken(token) && !"from".equals(token.getLCValue()) && !WHERE_CLAUSE.equals(token.getLCValue()) && !FULLTEXT.equals(token.getLCValue());
	}

	/**
	 * Returns null for null input, and the untrimmed input when only whitespace is left. Otherwise
	 * it returns the rebuilt statement and updates fromTables as a side effect.
	 */
	public String getQueryStatement(IDocumentServer documentServer, ISession session, String sourceStatement, IInformationObject document, boolean removeOrderBy) throws ParseException {
		if (sourceStatement == null) {
			return null;
		}
		String statement = sourceStatement.trim();
		if ("".equals(statement)) {
			return sourceStatement;
		}
		// A runtime failure here is logged and parsing goes on with whatever marker forms are left
		// in the text.
		try {
			statement = replaceDescriptorNames(documentServer, session, statement, "&&", "$$");
			statement = replaceDescriptorNames(documentServer, session, statement, "\u00a7\u00a7", "##");
		} catch (RuntimeException e) {
			log.error("Ignored error in statement parser", e);
		}
		Parser p = new Parser(statement);
		p.readTokens();
		// Each token may hold several markers; the loop ends when none is left or when one cannot
		// be resolved, so an unknown name does not loop forever.
		for (Token t : p.getNonWhiteSpaceTokens()) {
			String tvalue = t.getValue();
			boolean replaced;
			do {
				if (!tvalue.contains("$$") && !tvalue.contains("&&")) {
					break;
				}
				replaced = false;
				int pos1 = tvalue.indexOf("$$");
				if (pos1 > -1) {
					// The descriptor is taken from the id between the first pair of $$ markers,
					// falling back to an internal descriptor.
					String value = tvalue.substring(pos1 + 2);
					int pos = value.indexOf("$$");
					if (pos > -1) {
						value = value.substring(0, pos);
						if (value != null && value.length() > 0) {
							IDescriptor descriptor = null;
							try {
								descriptor = documentServer.getDescriptor(value, session);
								if (descriptor == null) {
									descriptor = documentServer.getInternalDescriptor(session, value);
								}
							} catch (RuntimeException e) {
								log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + value + "\"", e);
							}
							if (descriptor != null) {
								String[] values = getDocumentValues(document, descriptor);
								// For a multi-valued descriptor, the surrounding text is repeated
								// for each value and the copies are joined with ", "; getStatement
								// writes that only for IN-list operands.
								if (values.length > 1) {
									StringBuilder sb = new StringBuilder(128);
									for (int i = 0; i < values.length; i++) {
										if (i > 0)
											sb.append(", ");
										// Worked example: in '$$42$$', pos1 is 1 and pos is 2, so
										// the tail starts at pos + pos1 + 4 = 7, the closing
										// quote, and the result is the quote, the value and the
										// quote.
										sb.append(tvalue.substring(0, pos1) + values[i] + tvalue.substring(pos + pos1 + 4));
									}
									t.setMultiValue(sb.toString());
								}
								// The first value always replaces the marker, because
								// getDocumentValues never returns an empty array.
								t.setValue(tvalue.substring(0, pos1) + values[0] + tvalue.substring(pos + pos1 + 4));
								tvalue = t.getValue();
								replaced = true;

							}
						}
					}
				}
				// Same as the $$ step, but the text between && markers is looked up as a name.
				// These are names that the earlier replaceDescriptorNames call could not turn into
				// ids.
				pos1 = tvalue.indexOf("&&");
				if (pos1 > -1) {
					String value = tvalue.substring(pos1 + 2);
					int pos = value.indexOf("&&");
					if (pos > -1) {
						value = value.substring(0, pos);
						if (value != null && value.length() > 0) {
							IDescriptor descriptor = null;
							try {
								descriptor = documentServer.getDescriptorForName(session, value);
								if (descriptor == null) {
									descriptor = documentServer.getInternalDescriptor(session, value);
								}
							} catch (RuntimeException e) {
								log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + value + "\"", e);
							}
							if (descriptor != null) {
								String[] values = getDocumentValues(document, descriptor);
								if (values.length > 1) {
									StringBuilder sb = new StringBuilder(128);
									for (int i = 0; i < values.length; i++) {
										if (i > 0)
											sb.append(", ");
										sb.append(tvalue.substring(0, pos1) + values[i] + tvalue.substring(pos + pos1 + 4));
									}
									t.setMultiValue(sb.toString());
								}
								t.setValue(tvalue.substring(0, pos1) + values[0] + tvalue.substring(pos + pos1 + 4));
								tvalue = t.getValue();
								replaced = true;
							}
						}
					}
				}
			} while (replaced);
		}

		// The walk over the non-whitespace tokens: optional select list, optional from list,
		// optional where keyword, then conditions. Each part begins at the first token the part
		// before it did not consume.
		Iterator<Token> iterator = p.getNonWhiteSpaceTokens().iterator();
		Token token = nextToken(iterator);
		if (isUnknownToken(token) && "select".equals(token.getLCValue())) {
			token.setTokenType(TokenType.SELECT);
			token = nextToken(iterator);
			if (isUnknownToken(token)) {
				boolean process = true;
				while (process) {
					if (isNotMarkingSelectSectionEnd(token)) {
						token.setTokenType(TokenType.SELECT_COLUMN);
					}
					// After distinct, max, min or count, all following words, brackets and commas
					// are consumed as part of the select list, e.g. "count(a), b".
					if (isFunction(token)) {
						boolean continueFunctionLoop = true;
						token = nextToken(iterator);
						while (continueFunctionLoop) {
							if (isNotMarkingSelectSectionEnd(token)) {
								token.setTokenType(TokenType.SELECT_COLUMN);
								token = nextToken(iterator);
							} else if (token != null && (TokenType.BRACKET.equals(token.getTokenType()) || TokenType.COMMA.equals(token.getTokenType()))) {
								token = nextToken(iterator);
							} else {
								continueFunctionLoop = false;
							}
						}
					} else {
						token = nextToken(iterator);
					}

					// A comma continues the select list; any other token ends it and is passed on
					// to the from check.
					if (token != null && TokenType.COMMA.equals(token.getTokenType())) {
						token = nextToken(iterator);
					} else {
						process = false;
					}
				}
			}
		}

		if (isUnknownToken(token) && "from".equals(token.getLCValue())) {
			token.setTokenType(TokenType.FROM);
			token = nextToken(iterator);
			if (isUnknownToken(token)) {
				token.setTokenType(TokenType.FROM_COLUMN);
				token = nextToken(iterator);
				// Tables are read while commas follow; a where after a comma is left untyped here
				// so that it can still be recognized below.
				while (token != null && TokenType.COMMA.equals(token.getTokenType())) {
					token = nextToken(iterator);
					if (isUnknownToken(token) && !WHERE_CLAUSE.equals(token.getLCValue())) {
						token.setTokenType(TokenType.FROM_COLUMN);
						token = nextToken(iterator);
					}
				}
			}
		}

		if (isUnknownToken(token) && WHERE_CLAUSE.equals(token.getLCValue())) {
			token.setTokenType(TokenType.WHERE);
			token = nextToken(iterator);
		}
		// Conditions are read until a CQL clause keyword, limit or nohits; these and everything
		// after them are left untyped.
		while (token != null && !TokenType.FULLTEXT_BEGIN.equals(token.getTokenType()) && !TokenType.ORDERBY.equals(token.getTokenType()) && !TokenType.GROUPBY.equals(token.getTokenType())
				&& !TokenType.CLUSTER.equals(token.getTokenType()) && !TokenType.AGGREGATE.equals(token.getTokenType()) && !token.isOptionalCQLParameter()) {
			Token left = token;
			// Opening brackets before a condition are skipped, so left is the first operand.
			while (left != null && TokenType.BRACKET.equals(left.getTokenType())) {
				left = nextToken(iterator);
			}

			Token operator = nextToken(iterator);
			// Any UNKNOWN word in operator position becomes OPERATOR; unknown operators are only
			// logged.
			if (isUnknownToken(operator)) {
				operator.setTokenType(TokenType.OPERATOR);
				if (!isKnownOperator(operator.getLCValue()))
					log.info("Found unknown operator: " + operator);
			}

			if (operator != null && operator.getTokenType().equals(TokenType.OPERATOR)) {
				// For IN lists, the left descriptor is replaced by its query literal, and each
				// operand, if its descriptor is known, by the value DescriptorExpression derives
				// for it with "=".
				if ("in".equals(operator.getLCValue()) || "not in".equals(operator.getLCValue())) {
					IDescriptor desc = checkDescriptorName(documentServer, session, left);
					if (desc != null && desc.getQueryLiteral() != null) {
						left.setValue(desc.getQueryLiteral());
					}
					token = nextToken(iterator);
					if (token != null && TokenType.BRACKET.equals(token.getTokenType())) {
						token = nextToken(iterator);
						token.setUseMultiValue(true);
						if (isUnknownToken(token)) {
							token.setTokenType(TokenType.OPERAND);
							if (desc != null) {

								IQueryValueDescriptor qvd = documentServer.getClassFactory().getQueryValueDescriptorInstance(desc);
								qvd.setStringOperator("=");
								DescriptorExpression de = new DescriptorExpression((IValueDescriptor) qvd, "=", LogicalOperator.OR);
								String[] values = de.getReplacementValues(new String[] { token.getValue() });
								if (values != null && values.length > 0) {

									token.setValue(values[0]);
								}
							}
							token = nextToken(iterator);
						}
						while (token != null && TokenType.COMMA.equals(token.getTokenType())) {
							token = nextToken(iterator);
							token.setUseMultiValue(true);
							if (isUnknownToken(token)) {
								token.setTokenType(TokenType.OPERAND);
								if (desc != null) {
									IQueryValueDescriptor qvd = documentServer.getClassFactory().getQueryValueDescriptorInstance(desc);
									qvd.setStringOperator("=");
									DescriptorExpression de = new DescriptorExpression((IValueDescriptor) qvd, "=", LogicalOperator.OR);
									String[] values = de.getReplacementValues(new String[] { token.getValue() });
									if (values != null && values.length > 0) {
										token.setValue(values[0]);
									}
								}
								token = nextToken(iterator);
							}
						}
						if (token != null && TokenType.BRACKET.equals(token.getTokenType())) {
							token = nextToken(iterator);
						}
					}
				} else if (OP_IS_NULL.equals(operator.getLCValue()) || OP_IS_NOT_NULL.equals(operator.getLCValue())) {
					token = nextToken(iterator);
				} else if (isKnownOperator(operator.getLCValue())) {
					Token right = nextToken(iterator);
					Token right2 = null, fulltext4 = null;

					// "between x and y" reads two right-hand values; the "and" word is consumed
					// here so that it is not taken as a logical operator.
					if ("between".equals(operator.getLCValue()) && right != null) {
						fulltext4 = nextToken(iterator);
						if (fulltext4 != null && "and".equals(fulltext4.getLCValue())) {
							right2 = nextToken(iterator);
						}
					}

					if (log.isDebugEnabled()) {
						log.debug("Found Operator: " + operator);
						log.debug("Found left hand side: " + left);
						if (right != null)
							log.debug("Found right hand side: " + right);
						if (right2 != null)
							log.debug("Found second right hand side: " + right2);
					}

					// The descriptor is looked for on the left first. If it is there, its query
					// value gets the operator and one or two values; a CQL function on the right
					// leaves the condition unchanged.
					IDescriptor desc = checkDescriptorName(documentServer, session, left);
					try {
						IQueryValueDescriptor qvd = null;
						if (desc != null) {

							qvd = documentServer.getClassFactory().getQueryValueDescriptorInstance(desc);
							qvd.setStringOperator(operator.getValue());

							if (right != null && right2 != null) {
								qvd.setValues(new String[] { getValueFromToken(right), getValueFromToken(right2) });
							} else if (right != null && !TokenType.CQL_FUNCTION.equals(right.getTokenType())) {
								qvd.setValues(new String[] { getValueFromToken(right) });
							} else {
								qvd = null;
							}
						} else {
							// With the descriptor on the right, the comparison is mirrored so that
							// it reads from the descriptor's side, e.g. "5 < ##id##" is built as
							// descriptor > 5.
							desc = this.checkDescriptorName(documentServer, session, right);
							if (desc != null && !TokenType.CQL_FUNCTION.equals(left.getTokenType())) {
								qvd = documentServer.getClassFactory().getQueryValueDescriptorInstance(desc);
								String op = operator.getValue();
								if ("<".equals(op))
									op = ">";
								else if ("<=".equals(op))
									op = ">=";
								else if (">".equals(op))
									op = "<";
								else if (">=".equals(op))
									op = "<=";
								qvd.setStringOperator(op);
								qvd.setValues(new String[] { this.getValueFromToken(left) });
							}
						}
						// The server-built expression text is put into the operator token and the
						// operand tokens are emptied, so the condition is written back as that
						// expression alone.
						if (qvd != null) {
							IQueryExpression expr = documentServer.getClassFactory().getExpressionInstance(qvd, 1);
							left.setValue("");
							String expression = expr.toString();
							operator.setValue(expression);
							right.setValue("");
							if (right2 != null && fulltext4 != null) {
								right2.setValue("");
								fulltext4.setValue("");
							}
						}
					} catch (BlueLineException | IllegalArgumentException e) {
						log.error("Failed to replace value", e);
					}
					token = nextToken(iterator);
				}
			} else {
				token = operator;
			}
			// Closing and opening brackets and logical operators between conditions are skipped,
			// and the logical operators are typed LOGICAL_OPERATOR.
			while ((token != null && TokenType.BRACKET.equals(token.getTokenType())) || isLogicalOperator(token)) {
				if (isLogicalOperator(token))
					token.setTokenType(TokenType.LOGICAL_OPERATOR);
				token = nextToken(iterator);
			}
		}

		// Runs after the condition rewrite, so markers left in tokens that were not rewritten
		// become query literals. A marker counts only at the start of a token, except inside CQL
		// functions.
		for (Token t : p.getNonWhiteSpaceTokens()) {
			// "##12##.x" becomes the descriptor's query literal followed by ".x": substring(pos +
			// 4) skips both markers and the id.
			if (t.getValue().startsWith("##")) {
				String value = t.getValue().substring(2);
				int pos = value.indexOf("##");
				if (pos > -1) {
					value = value.substring(0, pos);
					if (value != null && value.length() > 0) {
						IDescriptor descriptor = getDescriptorForID(documentServer, session, value);
						if (descriptor != null) {
							t.setValue(descriptor.getQueryLiteral() + t.getValue().substring(pos + 4));
						}
					}
				}
			} else if (t.getValue().startsWith("\u00a7\u00a7")) {
				String value = t.getValue().substring(2);
				int pos = value.indexOf("\u00a7\u00a7");
				if (pos > -1) {
					value = value.substring(0, pos);
					if (value != null && value.length() > 0) {
						IDescriptor descriptor = getDescriptorForName(documentServer, session, value);
						if (descriptor != null) {
							t.setValue(descriptor.getQueryLiteral() + t.getValue().substring(pos + 4));
						}
					}
				}
			} else if (TokenType.CQL_FUNCTION.equals(t.getTokenType())) {
				String value = t.getValue();
				if (value.contains("\u00a7\u00a7")) {
					boolean replaced = true;
					while (replaced) {
						replaced = false;
						int pos1 = value.indexOf("\u00a7\u00a7");
						int pos2 = value.indexOf("\u00a7\u00a7", pos1 + 2);
						if (pos1 > -1 && pos2 > -1) {
							String name = value.substring(pos1 + 2, pos2);
							IDescriptor descriptor = getDescriptorForName(documentServer, session, name);
							if (descriptor != null) {
								value = value.replace("\u00a7\u00a7" + name + "\u00a7\u00a7", descriptor.getQueryLiteral());
								replaced = true;
							}
						}
					}
				}
				if (value.contains("##")) {
					boolean replaced = true;
					while (replaced) {
						replaced = false;
						int pos1 = value.indexOf("##");
						int pos2 = value.indexOf("##", pos1 + 2);
						if (pos1 > -1 && pos2 > -1) {
							String name = value.substring(pos1 + 2, pos2);
							IDescriptor descriptor = getDescriptorForID(documentServer, session, name);
							if (descriptor != null) {
								value = value.replace("##" + name + "##", descriptor.getQueryLiteral());
								replaced = true;
							}
						}
					}
				}
				t.setValue(value);
			}
		}
		// Collects the tables that the from walk typed FROM_COLUMN, after all marker replacement.
		List<String> fromColumns = new ArrayList<>();
		for (Token t : p.getNonWhiteSpaceTokens()) {
			if (TokenType.FROM_COLUMN.equals(t.getTokenType())) {
				fromColumns.add(t.getValue());
			}
		}

		// An empty from list gives an empty array, not null.
		fromTables = new String[fromColumns.size()];
		if (!fromColumns.isEmpty())
			fromColumns.toArray(fromTables);

		String str = p.getStatement(removeOrderBy, removeFromPart);
		if (log.isDebugEnabled()) {
			log.debug("Result: " + str);
		}
		return str;
	}

	/**
	 * Replaces every namePrefix-name-namePrefix marker whose name the server resolves with
	 * idPrefix-id-idPrefix. Both prefixes are taken as two characters long. For example, with "&&"
	 * and "$$", "&&Title&& = 'x'" becomes "$$" plus the descriptor id plus "$$ = 'x'".
	 */
	private String replaceDescriptorNames(IDocumentServer documentServer, ISession session, String origStatement, String namePrefix, String idPrefix) {
		int pos = 0;
		String statement = origStatement;
		int startpos = statement.indexOf(namePrefix, pos);
		while (startpos > -1) {
			int endpos = statement.indexOf(namePrefix, startpos + 2);
			if (endpos > -1) {
				String name = statement.substring(startpos + 2, endpos);
				IDescriptor descriptor = documentServer.getDescriptorForName(session, name);
				if (descriptor != null) {
					String oldValue = namePrefix + name + namePrefix;
					String newValue = idPrefix + descriptor.getId() + idPrefix;
					statement = statement.replace(oldValue, newValue);
					// Moves the search past the closing marker, corrected by the length change
					// from the replacement, so that the closing marker is not read as a new
					// opening one.
					pos = endpos + 2 + newValue.length() - oldValue.length();
				} else {
					// Unresolved names are left in the text and skipped.
					pos = endpos + 2;
				}
				startpos = statement.indexOf(namePrefix, pos);
			} else {
				startpos = -1;
			}
		}
		if (!statement.equals(origStatement)) {
			log.info("Generated updated statement: " + statement);
		}
		return statement;
	}

	/**
	 * Looks up by name and falls back to an internal descriptor; errors are logged and give null.
	 */
	private IDescriptor getDescriptorForName(IDocumentServer documentServer, ISession session, String name) {
		IDescriptor descriptor = null;
		try {
			descriptor = documentServer.getDescriptorForName(session, name);
			if (descriptor == null) {
				descriptor = documentServer.getInternalDescriptor(session, name);
			}
		} catch (RuntimeException e) {
			log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + name + "\"", e);
		}
		return descriptor;
	}

	/**
	 * Looks up by id and falls back to an internal descriptor; errors are logged and give null.
	 */
	private IDescriptor getDescriptorForID(IDocumentServer documentServer, ISession session, String id) {
		IDescriptor descriptor = null;
		try {
			descriptor = documentServer.getDescriptor(id, session);
			if (descriptor == null) {
				descriptor = documentServer.getInternalDescriptor(session, id);
			}
		} catch (RuntimeException e) {
			log.error(FAILED_TO_FETCH_DESCRIPTOR_FOR + id + "\"", e);
		}
		return descriptor;
	}
	
	/**
	 * @return tables from the FROM clause
	 */
	public String[] getFromTables() {
		// Returns the field itself from the most recent getQueryStatement call, or null if no call
		// has been made yet.
		return fromTables;
	}

	/**
	 * Names that findCqlFunctions merges with their bracketed arguments when a "(" follows them;
	 * they are compared without regard to case.
	 */
	private static String[] knownCqlFunctions = new String[] { "Now", "ToDate", "ToItaString", "LastDayOfYear", "LastDayOfMonth", "DateTimeOffset", "SubscriptionOwnerId", "SubscriptionLastExecution",
			"SubscriptionLastHit", "myUserId", "myUserLoginName", "myUserCustomAttribute", "myOrgaelementIds", "myDirectOrgaElementIds", "myPrimaryGroupOrUnitId", "myManagerId",
			"myPrimaryGroupOrUnitCustomAttribute" };

	public boolean isRemoveFromPart() {
		return removeFromPart;
	}

	public void setRemoveFromPart(boolean removeFromPart) {
		this.removeFromPart = removeFromPart;
	}

}
