/*
 * Lists the document server's roles as five-column rows: ID, name, description, unit name and unit
 * ID. load asks the document server for the roles of the session, buildRow flattens each role and
 * its unit, and the locale comes from the context's session.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.IRole;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractRoleDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class RoleDataAccess extends AbstractRoleDataAccess<IRole, BluelineMetaDataContext> implements LocaleFinder {

    @Override public List<IRole> load(BluelineMetaDataContext context) {
        return Arrays.asList(context.getSession().getDocumentServer().getRoles(context.getSession()));
    }

    @Override
    public void buildRow(StringMatrix stringMatrix, IRole role, BluelineMetaDataContext context) {
        // A role without a unit still gets a full-width row with both unit columns null, so column
        // positions never shift; note that the unit name precedes the unit ID.
        String parentUnitName = null;
        String parentUnitID = null;
        if(role.getUnit() != null){
            parentUnitID = role.getUnit().getID();
            parentUnitName = role.getUnit().getName();
        }
        stringMatrix.addRow(new Translatable(role.getID()), new Translatable(role.getName()), new Translatable(role.getDescription()),
                new Translatable(parentUnitName), new Translatable(parentUnitID));
    }

    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
