/*
 * Exposes a subscription to a single object through the BlueLine notification interface. It reads
 * and writes the underlying ObjectSubscriptionDetails and delegates the event name and subscribed
 * object to the owning NotificationSubscription. Each setter changes that shared state and then
 * calls markAsDirty(). The events offered depend on the target's schema meta type, the
 * referenced-objects setting and the server version. Receiver descriptors are filtered from those
 * assigned to the subscribed object's class.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.SubscribedReferencedObjects;
import com.sytavia.blueline.metaDataComponents.IObjectClassBase;
import com.sytavia.blueline.notification.INotificationObjectSubscriptionDetails;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.notification.ConsideredSubobjects;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationObjectSubscriptionDetails extends NotificationSubscriptionDetails implements
        INotificationObjectSubscriptionDetails {
    /**
     * This field is not final because clearReceivers swaps in a new details object, and every
     * getter and setter uses whichever one is current.
     */
    private ObjectSubscriptionDetails details;
    /**
     * The owning subscription supplies the event name and the subscribed object.
     */
    private NotificationSubscription subscription;

    protected NotificationObjectSubscriptionDetails(ObjectSubscriptionDetails details, Session session,
            NotificationSubscription subscription) {
        super(details, session);
        this.details = details;
        this.subscription = subscription;
    }

    @Override
    public String[] getNotificationEvents() {
        Set<String> events = details.getNotificationEvents();
        return convertToArray(events);
    }

    @Override
    public void setNotificationEvents(String[] events) {
        Set<String> eventSet = new HashSet<>();
        // A null entry aborts the update before details is changed, so the previous events stay in
        // place. Duplicates collapse in the set, and a null array throws on iteration.
        for(String event : events){
        	if(event == null)
        		throw new SEDNABlueLineException("Invalid event: " + event);        		
            eventSet.add(event);
        }
        this.details.setNotificationEvents(eventSet);
        markAsDirty();
    }


    /**
     * Records and compound entities count as records, and a null meta type counts as a non-record.
     */
    private boolean isRecord() {
        // This guard is needed because a switch on a null enum throws NullPointerException.
        if(details.getTargetObjectSchemaMetaType() == null)
            return false;
        switch (details.getTargetObjectSchemaMetaType()) {
            case RECORD:
            case COMPOUND_ENTITY:
                return true;

            default:
                return false;
        }
    }

    @Override
    public String[] getAvailableNotificationEvents() {
        if(isRecord()) {
            // Combined record-and-document events are offered only when referenced objects are
            // subscribed and the server is at least 4.1.0. For example, a 4.0.x server or a NONE
            // setting yields only record events.
            if (SubscribedReferencedObjects.NONE.equals(getSubscribedReferencedObjects()) || session.compareServerVersionTo(4, 1, 0) < 0)
                return session.getMetaDataService().getRecordNotificationEvents();
            else
                return session.getMetaDataService().getRecordAndDocumentNotificationEvents();
        }
        else if(SchemaMetaType.PROCESS.equals(details.getTargetObjectSchemaMetaType())) {
            return session.getMetaDataService().getProcessNotificationEvents();
        }
        else if(SchemaMetaType.DIRECTORY.equals(details.getTargetObjectSchemaMetaType())) {
            return session.getMetaDataService().getDirectoryNotificationEvents();
        }
        else if(SchemaMetaType.FAVORITE.equals(details.getTargetObjectSchemaMetaType())) {
            return session.getMetaDataService().getFavoriteNotificationEvents();
        }
        else {
            // Any other meta type, including null, falls back to document events.
            return session.getMetaDataService().getDocumentNotificationEvents();
        }
    }

    @Override
    public String getEventName() {
        return subscription.getEventName();
    }

    @Override
    public void setEventName(String eventName) {
        subscription.setEventName(eventName);
        markAsDirty();
    }

    @Override
    public String[] getAvailableReceiverDescriptorIDs() {
        // This stays null when the information object or its class is missing, which leads to an
        // empty array below.
        String[] descids = null;
        IInformationObject informationObject = this.subscription.getInformationObjectEx();
        if(informationObject != null) {
            IObjectClassBase objectClass = informationObject.getObjectClassBase();
            if(objectClass != null) {
                descids = objectClass.getAssignedDescriptorIDs();
            }
        }

        List<String> descriptorIDs = new ArrayList<>();
        if(descids != null) {
            for(String id : descids) {
                IDescriptor desc = session.getDocumentServer().getDescriptor(id, session);
                // Only descriptors with descriptor type 10 and one of the listed type codes are
                // kept, and IDs that resolve to null are skipped.
                if((desc != null) && (desc.getDescriptorType() == 10)) {
                    switch(desc.getType()) {
                        case 0:
                        case 2:
                        case 3:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 20: {
                            descriptorIDs.add(id);
                            break;
                        }
                    }
                }
            }
        }

        // The array is sized to the filtered count, so the result is never null and is empty when
        // nothing matched.
        String[] rc = new String[descriptorIDs.size()];
        if(!descriptorIDs.isEmpty())
            descriptorIDs.toArray(rc);

        return rc;
    }

    @Override
    public IDocument getSubscribedDocument() {
        IInformationObject informationObject = getSubscribedInformationObject();
        // Returns null when the subscribed object is absent or is not an IDocument.
        if (informationObject instanceof IDocument) {
            return (IDocument) informationObject;
        }
        return null;
    }

    @Override
    public IInformationObject getSubscribedInformationObject() {
        return this.subscription.getInformationObject();
    }

    @Override
    public String getSubscribedDocumentID() {
         return this.subscription.getDocumentID();
    }

    /**
     * Receivers are reset through the parent first, and then this object switches to the given
     * details, so later reads and writes go to the new instance.
     */
    protected void clearReceivers(ObjectSubscriptionDetails details) {
        super.clearReceivers2(details);
        this.details = details;
    }

    @Override
    public SubscribedReferencedObjects getSubscribedReferencedObjects() {
        // A null or unmapped considered-subobjects value is reported as NONE.
        if(details.getConsideredSubobjects() != null) {
            switch(details.getConsideredSubobjects()) {
                case NONE: return SubscribedReferencedObjects.NONE;
                case PRIMARY_PARENT: return SubscribedReferencedObjects.WITH_PRIMARY_PARENT_RELATION;
                case PRIMARY_PARENT_AND_MAIN_DOC: return SubscribedReferencedObjects.WITH_PRIMARY_PARENT_RELATION_AND_MAIN_DOCUMENTS;
                case ALL_RELATIONS: return SubscribedReferencedObjects.ALL_RELATIONS;
                default: return SubscribedReferencedObjects.NONE;
            }
        }
        return SubscribedReferencedObjects.NONE;
    }

    @Override
    public void setSubscribedReferencedObjects(SubscribedReferencedObjects subcribedReferencedObjects) {
        // Passing null clears the setting but leaves the second-degree flag as it was, and the
        // object is still marked dirty.
        if(subcribedReferencedObjects == null)
            details.setConsideredSubobjects(null);
        else {
            ConsideredSubobjects cs = null;
            switch(subcribedReferencedObjects) {
                case ALL_RELATIONS:
                    cs = ConsideredSubobjects.ALL_RELATIONS;
                    break;

                case NONE:
                    cs = ConsideredSubobjects.NONE;
                    break;

                case WITH_PRIMARY_PARENT_RELATION:
                    cs = ConsideredSubobjects.PRIMARY_PARENT;
                    break;

                case WITH_PRIMARY_PARENT_RELATION_AND_MAIN_DOCUMENTS:
                    cs = ConsideredSubobjects.PRIMARY_PARENT_AND_MAIN_DOC;
                    break;

                default:
                    cs = ConsideredSubobjects.NONE;
                    break;
            }
            details.setConsideredSubobjects(cs);

            // Any value other than NONE marks a second-degree subscription. For example,
            // ALL_RELATIONS sets the flag true and NONE sets it false.
            details.setIsSecondDegreeSubscription(!ConsideredSubobjects.NONE.equals(cs));
        }
        markAsDirty();
    }

    @Override
    public Set<String> getSubscribedNodeIDs() {
        return details.getIncludedFolderNodeIds();
    }

    @Override
    public void setSubscribedNodeIDs(Set<String> nodeids) {
        // The given set is handed to details as is, with no copy made here, before the object is
        // marked dirty.
        details.setIncludedFolderNodeIds(nodeids);
        markAsDirty();
    }
}
