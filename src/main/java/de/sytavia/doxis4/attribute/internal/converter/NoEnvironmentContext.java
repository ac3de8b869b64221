/*
 * Provides a Context over Object for use without an environment. Every find lookup throws
 * UnsupportedOperationException. The constructor sets all four flow flags to false, which leaves
 * client processing enabled and all descriptors active, and uses a default ExtendedLocale.
 */
package de.sytavia.doxis4.attribute.internal.converter;

import de.sytavia.doxis4.attribute.ExtendedLocale;

import java.util.Map;

class NoEnvironmentContext extends Context<Object> {
    /**
     * Built once when the class initialises, by creating a throwaway instance and calling
     * buildFunction2Types on it. getFunction2Types hands this single map to every instance.
     */
    private static Map<FunctionRegistry.FunctionKey, Object> types2Functions = new NoEnvironmentContext().buildFunction2Types();

    @Override
    protected Map<FunctionRegistry.FunctionKey, Object> getFunction2Types() {
        return types2Functions;
    }

    @Override
    public IContext findUser(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findWorkbasket(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findRole(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findRetentionRule(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findDecisionDefinition(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findClassificationSchemeNode(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findClassificationScheme(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findReceiver(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findObjectClass(IContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IContext findDatabase(IContext context) {
        throw new UnsupportedOperationException();
    }

    public IContext findTaskDefinition(IContext context) {
        throw new UnsupportedOperationException();
    }

    public NoEnvironmentContext() {
        type = new IContext.FlowType(false, false, false, false);
        localConfiguration = new ExtendedLocale();
    }
}
