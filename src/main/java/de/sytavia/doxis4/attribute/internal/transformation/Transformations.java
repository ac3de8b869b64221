/*
 * Static factories that build transformation steps over an IContext and combine them into
 * pipelines. Leaf steps are UnaryTransformation or BiTransformation objects, each tagged with a
 * FunctionKey, a Type (CLIENT, FORMAT, BUILD or SELECT) and, for BiTransformation, an argument.
 * CompositeTransformation groups steps, optionally behind a predicate, so IF, THEN and SupplyAttr
 * return trees of composites. The order of steps in a composite is the order in which they are
 * listed, as in EnumToFormatedValue.
 */
package de.sytavia.doxis4.attribute.internal.transformation;

import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.adapter.Adapter;
import de.sytavia.doxis4.attribute.internal.adapter.LinkAdapter;
import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry;
import de.sytavia.doxis4.attribute.internal.converter.FunctionRegistry.FunctionKey;
import de.sytavia.doxis4.attribute.internal.converter.IContext;
import de.sytavia.doxis4.attribute.internal.transformation.Transformation.Type;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

public class Transformations {

  /**
   * Predicates over the context's flow type, used as conditions in IF; CSB holds exactly when
   * BLUELINE does not.
   */
  public static Predicate<IContext> STRING_INPUT = i -> i.getFlowType().isFromStringValues();
  public static Predicate<IContext> BLUELINE = i -> i.getFlowType().useBluelineAPI();
  public static Predicate<IContext> CSB = BLUELINE.negate();

  /**
   * Tags the step CLIENT with RESSOURCE; the prefix is its argument, used with the formatted value
   * in EnumToFormatedValue.
   */
  public static BiTransformation<String> Resource(String prefix) {
    return new BiTransformation<>(Type.CLIENT, FunctionKey.RESSOURCE, prefix);
  }

  public static BiTransformation<FunctionRegistry.FunctionKey> LOAD(FunctionKey type) {
    return new BiTransformation<>(FunctionKey.LOAD, type);
  }

  public static BiTransformation<Long> ItaID(Long type) {
    return new BiTransformation<>(FunctionKey.ITA_ID, type);
  }

  public static Transformation Link(LinkAdapter.LinkType type) {
    return new BiTransformation<>(FunctionKey.LINK, type);
  }

  public static BiTransformation<Boolean> EnumToOrdinal(Boolean useInt) {
    return new BiTransformation<>(FunctionKey.ENUM2ORDINAL, useInt);
  }

  public static BiTransformation<String> OrdinalToEnum(String _class) {
    return new BiTransformation<>(FunctionKey.ORDINAL2ENUM, _class);
  }

  public static UnaryTransformation PrioToString() {
    return new UnaryTransformation(FunctionKey.PRIO2STRING);
  }

  public static UnaryTransformation RemoveAfterUndescore() {
    return new UnaryTransformation(FunctionKey.REMOVE_AFTER_UNDESCORE);
  }

  public static UnaryTransformation EnumToClientValue() {
    return new UnaryTransformation(Type.CLIENT, FunctionKey.ENUM2CLIENTVALUE);
  }

  public static UnaryTransformation DateTime() {
    return new UnaryTransformation(Type.FORMAT, FunctionKey.DATE_TIME);
  }

  public static UnaryTransformation Date() {
    return new UnaryTransformation(Type.FORMAT, FunctionKey.DATE);
  }

  public static BiTransformation<Boolean> Boolean(Boolean defaultValue) {
    return new BiTransformation<>(Type.FORMAT, FunctionKey.BOOLEAN, defaultValue);
  }

  /**
   * Passes null as the default, unlike Boolean(Boolean), which carries the caller's value.
   */
  public static BiTransformation<Boolean> Boolean() {
    return new BiTransformation<>(Type.FORMAT, FunctionKey.BOOLEAN, null);
  }

  public static BiTransformation<Number> WholeNumber(Number defaultValue) {
    return new BiTransformation<>(Type.FORMAT, FunctionKey.WHOLE_NUMBER, defaultValue);
  }

  public static UnaryTransformation AsString() {
    return new UnaryTransformation(Type.CLIENT, FunctionKey.TOSTRING);
  }

  public static UnaryTransformation StringToInt() {
    return new UnaryTransformation(FunctionKey.STRING2INT);
  }

  public static UnaryTransformation DoubleToScore() {
    return new UnaryTransformation(FunctionKey.DOUBLE2SCORE);
  }

  public static UnaryTransformation LifeCycleToMutability() {
    return new UnaryTransformation(FunctionKey.LIFECYCLE2MUTABILITY);
  }

  /**
   * BUILD-type step that keeps the supplier itself as its argument; the BiFunction overload below
   * uses SUPPLY_ENV instead of SUPPLY.
   */
  public static BiTransformation<Function<? extends Adapter, Object>> Choose(
      Function<? extends Adapter, Object> supplier) {
    return new BiTransformation<>(Type.BUILD, FunctionKey.SUPPLY, supplier);
  }

  public static BiTransformation<BiFunction<? extends Adapter, Object, Object>> Choose(
      BiFunction<? extends Adapter, Object, Object> supplier) {
    return new BiTransformation<>(Type.BUILD, FunctionKey.SUPPLY_ENV, supplier);
  }

  /**
   * SELECT-type step whose argument is computed per context (here always the same supplier), with
   * a predicate that accepts every context.
   */
  public static BiTransformation<BiFunction<? extends Adapter, Object, Object>> Supply(
      BiFunction<? extends Adapter, Object, Object> supplier) {
    return new BiTransformation<>(Type.SELECT, FunctionKey.SUPPLY_ENV, p -> supplier, p -> true);
  }

  public static BiTransformation<Function<? extends Adapter, Object>> Supply(
      Function<? extends Adapter, Object> supplier) {
    return new BiTransformation<>(Type.SELECT, FunctionKey.SUPPLY, p -> supplier, p -> true);
  }

  /**
   * Reads the attribute definition id from the context's internal descriptor at run time; the
   * overload below takes it from the given definition instead.
   */
  public static BiTransformation<String> Attr() {
    return new BiTransformation<>(Type.SELECT, FunctionKey.ATTR, p ->
        p.getInternalDescriptor().getAttributeDefinitionId(), p -> true);
  }

  public static BiTransformation<String> Attr(DescriptorDefinitions definition) {
    return new BiTransformation<>(Type.SELECT, FunctionKey.ATTR, p -> definition.getAttributeDefinitionId(), p -> true);
  }

  /**
   * Selects by attribute id when the flow type says isUseAttributeForSelectAttr, otherwise by the
   * supplier.
   */
  public static Transformation SupplyAttr(Function<? extends Adapter, Object> supplier) {

    return new CompositeTransformation(
        Transformations.IF(i -> i.getFlowType().isUseAttributeForSelectAttr(),
            Transformations.Attr(),
            Transformations.Supply(supplier)));
  }

  public static Transformation SupplyAttr(Function<? extends Adapter, Object> supplier,
      DescriptorDefinitions definition) {

    return new CompositeTransformation(
        Transformations.IF(i -> i.getFlowType().isUseAttributeForSelectAttr(),
            Transformations.Attr(definition),
            Transformations.Supply(supplier)));
  }

  /**
   * Two steps in order: a LOAD step for the key, then a BUILD step with the supplier.
   */
  public static Transformation Map(FunctionKey key, Function<? extends Adapter, Object> supplier) {
    return new CompositeTransformation(LOAD(key), Choose(supplier));
  }

  public static Transformation Map(FunctionKey key, BiFunction<? extends Adapter, Object, Object> supplier) {
    return new CompositeTransformation(LOAD(key), Choose(supplier));
  }

  /**
   * Applies the Map steps only for flows where CSB holds.
   */
  public static Transformation MapNumericToUUID(FunctionKey key, Function<? extends Adapter, Object> supplier) {
    return Transformations.IF(CSB, Transformations.Map(key, supplier));
  }

  /**
   * Pipeline: select the raw value, turn string input into an int and then into an enum of
   * enumKey, convert to string, then apply the resource step with formatPrefix.
   */
  public static Transformation EnumToFormatedValue(Function<? extends Adapter, Object> supplier,
      DescriptorDefinitions attribureRef, String enumKey, String formatPrefix) {
    return new CompositeTransformation(
        Transformations.SupplyAttr(supplier, attribureRef),
        Transformations.IF(STRING_INPUT,
            Transformations.THEN(
                Transformations.StringToInt(),
                Transformations.OrdinalToEnum(enumKey))),
        Transformations.AsString(),
        Transformations.Resource(formatPrefix));
  }

  public static Transformation None() {
    // Clears the context value unconditionally.
    return new DirectUnaryTransformation(i -> i.setValue(null));
  }

  public static Transformation IF(Predicate<IContext> predicate, Transformation _then) {
    return new CompositeTransformation(predicate, _then);
  }

  /**
   * Builds two guarded composites, one on the predicate and one on its negation, so for a given
   * context only one branch's predicate holds.
   */
  public static Transformation IF(Predicate<IContext> predicate, Transformation _then, Transformation _else) {
    return new CompositeTransformation(IF(predicate, _then), IF(predicate.negate(), _else));
  }

  /**
   * THEN and ELSE both just group their steps, in the given order, into one composite.
   */
  public static Transformation THEN(Transformation... objects) {
    return new CompositeTransformation(objects);
  }

  public static Transformation ELSE(Transformation... objects) {
    return new CompositeTransformation(objects);
  }

  /**
   * Sets defaultValue only when the context currently holds no value; an existing value is left as
   * is.
   */
  public static Transformation Default(Type type, Object defaultValue) {
    return new DirectUnaryTransformation(type, input -> {
      if (!input.get().isPresent()) {
        input.setValue(defaultValue);
      }
      return input;
    });
  }

  /**
   * Uses FORMAT as the step type.
   */
  public static Transformation Default(Object defaultValue) {
    return Default(Type.FORMAT, defaultValue);
  }
}
