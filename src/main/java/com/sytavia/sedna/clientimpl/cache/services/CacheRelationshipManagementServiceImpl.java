/*
 * Puts a caching layer around seven write methods of RelationshipManagementServiceImpl, each
 * described by one MethodSignature constant. proceed runs the intercepted call directly when the
 * container is invalid or session caching is off. Otherwise it hands the call to
 * callMethodWithCacheHandling along with the compound-structure or relationship-definition
 * sub-container id. The overridden parameter check and return-value step add per-signature rules:
 * argument shape checks, removal of deleted ids, and a fresh re-read of a changed compound
 * structure definition into the cache.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerCompoundStructureDefinitionImpl;
import com.sytavia.sedna.clientimpl.services.relationshipservice.RelationshipManagementServiceImpl;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheRelationshipManagementServiceImpl
         extends CacheRelationshipCommonServiceImpl<CacheRelationshipManagementServiceImpl.MethodSignature> {
    /**
     * Each constant pairs a return type and parameter types with a method name, and its signature
     * is resolved against RelationshipManagementServiceImpl, so one constant stands for one method
     * of that class.
     */
    protected enum MethodSignature implements Signature{
        deleteRelationshipDefinitions(Type.Void, "deleteRelationshipDefinitions", Type.StringArray),
        createCompoundStructureDefinition(Type.CompoundStructureDefinition, "createCompoundStructureDefinition", Type.CompoundStructureDefinition, Type.String),
        updateCompoundStructureDefinition(Type.CompoundStructureDefinition, "updateCompoundStructureDefinition", Type.CompoundStructureDefinition),
        deleteCompoundStructureDefinitions(Type.Void, "deleteCompoundStructureDefinitions", Type.StringArray),
        deleteGlobalFolderNodeLogical(Type.FolderNode, "deleteGlobalFolderNodeLogical", Type.String, Type.Date, Type.CompoundSchemaMetaType, Type.FolderNodeDeletionMode, Type.String, Type.Date),
        restoreLogicalDeletedFolderNode(Type.FolderNode, "restoreLogicalDeletedFolderNode", Type.String, Type.Date, Type.CompoundSchemaMetaType),
        deleteGlobalFolderNodePhysical(Type.Boolean, "deleteGlobalFolderNodePhysical", Type.String, Type.Date, Type.CompoundSchemaMetaType);

        private String signature;
        private Type returnType;
        private Type[] params;

        /**
         * The signature text is computed once, when the constant is created, and the parameter
         * array is kept as passed.
         */
        private MethodSignature(Type returnType, String methodName, Type... params){
            this.returnType = returnType;
            this.params = params;
            this.signature = Type.getSignature(RelationshipManagementServiceImpl.class, methodName, params);
        }

        @Override
        public String getSignatureTail(){
            return this.signature;
        }

        @Override
        public Type getReturn() {
            return returnType;
        }
        
        @Override
        public Type[] getParams(){
            return params;
        }
    }
    
    @Override
    protected CacheRelationshipManagementServiceImpl.MethodSignature[] getMethodValues(){
        return CacheRelationshipManagementServiceImpl.MethodSignature.values();
    }

    @Override
    protected boolean callStep1IsParameterCheckFailed(CacheProceedServiceImpl<CacheRelationshipManagementServiceImpl.MethodSignature>.ProceedContainer pc){
        boolean retval = false;
        Object[] objs = pc.getArguments();
        
        switch(pc.getMethodSignature()){
            case deleteGlobalFolderNodeLogical:
                // The six arguments follow the enum's parameter list, but only the count and the
                // String first argument are tested, so the other five may hold anything, including
                // null.
                retval = objs == null || objs.length != 6 || !(objs[0] instanceof String);
                break;
            case restoreLogicalDeletedFolderNode:
            case deleteGlobalFolderNodePhysical:
                retval = objs == null || objs.length != 3 || !(objs[0] instanceof String);
                break;
            case deleteRelationshipDefinitions:
            case deleteCompoundStructureDefinitions:
                retval = objs == null || objs.length != 1 || !(objs[0] instanceof String[]);
                break;
            case createCompoundStructureDefinition:
                // The second argument may be null: (csd, null) passes, while (csd, 5) fails
                // because 5 is neither null nor a String.
                retval = objs == null || objs.length != 2 || !(objs[0] instanceof CompoundStructureDefinition) || (objs[1] != null && !(objs[1] instanceof String));
                break;
            case updateCompoundStructureDefinition:
                //Proceeds containing NULL Arguments are invalid and should only achieve their desired behaviour 
                //on execution.
                retval = objs == null || objs.length != 1 || !(objs[0] instanceof CompoundStructureDefinition);
                break;
            default:
                retval = super.callStep1IsParameterCheckFailed(pc);
                break;
        }
        return retval;
    }
    
    @Override
    protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(CacheProceedServiceImpl<CacheRelationshipManagementServiceImpl.MethodSignature>.ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable{
        switch(pc.getMethodSignature()){
            case deleteGlobalFolderNodeLogical: case restoreLogicalDeletedFolderNode: case deleteGlobalFolderNodePhysical:
                // Folder-node changes only matter when a compound-structure sub-container already
                // exists under ckBase; otherwise nothing is touched.
                if(getCacheManager().contains(ckBase)){
                    SubCacheContainerCompoundStructureDefinitionImpl sccCSD = (SubCacheContainerCompoundStructureDefinitionImpl)getCacheManager().getIfExists(ckBase);
                    if(sccCSD != null){ //if this is the case then the CSD was cached. We just have to update the FN.
                        FolderNode fn = null;
                        // For a FolderNode result, only its id is used, to find the node already
                        // held in the container; a null or blank id leaves fn null, and the
                        // refresh is skipped.
                        if(retval instanceof FolderNode){//if a FolderNode is returned we can extract the FolderNode ID from the retval
                            String nodeId = ((FolderNode)retval).getSednaId(); //we just want to now the ID of the FolderNode. The retval is a new object that could be cached. 
                            if(nodeId != null && !nodeId.trim().isEmpty() ){
                                fn = sccCSD.getGlobalFolderNode(nodeId);
                            }
                        }else if(Boolean.TRUE.equals(retval)){ // in case of physical delete we need to a handle ID
                            fn = sccCSD.getGlobalFolderNode((String)pc.getArguments()[0]);
                        }
                        String csdId = null;
                        VersionedReference vr = null;
                        // Each link must be non-null: the node, its defining definition reference,
                        // and the referenced id; a missing one skips the refresh.
                        if(fn != null && (vr = fn.getDefiningCompoundStructureDefinition()) != null && (csdId = vr.getReferencedId()) != null){
                            //Das Caching läuft nach dem Modell PULL always up to date
                            //trotzdem wollen wir einmalig vorladen
                            sccCSD.removeCachedObject(csdId);
                            // The find call only rebuilds the cache entry; its result is
                            // discarded, and retval is returned unchanged.
                            try{
                                pc.getSession().getRelationshipService().findCompoundStructureDefinition(csdId, true); //true, weil wir versuchen mehr vorzuladen
                            }catch (RelationshipServiceException ex) {
                                //dann wird es gar nicht erst ins Caching aufgenommen
                            }
                        }
                    }
                }
                break;
            case deleteRelationshipDefinitions:
                // Removes the deleted ids from the sub-container under ckBase; retval is passed
                // through as received.
                String[] ids = (String[])pc.getArguments()[0];
                removeFromSubContainer(ckBase, ids);
                break;
            case deleteCompoundStructureDefinitions:
                removeFromSubContainer(ckBase, (String[])pc.getArguments()[0]);
                break;
            case updateCompoundStructureDefinition:
                //Aktualisierte CSD neu lesen und ins Caching schreiben
                SEDNASessionBean session = pc.getSession();
                // The caller still gets this object from the update call, while the copy read back
                // below is the one written to the cache.
                I retvalLocal = (I)retval;
                //bewirk dass Du beim Lesen nicht NOCHMAL das mapPut übernimmst
                retval = session.executeWithCacheModeOff(() -> {
                    I tmpVal = (I)session.getRelationshipService().findCompoundStructureDefinition(retvalLocal.getSednaId(), true);
                    //Update mich ins Caching
                    try{
                        super.callStep4WriteReturnValueToMap(pc, ckBase, tmpVal);
                        return retvalLocal;
                    }
                    catch (Exception ex) {
                        // Exceptions pass through unchanged, and any other Throwable, such as an
                        // Error, is wrapped in an Exception so it can leave the lambda.
                        throw ex;
                    }
                    catch (Throwable ex) {    
                        throw new Exception(ex);
                    }
                });
                break;
            default:
                // createCompoundStructureDefinition has no case of its own and is handled here by
                // the superclass.
                retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        }
        return retval;
    }
    
    /**
     * Leitet die Aufrufe je nach Signatur mit dem passenden Sub-Cache-Container an
     * callMethodWithCacheHandling weiter.
     * <br>Ist der Container ungültig oder das Session-Caching ausgeschaltet, wird der
     * Aufruf direkt ausgeführt.
     * 
     * @param call aktueller Call
     * 
     * @return Objekt je nach Call
     * @throws Throwable - Invocation Ex
     */
    @Override
    public Object proceed(ProceedingJoinPoint call) throws Throwable {
        CacheProceedServiceImpl<CacheRelationshipManagementServiceImpl.MethodSignature>.ProceedContainer pc = null;
        try{
            // The finally block recycles the container on every exit path, including the
            // direct-proceed return; if initialisation throws, null is passed to
            // recycleProceedContainer.
            pc = initProceedContainer(call);
            // Bypass: an invalid container or SESSION_CACHE_OFF runs the real method with no
            // caching at all.
            if(!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)){
                return call.proceed();
            }
            Object retval = null;
            
            switch(pc.getMethodSignature()){
                case deleteGlobalFolderNodeLogical:
                case restoreLogicalDeletedFolderNode:
                case deleteGlobalFolderNodePhysical:
                case deleteCompoundStructureDefinitions:
                case createCompoundStructureDefinition:
                case updateCompoundStructureDefinition:
                    // The folder-node signatures share this container because the global folder
                    // nodes are looked up inside the compound-structure sub-container.
                    retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION);
                    break;
                case deleteRelationshipDefinitions:
                    // Relationship definitions are kept in a separate sub-container from compound
                    // structure definitions.
                    retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RELATIONSHIP_RELATIONSHIPDEFINITIONS);
                    break;
            }
            return retval;
        }finally{
            recycleProceedContainer(pc);
        }
    }

}
