/*
 * Tests CommonConverter.convertToString on a minimal Context that holds one stored string value in
 * a German locale. The converter resolves references through the context's find methods. Only
 * findDatabase answers, with a fixed adapter; every other lookup throws
 * UnsupportedOperationException, so a conversion that needs one of them fails the test. The
 * function table is built once and shared by all instances.
 */
package de.sytavia.doxis4.attribute.internal.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DatabaseAdapter;
import de.sytavia.doxis4.migration.commons.IdConverter;

import java.util.Locale;
import java.util.Map;
import org.junit.jupiter.api.Test;

class CommonConverterTest
{
  /**
   * Position 4 is FROZEN; the stored value "4" of Mutability is expected to show as "Eingefroren".
   */
  enum Lifecycle { CHANGEABLE, EXTENDABLE, VERSIONABLE, FROZEN_CONTENT, FROZEN, RECONSTRUCTABLE }

  /** Context over stored string values whose only lookup is the content repository "Invoices". */
  static class StringValuesContext extends Context<Locale>
  {
    /**
     * Built once at class initialisation by the private instance; every instance's
     * getFunction2Types returns this same map.
     */
    private static final Map<FunctionKey, Object> FUNCTIONS = new StringValuesContext().buildFunction2Types();

    static {
      // enumClasses is used from a static block, so it is a static map of the superclass, and this
      // registration is seen by every Context in the JVM.
      enumClasses.put("LifecycleState", Lifecycle.class);
    }

    /**
     * Used only to build FUNCTIONS; it sets no definition or value.
     */
    private StringValuesContext() {
    }

    StringValuesContext(DescriptorDefinitions definition, String value) {
      // The cast to Object selects the superclass constructor that takes the value as Object.
      // Locale.GERMAN serves both as the environment and as the ExtendedLocale.
      super(definition, (Object) value, Locale.GERMAN, new ExtendedLocale(Locale.GERMAN), new FlowType(true, true, false, false));
    }

    @Override protected Map<FunctionKey, Object> getFunction2Types() { return FUNCTIONS; }
    /**
     * Ignores the stored value and replaces it with an adapter named "Invoices". Its display
     * string appends the environment's language code, so Locale.GERMAN gives "Invoices (de)".
     */
    @Override public IContext<Locale> findDatabase(IContext<Locale> context) {
      return context.setValue(new DatabaseAdapter<Locale>() {
        @Override public String getDisplayString(Locale environment) { return "Invoices (" + environment.getLanguage() + ")"; }
        @Override public String getName() { return "Invoices"; }
        @Override public String getShortName() { return "INV"; }
        @Override public String getFullyQualifiedName() { return "Invoices"; }
      });
    }
    @Override public IContext<Locale> findUser(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findWorkbasket(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findRole(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findRetentionRule(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findDecisionDefinition(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findClassificationSchemeNode(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findClassificationScheme(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findReceiver(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findObjectClass(IContext<Locale> context) { throw new UnsupportedOperationException(); }
    @Override public IContext<Locale> findTaskDefinition(IContext<Locale> context) { throw new UnsupportedOperationException(); }
  }

  /**
   * Each call uses a new converter and a new context, so no state carries over between assertions.
   */
  private static String convert(DescriptorDefinitions definition, String value) throws ConvertException
  {
    return new CommonConverter().convertToString(new StringValuesContext(definition, value));
  }

  @Test
  void convertsStoredValuesOfInternalDescriptors() throws ConvertException
  {
    assertEquals("Eingefroren", convert(DescriptorDefinitions.Mutability, "4"));
    // "CR-1" is never looked at; the result comes only from the adapter in findDatabase.
    assertEquals("Invoices (de)", convert(DescriptorDefinitions.DatabaseDisplayString, "CR-1"));
    // The expected result is the id's first hex part in lower case: "00000000000004D2" gives
    // "00000000000004d2".
    String migratedOwner = IdConverter.getInstance().createId("00000000000004D2", "0000000000000001", 536870913L);
    assertEquals("00000000000004d2", convert(DescriptorDefinitions.OwnerID, migratedOwner));
  }
}
