/*
 * Watches calls that create, update or delete replication policies and keeps the session cache in
 * step with them. proceed sends the three methods through the inherited cache handling on
 * REPLICATION_REPLICATIONPOLICIES, unless the container is invalid or session caching is off, in
 * which case the real method runs directly. Step 1 requires exactly one argument of the expected
 * type. Step 4 drops the whole cached content-repository sub-container whenever a policy changes.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.replication.ReplicationManagementServiceImpl;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheReplicationManagementServiceImpl extends CacheProceedServiceImpl<CacheReplicationManagementServiceImpl.MethodSignature>
{
  /**
   * Each constant names one intercepted ReplicationManagementServiceImpl method with its return
   * and parameter types.
   */
  protected static enum MethodSignature implements Signature
  {
    createReplicationPolicy(Type.ReplicationPolicy, "createReplicationPolicy", Type.ReplicationPolicy)
    , deleteReplicationPolicy(Type.Boolean, "deleteReplicationPolicy", Type.String)
    , updateReplicationPolicy(Type.ReplicationPolicy, "updateReplicationPolicy", Type.ReplicationPolicy)
    ;
    
    private String signature;   
    private Type returnType;
    private Type[] params;
    /**
     * The signature tail is derived once from ReplicationManagementServiceImpl, the method name
     * and the parameter types.
     */
    private MethodSignature(Type returnType, String methodName, Type...params)
    {
      this.returnType = returnType;
      this.params = params;
      this.signature = Type.getSignature(ReplicationManagementServiceImpl.class, methodName, params);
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

  @Override
  protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc)
  {
    Object[] objs = pc.getArguments();
    boolean retval = false;
    switch(pc.getMethodSignature())
    {
      case createReplicationPolicy:
      case updateReplicationPolicy:
      {
        // Create and update must receive a single ReplicationPolicy; delete must receive a single
        // String id.
        retval = objs == null || objs.length != 1 || !(objs[0] instanceof ReplicationPolicy);
        break;
      }
      case deleteReplicationPolicy:
      {
        retval = objs == null || objs.length != 1 || !(objs[0] instanceof String);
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
  protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable
  {
    /* any change of a replication policy invalidates the cached content repositories */
    switch(pc.getMethodSignature())
    {
      case createReplicationPolicy:
      case updateReplicationPolicy:
      {
        // The content repositories are dropped before the returned policy is written into the
        // policy sub-container.
        dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
      }
      case deleteReplicationPolicy:
      {
        // A delete that returns false changes nothing in the cache.
        boolean deleted = (Boolean)retval;
        if (deleted)
        {
          dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
          // Removes the deleted policy's id from the sub-container addressed by ckBase. The
          // Boolean result is returned as-is, without a base write.
          removeFromSubContainer(ckBase, (String)pc.getArguments()[0]);
        }
        break;
      }
      default:
      {
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
      }
    }
    return retval;
  }

  @Override
  protected MethodSignature[] getMethodValues()
  {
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
      // Skips all cache work and calls the real method.
      if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) return call.proceed();
      switch (pc.getMethodSignature())
      {
        case createReplicationPolicy:
        case updateReplicationPolicy:
        case deleteReplicationPolicy:
        {
          retval = callMethodWithCacheHandling(pc, SubCacheContainerId.REPLICATION_REPLICATIONPOLICIES);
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
      recycleProceedContainer(pc);
    }
    return retval;
  }
}
