/*
 * Holds the state of one descriptor conversion: the value being transformed, its environment,
 * locale configuration, flow type and descriptor definition. Transformations read and overwrite
 * that value through get() and setValue(), and the Functions resolvers come from the
 * FunctionRegistry base class. The adapter-based constructor also decides whether the context is
 * active, which CommonConverter checks before running anything. The enum class map and the
 * IdConverter are static and shared by every instance.
 */
package de.sytavia.doxis4.attribute.internal.converter;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.sytavia.doxis4.attribute.internal.transformation.Functions;
import de.sytavia.doxis4.attribute.internal.transformation.Transformation;
import de.sytavia.doxis4.migration.commons.IdConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class Context<ENVIRONMENT> extends FunctionRegistry<ENVIRONMENT> implements IContext<ENVIRONMENT>, Functions<ENVIRONMENT> {

  /**
   * Builds a context around a bare value, for use where no environment or descriptor is available.
   */
  public static IContext NO_ENVIRONMENT_CONTEXT(Object value) {
    return new NoEnvironmentContext().setValue(value);
  }
  
  /**
   * Defaults to true; only a system property equal to "false", ignoring case, turns the external
   * resolver off.
   */
  public static boolean useExternalDescriptorResolver() {
    String property = System.getProperty("useExternalDescriptorResolver");
    if (property != null && property.equalsIgnoreCase(Boolean.FALSE.toString())) {
      return false;
    }
    return true;
  }

  /**
   * Static and shared by every context, so entries registered by one subclass are visible to all;
   * getEnum returns null for an unknown key.
   */
  protected static Map<String, Class> enumClasses = new HashMap<>();

  @Override
  public Class getEnum(String key) {
    return enumClasses.get(key);
  }

  @Override
  public boolean shouldProcess(Transformation transform) {
    // SELECT is skipped for flows built from string values, and FORMAT and CLIENT are skipped when
    // the flow type disables them; any other transformation type always runs.
    if (type.isFromStringValues() && (transform.getType() == Transformation.Type.SELECT)) {
      return false;
    }
    if (!type.isFormatEnabled() && (transform.getType() == Transformation.Type.FORMAT)) {
      return false;
    }
    if (!type.isClientEnabled() && (transform.getType() == Transformation.Type.CLIENT)) {
      return false;
    }
    return true;
  }

  private boolean active = true;
  
  @Override
  public boolean isActive() {
    return active;
  }
  
  protected Context() {
  }

  /**
   * Activity is settled here: a non-null flow type can switch the descriptor off, and if it is
   * still active a non-null adapter must have its qualifier in the descriptor's scope.
   */
  public Context(DescriptorDefinitions definition, InformationObjectAdapter value, ENVIRONMENT environment, ExtendedLocale configuration, FlowType type) {
    this.environment = environment;
    this.value = value;
    this.localConfiguration = configuration;
    this.type = type;
    this.internalDescriptor = definition;
    if (type != null) {
      active = type.isActive(definition);
    }
    if (active && (value != null)) {
      active = definition.hasInScope(value.getQualifier());
    }
  }

  /**
   * Unlike the adapter constructor, this one performs no activity check, so the context stays
   * active.
   */
  public Context(DescriptorDefinitions definition, Object value, ENVIRONMENT environment, ExtendedLocale configuration, FlowType type) {
    this.environment = environment;
    this.value = value;
    this.localConfiguration = configuration;
    this.type = type;
    this.internalDescriptor = definition;
  }


  ExtendedLocale localConfiguration;
  private ENVIRONMENT environment;
  private DescriptorDefinitions internalDescriptor;
  private Object value;
  FlowType type;

  @Override
  public <T> Optional<T> get() {
    // The cast is unchecked, so a wrong type parameter only fails later, where the caller uses the
    // value.
    return Optional.ofNullable((T) value);
  }

  @Override
  public IContext setValue(Object object) {
    this.value = object;
    return this;
  }

  @Override
  public ExtendedLocale getLocalConfiguration() {
    return localConfiguration;
  }

  @Override
  public DescriptorDefinitions getInternalDescriptor() {
    return internalDescriptor;
  }

  @Override
  public ENVIRONMENT getEnvironment() {
    return environment;
  }

  @Override
  public FlowType getFlowType() {
    return type;
  }

  /**
   * One IdConverter instance is shared by all contexts.
   */
  private static IdConverter idConverter = IdConverter.getInstance();
  
  @Override
  public IdConverter getIDConverter() {
    return idConverter;
  }

}
