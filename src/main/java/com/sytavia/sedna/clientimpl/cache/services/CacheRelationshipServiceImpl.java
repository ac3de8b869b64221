/*
 * Serves calls to RelationshipServiceImpl from per-session sub-caches, reached through an AspectJ
 * join point. proceed wraps the call in a ProceedContainer and runs the real method directly when
 * the container is invalid or session caching is off. Otherwise it picks a sub-container for each
 * method and hands over to the inherited cache handling. The step methods below supply the
 * per-method parts of that handling: argument checks, reads from the cached map, and writes back.
 * Lookups that found nothing are remembered as "ignored" keys, so a repeated miss is answered from
 * the cache. Keys built from CLASS_NAME, the method name and the arguments joined by '#' must be
 * built the same way in step 3 and step 4.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerCompoundStructureDefinitionImpl;
import com.sytavia.sedna.clientimpl.services.relationshipservice.RelationshipServiceImpl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheRelationshipServiceImpl extends CacheRelationshipCommonServiceImpl<CacheRelationshipServiceImpl.MethodSignature>
{
  /**
   * Each constant describes one intercepted method by its return type, its name and its parameter
   * types, and is also the value the switches below branch on.
   */
  protected static enum MethodSignature implements Signature
  {
    findRelationshipDefinition(Type.RelationshipDefinition, "findRelationshipDefinition", Type.String)
    , findNewerRelationshipDefinitions(Type.LastDeletionDateContainer, "findNewerRelationshipDefinitions", Type.Date)

    , findCompoundEntityType(Type.CompoundEntityType, "findCompoundEntityType", Type.String)
    , findCompoundEntityTypeByNameAndNamespaceId(Type.CompoundEntityType, "findCompoundEntityTypeByNameAndNamespaceId", Type.String, Type.String)
    , findNewerCompoundEntityTypes(Type.LastDeletionDateContainer, "findNewerCompoundEntityTypes", Type.Date)

    , findNewerCompoundStructureDefinitions(Type.LastDeletionDateContainer, "findNewerCompoundStructureDefinitions", Type.Date)
    , findGlobalFolderNodeWithChildren(Type.Set, "findGlobalFolderNodeWithChildren", Type.String, Type.Date, Type.CompoundSchemaMetaType, Type.Boolean)
    , findCompoundStructureDefinition(Type.CompoundStructureDefinition, "findCompoundStructureDefinition", Type.String, Type.Boolean)
    , findCompoundStructureDefinitionByNameNamespace(Type.CompoundStructureDefinition, "findCompoundStructureDefinitionByNameNamespace", Type.String, Type.String, Type.CompoundSchemaMetaType, Type.Boolean)
    , findCompoundStructureDefinitionsByName(Type.Set, "findCompoundStructureDefinitionsByName", Type.String, Type.Boolean)
    , findGlobalFolderNode(Type.FolderNode, "findGlobalFolderNode", Type.String, Type.Date, Type.CompoundSchemaMetaType)
    ;
    
    private String signature;   
    private Type returnType;
    private Type[] params;
    /**
     * The signature tail is computed once per constant by combining RelationshipServiceImpl with
     * the method name and parameter types. getSignatureTail returns it unchanged.
     */
    private MethodSignature(Type returnType, String methodName, Type...params)
    {
      this.returnType = returnType;
      this.params = params;
      this.signature = Type.getSignature(RelationshipServiceImpl.class, methodName, params);
    }
    @Override
    public String getSignatureTail()
    {
      return signature;
    }
    @Override
    public Type getReturn()
    {
      return returnType;
    }
    @Override
    public Type[] getParams()
    {
      return params;
    }
  }
  /**
   * Prefix of every composite ignored key written in step 4 and looked up in step 3.
   */
  private static final String CLASS_NAME = RelationshipServiceImpl.class.getName();

  @Override
  protected MethodSignature[] getMethodValues()
  {
    // Hands all constants to the base class, which uses them to resolve which method a join point
    // refers to.
    return MethodSignature.values();
  }

  @Override
  public Object proceed(ProceedingJoinPoint call) throws Throwable
  {
    Object retval = null;
    ProceedContainer pc = null;
    try
    {
      pc = initProceedContainer(call);
      // Returning call.proceed() here skips the cache entirely; the finally block still recycles
      // the container.
      if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) return call.proceed();
      switch (pc.getMethodSignature())
      {
        case findNewerCompoundStructureDefinitions:
        {
          // The findNewer variants go through map handling with the element class. The single
          // lookups below use the same RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION container, so they
          // can be answered from what these calls cached.
          retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION, CompoundStructureDefinition.class);
          break;
        }
        case findCompoundStructureDefinition:
        case findCompoundStructureDefinitionByNameNamespace:
        case findCompoundStructureDefinitionsByName:
        // Folder node lookups share the compound structure definition sub-container, because that
        // container also stores global folder nodes (see getGlobalFolderNode in step 3).
        case findGlobalFolderNode:
        case findGlobalFolderNodeWithChildren:
        {
          retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION);
          break;
        }
        case findNewerCompoundEntityTypes:
        {
          retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.RELATIONSHIP_COMPOUNDENTITYTYPES, CompoundEntityType.class);
          break;
        }
        case findCompoundEntityType:
        case findCompoundEntityTypeByNameAndNamespaceId:
        {
          retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RELATIONSHIP_COMPOUNDENTITYTYPES);
          break;
        }
        case findRelationshipDefinition:
        case findNewerRelationshipDefinitions:
        {
          // Unlike the other two findNewer methods, findNewerRelationshipDefinitions uses the
          // plain cache handling here, even though callStepFindAllIds still supplies its full id
          // set.
          retval = callMethodWithCacheHandling(pc, SubCacheContainerId.RELATIONSHIP_RELATIONSHIPDEFINITIONS);
          break;
        }
        default:
        {
          break;
        }
      }
    }
    finally
    {
      // Runs on every exit path: the early proceed return, a normal return and an exception.
      recycleProceedContainer(pc);
    }
    return retval;
  }

  @Override
  protected Set<String> callStepFindAllIds(ProceedContainer pc) throws Throwable
  {
    Set<String> retval = null;
    switch (pc.getMethodSignature())
    {
      case findNewerCompoundStructureDefinitions:
      {
        retval = pc.getSession().getRelationshipService().findAllCompoundStructureDefinitionIdsV2();
        break;
      }
      case findNewerCompoundEntityTypes:
      {
        retval = pc.getSession().getRelationshipService().findAllCompoundEntityTypeIdsV2();
        break;
      }
      case findNewerRelationshipDefinitions:
      {
        retval = pc.getSession().getRelationshipService().findAllRelationshipDefinitionIdsV2();
        break;
      }
      default:
      {
        retval = super.callStepFindAllIds(pc);
        break;
      }
    }
    return retval;
  }

  @Override
  protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc)
  {
    boolean retval = false;
    Object[] objs = pc.getArguments();
    switch(pc.getMethodSignature())
    {
      case findCompoundStructureDefinition:
      case findCompoundStructureDefinitionsByName:
      {
        retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof Boolean);
        break;
      }
      case findCompoundStructureDefinitionByNameNamespace:
      {
        retval = objs == null || objs.length != 4 || !(objs[0] instanceof String) || !(objs[1] instanceof String) || !(objs[2] instanceof CompoundSchemaMetaType) || !(objs[3] instanceof Boolean);
        break;
      }
      case findGlobalFolderNode:
      {
        // Only the id at index 0 and the meta type at index 2 are checked; index 1 is accepted as
        // any value, including null.
        retval = objs == null || objs.length != 3 || !(objs[0] instanceof String) || !(objs[2] instanceof CompoundSchemaMetaType);
        break;
      }
      case findGlobalFolderNodeWithChildren:
      {
        retval = objs == null || objs.length != 4 || !(objs[0] instanceof String) || !(objs[2] instanceof CompoundSchemaMetaType) || !(objs[3] instanceof Boolean);
        break;
      }
      case findCompoundEntityType:
      case findRelationshipDefinition:
      {
        retval = objs == null || objs.length != 1 || !(objs[0] instanceof String);
        break;
      }
      case findCompoundEntityTypeByNameAndNamespaceId:
      {
        retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof String);
        break;
      }
      default:
      {
        retval = super.callStep1IsParameterCheckFailed(pc);
        break;
      }
    }
    return retval;
  }

  @Override
  protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(ProceedContainer pc, Identifiables scc) throws Throwable
  {
    switch(pc.getMethodSignature())
    {
      case findCompoundStructureDefinition:
      {
        String id = (String)pc.getArguments()[0];
        SubCacheContainerCompoundStructureDefinitionImpl sccCSD = (SubCacheContainerCompoundStructureDefinitionImpl)scc;
        // The definition is fetched through the sub-container together with the Boolean flag from
        // argument 1, rather than read as a raw cached object.
        CompoundStructureDefinition retval = sccCSD.getCompoundStructureDefinition(pc.getSession(), id, (Boolean)pc.getArguments()[1]);
        return retval != null ? getReturnValueContainer(retval) : scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer();
      }
      case findCompoundStructureDefinitionByNameNamespace:
      {
        String name = (String)pc.getArguments()[0];
        String namespaceId = (String)pc.getArguments()[1];
        // This is a linear scan over every object in the sub-container. The cast below assumes
        // every cached object there is a CompoundStructureDefinition.
        Collection<NameableObject> col = scc.getCachedObjects();
        for (NameableObject no : col)
        {
          // The first cached object with the same name, namespace and CompoundSchemaMetaType wins.
          if (name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId()) && ((CompoundStructureDefinition)no).getCompoundSchemaMetaType() == pc.getArguments()[2])
          {
            SubCacheContainerCompoundStructureDefinitionImpl sccCSD = (SubCacheContainerCompoundStructureDefinitionImpl)scc;
            // A match is returned via a fresh getCompoundStructureDefinition call by its id, so
            // the Boolean argument at index 3 is applied.
            return getReturnValueContainer(sccCSD.getCompoundStructureDefinition(pc.getSession(), no.getSednaId(), (Boolean)pc.getArguments()[3]));
          }
        }
        // This key must match the one written in step 4, for example
        // "<class>#findCompoundStructureDefinitionByNameNamespace#Order#ns1#RECORD".
        String retval = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + name + "#" + namespaceId + "#" + pc.getArguments()[2];
        return scc.isIgnored(retval) ? getReturnValueContainer(null) : getReturnValueContainer();
      }
      case findCompoundStructureDefinitionsByName:
      {
        SubCacheContainerCompoundStructureDefinitionImpl sccCSD = (SubCacheContainerCompoundStructureDefinitionImpl)scc;
        String name = (String)pc.getArguments()[0];
        Collection<NameableObject> col = scc.getCachedObjects();
        boolean init = (Boolean)pc.getArguments()[1];
        // Using a Set means an object reached twice through the cache is counted once.
        Set<I> retval = new HashSet<I>();
        for (NameableObject no : col)
        {
          if (name.equals(no.getName()))
          {
            @SuppressWarnings("unchecked")
            I item = (I)sccCSD.getCompoundStructureDefinition(pc.getSession(), no.getSednaId(), init);
            retval.add(item);
          }
        }
        // An empty result counts as "not cached" unless the name key is ignored, and in that case
        // the empty set is returned.
        return !retval.isEmpty() ? getReturnValueContainer(retval) : scc.isIgnored(CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + name) ? getReturnValueContainer(retval) : getReturnValueContainer();
      }
      case findGlobalFolderNode:
      {
        SubCacheContainerCompoundStructureDefinitionImpl sccCSD = (SubCacheContainerCompoundStructureDefinitionImpl)scc;
        String fnId = (String)pc.getArguments()[0];
        // The folder node is looked up by its id alone; the Date and meta type arguments play no
        // part in the cache read.
        FolderNode retval = sccCSD.getGlobalFolderNode(fnId);
        return retval != null ? getReturnValueContainer(retval) : scc.isIgnored(fnId) ? getReturnValueContainer(null) : getReturnValueContainer();
      }
      case findGlobalFolderNodeWithChildren:
      {
        SubCacheContainerCompoundStructureDefinitionImpl sccCSD = (SubCacheContainerCompoundStructureDefinitionImpl)scc;
        String fnId = (String)pc.getArguments()[0];
        Set<FolderNode> retval = sccCSD.getGlobalFolderNodeWithChildren(fnId);
        // When the id is ignored, whatever getGlobalFolderNodeWithChildren returned is passed on,
        // and that may be null or an empty set rather than null only.
        return retval != null && !retval.isEmpty() ? getReturnValueContainer(retval) : scc.isIgnored(fnId) ? getReturnValueContainer(retval) : getReturnValueContainer();
      }
      case findCompoundEntityType:
      case findRelationshipDefinition:
      {
        String id = (String)pc.getArguments()[0];
        @SuppressWarnings("unchecked")
        I retval = (I)scc.getCachedObject(id);
        return retval != null ? getReturnValueContainer(retval) : scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer();
      }
      case findCompoundEntityTypeByNameAndNamespaceId:
      {
        String name = (String)pc.getArguments()[0];
        String namespaceId = (String)pc.getArguments()[1];
        Collection<NameableObject> col = scc.getCachedObjects();
        for (NameableObject no : col)
        {
          if (name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId()))
          {
            // Unlike the structure definition case, the cached object itself is returned without a
            // second fetch.
            return getReturnValueContainer(no);
          }
        }
        // This must match the key built in step 4 for the same method. For example, name "A" and
        // namespace "n" give CLASS_NAME + "#findCompoundEntityTypeByNameAndNamespaceId#A#n".
        String retval = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + name + "#" + namespaceId;
        return scc.isIgnored(retval) ? getReturnValueContainer(null) : getReturnValueContainer();
      }
      default:
      {
        return super.callStep3ReadReturnValueFromMap(pc, scc);
      }
    }
  }

  @Override
  protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable
  {
    switch(pc.getMethodSignature())
    {
      /* a missing result is remembered as ignored under its id */
      case findCompoundStructureDefinition:
      case findCompoundEntityType:
      case findRelationshipDefinition:
      {
        if (retval == null)
        {
          updateIgnoredInSubContainer(ckBase, (String)pc.getArguments()[0]);
          // The break skips the base write, so a null result adds no cache entry and only marks
          // the id ignored.
          break;
        }
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
      }
      case findCompoundStructureDefinitionByNameNamespace:
      {
        if (retval == null)
        {
          // Argument 2 is concatenated through its toString, which step 3 does the same way, so
          // the two keys stay equal.
          String key = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0] + "#" + pc.getArguments()[1] + "#" + pc.getArguments()[2];
          updateIgnoredInSubContainer(ckBase, key);
          break;
        }
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
      }
      case findCompoundStructureDefinitionsByName:
      {
        // An empty collection is treated like null: step 3 then returns an empty set for this name
        // instead of calling the service again.
        if (retval == null || (retval instanceof Collection && ((Collection<?>)retval).isEmpty()))
        {
          String id = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0];
          updateIgnoredInSubContainer(ckBase, id);
          break;
        }
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
      }
      /* Set<FolderNode> */
      case findGlobalFolderNodeWithChildren:
      /* FolderNode */
      case findGlobalFolderNode:
      {
        // updateGlobalFolderNode receives both the single FolderNode and the Set form, including a
        // null result.
        updateGlobalFolderNode(pc, ckBase, retval);
        break;
      }
      /* CompoundEntityType */
      case findCompoundEntityTypeByNameAndNamespaceId:
      {
        // A non-null result has no break here, so it falls through into default and is written
        // through the base class.
        if (retval == null)
        {
          String key = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0] + "#" + pc.getArguments()[1];
          updateIgnoredInSubContainer(ckBase, key);
          break;
        }
      }
      default:
      {
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
      }
    }
    return retval;
  }
}
