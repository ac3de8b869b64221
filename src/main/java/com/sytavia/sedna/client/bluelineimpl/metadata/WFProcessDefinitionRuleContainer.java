/*
 * Loads process definition rules into the inherited keyed store. Each rule is built straight from
 * its record's XML rather than through the metadata factory. For each WFEXTPROCESS_DEFINITIONRULES
 * record, the XML stream is parsed to its root element and combined with the session system's ID,
 * the record's sedna ID and its data ID. Rules are stored under their internal ID. A record that
 * fails to read or parse is logged and skipped, so the remaining records still load.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.workflow.WFProcessDefinitionRule;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WFProcessDefinitionRuleContainer extends MetaDataContainer<WFProcessDefinitionRule, ApplicationMetaData> {

    private static final Log log = LogFactory.getLog(WFProcessDefinitionRuleContainer.class);

    @Override
    protected void put(WFProcessDefinitionRule rule) {
        // Keyed by the rule's internal ID.
        this.put(rule.getInternalID(), rule);
    }

    @Override
    protected void initWorker(ISession session) {
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFEXTPROCESS_DEFINITIONRULES, null, null);
        for (ApplicationMetaData metaData : appMetadata) {
            try {
                // Needs the session's system to be available, because its ID is the first
                // constructor argument.
                WFProcessDefinitionRule rule = new WFProcessDefinitionRule(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getSednaId(), metaData.getDataId());
                put(rule);
            } catch (Exception ex) {
                log.error("Error reading display name rule for process", ex);
            }
        }
    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
        // Unlike initWorker this needs no metadata service, only the session's system ID and the
        // supplied records.
        for (ApplicationMetaData metaData : list) {
            try {
                WFProcessDefinitionRule rule = new WFProcessDefinitionRule(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getSednaId(), metaData.getDataId());
                put(rule);
            } catch (Exception ex) {
                // Same per-record handling as in initWorker: a failing record is logged and left
                // out while the loop continues.
                log.error("Error reading display name rule for process", ex);
            }
        }
    }

    @Override
    protected Map<String, String> getIDMap() {
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach((e) -> {
                    // The previous value returned by put is ignored.
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
                });
        return idMap;
    }

}
