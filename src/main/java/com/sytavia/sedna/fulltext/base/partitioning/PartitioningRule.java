/*
 * Turns a partitioning rule string into a checked expression tree and classifies it. The
 * constructor first parses the text with CQLParser into a SednaQLQueryPartitioningRule, which
 * gives every node its own PartitioningValidationInfo. It then runs PartitionRuleValidationVisitor
 * over the restriction, swaps in any replacement node it returns, and reads the rule type from the
 * root's info. Accessors expose the expression, the attributes it uses and the detected type, and
 * main offers a console loop for trying rules.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import de.sytavia.doxis4.commons.query.AttributeInformation;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.CQLParser;
import de.sytavia.doxis4.commons.query.ParserException;
import de.sytavia.doxis4.commons.query.SednaQLQuery;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

public class PartitioningRule {
	
	public static final String PARTITIONNOKEY = "PARTITIONNO";
	private final String rule;
	private SednaQLQuery<PartitioningValidationInfo, Object, CQLFunction<PartitioningValidationInfo, Object>, Object, Object> query;
	public enum RuleType {
		NONE,
		RANDOM,
		DATADEPENDENT,
		FIX
	}

	/**
	 * buildInfo returns a fresh PartitioningValidationInfo on each call, so nodes do not share a
	 * rule type or key generator.
	 */
	private class SednaQLQueryPartitioningRule extends SednaQLQuery<PartitioningValidationInfo, Object, CQLFunction<PartitioningValidationInfo, Object>, Object, Object> {
		SednaQLQueryPartitioningRule(String orderAliasBase) {
			super(orderAliasBase);
		}
		
		@Override
		public PartitioningValidationInfo buildInfo(Class<? extends Expression> nodeClass) {
			return new PartitioningValidationInfo();
		}
		
		/**
		 * Yields a new query of this same subtype, with a null alias base as in
		 * parsePartitioningRule.
		 */
		protected SednaQLQuery<PartitioningValidationInfo, Object, CQLFunction<PartitioningValidationInfo, Object>, Object, Object> emptyQuery() {
			return new SednaQLQueryPartitioningRule(null);
		}
	}

	private RuleType ruleType;
	
	/**
	 * ruleType starts as NONE and is set only by validation. Parsing has to come first, because
	 * validation works on the parsed query.
	 */
	public PartitioningRule(String rule) throws ParserException {
		ruleType = RuleType.NONE;
		this.rule = rule;
		parsePartitioningRule(rule);
		validatePartitioningRule();
	}
	
	private void parsePartitioningRule(String rule) throws ParserException {
		// A null or empty rule is rejected before parsing; a string of only whitespace is not
		// caught here.
		if (null == rule || rule.length() == 0) {
			throw new ParserException("", "Empty rule");
		}
		query = CQLParser.parseExpression(new SednaQLQueryPartitioningRule(null), rule);
	}
	
	private void validatePartitioningRule() throws VisitorException {
		PartitionRuleValidationVisitor partitionRuleValidationVisitor = new PartitionRuleValidationVisitor(query);
		
		
		// If the visitor returns null or a result without a replacement node, the parsed tree is
		// kept unchanged.
		PartitionRuleValidationVisitorResult result = partitionRuleValidationVisitor.traverse(query.getRestriction()); // validate & replace
		if (null != result && null != result.getReplacementNode()) {
			query.setRestriction(result.getReplacementNode());
		}
		// Read after any replacement, so the type comes from the replacement root when there is
		// one.
		ruleType = query.getRestriction().info.ruleType;
		// A root that still has type NONE fails with an unchecked RuntimeException rather than a
		// ParserException.
		if (ruleType == RuleType.NONE) {
			throw new RuntimeException("Expected a rule type other than NONE: " + rule);
		}
	}
	
	public Set<AttributeInformation> getUsedAttributes() {
		// Copied into a new HashSet, so callers may change the result freely and duplicates
		// collapse.
		return new HashSet<>(query.getWhereAttributes());
	}
	
	@Override
	public String toString() {
		return "[" + query.getRestriction() + "]";
	}
	
	/**
	 * Reads one rule per line from standard input until "quit". A parse failure prints a stack
	 * trace and the loop continues, and the end of input makes nextLine throw
	 * NoSuchElementException.
	 */
	public static void main(String[] args) {
		try (Scanner sc = new Scanner(System.in)) {
			System.out.println("Please type in your queries. Type 'quit' to exit.");
			for (;;) {
				final String queryCode = sc.nextLine();
				if ("quit".equals(queryCode)) {
					break;
				}
				try {
					final PartitioningRule pr = new PartitioningRule(queryCode);
					System.out.println("Parsed result ... : " + pr);
					System.out.println("Used attributes . : " + pr.query.getWhereAttributes());
				} catch (ParserException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Expression getPartitioningExpression() {
		return query.getRestriction();
	}

	public String getRule() {
		return rule;
	}

	public RuleType getRuleType() {
		return ruleType;
	}

}
