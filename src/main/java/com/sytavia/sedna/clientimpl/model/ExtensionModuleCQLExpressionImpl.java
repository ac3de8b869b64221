/*
 * Fluent builder that appends extension-module criteria to the CQL text in the inherited buffer
 * sb; each method first calls appendOperator to join the new criterion to earlier ones with the
 * logical operator, then returns this for chaining.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ExtensionModuleCQLExpression;
import com.sytavia.sedna.client.model.Platform;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;

import java.util.Date;

/**
 * Implements an {@link ExtensionModuleCQLExpression}.
 */
class ExtensionModuleCQLExpressionImpl extends CQLExpressionImpl<ExtensionModuleCQLExpression> implements ExtensionModuleCQLExpression {
    
    ExtensionModuleCQLExpressionImpl(String logicalOperator) {
        super(logicalOperator);
    }
    
    /**
     * Shared by type and typeLike, which differ only in the comparison: type("x") appends
     * "EXTENSION_MODULE_TYPE"= followed by the literal, while typeLike puts ILIKE before the
     * pattern.
     */
    private void type(String type, String localOperator) {
        appendOperator();
        sb.append("\"").append("EXTENSION_MODULE_TYPE").append("\"").append(localOperator);
        appendLiteral(type);
    }

    @Override
    public ExtensionModuleCQLExpression type(String type) {
        type(type, "=");
        return this;
    }

    @Override
    public ExtensionModuleCQLExpression typeLike(String typePattern) {
        type(typePattern, " ILIKE ");
        return this;
    }
    
    @Override
    public ExtensionModuleCQLExpression paths(Iterable<String> paths) {
        appendOperator();
        appendStringCriterion("EXTENSION_MODULE_PATH", paths);
        return this;
    }

    @Override
    public ExtensionModuleCQLExpression pathLike(String pathPattern) {
        appendOperator();
        // Plain LIKE here, unlike the ILIKE used by typeLike.
        sb.append("\"").append("EXTENSION_MODULE_PATH").append("\" LIKE ");
        appendLiteral(pathPattern);
        return this;
    }

    @Override
    public ExtensionModuleCQLExpression platforms(Iterable<Platform> platforms) {
        appendOperator();
        // Each platform enum constant is written as a literal of its name.
        appendCriterion("EXTENSION_MODULE_PLATFORM", platforms, p -> appendLiteral(p.name()));
        return this;
    }
    
    @Override
    public ExtensionModuleCQLExpression modificationDate(Date modificationDate) {
        appendOperator();
        // Matches modules modified strictly after the given date; the formatted date is appended
        // directly, not through appendLiteral.
        sb.append("\"").append("MODIFICATION_DATE").append("\">").append(DateTimeFormat.toString(modificationDate));
        return this;
    }
}
