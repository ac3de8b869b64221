/*
 * Wraps an AggregationSummaryInternal together with the session it belongs to and exposes it
 * through the IAggregationSummary interface. Most getters forward to the wrapped object unchanged.
 * The exceptions are the two titles, which are translated through the stored session, and the
 * result dialog, which is looked up by its ID through the session's metadata service.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.ICategoryDefinition;
import com.sytavia.blueline.metaDataComponents.ICategoryDescriptorDefinition;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import org.apache.commons.logging.LogFactory;

public class AggregationSummary implements IAggregationSummary{
    
    /**
     * Used for title translation and result dialog lookup; getResultDialog casts it to this
     * package's Session, so another ISession fails there with ClassCastException.
     */
    private ISession session;
    private AggregationSummaryInternal internalObject;
    
    public AggregationSummary (ISession session, AggregationSummaryInternal internalObject) {
        this.session = session;
        this.internalObject = internalObject;
    }

    public ICategoryDefinition[] getCategoryDefinitions() {
        return internalObject.getCategoryDefinitions();
    }

    public ICategoryDescriptorDefinition[] getCategoryDescriptorDefinitions() {
        return internalObject.getCategoryDescriptorDefinitions();
    }

    public String getGuid() {
        return internalObject.getGuid();
    }

    public int getIntervalCount() {
        return internalObject.getIntervalCount();
    }

    public String getIntervalDescriptorDefinition() {
        return internalObject.getIntervalDescriptorDefinition();
    }

    public int getIntervalMinimum() {
        return internalObject.getIntervalMinimum();
    }

    public int getIntervalStep() {
        return internalObject.getIntervalStep();
    }

    /**
     * Translation is keyed by "IntervalTitle", and the untranslated title is handed along with the
     * key; the result comes from the wrapped object's getTranslatedText.
     */
    public String getIntervalTitle() {
        return internalObject.getTranslatedText(session, "IntervalTitle", internalObject.getIntervalTitle());
    }

    public int getIntervalUnit() {
        return internalObject.getIntervalUnit();
    }

    @Override
    public String getName() {
        return internalObject.getName();
    }

    /**
     * Returns null both when no dialog ID is set and when the lookup throws MetaDataException;
     * only the second case is logged, so callers cannot tell the two apart from the result.
     */
    public IWFResultDlg getResultDialog() {
        String id = internalObject.getResultDialogID();
        if(id == null) {
            return null;
        }
        try {
            return ((Session)session).getMetaDataService().getWFResultDlg(id);
        } catch(MetaDataException e) {
            LogFactory.getLog(AggregationSummary.class).error("Error fetching WFResultDlg "+id+" for AggregationSummary", e);
            return null;
        }
    }

    public boolean isShowTotal() {
       return internalObject.isShowTotal();
    }

    public int getSummaryMode() {
        return internalObject.getSummaryMode();
    }

    /**
     * Same translation path as getIntervalTitle, with the key "Title".
     */
    public String getTitle() {
        return internalObject.getTranslatedText(session, "Title", internalObject.getTitle());
    }
    
    @Override
    public String toString() {
        return getName();
    }
    
    public String getID() {
        return internalObject.getID();
    }

    public String getValueDescriptorID() {
        return internalObject.getValueDescriptorID();
    }

    /**
     * Works with the session passed in, not the one stored in this wrapper.
     */
    public String getDisplayString(ISession session) {
        return internalObject.getDisplayString(session);
    }

    @Override
    public String getFullyQualifiedName() {
        return internalObject.getFullyQualifiedName();
    }
    
    public String getResultDialogID() {
        return internalObject.getResultDialogID();
    }
}
