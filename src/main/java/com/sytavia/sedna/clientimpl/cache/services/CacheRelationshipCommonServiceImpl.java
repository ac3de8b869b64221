package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerCompoundStructureDefinitionImpl;

import java.util.Collection;

/**
 * Common base of the cache aspects of the relationship services. Global folder nodes are cached
 * only as part of their compound structure definition (see
 * SubCacheContainerCompoundStructureDefinitionImpl), so a folder node read from the server is put
 * into the cache by loading its defining definition with its folder nodes.
 */
public abstract class CacheRelationshipCommonServiceImpl<ES extends Enum<ES> & Signature> extends CacheProceedServiceImpl<ES> {

	/**
	 * Step 4 of the folder node lookups: the first argument of the call is the folder node id and
	 * retval either a FolderNode or a collection of folder nodes. A missing result is remembered
	 * as ignored under the folder node id. Otherwise the defining compound structure definition
	 * of the node is loaded with its folder nodes, through the service so that the cache aspect
	 * stores it, unless the node is already cached. A definition that cannot be read is not cached.
	 */
	protected void updateGlobalFolderNode(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
		String folderNodeId = (String) pc.getArguments()[0];
		FolderNode folderNode = null;
		if (retval instanceof FolderNode) {
			folderNode = (FolderNode) retval;
		} else if (retval instanceof Collection) {
			for (Object o : (Collection<?>) retval) {
				if (o instanceof FolderNode && folderNodeId.equals(((FolderNode) o).getSednaId())) {
					folderNode = (FolderNode) o;
					break;
				}
			}
		}
		if (folderNode == null) {
			updateIgnoredInSubContainer(ckBase, folderNodeId);
			return;
		}
		SubCacheContainerCompoundStructureDefinitionImpl sccCSD = getCacheManager().getIfExists(ckBase);
		if (sccCSD == null || sccCSD.getGlobalFolderNode(folderNodeId) != null) {
			return;
		}
		VersionedReference vr = folderNode.getDefiningCompoundStructureDefinition();
		String csdId;
		if (vr != null && (csdId = vr.getReferencedId()) != null) {
			try {
				pc.getSession().getRelationshipService().findCompoundStructureDefinition(csdId, true);
			} catch (RelationshipServiceException ex) {
				if (log.isDebugEnabled()) {
					log.debug("compound structure definition '" + csdId + "' of folder node '" + folderNodeId + "' not cached", ex);
				}
			}
		}
	}
}
