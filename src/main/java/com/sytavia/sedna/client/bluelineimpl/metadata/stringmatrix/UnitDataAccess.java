/*
 * Lists organisational units from the document server as seven-column rows: ID, name, description,
 * parent name, parent ID, manager full name and manager ID. load fetches the units for the
 * session, buildRow resolves the parent and manager references, and the locale comes from the
 * context's session.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.IUnit;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractUnitDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class UnitDataAccess extends AbstractUnitDataAccess<IUnit, BluelineMetaDataContext> implements LocaleFinder {

    @Override
    public List<IUnit> load(BluelineMetaDataContext context) {
        // The unit array returned by the server is wrapped as a fixed-size list.
        return Arrays.asList(context.getSession().getDocumentServer().getUnits(context.getSession()));
    }

    @Override
    public void buildRow(StringMatrix stringMatrix, IUnit unit, BluelineMetaDataContext context) {
        // A root unit, or one without a manager, keeps the matching columns null, so every row
        // keeps the same seven positions.
        String parentUnitID = null;
        String parentUnitName = null;
        if(unit.getParent() != null){
            parentUnitID = unit.getParent().getID();
            parentUnitName = unit.getParent().getName();
        }
        String fullnameManager = null;
        if(unit.getManager() != null){
            fullnameManager = unit.getManager().getFullName();
        }
        stringMatrix.addRow(new Translatable(unit.getID()), new Translatable(unit.getName()), new Translatable(unit.getDescription()),
                new Translatable(parentUnitName), new Translatable(parentUnitID), new Translatable(fullnameManager), new Translatable(unit.getManagerID()));
    }

    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
