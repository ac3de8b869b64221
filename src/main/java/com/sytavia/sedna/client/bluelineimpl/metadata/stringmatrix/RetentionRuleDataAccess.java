/*
 * Lists retention rules as a two-column value list of ID and name. load reads the rules from the
 * metadata connector of the session, and buildRow writes one row per rule; the locale is taken
 * from the context's session.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.IRetentionRule;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractRetentionRuleDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class RetentionRuleDataAccess extends AbstractRetentionRuleDataAccess<IRetentionRule, BluelineMetaDataContext> implements LocaleFinder {

    @Override public List<IRetentionRule> load(BluelineMetaDataContext context) {
        // The cast assumes the context holds the concrete Session class; any other session type
        // fails here with ClassCastException.
        return Arrays.asList(((Session)context.getSession()).getMetaDataConnector().getRetentionRules());
    }

    @Override
    public void buildRow(StringMatrix stringMatrix, IRetentionRule retentionRule, BluelineMetaDataContext context) {
        stringMatrix.addRow(new Translatable(retentionRule.getId()), new Translatable(retentionRule.getName()));
    }

    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
