/*
 * Supplies a Spring XML application context for the client that loads resources through the loader
 * of its own class instead of Spring's default, and routes four getBean overloads and refresh
 * through CallWithContextClassLoader. The static createApplicationContext builds one such context
 * inside LangUtils.withContextClassLoader: it sets display name and config locations, refreshes,
 * optionally registers a shutdown hook, and hands the context back only after all steps succeed,
 * closing it otherwise. describe and close are null-tolerant helpers for any ApplicationContext.
 */
package com.sytavia.sedna.clientimpl.util;

import com.sytavia.sedna.clientimpl.services.SEDNAService;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.AutoCloseableReference;
import de.sytavia.sst.shared.lang.CallWithContextClassLoader;
import de.sytavia.sst.shared.lang.LangUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * extends {@link ClassPathXmlApplicationContext} by paying regard to the <i>context</i> classloader
 * (see {@link Thread#getContextClassLoader()});
 * implements {@link #getApplicationName()}
 */
public class SEDNASpringContext
    extends ClassPathXmlApplicationContext {

  private static final Log log = LogFactory.getLog(SEDNASpringContext.class);

  /**
   * instantiates this class with the given parent and replaces the default classloader by the one
   * that loaded this class
   *
   * @param parent the parent {@link ApplicationContext}
   * @see ClassPathXmlApplicationContext#ClassPathXmlApplicationContext(ApplicationContext)
   */
  public SEDNASpringContext(ApplicationContext parent) {
    super(parent);

    ClassLoader cl = getClass().getClassLoader();

    boolean traceEnabled = log.isTraceEnabled();

    // Logged before setClassLoader, so the first line shows the loader Spring picked by default
    // and the second the one replacing it.
    if (traceEnabled) log.trace("standard spring classloader = " + getClassLoader().toString());
    if (traceEnabled) log.trace("                classloader = " + cl.toString());

    // From here on, classpath config locations of this context are resolved through the loader
    // that loaded SEDNASpringContext.
    setClassLoader(cl);
  }

  @Override
  public String getApplicationName() {
    return "Doxis4 CSB Java Client Frameware " + SEDNAService.API_VERSION.toString(false);
  }

  // bean lookups and refresh run with the context classloader set
  @Override
  public Object getBean(final String name) throws BeansException {

    return new CallWithContextClassLoader<Object, BeansException>() {
      protected Object callWithContextClassLoader() throws BeansException {
        // Inside the anonymous class a bare super would mean the superclass of
        // CallWithContextClassLoader, so the qualified SEDNASpringContext.super is needed to reach
        // Spring's own lookup.
        return SEDNASpringContext.super.getBean(name);
      }
    }.call2();
  }

  @Override
  public <T> T getBean(final String name, final Class<T> requiredType) throws BeansException {

    return new CallWithContextClassLoader<T, BeansException>() {
      protected T callWithContextClassLoader() throws BeansException {
        return SEDNASpringContext.super.getBean(name, requiredType);
      }
    }.call2();
  }

  @Override
  public <T> T getBean(final Class<T> requiredType) throws BeansException {

    return new CallWithContextClassLoader<T, BeansException>() {
      protected T callWithContextClassLoader() throws BeansException {
        return SEDNASpringContext.super.getBean(requiredType);
      }
    }.call2();
  }

  @Override
  public Object getBean(final String name, final Object... args) throws BeansException {
    return new CallWithContextClassLoader<Object, BeansException>() {

      protected Object callWithContextClassLoader() throws BeansException {
        return SEDNASpringContext.super.getBean(name, args);
      }
    }.call2();
  }

  @Override
  public void refresh() throws BeansException, IllegalStateException {

    // The callback must yield a value, so it returns null and the result of call2 is discarded.
    new CallWithContextClassLoader<Object, BeansException>() {

      protected Object callWithContextClassLoader() throws BeansException {
        SEDNASpringContext.super.refresh();
        return null;
      }
    }.call2();

  }

  /**
   * logs the close-attempt before closing
   *
   * @see ClassPathXmlApplicationContext#close
   */
  @Override
  public void close() {

    if (log.isInfoEnabled()) {
      // describe runs only when info logging is on, and the message is written before super.close
      // so it appears even if closing throws.
      log.info("closing \"" + describe(this) + "\" ...");
    }

    super.close();
  }

  /**
   * A context with an empty display name of class SEDNASpringContext gives "SEDNASpringContext @ "
   * followed by its identity hash; the hash tells apart contexts sharing a name. A null context
   * gives null.
   */
  public static String describe(ApplicationContext applicationContext) {

    if (applicationContext == null) return null;

    String s = applicationContext.getDisplayName();

    if (StringUtils.isEmpty(s)) s = applicationContext.getClass().getSimpleName();

    return s + " @ " + System.identityHashCode(applicationContext);
  }

  public static void close(ApplicationContext applicationContext) {

    // Null and contexts that are not an AbstractApplicationContext are left untouched without
    // error.
    if (applicationContext != null && applicationContext instanceof AbstractApplicationContext) {
      ((AbstractApplicationContext) applicationContext).close();
    }

  }

  public static ApplicationContext createApplicationContext(final ApplicationContext parent, final String displayName, final Iterable<String> configLocations) {

    return LangUtils.withContextClassLoader(() -> {

      // closes the context unless it was released (set to null) after a successful setup
      try (AutoCloseableReference<ClassPathXmlApplicationContext, RuntimeException> ctx = new AutoCloseableReference<ClassPathXmlApplicationContext, RuntimeException>() {

        @Override
        public void close() {
          SEDNASpringContext.close(t);
        }
      }) {

        // The reference is filled before any configuration step, so a failure in setting
        // locations, refresh or hook registration closes the half-built context when the try block
        // is left.
        ctx.set(new SEDNASpringContext(parent));

        ClassPathXmlApplicationContext clpxac = ctx.get();

        clpxac.setDisplayName(displayName);
        clpxac.setConfigLocations(SERCollectionUtils.toArray(SERCollectionUtils.asCollection(configLocations), String.class));

        if (log.isTraceEnabled()) log.trace("refreshing ClassPathXmlApplicationContext ...");

        clpxac.refresh();

        if (log.isTraceEnabled()) log.trace("ClassPathXmlApplicationContext.refreshed!");

        // Off unless the SHUTDOWNHOOK system property is true; Spring's hook then closes the
        // context when the JVM shuts down.
        if (LangUtils.getSystemProperty(SEDNAConstants.SHUTDOWNHOOK, false)) {

          clpxac.registerShutdownHook();

          if (log.isTraceEnabled()) log.trace("Spring ShutdownHook registered");

        }

        if (log.isInfoEnabled()) {
          log.info("\"" + describe(clpxac) + "\" created");
        }

        // Must stay after every step that can throw; moving it earlier would let a later failure
        // propagate while leaving the context open.
        ctx.set(null);

        return clpxac;

      }

    });

  }

}
