/*
 * Supplies the rows of a virtual string matrix that lists the groups of the session's document
 * server. Each group becomes one row of ID, name and description, except the group with the fixed
 * ID, which is skipped. The locale is read from the session through LocaleFinder.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.IGroup;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractGroupDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class GroupDataAccess extends AbstractGroupDataAccess<IGroup, BluelineMetaDataContext> implements LocaleFinder {

	@Override
	public List<IGroup> load(BluelineMetaDataContext context) {
		return Arrays.asList(context.getSession().getDocumentServer().getGroups(context.getSession()));
	}

    /**
     * Returning early adds nothing to the matrix, so that one group is absent while every other
     * group contributes exactly one row.
     */
    @Override
	public void buildRow(StringMatrix matrix, IGroup group, BluelineMetaDataContext context) {
        
        // Die Gruppe mit dieser festen ID wird ignoriert
        if ("00000004-0006-9000-0000-000000000001".equals(group.getID()))
            return;
        else {
            
		    matrix.addRow(new Translatable(group.getID()),
                          new Translatable(group.getName()),
                          new Translatable(group.getDescription()));
        }
	}

	@Override
	public Locale getLocale(BluelineMetaDataContext context) {
		return getLocale(context.getSession());
	}

}
