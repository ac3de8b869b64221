/*
 * Intercepts federation service calls through an AspectJ join point and caches three kinds of
 * federation objects per session. All three intercepted methods are find-newer queries taking a
 * Date. proceed sends each one to callFindNewerMethodWithCacheMapHandling with its own sub-cache
 * and model class. If the container is invalid or session caching is off, the real method runs
 * directly instead. callStepFindAllIds supplies the matching full id set from the session's
 * federation service.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.federationservice.FederationServiceImpl;

import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

public class CacheFederationServiceImpl extends CacheProceedServiceImpl<CacheFederationServiceImpl.MethodSignature> {

    // /////////////////////////////////////////////////////////////////
    // INTERNAL ENUMERATION OF THE FEDERATIONSERVICE METHODS
    protected static enum MethodSignature implements Signature {

        // read
        findNewerExternalDataProviders(Type.LastDeletionDateContainer, Type.Date),
        findNewerExternalDataProviderViews(Type.LastDeletionDateContainer, Type.Date),
        findNewerExternalContentRepositories(Type.LastDeletionDateContainer, Type.Date);

        /**
         * Signature string fixed when the enum initializes and returned by getSignatureTail.
         */
        private String signature;
        private Type returnType;
        private Type[] params;

        @SuppressWarnings("unused")
        private MethodSignature(Type returnType, String methodName, Type... params) {
            this.returnType = returnType;
            this.params = params;
            // A null method name falls back to name(), which is already set when the enum
            // constructor body runs. For example, findNewerExternalContentRepositories targets the
            // FederationServiceImpl method of that same name, so each constant's name must equal
            // the service method name.
            this.signature = Type.getSignature(FederationServiceImpl.class, (methodName == null) ? this.name() : methodName, params);
        }

        /**
         * Shorthand used by all three constants: it passes null as the method name so that the
         * constant's own name is used.
         */
        private MethodSignature(Type returnType, Type... params) {
            this(returnType, null, params);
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
                // Bypass: the real federation method runs without the cache.
                return call.proceed();
            }

            Object retval = null;
            switch (pc.getMethodSignature()) {

                // cached container find newer methods
                case findNewerExternalDataProviders:
                    // Each query is paired with its own sub-cache id and model class, so
                    // providers, provider views and content repositories are kept in separate
                    // containers.
                    retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.EXTERNAL_DATA_PROVIDER, ExternalDataProvider.class);
                    break;
                case findNewerExternalDataProviderViews:
                    retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.EXTERNAL_DATA_PROVIDER_VIEW, ExternalDataProviderView.class);
                    break;
                case findNewerExternalContentRepositories:
                    retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.EXTERNAL_CONTENT_REPOSITORY, ExternalContentRepository.class);
                    break;

                default:
                    break;
            }
            return retval;
        }
        finally {
            // Handed back on every exit, including the bypass and thrown exceptions.
            recycleProceedContainer(pc);
        }
    }

    @Override
    protected Set<String> callStepFindAllIds(ProceedContainer pc)
        throws Throwable {
        Set<String> retval = null;
        // Each find-newer signature takes its complete id set from the matching federation service
        // method, in line with the sub-cache chosen for it in proceed. Other signatures use the
        // base class.
        switch (pc.getMethodSignature()) {
            case findNewerExternalDataProviders:
                retval = pc.getSession().getFederationService().findAllExternalDataProviderIds();
                break;
            case findNewerExternalDataProviderViews:
                retval = pc.getSession().getFederationService().findAllExternalDataProviderViewIds();
                break;
            case findNewerExternalContentRepositories:
                retval = pc.getSession().getFederationService().findAllExternalContentRepositorieIds();
                break;
            default:
                retval = super.callStepFindAllIds(pc);
                break;
        }
        return retval;
    }

}
