/*
 * Fulltext expression that builds a SIMILAR_DOCS where-clause from one stored id.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

public class SimilarDocsExpression extends FulltextExpression {

    private static final long serialVersionUID = -3492156500361891950L;
    private String vuuid = null;

    public SimilarDocsExpression(String vuuid) {
        super(null);
        this.vuuid = vuuid;
    }

    @Override
    public String getWhereClause(boolean partialMatching) {
        // Single quotes are doubled so the id stays one quoted literal, e.g. a'b gives
        // SIMILAR_DOCS('a''b'); a null id becomes the text null, and partialMatching is ignored.
        return "SIMILAR_DOCS('" +  String.valueOf(this.vuuid).replace("'", "''") + "')";
    }

}
