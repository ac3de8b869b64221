/*
 * Parses a relationship event's info string and can resolve the relationship's target object
 * through the document server. The string must start with the format marker A, followed by up to
 * ten positional fields in a fixed order; a missing or empty field leaves its member null. The two
 * schema meta types are stored as ordinal strings and turned into SchemaMetaType names only when
 * read. The target date is converted from epoch milliseconds during parsing.
 * getTargetObjectAsIDocument looks up the target either by the parsed version or through the
 * relationship id and the source folder's repository.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IRelationshipAdditionalInformation;
import com.sytavia.sedna.client.model.SchemaMetaType;

import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class RelationshipAdditionalInformation implements IRelationshipAdditionalInformation {

    public static final Set<CsbEvent> SUPPORTED_EVENTS;

    private final static String SEPARATOR = ";";
    /**
     * The only accepted value for the first field; any other leading field makes parse throw.
     */
    private final static String FORMAT_A = "A";

    static {
        final Set<CsbEvent> events = new HashSet<CsbEvent>();
        events.add(CsbEvent.CREATE_RELATIONSHIP);
        events.add(CsbEvent.UPDATE_RELATIONSHIP);
        events.add(CsbEvent.DELETE_RELATIONSHIP);
        events.add(CsbEvent.DELETE_RELATIONSHIP_LOGICALLY);
        events.add(CsbEvent.RESTORE_LOGICAL_DELETE_RELATIONSHIP);
        events.add(CsbEvent.MOVE_RELATIONSHIP);

        SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
    }

    /**
     * This and the following fields are filled only by parse, by position, and stay null when
     * their slot is absent or empty.
     */
    private String relationshipId;
    private String sourceSchemaMetaType;
    private String sourceInformationObjectSubnodeId;
    private String sourceInformationObjectSubnodeContentRepositoryId;
    private String targetInformationObjectId;
    private String targetInformationObjectContentRepositoryId;
    private String targetInformationObjectVersion = null;
    private Date targetInstanceDate;
    private String targetSchemaMetaType;
    private String newSourceInformationObjectSubnodeId;

    public RelationshipAdditionalInformation(String eventInfo) throws BlueLineException {
        parse(eventInfo);
    }

    /**
     * Reports the last positional field, which parse stores in
     * newSourceInformationObjectSubnodeId.
     */
    @Override
    public String getMovedToFolderNodeId() {
        return newSourceInformationObjectSubnodeId;
    }

    @Override
    public String getRelationshipId() {
        return relationshipId;
    }

    @Override
    public String getSourceInformationObjectSubnodeContentRepositoryId() {
        return sourceInformationObjectSubnodeContentRepositoryId;
    }

    @Override
    public String getSourceInformationObjectSubnodeId() {
        return sourceInformationObjectSubnodeId;
    }

    @Override
    public String getSourceSchemaMetaType() {
        // Returns a SchemaMetaType name, not the stored ordinal string.
        return convertSchemaMetaType(sourceSchemaMetaType);
    }

    @Override
    public String getTargetInformationObjectContentRepositoryId() {
        return targetInformationObjectContentRepositoryId;
    }

    @Override
    public String getTargetInformationObjectId() {
        return targetInformationObjectId;
    }

    @Override
    public String getTargetInformationObjectVersion() {
        return targetInformationObjectVersion;
    }

    @Override
    public Date getTargetInstanceDate() {
        return targetInstanceDate;
    }

    @Override
    public IDocument getTargetObjectAsIDocument(IDocument sourceFolder, IDocumentServer documentServer, ISession session) {
        // With a parsed version, the target is fetched directly by repository id, object id and
        // version, and sourceFolder is not consulted.
        if (getTargetInformationObjectVersion() != null) {
            return ((IInternalDocumentServer) documentServer).getDocument4ID(session, getTargetInformationObjectContentRepositoryId(), getTargetInformationObjectId(),
                    getTargetInformationObjectVersion(), 3);
        } else {
            // Without a version, the target is found through the relationship itself, which needs
            // the source folder to name the repository.
            if (sourceFolder == null) {
                throw new BlueLineException("Parameters must not be null or empty. Please specify values for all mandatory fields.");
            }
            // The folder's database name is resolved to a database in the session, and that
            // database's id scopes the link lookup by relationshipId.
            String contentRepoName = sourceFolder.getDocumentID().getDatabaseName();
            IDatabase db = session.getDatabaseByName(contentRepoName);
            if (db == null) {
                throw new BlueLineException("Content repository with name <" + contentRepoName + "> not found.");
            }
            ILink link = ((IInternalDocumentServer) documentServer).getLink(session, relationshipId, db.getDatabaseID());
            if (link == null) {
                throw new BlueLineException("Relationship with id <" + relationshipId + "> not found.");
            }
            // The link's target document id identifies the object to load.
            return documentServer.getDocument4ID(session, link.getTargetDocumentId(), 3);
        }
    }

    @Override
    public String getTargetSchemaMetaType() {
        return convertSchemaMetaType(targetSchemaMetaType);
    }

    /**
     * Maps an ordinal string to an enum constant name: "2" becomes
     * SchemaMetaType.values()[2].name(), while null or a non-numeric string such as "x" yields
     * null.
     */
    private String convertSchemaMetaType(String schemaMetaTypeOrdinal) {
        if (schemaMetaTypeOrdinal != null) {
            try {
                int ordinal = Integer.parseInt(schemaMetaTypeOrdinal);
                return SchemaMetaType.values()[ordinal].name();
            } catch (NumberFormatException e) {
                // intended blank
            }
        }
        return null;
    }

    private void parse(String eventInfo) throws BlueLineException {
        // A null string leaves every field null. An empty string is not skipped: it splits into
        // one empty part and fails the format check below.
        if (null == eventInfo) {
            return;
        }

        String[] split = eventInfo.split(SEPARATOR);

        if (split.length > 0) {
            // For example, "A;R1;;S5;;T9" sets relationshipId R1, source subnode id S5 and target
            // object id T9, and leaves every other field null.
            if (!FORMAT_A.equals(split[0])) {
                throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
            }

            relationshipId = split[1];

            // index walks the fields in order. Each step checks the length first, so a string that
            // ends early leaves the remaining fields null.
            int index = 2;
            if (split.length > index && StringUtils.isNotEmpty(split[index])) {
                sourceSchemaMetaType = split[index];
            }

            index++;
            if (split.length > index && StringUtils.isNotEmpty(split[index])) {
                sourceInformationObjectSubnodeId = split[index];
            }

            index++;
            if (split.length > index && StringUtils.isNotEmpty(split[index])) {
                sourceInformationObjectSubnodeContentRepositoryId = split[index];
            }

            index++;
            if (split.length > index && StringUtils.isNotEmpty(split[index])) {
                targetInformationObjectId = split[index];
            }

            index++;
            if (split.length > index && StringUtils.isNotEmpty(split[index])) {
                targetInformationObjectContentRepositoryId = split[index];
            }

            index++;
            if (split.length > index && StringUtils.isNotEmpty(split[index])) {
                targetInformationObjectVersion = split[index];
            }

            index++;
            // The value is epoch milliseconds; a non-numeric value makes Long.parseLong throw
            // NumberFormatException, which propagates to the caller.
            if (split.length > index && null != split[index] && !"".equals(split[index])) {
                targetInstanceDate = new Date(Long.parseLong(split[index]));
            }

            index++;
            if (split.length > index && null != split[index] && !"".equals(split[index])) {
                // Kept as the raw ordinal string; getTargetSchemaMetaType converts it when read.
                targetSchemaMetaType = split[index];
            }

            index++;
            if (split.length > index && null != split[index] && !"".equals(split[index])) {
                // Read back by getMovedToFolderNodeId.
                newSourceInformationObjectSubnodeId = split[index];
            }
        }

    }

}
