/*
 * Maps each FunctionKey to a resolver or conversion function and looks them up for the converters.
 * buildFunction2Types binds the abstract find* lookups as method references on this instance and
 * obtains the remaining entries from the Functions factory methods. Subclasses supply the map
 * actually used through getFunction2Types, so they choose whether it is built once or on each
 * call. getFunction returns an entry under a caller-chosen type, while load treats the entry as a
 * context-to-context function and applies it.
 */
package de.sytavia.doxis4.attribute.internal.converter;

import de.sytavia.doxis4.attribute.internal.transformation.Functions;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class FunctionRegistry<ENVIRONMENT> implements Functions<ENVIRONMENT> {

  /**
   * Keys for every lookup and conversion; the map built below covers all of them except NONE.
   */
  public static enum FunctionKey {
    USER, WORKBASKET, ROLE, RETENTION_RULE, DECISION_DEFINITION, CLASIFICATION_SCHEME_NODE, CLASIFICATION_SCHEME, RECEIVER,
    OBJECT_CLASS, TASK_DEFINITION, DATABASE, PRIO2STRING,
    REMOVE_AFTER_UNDESCORE, LIFECYCLE2MUTABILITY, DOUBLE2SCORE, RESSOURCE, ITA_ID,
    ORDINAL2ENUM, ENUM2CLIENTVALUE, LOAD, ATTR, SUPPLY, SUPPLY_ENV, DATE,
    DATE_TIME, STRING2INT, BOOLEAN, WHOLE_NUMBER, LINK, TOSTRING, ENUM2ORDINAL, NONE
  }

  /**
   * The find* entries are bound to this instance, so the map belongs to one registry instance; the
   * other entries are produced by calling their factories while the map is built, and TOSTRING
   * maps to ASSTRING() and LOAD to LOAD_DATA().
   */
  protected Map<FunctionKey, Object> buildFunction2Types() {
    Map<FunctionKey, Object> types2Functions = new HashMap<>();
    types2Functions.put(FunctionKey.USER, (Function<IContext, IContext>) this::findUser);
    types2Functions.put(FunctionKey.WORKBASKET, (Function<IContext, IContext>) this::findWorkbasket);
    types2Functions.put(FunctionKey.ROLE, (Function<IContext, IContext>) this::findRole);
    types2Functions.put(FunctionKey.RETENTION_RULE, (Function<IContext, IContext>) this::findRetentionRule);
    types2Functions.put(FunctionKey.DECISION_DEFINITION, (Function<IContext, IContext>) this::findDecisionDefinition);
    types2Functions.put(FunctionKey.CLASIFICATION_SCHEME_NODE, (Function<IContext, IContext>) this::findClassificationSchemeNode);
    types2Functions.put(FunctionKey.CLASIFICATION_SCHEME, (Function<IContext, IContext>) this::findClassificationScheme);
    types2Functions.put(FunctionKey.RECEIVER, (Function<IContext, IContext>) this::findReceiver);
    types2Functions.put(FunctionKey.OBJECT_CLASS, (Function<IContext, IContext>) this::findObjectClass);
    types2Functions.put(FunctionKey.TASK_DEFINITION, (Function<IContext, IContext>) this::findTaskDefinition);
    types2Functions.put(FunctionKey.DATABASE, (Function<IContext, IContext>) this::findDatabase);
    types2Functions.put(FunctionKey.PRIO2STRING, PRIO2STRING());
    types2Functions.put(FunctionKey.REMOVE_AFTER_UNDESCORE,REMOVE_AFTER_UNDESCORE());
    types2Functions.put(FunctionKey.LIFECYCLE2MUTABILITY, LIFECYCLE2MUTABILITY());
    types2Functions.put(FunctionKey.DOUBLE2SCORE, DOUBLE2SCORE());
    types2Functions.put(FunctionKey.RESSOURCE, RESSOURCE());
    types2Functions.put(FunctionKey.ITA_ID, ITA_ID());
    types2Functions.put(FunctionKey.ORDINAL2ENUM, ORDINAL2ENUM());
    types2Functions.put(FunctionKey.ENUM2ORDINAL, ENUM2ORDINAL());
    types2Functions.put(FunctionKey.ENUM2CLIENTVALUE, ENUM2CLIENTVALUE());
    types2Functions.put(FunctionKey.LOAD, LOAD_DATA());
    types2Functions.put(FunctionKey.ATTR, ATTR());
    types2Functions.put(FunctionKey.SUPPLY, SUPPLY());
    types2Functions.put(FunctionKey.SUPPLY_ENV, SUPPLY_ENV());
    types2Functions.put(FunctionKey.DATE_TIME, DATE_TIME());
    types2Functions.put(FunctionKey.BOOLEAN, BOOLEAN());
    types2Functions.put(FunctionKey.WHOLE_NUMBER, WHOLE_NUMBER());
    types2Functions.put(FunctionKey.DATE, DATE());
    types2Functions.put(FunctionKey.STRING2INT, STRING2INT());
    types2Functions.put(FunctionKey.LINK, LINK());
    types2Functions.put(FunctionKey.TOSTRING, ASSTRING());
    return types2Functions;
  }

  /**
   * Unchecked cast: if the caller's expected function type does not match the stored entry, the
   * error appears at the call site, and an unregistered key returns null.
   */
  public <FUNCTION_TYPE> FUNCTION_TYPE getFunction(FunctionKey key) {
    return (FUNCTION_TYPE) getFunction2Types().get(key);
  }

  public IContext<ENVIRONMENT> load(FunctionKey type, IContext<ENVIRONMENT> context) {
    // A key without an entry makes load return null rather than throw; an entry that is not a
    // Function fails with ClassCastException here.
    Function<IContext<ENVIRONMENT>, IContext<ENVIRONMENT>> function = (Function) getFunction2Types().get(type);
    return (function == null) ? null : function.apply(context);
  }

  /**
   * Every getFunction and load call goes through this method, so an implementation that calls
   * buildFunction2Types each time rebuilds the whole map per lookup.
   */
  protected abstract Map<FunctionKey, Object> getFunction2Types();

  /**
   * Each resolver takes the context holding the raw reference value and returns a context, which
   * load passes back unchanged to its caller.
   */
  public abstract IContext<ENVIRONMENT> findUser(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findWorkbasket(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findRole(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findRetentionRule(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findDecisionDefinition(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findClassificationSchemeNode(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findClassificationScheme(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findReceiver(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findObjectClass(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findDatabase(IContext<ENVIRONMENT> context);

  public abstract IContext<ENVIRONMENT> findTaskDefinition(IContext<ENVIRONMENT> context);

}
