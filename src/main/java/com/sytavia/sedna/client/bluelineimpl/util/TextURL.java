package com.sytavia.sedna.client.bluelineimpl.util;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Gives convenient access to the different parts of a Sedna text url.
 */
public class TextURL implements Serializable {
	
	private static final long serialVersionUID = -8477598908119773104L;

	public static final String SEDNA_A = "sedna-a://";
    
    public static final String SEDNA_D = "sedna-d://";
    
    private String documentId;
    
    private String documentVersion;
    
    private String vuuid;
    
    private String representationId;
    
    private String contentObjectId;
    
    private String attributeDefinitionID;
    
    private double score;
    
    private static final Log log = LogFactory.getLog(TextURL.class);
    
    public TextURL(String encodedUrl) {
        String parts[] = StringUtils.split(encodedUrl, "/");
        vuuid = parts[1];
        String vuuidParts[] = StringUtils.split(vuuid, '_');
        documentId = vuuidParts[0];
        // Only the second '_' piece becomes the version, so "d_3" gives id "d" and version "3"; a
        // vuuid without '_' leaves the version null.
        if (vuuidParts.length>1) 
            documentVersion = vuuidParts[1];
        else 
            documentVersion = null;
        
        // The score is the text after the last '='; "att=0.5" gives score 0.5 and id "att". If
        // parsing fails, the score stays 0.0, but the suffix is still removed.
        if (encodedUrl.startsWith(SEDNA_A)) {
            attributeDefinitionID = parts[2];
            int pos = attributeDefinitionID.lastIndexOf('=');
            if (pos>-1) {
                String scoreString = attributeDefinitionID.substring(pos + 1);
                try {
                    score = new Double(scoreString);
                } catch (Exception e) {
                    log.error("Unable to parse score "+scoreString, e);
                }
                attributeDefinitionID = attributeDefinitionID.substring(0, pos);
            }
        }
        // Representation urls need four segments, and the score suffix is taken from the content
        // object id in the fourth segment.
        if (encodedUrl.startsWith(SEDNA_D)) {
            representationId = parts[2];
            contentObjectId = parts[3];
            int pos = contentObjectId.lastIndexOf('=');
            if (pos>-1) {
                String scoreString = contentObjectId.substring(pos + 1);
                try {
                    score = new Double(scoreString);
                } catch (Exception e) {
                    log.error("Unable to parse score "+scoreString, e);
                }
                contentObjectId = contentObjectId.substring(0, pos);
            }
        }
        
    }

    /**
     * The vuuid is rebuilt as docId_version, matching what the parsing constructor splits apart;
     * the score stays 0.0.
     */
    public TextURL(String docId, String version, String attDefId) {
        this.documentId = docId;
        this.documentVersion = version;
        if (version!=null)
            vuuid = docId+"_"+version;
        else
            vuuid = docId;
        this.attributeDefinitionID = attDefId;
    }

    public TextURL(String docId, String version, String representationId, String contentObjectId) {
        this.documentId = docId;
        this.documentVersion = version;
        if (version!=null)
            vuuid = docId+"_"+version;
        else
            vuuid = docId;
        this.representationId = representationId;
        this.contentObjectId = contentObjectId;
    }

    /**
     * The scheme is chosen only by whether an attribute definition id is set; toString uses the
     * same test.
     */
    public boolean isAttributeUrl() {
        return attributeDefinitionID!=null;
    }
    
    public String getAttributeDefinitionID() {
        return attributeDefinitionID;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDocumentVersion() {
        return documentVersion;
    }

    public String getRepresentationId() {
        return representationId;
    }

    /**
     * No "=score" suffix is written, so parsing the result yields a score of 0.0.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(40);
        if (attributeDefinitionID!=null) {
            buf.append(SEDNA_A);
            buf.append(documentId);
            if (documentVersion != null) {
                buf.append('_');
                buf.append(documentVersion);
            }
            buf.append('/');
            buf.append(attributeDefinitionID);
        } else {
            buf.append(SEDNA_D);
            buf.append(documentId);
            if (documentVersion != null) {
                buf.append('_');
                buf.append(documentVersion);
            }
            buf.append('/');
            buf.append(representationId);
            buf.append('/');
            buf.append(contentObjectId);
        }
        return buf.toString();
    }

    public String getVuuid() {
        return vuuid;
    }

    /** Contains the page objectID (with highlighting information for text, picId for images)
     * (ONLY if a document representation url is used!)
     */
    public String getContentObjectId() {
        return contentObjectId;
    }

    /**
     * Scores come only from parsed urls; without a parsable "=" suffix the score is 0.0.
     */
    public double getScore() {
        return score;
    }
    
}
