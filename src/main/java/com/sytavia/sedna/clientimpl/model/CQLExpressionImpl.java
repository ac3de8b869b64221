/*
 * Builds a CQL condition string step by step in a StringBuilder, joining criteria with the logical
 * operator given at construction. Subclasses call appendOperator before each criterion and then
 * append it, for instance through appendCriterion or appendStringCriterion. size counts the
 * criteria, so expression can decide whether a nested expression needs parentheses.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLExpression;

import de.sytavia.sst.shared.text.TextUtils;

import java.util.Iterator;
import java.util.function.Consumer;

public class CQLExpressionImpl<E extends CQLExpression<E>> implements CQLExpression<E> {
    protected final StringBuilder sb = new StringBuilder();
    private final String logicalOperator;
    private boolean hasCriterion;
    private int size;

    public CQLExpressionImpl(String logicalOperator) {
        this.logicalOperator = logicalOperator;
    }

    /**
     * The first call only sets hasCriterion, and later calls insert the operator first; size grows
     * on every call, so with AND three criteria give a AND b AND c and size 3.
     */
    protected void appendOperator() {
        if (hasCriterion) sb.append(" ").append(logicalOperator).append(" ");
        else hasCriterion = true;
        size++;
    }

    /**
     * Does nothing for null or empty values. One value gives "col"=v and several give "col" IN
     * (v1, v2), with the consumer writing each value. It never calls appendOperator, so callers
     * must do that first.
     */
    protected <T> void appendCriterion(String column, Iterable<T> values, Consumer<T> appendSQL) {
        if (values == null) return;
        Iterator<T> i = values.iterator();
        if (!i.hasNext()) return;

        T t = i.next();
        sb.append("\"").append(column).append("\"");
        boolean multiple = i.hasNext();
        sb.append(multiple ? " IN (" : "=");
        for(;;) {
            appendSQL.accept(t);
            if (!i.hasNext()) break;
            t = i.next();
            sb.append(", ");
        }
        if (multiple) sb.append(")");
    }

    protected void appendStringCriterion(String column, Iterable<String> values) {
        appendCriterion(column, values, this::appendLiteral);
    }

    protected void appendLiteral(String s) {
        // Each value is escaped with TextUtils.escapeSql and wrapped in single quotes.
        sb.append("'").append(TextUtils.escapeSql(s)).append("'");
    }

    @Override
    public int size() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public E expression(CQLExpression<?> expression) {
        int size = expression.size();
        if (size == 0) return (E) this;
        appendOperator();
        boolean composite = size > 1;
        if (composite) sb.append("(");
        sb.append(expression);
        if (composite) sb.append(")");
        return (E) this;
    }

    public String toCQL() {
        return sb.toString();
    }

    @Override
    public String toString () {
        return toCQL();
    }
}
