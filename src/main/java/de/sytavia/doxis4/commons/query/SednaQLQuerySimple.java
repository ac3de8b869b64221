/*
 * Concrete query with all type parameters set to Object, which attaches no node info and builds
 * fresh empty queries of its own type.
 */
package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.Expression;

public class SednaQLQuerySimple extends SednaQLQuery<Object, Object, CQLFunction<Object, Object>, Object, Object>
        implements Builder<Object> {

    public SednaQLQuerySimple() {
        this(null);
    }

    /**
     * @param orderAliasBase
     */
    public SednaQLQuerySimple(String orderAliasBase) {
        super(orderAliasBase);
    }

    @Override
    public Object buildInfo(Class<? extends Expression> nodeClass) {
        // Gives null for every node class.
        return null;
    }

    @Override
    protected SednaQLQuery<Object, Object, CQLFunction<Object, Object>, Object, Object> emptyQuery() {
        // The new query gets a null order alias base, not this query's.
        return new SednaQLQuerySimple();
    }
}
