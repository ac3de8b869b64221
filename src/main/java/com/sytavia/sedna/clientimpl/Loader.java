package com.sytavia.sedna.clientimpl;

import com.sytavia.sedna.client.SEDNAServer;

import de.sytavia.swt.shared.singlejar.ClassloadingContainerAccessor;
import de.sytavia.swt.shared.singlejar.ContainerAccessor;
import de.sytavia.swt.shared.singlejar.LibraryClassLoader;
import de.sytavia.swt.shared.singlejar.NestedContainerFactoryParser;
import de.sytavia.swt.shared.singlejar.URLHandler;

import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Class loader for the client implementation packed inside this library; two configurable regex
 * rules decide which resources go to the parent first or skip it.
 */
public class Loader extends LibraryClassLoader {
    private static final Logger log = Logger.getLogger(Loader.class.getName());
    private static final String
            SYSTEM_PROPERTY_PREFIX = "com.sytavia.sedna.clientimpl.",
            LOADER_SYSTEM_PROPERTY_PREFIX = SYSTEM_PROPERTY_PREFIX + "loader.",
            ADDITIONAL_LIBRARIES = SYSTEM_PROPERTY_PREFIX + "libraries.";
    public static final String
            PREPENDED_ADDITIONAL_LIBRARIES = ADDITIONAL_LIBRARIES + "before",
            APPENDED_ADDITIONAL_LIBRARIES = ADDITIONAL_LIBRARIES + "after";
    /**
     * All tempDir, store, library and rule settings are read from these properties.
     */
    private static final Properties CONFIGURATION=SEDNAServer.classLoaderProperties();
    
  public Loader() throws Exception {
        super(
                new URLHandler(
                        new NestedContainerFactoryParser(
                                Loader.class, "sednaclient-api-nodep"
                                ) {
                            @Override protected File getTempDir() {
                                // An unset tempDir property yields null, leaving the choice of
                                // directory to the parser.
                                final String s = CONFIGURATION.getProperty(LOADER_SYSTEM_PROPERTY_PREFIX+"tempDir");
                                return s==null ? null : new File(s);
                        }}.parse(
                                CONFIGURATION.getProperty(LOADER_SYSTEM_PROPERTY_PREFIX+"nestedContainerStore", "memory_20_reusableTempFile")
                                )
                        ),
                                Loader.class.getClassLoader()
                                );
        // Additions run in a fixed order: "before" libraries, neighbouring .ijar files, nested
        // elements, then "after" libraries.
        try(ContainerAccessor
                containerAccessor=new ClassloadingContainerAccessor(Loader.class)) {
                //now the internal elements must be added to the classpath; but implementations might use other libraries
                addLibraries(PREPENDED_ADDITIONAL_LIBRARIES);
                final File dir=containerAccessor.getContainingDirectory();
                // Null means the container is not a plain file, so there are no neighbours to
                // list.
                if(dir==null) {
                        if(log.isLoggable(Level.FINE)) log.fine("the container \""+ containerAccessor.getContainerDescription()+"\" is no file; skipping discovering neighbour-libraries");
                }
                else {
                        final File[] files=dir.listFiles((d, s) -> s.endsWith(".ijar"));
                        // listFiles returns null on an I/O error or for a non-directory; this only
                        // logs, and construction goes on.
                        if(files==null) log.warning("failed to list the files of \""+ dir.getAbsolutePath()+"\"; neighbour-libraries cannot be discovered");
                        else for(File f : files) {
                                if(log.isLoggable(Level.FINE)) log.fine("adding \""+ f.getAbsolutePath()+"\" to the classpath");
                                addURL(f.toURI().toURL());
                        }
                }
                addNestedElements(containerAccessor);
                addLibraries(APPENDED_ADDITIONAL_LIBRARIES);
        }
  }

  /**
   * Adds each path in the named property, split on File.pathSeparatorChar; an unset property adds
   * nothing.
   */
  private void addLibraries(String systemPropertyName) throws Exception{
      String s=CONFIGURATION.getProperty(systemPropertyName);
      if(s!=null) {
          int p=0;
          do {
              // Sets p to the next separator index or -1. With ':' as separator, "a.jar:b.jar"
              // gives "a.jar" (p=5), then "b.jar" with p=-1, which ends the loop.
              final String path=s.substring(p, (p=s.indexOf(File.pathSeparatorChar, p))<0 ? s.length() : p);
              // Empty segments are not added.
              if(path.length()>0) {
                final File f=new File(path);
                if(log.isLoggable(Level.FINE)) log.fine("adding \""+ f.getAbsolutePath()+"\" to the classpath");
                addURL(f.toURI().toURL());
              }
          }while(p++>=0);
      }
  }
  /**
   * Tests whether a string is empty
   * @param s a string to test
   * @return whether the string is null or its length is 0
   */
  private static boolean isEmpty(String s) {
      return s==null || s.length()==0;
  }

  /**
   * Concatenates some Regexp patterns. Each non-empty string will be in parenthesis, and the resulting groups each surrounded by round parenthesis will be concatenated with |.
   * @param regexps some regexps to concatenate
   * @return a string with the non-blank strings concatenated each in parenthesis with | in between
   */
    private static String concatRegexps(String... regexps) {
        // For ("a", null, "b") this gives "(a)|(b)"; with no non-empty input it returns "", which
        // matches only the empty string.
        final StringBuilder sb=new StringBuilder();
        for(String s : regexps) if(!isEmpty(s)) {
            if(sb.length()>0) sb.append('|');
            sb.append('(').append(s).append(')');
        }
        return sb.toString();
    }

    /**
     * A resource matches if the combined pattern matches the whole name or the superclass rule
     * does; each result is cached per name until clear().
     */
    abstract static class Rule {
        final Pattern pattern;
        final Map<String, Boolean> cache;
        final String name;
        Rule(final String name, final String patternSystemProperty, final String defaultValue) {
            this.name=name;
            // The default is used only when the main property is unset; the prepend and append
            // patterns are always added as alternatives.
            this.pattern=Pattern.compile(
                    concatRegexps(
                            CONFIGURATION.getProperty(patternSystemProperty+".prepend"),
                            CONFIGURATION.getProperty(patternSystemProperty, defaultValue),
                            CONFIGURATION.getProperty(patternSystemProperty+".append")
                            )
                    );
            this.cache=new ConcurrentHashMap<>();
            if(log.isLoggable(Level.FINE)) log.fine("Definition of the loading-rule \""+ name+"\": "+ pattern.pattern());
        }
        
        abstract boolean superMatches(String resource);
        
        boolean matches(String resource) {
                // ConcurrentHashMap rejects null keys, so resource must not be null; the
                // superclass rule is only asked when the pattern fails.
                final Boolean r=cache.computeIfAbsent(resource, s -> this.pattern.matcher(s).matches() || this.superMatches(resource));
                if(log.isLoggable(Level.FINE)) log.fine("\""+ resource+"\" "+(r ? "matches" : "doesn't match")+" the loading-rule \""+ name+"\"");
                return r;
        }
        
        void clear() {
                cache.clear();
        }
        
        @Override public String toString() {
                return name;
        }
    }
    
    private final Rule preferParent=new Rule("prefer parent", LOADER_SYSTEM_PROPERTY_PREFIX+"preferParent", "(org[/.]apache[/.]commons[/.]logging[/.].*)|(META-INF/services/org\\.apache\\.commons\\.logging\\.LogFactory)|(javax[/.]xml[/.]stream[/.].*)") {
        @Override boolean superMatches(String resource) {
            return Loader.super.isParentPreferred(resource);
        }
    };
    
    @Override protected boolean isParentPreferred(String resource) {
        return preferParent.matches(resource);
    }
    
    /**
     * The patterns accept both '/' and '.' separators, so class names and resource paths match the
     * same alternatives.
     */
    private final Rule ignoreParent=new Rule("ignore parent", LOADER_SYSTEM_PROPERTY_PREFIX+"ignoreParent", "(org[/.]springframework[/.].*)|(org[/.]apache[/.]cxf[/.].*)|(META-INF/.*)|org[/.]slf4j[/.].*") {
        @Override boolean superMatches(String resource) {
            return Loader.super.isParentIgnored(resource);
        }
    };
    
    @Override protected boolean isParentIgnored(String resource) {
        return ignoreParent.matches(resource);
    }

  @Override public void close() throws IOException {
        // The caches are cleared in finally, so this happens even when super.close() throws.
        // Introspector.flushCaches clears bean info for all classes, not only this loader's.
        try {
            super.close();
        }finally {
        ResourceBundle.clearCache(this);
        Introspector.flushCaches();
        preferParent.clear();
        ignoreParent.clear();
        }
  }
}
