package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.Expression;

import java.io.Serializable;
import java.util.EnumSet;

/**
 * Remember everything for a result column
 */
public class SednaQLResultColumn<I, A, C> implements Serializable {

    private static final long serialVersionUID = 9053517136526504725L;
    private final Expression<I, A> expression;
    private final String name;
    private final boolean isAliased;
    /**
     * This field is not serialized, so it is null after deserialization until setColumnInfo sets
     * it again.
     */
    private transient C columnInfo;
    private final String starNameSpace;
    /**
     * True if it is a * result column
     */
    private final boolean starColumn;
    /**
     * True if no unique name is needed (result column prefixed with '~')
     */
    private final boolean singleValueOnly;
    /**
     * Location if it is a named star column. We need it to have her the correct name of the namespace variable set
     */
    private final Location starLocation;

    /**
     * @param expression
     * @param alias
     */
    public SednaQLResultColumn(Expression<I, A> expression, String alias) {
        this(expression, alias, null);
    }

    /**
     * @param expression
     * @param alias
     * @param columnInfo
     */
    public SednaQLResultColumn(Expression<I, A> expression, String alias, C columnInfo) {
        // Only star columns have no expression, and they use the other constructor.
        if (null == expression) {
            throw new RuntimeException("A result column needs an expression"); //$NON-NLS-1$
        }
        this.expression = expression;
        this.isAliased = alias != null;
        // Without an alias, the name is the expression's CQL text, written without id markers.
        this.name = isAliased ? alias : expression.toCQL(EnumSet.of(Expression.GenerationMode.WITHOUTIDMARKER));
        this.columnInfo = columnInfo;
        this.starNameSpace = null;
        this.starColumn = false;
        this.singleValueOnly = false;
        this.starLocation = null;
    }

    /**
     * For a star column, the expression is null, the name is "*", and it is never aliased. A null
     * nameSpace means an unqualified star.
     */
    public SednaQLResultColumn(String nameSpace, boolean singleValueOnly, Location starLocation) {
        this.starNameSpace = nameSpace;
        this.starColumn = true;
        this.singleValueOnly = singleValueOnly;
        this.starLocation = starLocation;
        this.expression = null;
        this.isAliased = false;
        this.name = "*"; //$NON-NLS-1$
    }

    /**
     * @return the expression
     */
    public Expression<I, A> getExpression() {
        return expression;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the columnInfo
     */
    public C getColumnInfo() {
        return columnInfo;
    }

    /**
     * @param columnInfo the columnInfo to set
     */
    public void setColumnInfo(C columnInfo) {
        this.columnInfo = columnInfo;
    }

    /**
     * @return the starColumn
     */
    public boolean isStarColumn() {
        return starColumn;
    }

    /**
     * @return the singleValueOnly
     */
    public boolean isSingleValueOnly() {
        return singleValueOnly;
    }

    /**
     * @return the starLocation
     */
    public Location getStarLocation() {
        return starLocation;
    }

    /**
     * @return the starNameSpace
     */
    public String getStarNameSpace() {
        return starNameSpace;
    }

    /**
     * @return the hasStarNamespace
     */
    public boolean hasStarNameSpace() {
        return starNameSpace != null;
    }

    /**
     * @return the isAliased
     */
    public boolean isAliased() {
        return isAliased;
    }

    /**
     * Create a String describing this result column
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResultColumn: "); //$NON-NLS-1$
        if (isStarColumn()) {
            if (hasStarNameSpace()) {
                sb.append("\"").append(getStarNameSpace()).append("\".");
            }
            // A single-value star column is shown as '~'. For example, namespace d with
            // singleValueOnly gives ResultColumn: "d".~
            sb.append(isSingleValueOnly() ? '~' : '*');
        } else {
            sb.append(expression);
            if (isAliased) {
                sb.append(" AS ").append(name);
            }
        }
        return sb.toString();
    }
}
