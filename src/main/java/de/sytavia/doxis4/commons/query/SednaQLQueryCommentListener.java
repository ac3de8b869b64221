/*
 * Walks a parsed query comment and turns each hint whose name is in the hint map into a hint on
 * the query. All other text, including unknown hints, is appended to one buffer in the order the
 * walker exits the nodes, and getComment returns that text and clears the buffer.
 */
package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.generated.SednaQLCommentBaseListener;
import de.sytavia.doxis4.commons.query.generated.SednaQLCommentParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.antlr.v4.runtime.Token;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Listener to translate comments. At the moment only hints will be replaced
 */
public class SednaQLQueryCommentListener<I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>>
        extends SednaQLCommentBaseListener {

    private static final Log log = LogFactory.getLog(SednaQLQueryCommentListener.class);
    private final T query;
    private final Map<String, Hint> hintMap;
    private StringBuilder commentBuilder = new StringBuilder();

    public SednaQLQueryCommentListener(T query, Map<String, Hint> hintMap) {
        this.query = query;
        // The map is copied, so later changes to the caller's map do not affect lookups here.
        // Lookups use a lower-cased name, so only lower-case keys can ever match.
        this.hintMap = new HashMap<>(hintMap);
    }

    private boolean checkAndAddHint(Token hintNode, List<String> parms) throws ParserException {
        // Drops the token's first character; a token text of length 6 gives a 5-character hint
        // name.
        String hintName = hintNode.getText().substring(1);
        // English locale keeps lower-casing independent of the default locale, which could change
        // letters such as 'I'.
        Hint hint = hintMap.get(hintName.toLowerCase(Locale.ENGLISH));
        if (null == hint) {
            log.warn(String.format("line: %d:%d: Unknown hint name: %s", hintNode.getLine(),
                            hintNode.getCharPositionInLine(), hintName));
            return false;
        }
        query.addHint(hint, parms);
        return true;
    }

    @Override
    public void exitHint(SednaQLCommentParser.HintContext ctx) {
        List<String> cl = new ArrayList<>(ctx.parameter().size());
        for(SednaQLCommentParser.ParameterContext parameterCtx : ctx.parameter()) {
            cl.add(parameterCtx.getText());
        }
        // A known hint is removed from the comment text; an unknown one keeps its full original
        // text, parameters included.
        if (!checkAndAddHint(ctx.HINTNAME().getSymbol(), cl)) {
            commentBuilder.append(ctx.getText());
        }
    }

    @Override
    public void exitAny(SednaQLCommentParser.AnyContext ctx) {
        commentBuilder.append(ctx.getText());
    }

    public String getComment() {
        String comment = commentBuilder.toString();
        // Clears the buffer so the next comment parsed with this listener starts empty.
        commentBuilder.setLength(0);
        // A comment that is empty or only whitespace yields null instead of a blank string.
        if (comment.trim().length() > 0) {
            return comment;
        }
        return null;
    }
}
