/*
 * Records the outcome of a synchronous replication for one retrievable item, computed once in the
 * constructor and exposed through getters. The content type code comes from the item's runtime
 * class. A missing replication info object is reported as status "FAILED", with the caller's
 * additional message or, failing that, "unknown error".
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.ISynchronousReplicationInfo;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.SynchronousReplicationInfo;

public class BlSynchronousReplicationInfo implements ISynchronousReplicationInfo {

    private int contentType;
    private String replicationPolicyID;
    private String status;
    private String errorMessage;

    protected BlSynchronousReplicationInfo(SynchronousReplicationInfo sri, Retrievable r, String replicationPolicyID,
            String additionalErrorMessage) {
        // ContentObject maps to 1, AnnotationLayer to 2 and SignatureLayer to 3; any other class,
        // or a null item, maps to 0.
        if (r instanceof ContentObject) {
            contentType = 1;
        } else if (r instanceof SignatureLayer) {
            contentType = 3;
        } else if (r instanceof AnnotationLayer) {
            contentType = 2;
        } else {
            contentType = 0;
        }
        this.replicationPolicyID = replicationPolicyID;
        if (sri != null) {
            // The status is the toString form of the Sedna status. When replication info is
            // present, additionalErrorMessage is ignored.
            status = sri.getSynchronousReplicationStatus().toString();
            errorMessage = sri.getErrorMessage();
        } else {
            status = "FAILED";
            if (additionalErrorMessage != null) {
                errorMessage = additionalErrorMessage;
            } else {
                errorMessage = "unknown error";
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getContentType() {
        return contentType;
    }

    public String getReplicationPolicyID() {
        return replicationPolicyID;
    }

}
