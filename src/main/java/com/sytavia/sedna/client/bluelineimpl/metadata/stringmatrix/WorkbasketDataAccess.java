/*
 * Lists the BPM service's workbaskets as eight-column rows and skips logically deleted ones.
 * buildRow flattens each workbasket into ID, name, full name, active flag, visible flag, the
 * associated organisational element's type name and ID, and the accessible flag. The locale comes
 * from the context's session.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractWorkbasketDataAccess;

import java.util.List;
import java.util.Locale;

class WorkbasketDataAccess extends AbstractWorkbasketDataAccess<IWorkbasket, BluelineMetaDataContext> implements LocaleFinder {

    @Override public List<IWorkbasket> load(BluelineMetaDataContext context) {
        return context.getSession().getBpmService().getWorkbaskets();
    }

    @Override public void buildRow(StringMatrix stringMatrix, IWorkbasket workbasket, BluelineMetaDataContext context) {
        // Returning early adds no row, so deleted workbaskets are absent from the matrix rather
        // than marked, although load still returns them.
        if (workbasket.isLogicallyDeleted()) {
            return;
        }
        IOrgaElement orgaElement = workbasket.getAssociatedOrgaElement();
        String orgaID = null;
        // Without an associated element both orga columns stay null; with one, the type column
        // holds the enum constant's name().
        if (orgaElement != null) {
            orgaID = orgaElement.getID();
        }
        String orgaType = null;
        if (orgaElement != null)   // Nur wenn ein OrgaElement vorhanden ist
        {
            orgaType = orgaElement.getOrgaElementType().name();
        }
        String active = null;
        // Flags become "1" or "0"; for example an active, hidden, accessible workbasket gives
        // active "1", visible "0" and access "1".
        if (workbasket.isActive()) {
            active = "1";
        } else {
            active = "0";
        }
        String visible = null;
        if (workbasket.isVisible()) {
            visible = "1";
        } else {
            visible = "0";
        }
        String access = null;
        if (workbasket.isAccessible()) {
            access = "1";
        } else {
            access = "0";
        }
        stringMatrix.addRow(new Translatable(workbasket.getID()),
                new Translatable(workbasket.getName()),
                new Translatable(workbasket.getFullName()),
                new Translatable(active),
                new Translatable(visible),
                new Translatable(orgaType),
                new Translatable(orgaID),
                new Translatable(access));
    }

    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
