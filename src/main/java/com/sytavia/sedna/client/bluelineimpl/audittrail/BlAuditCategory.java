/*
 * Wraps a model audit category for the BlueLine audit trail API, passing most queries straight to
 * it and translating its activation status and mode enums into the API's enums. Operation types
 * are fetched from the audit trail service on first request, wrapped with the session, and cached
 * for later calls. The session is also used to look up a localized display name.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.audittrail.AuditTrailActivationMode;
import com.sytavia.blueline.audittrail.AuditTrailActivationStatus;
import com.sytavia.blueline.audittrail.IAuditCategory;
import com.sytavia.blueline.audittrail.IOperationType;
import com.sytavia.sedna.client.audittrailservice.AuditTrailServiceException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.ActivationMode;
import com.sytavia.sedna.client.model.ActivationStatus;
import com.sytavia.sedna.client.model.ActivationStatusEntry;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.InformationQuantity;
import com.sytavia.sedna.client.model.OperationType;

import de.sst.messages.BluelineMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BlAuditCategory implements IAuditCategory {

    private AuditCategory auditCategory = null;
    /**
     * Volatile so that a thread reading it unsynchronized in getOperationTypes sees the cache only
     * after it is fully built.
     */
    private volatile boolean operationTypesInitialized = false;
    /**
     * Cache of wrapped operation types keyed by operation type number as a decimal string, filled
     * once by initOperytionTypes.
     */
    private HashMap<String, IOperationType> operationTypes = null;
    private ISession session = null;

    private static final Log LOG = LogFactory.getLog(BlAuditCategory.class);

    public BlAuditCategory(ISession session, AuditCategory ac) {
        super();

        // A null category is rejected here because every public method reads from it.
        if (ac == null) {
            throw new SEDNABlueLineException("Wrong parameter: AuditCategory is null");
        }

        auditCategory = ac;
        this.session = session;
    }

    public int getCategoryNr() {
        return auditCategory.getCategoryNr();
    }

    public String getDescription() {
        return auditCategory.getDescription();
    }

    @Override
    public String getId() {
        return auditCategory.getSednaId();
    }

    /**
     * Synchronized and rechecks the flag, so concurrent first callers load the types only once.
     * The flag is set only after the map is filled. If the service throws, the flag stays false
     * and the next call starts again with a new map.
     */
    private synchronized void initOperytionTypes() {

        if (!operationTypesInitialized) {
            operationTypes = new HashMap<String, IOperationType>();

            try {
                Set<OperationType> ops = auditCategory.getSEDNASession().getAuditTrailService().findAllOperationTypes(getId());
                Iterator<OperationType> it = ops.iterator();

                while (it.hasNext()) {
                    OperationType opt = it.next();
                    IOperationType op = new BlOperationType(session, opt);
                    // When two types share a number, only the last one stays in the map.
                    operationTypes.put(Integer.toString(op.getOperationTypeNr()), op);
                }

            } catch (AuditTrailServiceException e) {
                throw new SEDNABlueLineException(e);
            }

            operationTypesInitialized = true;
        }
    }

    @Override
    public List<IOperationType> getOperationTypes() {

        // Cheap unsynchronized check; the synchronized initializer repeats it.
        if (!operationTypesInitialized) {
            this.initOperytionTypes();
        }

        // A new list is built on each call, so callers can change it without touching the cache;
        // its order follows the HashMap and is not fixed.
        List<IOperationType> opts = new ArrayList<IOperationType>();
        opts.addAll(operationTypes.values());

        return opts;
    }

    public InformationQuantity getInformationQuantity() {
        return auditCategory.getInformationQuantity();
    }

    private AuditTrailActivationStatus getActivationStatus(ActivationStatus status) {
        // A missing status maps to NONE, and any status not listed below maps to UNKNOWN.
        if (status == null) {
            return AuditTrailActivationStatus.NONE;
        }
        switch (status) {
            case ACTIVATED:
                return AuditTrailActivationStatus.ACTIVATED;
            case DEACTIVATED:
                return AuditTrailActivationStatus.DEACTIVATED;
            case IRREVERS_ACT:
                return AuditTrailActivationStatus.IRREVERSIBLY_ACTIVATED;
            default:
                return AuditTrailActivationStatus.UNKNOWN;
        }
    }

    public AuditTrailActivationStatus getGlobalActivationStatus() {
        return getActivationStatus(auditCategory.getGlobalActivationStatus());
    }

    public AuditTrailActivationMode getActivationMode() {
        ActivationMode mode = auditCategory.getActivationMode();
        if (mode == null) {
            return AuditTrailActivationMode.UNKNOWN;
        }
        // The three repository-based modes all collapse into DATABASE; a null or unlisted mode
        // yields UNKNOWN.
        switch (mode) {
            case CONTENT_REPOSITORY:
            case DMS_WFL_REPOSITORY:
            case WFL_REPOSITORY:
                return AuditTrailActivationMode.DATABASE;
            case GLOBAL:
                return AuditTrailActivationMode.GLOBAL;
            case NO_DEACTIVATION:
                return AuditTrailActivationMode.NO_DEACTIVATION;
            default:
                return AuditTrailActivationMode.UNKNOWN;
        }
    }

    public AuditTrailActivationStatus getDefaultActivationStatus() {
        return getActivationStatus(auditCategory.getDefaultActivationStatus());
    }

    public List<ActivationStatusEntry> getActivationStatusList() {
        return auditCategory.getActivationStatusList();
    }

    public ActivationStatus getActivationStatusForContentRepository(String contentRepositoryId) {
        return auditCategory.getActivationStatusForContentRepository(contentRepositoryId);
    }

    public String getDisplayString() {
        String key = "AUDIT_CATEGORY_" + getCategoryNr();
        String value = BluelineMessage.getInstance().getMessage(session, key, true);
        // A lookup result equal to the key counts as a missing message: for category 7, the key
        // AUDIT_CATEGORY_7 coming back unchanged logs a warning and falls back to the category
        // description.
        if (key.equals(value)) {
            LOG.warn("Unknown AuditCategory: " + key);
            value = getDescription();
        }
        return value;
    }
}
