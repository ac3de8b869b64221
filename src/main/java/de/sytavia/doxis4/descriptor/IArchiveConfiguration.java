/*
 * Declares lookups that turn archive ids and names into info beans such as users, roles, classes,
 * content repositories, folder and classification nodes, organisational elements and attribute
 * definitions. Every method declares ConvertException, so callers must treat any lookup as able to
 * fail. Most take a single id or name. The folder-node and classification-node lookups take a
 * folder id together with a node id.
 */
package de.sytavia.doxis4.descriptor;

import de.sytavia.doxis4.descriptor.bean.AttributeDefinitionInfoObject;
import de.sytavia.doxis4.descriptor.bean.ClassInfoObject;
import de.sytavia.doxis4.descriptor.bean.ContentRepositoryInfoObject;
import de.sytavia.doxis4.descriptor.bean.LinkConfigurationInfoObject;
import de.sytavia.doxis4.descriptor.bean.NameInfoObject;
import de.sytavia.doxis4.descriptor.bean.NodeInfoObject;
import de.sytavia.doxis4.descriptor.bean.OrgaElementInfoObject;
import de.sytavia.doxis4.descriptor.bean.SystemInfoObject;
import de.sytavia.doxis4.descriptor.bean.UserInfoObject;
import de.sytavia.doxis4.descriptor.exception.ConvertException;

import java.util.List;
import java.util.Set;

public interface IArchiveConfiguration {

    public abstract NameInfoObject findClassificationSchemeNameByNodeId(String nodeId) throws ConvertException;

    public abstract UserInfoObject findUserById(String id) throws ConvertException;

    public abstract NameInfoObject findRoleNameById(String id) throws ConvertException;

    public abstract ClassInfoObject findClassInformationById(String id) throws ConvertException;

    public abstract NameInfoObject findRetentionRuleName(String name) throws ConvertException;

    public abstract ContentRepositoryInfoObject findContentRepositoryById(String id) throws ConvertException;

    public abstract NameInfoObject findFolderNodeNameById(String folderId, String nodeId) throws ConvertException;

    public abstract NodeInfoObject findClassificationSchemeNodeById(String folderId, String nodeId) throws ConvertException;

    /**
     * Takes no key, so the system information is looked up as a whole.
     */
    public abstract SystemInfoObject findSystemInformation() throws ConvertException;

    /**
     * Found by folder id together with a link type, not by an id of its own.
     */
    public abstract LinkConfigurationInfoObject findLinkConfigurationInformation(String folderId,
            LinkConfigurationInfoObject.LinkType type) throws
            ConvertException;

    public abstract OrgaElementInfoObject findOrgaElementById(String id) throws ConvertException;

    public abstract OrgaElementInfoObject findWorkbasketAssociatedOrgaElement(String workbasketId) throws
            ConvertException;

    public abstract NameInfoObject findAgentDefinitionNameById(String id) throws ConvertException;

    public abstract NameInfoObject findReceiverDefinitionNameById(String id) throws ConvertException;

    /**
     * Returns a list, so one plain name may match zero, one or several definitions. The fully
     * qualified lookup below returns the same list shape.
     */
    public abstract List<AttributeDefinitionInfoObject> findAttributeDefinitionByName(String name) throws
            ConvertException;

    public abstract List<AttributeDefinitionInfoObject> findAttributeDefinitionByFullyQualifiedName(String fname) throws
            ConvertException;

    /**
     * Returns a set of names, so duplicates collapse. The target is given by its element class id
     * plus its element id.
     */
    public abstract Set<String> findFolderNodeNamesByTarget(String elementClassId, String elementId) throws
            ConvertException;

}
