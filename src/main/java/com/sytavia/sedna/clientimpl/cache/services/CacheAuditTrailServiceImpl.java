/*
 * Intercepts audit-trail service calls through an AspectJ join point and answers them from
 * per-session sub-caches where possible. proceed builds a ProceedContainer that ties the call to a
 * MethodSignature constant. If the container is invalid or session caching is off, the real method
 * runs directly. Otherwise single lookups go to callMethodWithCacheHandling and find-newer queries
 * go to callFindNewerMethodWithCacheMapHandling. The overridden step hooks check argument types,
 * read cached hits and remembered misses, record misses and supply full id sets. Audit categories
 * and operation types live in two separate sub-caches.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.audittrailservice.AuditTrailServiceImpl;

import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheAuditTrailServiceImpl extends CacheProceedServiceImpl<CacheAuditTrailServiceImpl.MethodSignature> {

    // /////////////////////////////////////////////////////////////////
    // INTERNAL ENUMERATION OF THE AUDITTRAILSERVICE METHODS
    protected static enum MethodSignature implements Signature {

        // read
        findNewerAuditCategories(Type.LastDeletionDateContainer, "findNewerAuditCategories", Type.Date),
        findNewerOperationTypes(Type.LastDeletionDateContainer, "findNewerOperationTypes", Type.Date),

        /**
         * These are the single-object lookups: the two String variants take the object id as their
         * only argument, while findOperationTypeByNr takes an int number instead.
         */
        findAuditCategory(Type.AuditCategory, "findAuditCategory", Type.String),
        findOperationType(Type.OperationType, "findOperationType", Type.String),
        findOperationTypeByNr(Type.OperationType, "findOperationTypeByNr", Type.Int);

        /**
         * Signature string built once per constant from the service class, method name and
         * parameter types, and returned by getSignatureTail.
         */
        private String signature;
        private Type returnType;
        private Type[] params;

        @SuppressWarnings("unused")
        private MethodSignature(Type returnType, String methodName, Type... params) {
            this.returnType = returnType;
            this.params = params;
            // The name string and Type values are the only inputs here, so they must match the
            // AuditTrailServiceImpl method exactly for the signature to describe it.
            this.signature = Type.getSignature(AuditTrailServiceImpl.class, methodName, params);
        }

        @Override
        public String getSignatureTail() {
            return signature;
        }

        @Override
        public Type getReturn() {
            return returnType;
        }

        @Override
        public Type[] getParams() {
            return params;
        }

    }

    // /////////////////////////////////////////////////////////////////
    // PROTECTED METHODS WHICH I NEED TO OVERWRITE IF THE CALLSTEPS DIFFER!
    @Override
    protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
        // Returning true marks the arguments as unusable. Each lookup needs exactly one argument
        // of the expected boxed type: findOperationTypeByNr with one Integer passes, while a null
        // array, two arguments or a String fails. The find-newer signatures use the base check.
        boolean retval = false;
        Object[] objs = pc.getArguments();
        switch (pc.getMethodSignature()) {

            case findAuditCategory:
            case findOperationType:
                retval = (objs == null || objs.length != 1 || (!(objs[0] instanceof String)));
                break;

            case findOperationTypeByNr:
                retval = (objs == null || objs.length != 1 || (!(objs[0] instanceof Integer)));
                break;

            default:
                retval = super.callStep1IsParameterCheckFailed(pc);
                break;
        }
        return retval;
    }

    @Override
    protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(
            ProceedContainer pc, Identifiables scc)
        throws Throwable {
        switch (pc.getMethodSignature()) {

            case findAuditCategory:
            case findOperationType: {
                // the id String is the key!
                String id = (String) pc.getArguments()[0];
                Object retval = scc.getCachedObject(id);
                // There are three outcomes: a cached object comes back wrapped, an id earlier
                // recorded as ignored yields a container holding null, and an unknown id yields
                // the no-argument container.
                return (retval != null) ? getReturnValueContainer(retval) : (scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer());
            }

            case findOperationTypeByNr: {
                // the ID is the key, calculate found or not found!
                String id = "00000014-0015-9000-0000-0000" + String.format("%08d", (Integer) pc.getArguments()[0]);
                Object retval = scc.getCachedObject(id);
                return (retval != null) ? getReturnValueContainer(retval) : (scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer());
            }

            default:
                return super.callStep3ReadReturnValueFromMap(pc, scc);
        }
    }

    @Override
    protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval)
        throws Throwable {
        switch (pc.getMethodSignature()) {

            case findAuditCategory:
            case findOperationType:
                // if it was a failed try, cache the failing, ATTENTION the id String is the key!
                if (retval == null) {
                    updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
                }
                // otherweise do it as before
                else {
                    retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
                }
                break;

            case findOperationTypeByNr:
                if (retval == null) {
                    // create the id here for caching, this is a hack, but very simple and fast!
                    String id = "00000014-0015-9000-0000-0000" + String.format("%08d", (Integer) pc.getArguments()[0]);
                    updateIgnoredInSubContainer(ckBase, id);
                }
                // otherweise do it as before
                else {
                    retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
                }
                break;

            default:
                retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
                break;
        }
        return retval;
    }

    @Override
    protected MethodSignature[] getMethodValues() {
        // Returns all five constants of this enum to the base class.
        return MethodSignature.values();
    }

    // /////////////////////////////////////////////////////////////////
    // MAIN PROCEED AND HELPER METHODS
    @Override
    public Object proceed(ProceedingJoinPoint call)
        throws Throwable {
        ProceedContainer pc = null;
        try {
            // ALWAYS initialize the type of method so that i can quick check if special types of caching have to be performed!
            pc = initProceedContainer(call);

            // skip the complete aspect in certain cases
            if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
                // Bypass: the real method runs with no cache reads or writes.
                return call.proceed();
            }

            Object retval = null;
            switch (pc.getMethodSignature()) {

                // cached container methods
                case findAuditCategory:
                    retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AUDITTRAIL_AUDITCATEGORIES);
                    break;
                case findOperationType:
                case findOperationTypeByNr:
                    // Both operation-type lookups share one sub-cache, so the key built from the
                    // number lives alongside plain id keys in that container.
                    retval = callMethodWithCacheHandling(pc, SubCacheContainerId.AUDITTRAIL_OPERATIONTYPES);
                    break;

                // cached container find newer methods
                case findNewerAuditCategories:
                    retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.AUDITTRAIL_AUDITCATEGORIES, AuditCategory.class);
                    break;
                case findNewerOperationTypes:
                    retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.AUDITTRAIL_OPERATIONTYPES, OperationType.class);
                    break;
                default:
                    break;
            }
            return retval;
        }
        finally {
            // Runs on every exit, including the bypass and thrown exceptions, so the container is
            // always handed back.
            recycleProceedContainer(pc);
        }
    }

    @Override
    protected Set<String> callStepFindAllIds(ProceedContainer pc)
        throws Throwable {
        // Supplies the complete id set from the session's audit-trail service for the two
        // find-newer signatures; every other signature uses the base implementation.
        Set<String> retval = null;
        switch (pc.getMethodSignature()) {
            case findNewerAuditCategories:
                retval = pc.getSession().getAuditTrailService().findAllAuditCategoryIds();
                break;
            case findNewerOperationTypes:
                retval = pc.getSession().getAuditTrailService().findAllOperationTypeIds();
                break;
            default:
                retval = super.callStepFindAllIds(pc);
                break;
        }
        return retval;
    }

}
