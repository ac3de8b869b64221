/*
 * Service factory that sets up CXF services on Aegis data binding. init must run after the service
 * class is set (and after setNamespace, if that is used). It binds the namespace to the prefix
 * "tns" and installs a DefaultServiceConfiguration that fixes the service name and namespace. That
 * configuration treats every method as wrapped, makes wrapper parts required, and names
 * out-parameters. For a concrete service class, init also ignores public methods that are not
 * declared by any of its interfaces. create then attaches a shared StAX input factory with raised
 * size limits, a no-op fault listener and the thread-safe-factories flag.
 */
package com.sytavia.sedna.services.transfer.cxf;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.LangUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.cxf.Bus;
import org.apache.cxf.aegis.AegisContext;
import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.logging.FaultListener;
import org.apache.cxf.logging.NoOpFaultListener;
import org.apache.cxf.message.Message;
import org.apache.cxf.service.Service;
import org.apache.cxf.service.model.MessagePartInfo;
import org.apache.cxf.service.model.OperationInfo;
import org.apache.cxf.staxutils.StaxUtils;
import org.apache.cxf.wsdl.service.factory.AbstractServiceConfiguration;
import org.apache.cxf.wsdl.service.factory.DefaultServiceConfiguration;
import org.apache.cxf.wsdl.service.factory.ReflectionServiceFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A factory to create web services.
 */
public class CSBServiceFactory extends ReflectionServiceFactoryBean {
  /**
   * Defaults to the Aegis context namespace. ClientServices changes it for TransportServiceWS.
   */
  private String namespace = CSBDataBindingContext.DEFAULT_NAMESPACE;
  /**
   * A single factory shared by every service from this class, which is why create marks the StAX
   * factories as thread-safe.
   */
  private static final XMLInputFactory INPUT_FACTORY;

  static {
    final XMLInputFactory factory = StaxUtils.createXMLInputFactory(true);
    // Each limit is read from the named system property, or else the default applies:
    // 1,000,000,000 text characters and 500,000 children per element.
    setProperty(factory, "com.ctc.wstx.maxTextLength", "org.apache.cxf.stax.maxTextLength", 1000_000_000);
    setProperty(factory, "com.ctc.wstx.maxChildrenPerElement", "org.apache.cxf.stax.maxChildElements", 500_000);
    INPUT_FACTORY = factory;
  }

  public void setNamespace(final String namespace) {
    this.namespace = namespace;
  }

  @Override
  @Autowired
  public void setBus(Bus bus) {
    super.setBus(bus);
  }

  public void init(final AegisContext aegisContext, final String serviceName) {
    final AegisDatabinding dataBinding = new AegisDatabinding(aegisContext);
    dataBinding.setBus(getBus());
    // The service namespace is written with the prefix "tns".
    final Map<String, String> namespaceMap = SERCollectionUtils.newHashMap(1);
    namespaceMap.put(namespace, "tns");
    dataBinding.setNamespaceMap(namespaceMap);
    setDataBinding(dataBinding);
    // Replaces the default service configuration, or adds it if it is not present.

    final DefaultServiceConfiguration serviceConfiguration = new DefaultServiceConfiguration() {
      @Override
      public String getServiceName() {
        return serviceName;
      }

      @Override
      public String getServiceNamespace() {
        return namespace;
      }

      @Override
      public QName getOutParameterName(final OperationInfo op, final Method method, final int paramNumber) {
        // The name is built by createName from the method, parameter index and input part count
        // with "out" as prefix, in the operation's own namespace.
        return new QName(op.getName().getNamespaceURI(), DefaultServiceConfiguration.createName(method, paramNumber, op.getInput().getMessagePartsNumber(), false, "out"));
      }

      @Override
      public Boolean isWrapped(Method selected) {
        return true;
      }


      @Override
      public Long getWrapperPartMinOccurs(final MessagePartInfo mpi) {
        final Long minOccurs = super.getWrapperPartMinOccurs(mpi);
        // Null or 0 becomes 1, so wrapper parts are required. For example, 0 gives 1, while 2
        // stays 2.
        return minOccurs == null || minOccurs == 0L ? 1L : minOccurs;
      }
    };
    setAnonymousWrapperTypes(true);
    boolean set = false;
    final List<AbstractServiceConfiguration> configurations = getConfigurations();
    // Replaces the first DefaultServiceConfiguration in place so it keeps its position in the
    // list. If there is none, it is inserted at index 0 so it is consulted first.
    for (ListIterator<AbstractServiceConfiguration> iterator = configurations.listIterator(); iterator.hasNext(); ) {
      if (iterator.next() instanceof DefaultServiceConfiguration) {
        iterator.set(serviceConfiguration);
        set = true;
        break;
      }
    }
    if (!set) {
      configurations.add(0, serviceConfiguration);
    }

    // Re-applies the already-set service class. If none was set, the isInterface call below throws
    // a NullPointerException.
    setServiceClass(serviceClass);
    // in case serviceClass is a regular class, ignore every public non-static method
    // that is declared by Object or does not exist in any of its interfaces
    if (!serviceClass.isInterface()) {
      List<Method> ignoredMethods = null;

      final Collection<Class<?>> interfaces = ClassUtils.getAllInterfaces(serviceClass);
      for (final Method m : serviceClass.getMethods()) {
        // Non-public and static methods are never ignored here.
        if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())) {
          continue;
        }
        // getMethod finds public methods, including inherited ones, by name and parameter types. A
        // method is ignored if Object declares it or no interface matches it.
        if (m.getDeclaringClass().equals(Object.class) || interfaces.stream().noneMatch(i -> {
          try {
            i.getMethod(m.getName(), m.getParameterTypes());
            return true;
          } catch (NoSuchMethodException e) {
            return false;
          }
        })) {
          if (ignoredMethods == null) {
            ignoredMethods = new ArrayList<>();
          }
          ignoredMethods.add(m);
        }
      }
      if (ignoredMethods != null) {
        // The ignore list is set only when at least one method matched.
        setIgnoredMethods(ignoredMethods);
      }
    }

    setWrapped(false);
  }

  private static void setProperty(final XMLInputFactory factory, final String wstxProperty, final String cxfProperty, final int defaultValue) {
    factory.setProperty(wstxProperty, LangUtils.getSystemProperty(cxfProperty, defaultValue));
  }

  @Override
  public Service create() {
    final Service service = super.create();
    // Replaces fault logging with a listener that does nothing.
    service.put(FaultListener.class.getName(), new NoOpFaultListener());
    service.put(XMLInputFactory.class.getName(), INPUT_FACTORY);
    // Tells CXF the shared input factory may be used from several threads.
    service.put(Message.THREAD_SAFE_STAX_FACTORIES, Boolean.TRUE);
    return service;
  }

  protected static String serviceName(final Class<?> serviceClass) {
    // Strips "WS_Impl" first, then "WS". For example, "FooWS_Impl" becomes "Foo" and
    // "TransportServiceWS" becomes "TransportService".
    return StringUtils.removeEnd(StringUtils.removeEnd(serviceClass.getSimpleName(), "WS_Impl"), "WS");
  }

}
