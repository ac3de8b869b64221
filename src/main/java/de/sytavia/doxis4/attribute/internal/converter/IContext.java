/*
 * Defines the context that a chain of transformations works on: one current value, read with get
 * and replaced with setValue, plus lookups for functions by key, enum classes by name, locale
 * settings, descriptor definitions, the environment and an id converter. setValue returns the
 * context, so steps can return it straight on. The nested FlowType holds flags and an optional
 * descriptor list, has no setters, and is exposed through getFlowType.
 */
package de.sytavia.doxis4.attribute.internal.converter;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.transformation.Transformation;
import de.sytavia.doxis4.migration.commons.IdConverter;

import java.util.List;
import java.util.Optional;

public interface IContext<ENVIRONMENT> {
  @SuppressWarnings( "unchecked" )
  public <FUNCTION_TYPE> FUNCTION_TYPE getFunction( FunctionRegistry.FunctionKey key );

  public boolean shouldProcess( Transformation transformation );

  public boolean isActive();

  /**
   * The caller picks the element type, as in context.<Double>get(). No Class argument is passed,
   * so the type cannot be checked here, and a wrong choice fails only where the value is used.
   */
  public <T> Optional<T> get();

  public IContext setValue( Object value );

  public ExtendedLocale getLocalConfiguration();

  public DescriptorDefinitions getInternalDescriptor();

  public ENVIRONMENT getEnvironment();

  public Class getEnum( String enumName );

  public FlowType getFlowType();

  public IdConverter getIDConverter();

  /**
   * The four-argument constructor leaves clientEnabled true and activeDescriptors null. isActive
   * reads that null as every descriptor being active.
   */
  class FlowType {
    private boolean formatEnabled;
    private boolean fromStringValues;
    private boolean useAttributeForSelectAttr;
    private boolean clientEnabled = true;
    private boolean useBluelineAPI;
    private List<DescriptorDefinitions> activeDescriptors;

    public FlowType( boolean formatEnabled, boolean _fromStringValues, boolean _useAttributeForSelectAttr, boolean _useBluelineAPI ) {
      this.formatEnabled = formatEnabled;
      this.fromStringValues = _fromStringValues;
      this.useAttributeForSelectAttr = _useAttributeForSelectAttr;
      this.useBluelineAPI = _useBluelineAPI;
    }

    public FlowType( boolean formatEnabled, boolean _fromStringValues, boolean _useAttributeForSelectAttr, boolean _useBluelineAPI, boolean clientEnabled ) {
      this.formatEnabled = formatEnabled;
      this.clientEnabled = clientEnabled;
      this.fromStringValues = _fromStringValues;
      this.useAttributeForSelectAttr = _useAttributeForSelectAttr;
      this.useBluelineAPI = _useBluelineAPI;
    }
    
    public FlowType( boolean formatEnabled, boolean _fromStringValues, boolean _useAttributeForSelectAttr, boolean _useBluelineAPI, boolean clientEnabled, List<DescriptorDefinitions> activeDescriptors ) {
      this.formatEnabled = formatEnabled;
      this.clientEnabled = clientEnabled;
      this.fromStringValues = _fromStringValues;
      this.useAttributeForSelectAttr = _useAttributeForSelectAttr;
      this.useBluelineAPI = _useBluelineAPI;
      this.activeDescriptors = activeDescriptors;
    }

    public boolean isFormatEnabled() {
      return formatEnabled;
    }

    public boolean isClientEnabled() {
      return clientEnabled;
    }

    public boolean isFromStringValues() {
      return fromStringValues;
    }

    public boolean isUseAttributeForSelectAttr() {
      return useAttributeForSelectAttr;
    }

    public boolean useBluelineAPI() {
      return this.useBluelineAPI;
    }
    
    /**
     * A null list means no restriction. Otherwise membership goes through the list's contains, so
     * an empty list marks every descriptor inactive.
     */
    public boolean isActive( DescriptorDefinitions descriptor) {
      if( activeDescriptors == null ) {
        return true;
      }else {
        return activeDescriptors.contains( descriptor);
      }
    }
  }
}
