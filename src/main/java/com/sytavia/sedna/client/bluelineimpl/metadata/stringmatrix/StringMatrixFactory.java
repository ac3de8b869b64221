/*
 * Builds filterable string matrices, either for virtual types backed by server data or for a
 * stored XML-defined matrix. A lazily created singleton maps each virtual type to a data-access
 * class. createMatrix instantiates a fresh data-access object, hands it with a name builder and a
 * session-bound context to GlobalValueListBuilder, and wraps the list in a FilterableStringMatrix
 * tied to the session's system ID. createVirtualMatrices repeats this for each virtual type except
 * NONE and stores the results in the caller's cache by matrix ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import static com.sytavia.blueline.metaDataComponents.VirtualType.*;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.DatabaseDataAccessImpl;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sytavia.doxis4.commons.clients.gvl.GlobalValueList;
import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListBuilder;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractVirtualDataAccess;

import java.util.HashMap;
import java.util.Map;

public class StringMatrixFactory implements IStringMatrixFactory {

    /**
     * Only read or assigned inside the synchronized getInstance, which is also where the registry
     * gets filled.
     */
    private static StringMatrixFactory stringMatrixFactory;

    public static synchronized IStringMatrixFactory getInstance() {
        if (stringMatrixFactory == null) {
            // The registry is filled right after construction under the same lock, so no caller
            // receives the instance before all registrations are in place.
            stringMatrixFactory = new StringMatrixFactory();
            //register data access impls
            stringMatrixFactory.registry.put(DOCUMENT_CLASSES,  DocumentClassDataAccess.class);
            stringMatrixFactory.registry.put(FOLDER_CLASSES,    FolderClassDataAccess.class);
            stringMatrixFactory.registry.put(GROUPS,            GroupDataAccess.class);
            stringMatrixFactory.registry.put(PERSONS,           PersonDataAccess.class);
            stringMatrixFactory.registry.put(PROCESS_CLASSES,   ProcessClassDataAccess.class);
            stringMatrixFactory.registry.put(RETENTION_RULES,   RetentionRuleDataAccess.class);
            stringMatrixFactory.registry.put(ROLES,             RoleDataAccess.class);
            stringMatrixFactory.registry.put(UNITS,             UnitDataAccess.class);
            stringMatrixFactory.registry.put(TASK_PRIORITIES,   TaskPriorityDataAccess.class);
            stringMatrixFactory.registry.put(TASK_STATUSES,     TaskStatusDataAccess.class);
            stringMatrixFactory.registry.put(REMINDER_STATUSES, ReminderStatusDataAccess.class);
            stringMatrixFactory.registry.put(WORKBASKETS,       WorkbasketDataAccess.class);
            stringMatrixFactory.registry.put(ORGANIZATIONAL_ELEMENTS, OrgaElementsDataAccess.class);
        }
        return stringMatrixFactory;
    }

    /**
     * Holds raw classes; each must have an accessible no-argument constructor, as
     * getVirtualDataAccess creates instances reflectively.
     */
    private HashMap<VirtualType, Class> registry = new HashMap<>();

    /**
     * Returns a new instance on each call, so every matrix build gets its own data-access object;
     * InstantiationException and IllegalAccessException are rethrown as BlueLineException.
     */
    private AbstractVirtualDataAccess getVirtualDataAccess(VirtualType type) {
        try {
            return (AbstractVirtualDataAccess)registry.get(type).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new BlueLineException(e);
        }
    }

    @Override
    public void createVirtualMatrices(Session session, Map<String, IStringMatrix> stringMatrixCache) {
        // A null cache means nothing is built; otherwise entries with matching IDs are replaced
        // and all other entries are kept.
        if(stringMatrixCache == null) return;
        for(VirtualType virtualType : VirtualType.values()){
            if(virtualType != VirtualType.NONE){
                IFilterableMatrix matrix = createMatrix(session, virtualType);
                stringMatrixCache.put(matrix.getID(), matrix);
            }
        }
    }

    @Override
    public IFilterableMatrix createMatrix(Session session, VirtualType virtualType) {
        GlobalValueList globalValueList = new GlobalValueListBuilder().buildVirtualGlobalValueList(getVirtualDataAccess(virtualType), new FullyQualifiedNameBuilderImpl(), new BluelineMetaDataContext(session));
        return new FilterableStringMatrix(session, session.getSystem().getId(), virtualType, globalValueList);
    }

    @Override
    public IFilterableMatrix createMatrix(Session session, ApplicationMetaData appMetaData) {
        // Combines database data with the XML definition of appMetaData; the context carries the
        // metadata and a true flag, and the matrix is tagged with VirtualType.NONE.
        GlobalValueList globalValueList = new GlobalValueListBuilder().buildXMLRelatedGlobalValueList(
                appMetaData.getDataId(),
                new DatabaseDataAccessImpl(session.getMetaDataService().getMetaData()),
                new XMLDataAccessImpl( appMetaData ),
                new FullyQualifiedNameBuilderImpl(), new BluelineMetaDataContext(session, true, appMetaData) );
        return new FilterableStringMatrix(session, session.getSystem().getId(), appMetaData, VirtualType.NONE, globalValueList);
    }
}
