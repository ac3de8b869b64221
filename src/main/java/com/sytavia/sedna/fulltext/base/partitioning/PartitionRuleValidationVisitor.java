/*
 * Walks a partitioning rule expression tree and checks it, recording in each visited node's info
 * whether its value is fixed, random or data dependent. Arithmetic and concatenation whose two
 * operands end up as literals are evaluated here and handed back as a replacement literal. The
 * parent binary operator or function then installs that literal in place of the child, so folding
 * works bottom-up. Function nodes are limited to HASH, ROUNDROBIN and DATEFORMAT, and the last two
 * get a partition key generator that later turns sub-results into key values. Logical, comparison,
 * list, between, unary, null-check and cast nodes return null without visiting children or setting
 * a rule type.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import com.sytavia.sedna.fulltext.base.util.TimeZoneUtils;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.TypeMismatchException;
import de.sytavia.doxis4.commons.query.tree.AttributeNode;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.QueryUtils;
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
import de.sytavia.doxis4.commons.query.tree.multiple.OrOperation;
import de.sytavia.doxis4.commons.query.tree.unary.CastOperator;
import de.sytavia.doxis4.commons.query.tree.unary.IsNullOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryMinusOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryNotOperator;
import de.sytavia.doxis4.commons.query.tree.unary.UnaryPlusOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;

/**
 * Visitor to validate a partitioning rule expression.
 * <br> It determines the rule type of each node, sets up the partition key generators of the supported functions
 * <br> and replaces arithmetic and concatenation of literals by the computed literal.
 */
public class PartitionRuleValidationVisitor implements ExpressionVisitor<PartitioningValidationInfo, Object,
        CQLFunction<PartitioningValidationInfo, Object>, PartitionRuleValidationVisitorResult> {

    /**
     * Used only to build the literal nodes that replace folded arithmetic and concatenation.
     */
    private final Builder<PartitioningValidationInfo> builder;

    public PartitionRuleValidationVisitor(Builder<PartitioningValidationInfo> builder) {
        this.builder = builder;
    }

    /**
     * Visits the left operand and then the right, writing any replacement back into the operator
     * before looking at the operand types. When both operands are literals afterwards, the
     * operation is applied and its literal is returned as this node's replacement. Otherwise the
     * node keeps its place and only its rule type is derived. Example: for (1 + 2) * ATTR the
     * inner plus returns literal 3 and the left side becomes that literal; the right is an
     * attribute, so the product is marked DATADEPENDENT and null is returned.
     */
    public PartitionRuleValidationVisitorResult visitBinaryOperator(BinaryOperator<PartitioningValidationInfo, Object>
                                                                            item,
                                                                    BiFunction<SingleValue<PartitioningValidationInfo,
                                                                            Object>, SingleValue<PartitioningValidationInfo, Object>, SingleValue<PartitioningValidationInfo, Object>>
                                                                            operation) throws VisitorException {

        Expression<PartitioningValidationInfo, Object> left = item.getLeft();
        PartitionRuleValidationVisitorResult result = traverse(left);
        // The replacement must be stored before the literal check below, so nested constants such
        // as (1 + 2) + 3 collapse to the single literal 6.
        if (null != result && null != result.getReplacementNode()) {
            left = result.getReplacementNode();
            item.setLeft(left);
        }
        Expression<PartitioningValidationInfo, Object> right = item.getRight();
        result = traverse(right);
        if (null != result && null != result.getReplacementNode()) {
            right = result.getReplacementNode();
            item.setRight(right);
        }

        if (left.getNodeType() == NodeType.SINGLEVALUE && right.getNodeType() == NodeType.SINGLEVALUE) {
            return new PartitionRuleValidationVisitorResult(operation.apply((SingleValue<PartitioningValidationInfo, Object>) left, (SingleValue<PartitioningValidationInfo, Object>) right));
        }
        // Both children need a rule type at this point, because EnumSet.of rejects null elements.
        // DATADEPENDENT outranks RANDOM, so a literal next to a ROUNDROBIN call gives RANDOM,
        // while any attribute operand gives DATADEPENDENT. When both sides are FIX, the node's
        // existing rule type is left untouched.
        EnumSet<PartitioningRule.RuleType> foundTypes =
                EnumSet.of(left.info.ruleType,
                        right.info.ruleType);
        if (foundTypes.contains(PartitioningRule.RuleType.DATADEPENDENT)) {
            item.info.ruleType = PartitioningRule.RuleType.DATADEPENDENT;
        } else if (foundTypes.contains(PartitioningRule.RuleType.RANDOM)) {
            item.info.ruleType = PartitioningRule.RuleType.RANDOM;
        }
        // Null tells the caller to keep this node as it is.
        return null;
    }


    @Override
    public PartitionRuleValidationVisitorResult visit(AttributeNode<PartitioningValidationInfo, Object> item)
            throws VisitorException {

        // An attribute's value comes from the data being partitioned, so the node is data
        // dependent.
        item.info.ruleType = PartitioningRule.RuleType.DATADEPENDENT;
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(SingleValue<PartitioningValidationInfo, Object> item) throws VisitorException {
        // A literal always yields the same key part.
        item.info.ruleType = PartitioningRule.RuleType.FIX;
        return null;
    }

    /**
     * Children below such nodes are left unfolded, with no rule type and no key generator from
     * this visitor.
     */
    @Override
    public PartitionRuleValidationVisitorResult visit(AndOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(OrOperation<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(ListOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    /**
     * Rejects a call whose argument count differs from expectedChildcount, with the message
     * switching between singular and plural. Each argument is then visited and replaced by its
     * folded literal if one came back, keeping the argument order. This lets callers test the
     * arguments for literal type afterwards; for example, ROUNDROBIN(0, 2 * 5) ends up with the
     * literal 10 as its second argument.
     */
    private void traverseFunctionChilds(FunctionOperator<PartitioningValidationInfo, Object, CQLFunction<PartitioningValidationInfo, Object>> item, int expectedChildcount) {
        if (item.getNumberOfChildren() != expectedChildcount) {
            throw new VisitorException(item.getLocation(), "Function \"" +
                    item.getFunctionName() + "\" needs exactly " +
                    expectedChildcount +
                    ((expectedChildcount == 1) ? " parameter!" : " parameters!")
            );
        }

        List<Expression<PartitioningValidationInfo, Object>> newChildrenList = new ArrayList<>(item.getNumberOfChildren());
        for (Expression<PartitioningValidationInfo, Object> child : item.getChildren()) {
            PartitionRuleValidationVisitorResult result = traverse(child);
            Expression<PartitioningValidationInfo, Object> resultNode = null != result ? result.getReplacementNode() : null;
            newChildrenList.add(resultNode != null ? resultNode : child);
        }
        item.setChildren(newChildrenList);
    }

    /**
     * Enum to map found date portions in a date pattern
     */
    enum DateItem {
        /**
         * Tokens parsed from a DATEFORMAT pattern, kept in pattern order. YEAR4 adds four digits
         * to the key and each of the others adds two.
         */
        YEAR2, YEAR4, MONTH, DAY;
    }

    /**
     * Dispatches on the exact function name. Every change is made in place on item and its
     * children, so this method either throws or returns null, and a function call is never
     * replaced by a literal.
     */
    @Override
    public PartitionRuleValidationVisitorResult visit(FunctionOperator<PartitioningValidationInfo, Object,
            CQLFunction<PartitioningValidationInfo, Object>> item) throws VisitorException {
        Expression<PartitioningValidationInfo, Object> parmNode1;
        Expression<PartitioningValidationInfo, Object> parmNode2;
        switch (item.getFunctionName()) {
            case "HASH":
                traverseFunctionChilds(item, 1);
                // HASH takes on the rule type of its single argument, so HASH(ATTR) is
                // DATADEPENDENT and HASH('x') is FIX.
                item.info.ruleType = item.getChild(0).info.ruleType;
                break;

            case "ROUNDROBIN":
                traverseFunctionChilds(item, 2);
                parmNode1 = item.getChild(0);
                parmNode2 = item.getChild(1);

                // Both bounds must be literals after folding, because the generator below captures
                // them once, at validation time.
                if (parmNode1.getNodeType() != NodeType.SINGLEVALUE) {
                    throw new VisitorException(item.getLocation(), "Start parameter of function ROUNDROBIN must be determined by literals! Found " + item.getChild(0).toCQL());
                }
                if (parmNode2.getNodeType() != NodeType.SINGLEVALUE) {
                    throw new VisitorException(item.getLocation(), "End parameter of function ROUNDROBIN must be determined by literals! Found " + item.getChild(1).toCQL());
                }

                long startNum;
                try {
                    // getLong throws TypeMismatchException for a value it cannot read as an
                    // integer; the error message then shows that value as text.
                    startNum = ((SingleValue<PartitioningValidationInfo, Object>) parmNode1).getLong();
                } catch (TypeMismatchException e) {
                    throw new VisitorException(item.getLocation(), "Start parameter of function ROUNDROBIN must be convertable to integer! Found \"" + ((SingleValue<PartitioningValidationInfo, Object>) parmNode1).getString() + "\"");

                }
                long maxNum;
                try {
                    maxNum = ((SingleValue<PartitioningValidationInfo, Object>) parmNode2).getLong();
                } catch (TypeMismatchException e) {
                    throw new VisitorException(item.getLocation(), "End parameter of function ROUNDROBIN must be convertable to integer! Found \"" + ((SingleValue<PartitioningValidationInfo, Object>) parmNode2).getString() + "\"");
                }

                // Start must be strictly below end, because the generator hands out values from
                // start up to end minus one.
                if (startNum >= maxNum) {
                    throw new VisitorException(item.getLocation(), "Start parameter of function ROUNDROBIN must be less than end parameter! Have Start=" + startNum + ", End=" + maxNum);
                }

                // The counter lives in the generator, so successive calls share it. getAndUpdate
                // returns the current value and advances it, wrapping to start when the next value
                // would reach end; for example, start 0 and end 3 yield 0, 1, 2, 0, 1 and so on.
                // In search mode null is returned, since the value depends only on how many calls
                // came before.
                item.info.partitionKeyGenerator = new PartitionKeyGenerator() {
                    private AtomicLong current = new AtomicLong(startNum);

                    @Override
                    public synchronized PartitionRuleVisitorFulltextResult getPartitionKey(boolean isSearching, PartitionRuleVisitorFulltextResult... subNodeResults) {

                        if (isSearching) {
                            return null;
                        }
                        return new PartitionRuleVisitorFulltextResult(Collections.singletonList(new AttributeValueSingle(current.getAndUpdate(op -> (op + 1 >= maxNum) ? startNum : op + 1))));
                    }
                };
                // The key depends on call order rather than on data, hence RANDOM.
                item.info.ruleType = PartitioningRule.RuleType.RANDOM;
                break;

            case "DATEFORMAT":
                // The first argument is the pattern literal; the second is the date expression
                // whose rule type this node takes on below.
                traverseFunctionChilds(item, 2);
                parmNode1 = item.getChild(0);

                if (parmNode1.getNodeType() != NodeType.SINGLEVALUE) {
                    throw new VisitorException(item.getLocation(), "Start parameter of function DATEFORMAT must be determined by literals! Found " + parmNode1.toCQL());
                }

                String pattern;
                try {
                    // Trimming and English upper-casing make ' yyyymmdd ' and 'YYYYMMDD' the same
                    // pattern, without locale-specific case rules.
                    pattern = ((SingleValue<PartitioningValidationInfo, Object>) parmNode1).getString().trim().toUpperCase(Locale.ENGLISH);
                } catch (TypeMismatchException e) {
                    throw new VisitorException(item.getLocation(), "Start parameter of function DATEFORMAT must be convertable to String! Found \"" + ((SingleValue<PartitioningValidationInfo, Object>) parmNode1).getString() + "\"", e);
                }

                final List<DateItem> patternList = new ArrayList<>();
                // Scans the pattern greedily from left to right, testing YYYY before YY so that
                // four Ys become one YEAR4. Any other character, separators included, is an error:
                // 'YYYY-MM' fails at offset 4, and 'YYY' gives YEAR2 and then fails at offset 2.
                // An empty pattern gives an empty list, and every key is then 0.
                for (int offset = 0; offset < pattern.length(); ) {
                    if (pattern.startsWith("YYYY", offset)) {
                        patternList.add(DateItem.YEAR4);
                        offset += 4;
                        continue;
                    }
                    if (pattern.startsWith("YY", offset)) {
                        patternList.add(DateItem.YEAR2);
                        offset += 2;
                        continue;
                    }
                    if (pattern.startsWith("MM", offset)) {
                        patternList.add(DateItem.MONTH);
                        offset += 2;
                        continue;
                    }
                    if (pattern.startsWith("DD", offset)) {
                        patternList.add(DateItem.DAY);
                        offset += 2;
                        continue;
                    }

                    throw new VisitorException(parmNode1.getLocation(), "Invalid date pattern \"" + pattern + "\" at offset " + offset);

                }

                item.info.partitionKeyGenerator = new PartitionKeyGenerator() {


                    // Turns a value into a number whose digits, from the right, are read as two
                    // day digits, two month digits and then the year, and builds the key from the
                    // pattern tokens. A Date goes through TimeZoneUtils. A 17-character string
                    // keeps its first 8 characters, and a number above 100000000 drops its last
                    // nine digits, so 12345678901234567 becomes 12345678. Null gives null.
                    Long doPatternRun(Object val) {
                        if (null == val) {
                            return null;
                        }

                        long date;

                        if (val instanceof Date) {
                            date = TimeZoneUtils.fromLocalDateTimeToCSBDate(TimeZoneUtils.fromInstantToLocalDateTime(((Date) val).toInstant()));
                        } else {
                            if (val instanceof String && ((String) val).length() == 17) {
                                val = ((String) val).substring(0, 8);
                            } else if (val instanceof Number && ((Number) val).longValue() > 100000000L) {
                                val = ((Number) val).longValue() / 1000000000L;
                            }
                            date = QueryUtils.convertToInt(val, item.getLocation());
                        }

                        // Each token shifts the result left by its width and appends its digits.
                        // Example: date 12345678 with pattern YYMMDD gives 34, then 3456, then
                        // 345678; with YYYYMM it gives 1234, then 123456.
                        long result = 0L;
                        for (DateItem dateItem : patternList) {
                            switch (dateItem) {
                                case YEAR2:
                                    result = result * 100 + (date / 10000) % 100;
                                    break;
                                case YEAR4:
                                    result = result * 10000 + (date / 10000);
                                    break;
                                case MONTH:
                                    result = result * 100 + (date / 100) % 100;
                                    break;
                                case DAY:
                                    result = result * 100 + (date % 100);
                                    break;
                            }
                        }

                        return result;
                    }

                    @Override
                    public PartitionRuleVisitorFulltextResult getPartitionKey(boolean isSearching, PartitionRuleVisitorFulltextResult... subNodeResults) {
                        // Only the first sub-result is read. If any of its values stands for all
                        // values, no key is produced at all. Ranges map both ends through the
                        // pattern, and single values map their one value.
                        List<AttributeValue> resultValues = new ArrayList<>(subNodeResults[0].getAttributeValues().size());
                        for (AttributeValue attributeValue : subNodeResults[0].getAttributeValues()) {

                            if (attributeValue.isAll()) {
                                return null;
                            }
                            if (attributeValue.isRange()) {
                                resultValues.add(new AttributeValueRange(doPatternRun(attributeValue.getMin()), doPatternRun(attributeValue.getMax())));
                            } else {
                                resultValues.add(new AttributeValueSingle(doPatternRun(attributeValue.getVal())));
                            }
                        }
                        return new PartitionRuleVisitorFulltextResult(resultValues);
                    }
                };
                // The node inherits the rule type of the date argument.
                item.info.ruleType = item.getChild(1).info.ruleType;
                break;

            default:
                // Any function name other than the three above is rejected during validation.
                throw new VisitorException(item.getLocation(), "Unsupported function \"" + item.getFunctionName() + "\"");

        }
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(BetweenOperator<PartitioningValidationInfo, Object> betweenOperator)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(EqualOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(IEqualOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(GreaterOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(LessOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(LikeOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(ILikeOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(NotEqualOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(INotEqualOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(InOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(PlusOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        // Folds two literals with long addition after reading both operands with getLong; as with
        // the other arithmetic folds here, Java long overflow wraps without an error.
        return visitBinaryOperator(item, (left, right) -> new SingleValue<PartitioningValidationInfo, Object>
                (this.builder, item.getLocation(), ValueType.NUMBER, left.getLong() + right.getLong()));
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(MinusOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return visitBinaryOperator(item, (left, right) -> new SingleValue<PartitioningValidationInfo, Object>
                (this.builder, item.getLocation(), ValueType.NUMBER, left.getLong() - right.getLong()));

    }

    @Override
    public PartitionRuleValidationVisitorResult visit(MultiplicationOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return visitBinaryOperator(item, (left, right) -> new SingleValue<PartitioningValidationInfo, Object>
                (this.builder, item.getLocation(), ValueType.NUMBER, left.getLong() * right.getLong()));
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(DivideOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        // Long division truncates toward zero, so 7 / 2 folds to 3. A literal zero divisor makes
        // Java throw ArithmeticException during validation.
        return visitBinaryOperator(item, (left, right) -> new SingleValue<PartitioningValidationInfo, Object>
                (this.builder, item.getLocation(), ValueType.NUMBER, left.getLong() / right.getLong()));
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(ConcatenationOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        // Joins the text forms of both literals into a STRING literal, so 'AB' || 'C' folds to
        // 'ABC'.
        return visitBinaryOperator(item, (left, right) -> new SingleValue<PartitioningValidationInfo, Object>
                (this.builder, item.getLocation(), ValueType.STRING, left.getString() + right.getString()));

    }

    @Override
    public PartitionRuleValidationVisitorResult visit(UnaryMinusOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(UnaryPlusOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(IsNullOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(UnaryNotOperator<PartitioningValidationInfo, Object> unaryNotOperator)
            throws VisitorException {
        return null;
    }


    @Override
    public PartitionRuleValidationVisitorResult visit(ModuloOperator<PartitioningValidationInfo, Object> item) {
        // Java's remainder keeps the dividend's sign, so -7 % 3 folds to -1. A zero divisor throws
        // ArithmeticException.
        return visitBinaryOperator(item, (left, right) -> new SingleValue<PartitioningValidationInfo, Object>
                (this.builder, item.getLocation(), ValueType.NUMBER, left.getLong() % right.getLong()));
    }

    @Override
    public PartitionRuleValidationVisitorResult visit(CastOperator<PartitioningValidationInfo, Object> item)
            throws VisitorException {
        return null;
    }

}
