/*
 * Aegis context that adds project-specific types to the type mapping and builds the chain of type
 * creators. When Spring calls afterPropertiesSet, initialize runs. It registers the nillable
 * date-time, char, Character and base64 byte[] types, then any injected custom types. That means
 * setCustomTypes must be called before then. In client mode the inherited creator chain is used.
 * On the server, an XML creator that looks up no mapping documents runs first, then
 * ServerTypeCreator, which swaps in AttributeType for AttributeData, then the default creator. The
 * client flag also goes to each CSBEnumType that is created.
 */
package com.sytavia.sedna.services.transfer.cxf;

import com.sytavia.sedna.services.transfer.xf.types.AttributeData;

import java.lang.reflect.Type;
import java.util.Collection;

import org.apache.cxf.aegis.AegisContext;
import org.apache.cxf.aegis.type.AbstractTypeCreator;
import org.apache.cxf.aegis.type.AegisType;
import org.apache.cxf.aegis.type.TypeClassInfo;
import org.apache.cxf.aegis.type.TypeCreator;
import org.apache.cxf.aegis.type.TypeMapping;
import org.apache.cxf.aegis.type.TypeUtil;
import org.apache.cxf.aegis.type.XMLTypeCreator;
import org.apache.cxf.aegis.type.basic.BeanType;
import org.apache.cxf.aegis.type.java5.Java5TypeCreator;
import org.springframework.beans.factory.InitializingBean;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CSBDataBindingContext extends AegisContext implements InitializingBean {
  public static final String DEFAULT_NAMESPACE = "http://types.xf.transfer.services.sedna.sytavia.com";
  private Collection<AegisType> customTypes;
  /**
   * Fixed at construction. It selects the creator chain in createTypeCreator and is handed to
   * CSBEnumType.
   */
  private final boolean client;

  public CSBDataBindingContext(final boolean client) {
    this.client = client;
  }

  @Override
  public void initialize() {
    super.initialize();
    final TypeMapping typeMapping = getTypeMapping();
    typeMapping.register(new NillableDateTimeType());
    typeMapping.register(new CharType());
    typeMapping.register(new CharObjectType());
    // Keeps the schema type already mapped for byte[], so the published type name stays the same
    // while SERBase64Type does the reading. This relies on super.initialize having registered
    // byte[] first.
    typeMapping.register(byte[].class, typeMapping.getType(byte[].class).getSchemaType(), new SERBase64Type());
    // Custom types are registered after the built-in ones. A null collection simply skips this
    // step.
    if (customTypes != null) {
      for (final AegisType type : customTypes) {
        typeMapping.register(type);
      }
    }
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    initialize();
  }

  public void setCustomTypes(final Collection<AegisType> customTypes) {
    this.customTypes = customTypes;
  }

  @Override
  protected AbstractTypeCreator createRootTypeCreator() {
    // Both lookups return null, so no per-class XML mapping document is ever consulted.
    final AbstractTypeCreator creator = new XMLTypeCreator() {
      @Override
      protected Document getDocument(@SuppressWarnings("rawtypes") final Class type) {
        return null;
      }

      @Override
      protected Element findMapping(final Type type) {
        return null;
      }

      @Override
      public AegisType createEnumType(final TypeClassInfo info) {
        // Enums are handled by CSBEnumType with the client flag. The schema name is derived from
        // the enum class by createQName.
        final AegisType type = new CSBEnumType(client);
        type.setSchemaType(createQName(TypeUtil.getTypeRelatedClass(info.getType())));
        type.setTypeClass(info.getType());
        type.setTypeMapping(getTypeMapping());
        return type;
      }
    };
    creator.setConfiguration(getTypeCreationOptions());
    return creator;
  }

  private static class ServerTypeCreator extends Java5TypeCreator {

    @Override
    public AegisType createDefaultType(final TypeClassInfo info) {
      // The default created by Java5TypeCreator is cast to BeanType. Every type except
      // AttributeData is returned unchanged.
      final BeanType defaultType = (BeanType)super.createDefaultType(info);
      if (!AttributeData.class.equals(info.getType())) return defaultType;
      // Reuses the default's type info and schema type, so the XML shape of AttributeData stays
      // the same and only reading is affected.
      final BeanType type = new AttributeType(defaultType.getTypeInfo());
      type.setTypeMapping(getTypeMapping());
      type.setSchemaType(defaultType.getSchemaType());
      return type;
    }
  }

  @Override
  public TypeCreator createTypeCreator() {
    // The client uses the inherited chain, so AttributeType is never used on the client side.
    if (client) return super.createTypeCreator();
    final AbstractTypeCreator xmlCreator = createRootTypeCreator();
    final AbstractTypeCreator j5Creator = new ServerTypeCreator();
    // Chain order is XML creator, then ServerTypeCreator, then the default creator.
    j5Creator.setNextCreator(createDefaultTypeCreator());
    j5Creator.setConfiguration(getTypeCreationOptions());
    xmlCreator.setNextCreator(j5Creator);
    return xmlCreator;
  }
}
