/*
 * Intercepts DMN service calls through an AspectJ join point and serves DMN definitions from a
 * single per-session sub-cache. proceed ties the call to a MethodSignature constant. If the
 * container is invalid or session caching is off, the real method runs directly. Otherwise the id
 * and name-namespace lookups go to callMethodWithCacheHandling and the find-newer query goes to
 * callFindNewerMethodWithCacheMapHandling. callStep3ReadReturnValueFromMap resolves both lookups
 * against that sub-cache, and callStepFindAllIds provides the full definition id set for the
 * find-newer path.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.dmnservice.DMNServiceImpl;

import java.util.Collection;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheDMNServiceImpl extends CacheProceedServiceImpl<CacheDMNServiceImpl.MethodSignature> {

    // /////////////////////////////////////////////////////////////////
    // INTERNAL ENUMERATION OF THE DMNSERVICE METHODS
    protected static enum MethodSignature implements Signature {

        // read
        findNewerDMNDefinitions(Type.LastDeletionDateContainer, "findNewerDMNDefinitions", Type.Date),
        /**
         * findDMNDefinitionByNameNamespace takes two String arguments, name first and namespace id
         * second. callStep3ReadReturnValueFromMap reads them by index in that order.
         */
        findDMNDefinitionById(Type.DMNDefinition, "findDMNDefinitionById", Type.String),
        findDMNDefinitionByNameNamespace(Type.DMNDefinition, "findDMNDefinitionByNameNamespace", Type.String, Type.String);

        private String signature;
        private Type returnType;
        private Type[] params;

        @SuppressWarnings("unused")
        private MethodSignature(Type returnType, String methodName, Type... params) {
            this.returnType = returnType;
            this.params = params;
            // Signature built once per constant from DMNServiceImpl, the method name and its
            // parameter types, and returned by getSignatureTail.
            this.signature = Type.getSignature(DMNServiceImpl.class, methodName, params);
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
    protected MethodSignature[] getMethodValues() {
        // Returns all three constants of this enum to the base class.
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
                // Bypass: the real DMN method runs with no cache involvement.
                return call.proceed();
            }

            Object retval = null;
            switch (pc.getMethodSignature()) {

                // cached container find newer methods
                case findNewerDMNDefinitions:
                    retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.DMN_DMNDEFINITION, DMNDefinition.class);
                    break;

                // cached container methods
                case findDMNDefinitionById:
                case findDMNDefinitionByNameNamespace:
                    // All three signatures use the DMN_DMNDEFINITION sub-cache, so the two lookups
                    // read from the same container the find-newer query works with.
                    retval = callMethodWithCacheHandling(pc, SubCacheContainerId.DMN_DMNDEFINITION);
                    break;
                default:
                    break;
            }
            return retval;
        }
        finally {
            // Returns the container on every exit path, including the bypass and exceptions.
            recycleProceedContainer(pc);
        }
    }

    @Override
    protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(
            ProceedContainer pc, Identifiables scc)
        throws Throwable {
        switch (pc.getMethodSignature()) {

            case findDMNDefinitionById: {
                // the id String is the key!
                String id = (String) pc.getArguments()[0];
                Object retval = scc.getCachedObject(id);
                // A hit returns the object, an id recorded as ignored returns a null result, and
                // an unknown id returns the no-argument container.
                return (retval != null) ? getReturnValueContainer(retval) : (scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer());
            }

            case findDMNDefinitionByNameNamespace: {
                // name and namespace id identify the definition
                String name = (String) pc.getArguments()[0];
                String namespaceId = (String) pc.getArguments()[1];
                // find the object by iterating all entries in the container
                Collection<NameableObject> col = scc.getCachedObjects();
                // This is a linear scan over every cached definition, so its cost grows with the
                // container size. The first entry whose name and namespace id both match wins:
                // name a in namespace n1 does not match a cached a in n2.
                for (NameableObject no : col) {
                    if (name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId())) {
                        return getReturnValueContainer(no);
                    }
                }
                // not cached: check whether an earlier lookup was remembered as not found
                return scc.isIgnored(DMNServiceImpl.class.getName() + "#" + pc.getMethodSignature().name() + "#" + name + "#" + namespaceId) ?
                        getReturnValueContainer(null) :
                        getReturnValueContainer();
            }

            default:
                return super.callStep3ReadReturnValueFromMap(pc, scc);

        }

    }

    @Override
    protected Set<String> callStepFindAllIds(ProceedContainer pc)
        throws Throwable {
        // The find-newer path gets the complete definition id set from the session's DMN service;
        // other signatures use the base class.
        Set<String> retval = null;
        switch (pc.getMethodSignature()) {
            case findNewerDMNDefinitions:
                retval = pc.getSession().getDMNService().findAllDMNDefinitionIds();
                break;
            default:
                retval = super.callStepFindAllIds(pc);
                break;
        }
        return retval;
    }

}
