/*
 * Lists the ServiceMethod constants of the replication management service, each pairing the
 * literal NAME with one operation string.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public final class ReplicationManagementServiceMapping {

   public static final String NAME = "ReplicationServiceManagement";
   
   public static final ServiceMethod CREATE_REPLICATION_POLICY = new ServiceMethod(NAME, "createReplicationPolicy");
   public static final ServiceMethod DELETE_REPLICATION_POLICY = new ServiceMethod(NAME, "deleteReplicationPolicy");
   public static final ServiceMethod UPDATE_REPLICATION_POLICY = new ServiceMethod(NAME, "updateReplicationPolicy");
   public static final ServiceMethod NEEDS_USER_CREATED_INDEX_FOR_CONDITIONAL_ILM = new ServiceMethod(NAME, "needsUserCreatedIndexForConditionalILM");
   public static final ServiceMethod GET_CREATE_INDEX_FOR_COND_ILM_STATEMENT = new ServiceMethod(NAME, "getCreateIndexForConditionalILMStatement");   

   /**
    * Private, and the class is final, so it can be neither instantiated nor subclassed. It is used
    * only through its static fields.
    */
   private ReplicationManagementServiceMapping() {
   }

}
