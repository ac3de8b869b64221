package de.sytavia.doxis4.commons.version;

import de.sytavia.sst.shared.text.TextUtils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Version information about a software component, and information about the environment in which it was compiled. <br>
 * Version information can be <code>compared</code>.<br>
 * Instances can be <code>initialized</code> with version information that is loaded from
 * <dt>
 * <dd>a Property file in the classpath.
 * <dd>a String representation that was produced by {@link #getEncodedRepresentation()}.
 * </dt>
 * 
 * Can be serialized for remote processing.
 *
 */
public class SednaVersionImpl extends SednaVersion {

  /**
   * version number
   */
  private static final long serialVersionUID = -2442329570483746759L;
  /** standard logger. */
  private final static Log log = LogFactory.getLog(SednaVersionImpl.class);
  /**
   * Character to build the encoded representation for an instalation of SednaVersion.
   */
  public static final char ENCODED_REPRESENTATION_DELIMITER = '|';


  /**
   * Creates a new instance from the system property "sedna.version.encodedRepresentation", or from the
   * property file "sedna-version" if that system property is not set.
   */
  public SednaVersionImpl() {
    this("sedna-version", System.getProperty("sedna.version.encodedRepresentation"));
  }

  /**
   * Creates a new instance and tries to initializes it's version and environment information from a file with the specified name in the classloader.
   * 
   * @param propertyFileName
   */
  public SednaVersionImpl(final String propertyFileName) {
    this(propertyFileName, (String) null);
  }

  /**
   * Creates a new instance and tries to initializes it's version and environment information from a file with the specified name in the classloader.
   * 
   * @param propertyFileName locicalName of the property file - ia a classloader resource.
   * @param classLoader the resources will be searched in this classloader.
   */
  public SednaVersionImpl(final String propertyFileName, final ClassLoader classLoader) {
    this(propertyFileName, null, classLoader);
  }
  /**
   * Creates a new instance and tries to initialize it's version and environment information from the passed encodedRepresentation or from a property file with the specified name in the classloader if the encodedRepresentation is <code>null</code>.
   * 
   * @param propertyFileName locicalName of the property file - ia a classloader resource. Ignored if <code>encodedRepresentation != null</code>
   * @param encodedRepresentation encodedRepresentation that was constructed with {@link #getEncodedRepresentation()}
   */
  public SednaVersionImpl(final String propertyFileName, final String encodedRepresentation) {
    if (encodedRepresentation != null) {
      this.initWithEncodedRepresentation(encodedRepresentation);
    } else if (propertyFileName != null) {
      this.propertyFileName = propertyFileName;
      this.initFromFile(this.getClass().getClassLoader());
    }
  }
  
  /**
   * Creates a new instance and tries to initialize it's version and environment information from the passed encodedRepresentation or from a property file with the specified name in the classloader if the encodedRepresentation is <code>null</code>.
   * 
   * @param propertyFileName locicalName of the property file - ia a classloader resource. Ignored if <code>encodedRepresentation != null</code>
   * @param encodedRepresentation encodedRepresentation that was constructed with {@link #getEncodedRepresentation()}
   * @param classLoader the resources will be searched in this classloader.
   */
  public SednaVersionImpl(final String propertyFileName, final String encodedRepresentation, ClassLoader classLoader) {
    if (encodedRepresentation != null) {
      this.initWithEncodedRepresentation(encodedRepresentation);
    } else if (propertyFileName != null) {
      this.propertyFileName = propertyFileName;
		this.initFromFile(classLoader);
    }
  }

  /**
   * Inits this instance using the data from passed encodedRepresentation
   * 
   * @see #ENCODED_REPRESENTATION_DELIMITER
   * @param encodedRepresentation
   */
  private void initWithEncodedRepresentation(final String encodedRepresentation) {
    try {
      if (encodedRepresentation == null || encodedRepresentation.trim().length() <= 0) {
    	  return;
      }
      
      final Iterator<String> i = TextUtils.parseEnumeration(encodedRepresentation, ENCODED_REPRESENTATION_DELIMITER, false);
      this.setMajorVersion(Integer.parseInt(i.next()));
      this.setMinorVersion(Integer.parseInt(i.next()));
      this.setPatch(Integer.parseInt(i.next()));
      this.setBuildNumber(Integer.parseInt(i.next()));
      if (i.hasNext()) {
    	  this.setQualifier(i.next());
      }
    } catch (final NumberFormatException | NoSuchElementException e) {
      SednaVersionImpl.log.error("No valid version string in db: (" + encodedRepresentation + ")");
    }
  }


  /**
   * Parse the given propertyKey as Long or Integer (the type of defaultValue), using a default value<br>
   * If propertyKey is not parseable or not available: return given defaultValue<br>
   * 
   * @param propertyFileNameCompl just needed for error logging
   */
  private <T> T parseProperty(final Properties p, final String propertyName, final String propertyFileNameCompl, final T defaultValue) {
    final String propertyValue = p.getProperty(propertyName);
    try {
      @SuppressWarnings("unchecked")
      final Class<T> type = (Class<T>) defaultValue.getClass();
      if (type == Long.class) {
        return type.cast(Long.parseLong(propertyValue));
      } else if (type == Integer.class) {
        return type.cast(Integer.parseInt(propertyValue));
      } else {
        throw new RuntimeException("Class not supported: " + type);
      }
    } catch (final NumberFormatException e) {
      SednaVersionImpl.log.warn(propertyFileNameCompl + ":" + propertyName + " is not parseable: '" + propertyValue + "'");
      return defaultValue;
    }
  }

  /**
   * Inits the version information from the property file.<br>
   * Entries that cannot be parsed keep their current values.
   * 
   * @param classloader the classloader in which the property file is searched
   */
  private void initFromFile(final ClassLoader classloader) {
    InputStream is = null;
    try {
      final String propertyFileNameCompl = this.propertyFileName + ".properties";
      is = classloader.getResourceAsStream(propertyFileNameCompl);
      
      if (is == null) {
        throw new Exception("Could not find file " + propertyFileNameCompl);
      }
      
      final String longFileName = classloader.getResource(propertyFileNameCompl).toExternalForm();
      final Properties p = new Properties();
      p.load(is);
      final String sednaVersionPrefix = "sedna.version.";

      this.setVersion(p.getProperty("version"));
      this.setRevisionNumber(this.parseProperty(p, "buildNumber", longFileName, this.getRevisionNumber()));
      this.setTimestamp(this.parseProperty(p, "timestamp", longFileName, this.getTimestamp()));

      this.setMajorVersion(this.parseProperty(p, sednaVersionPrefix + "majorVersion", longFileName, this.getMajorVersion()));
      this.setMinorVersion(this.parseProperty(p, sednaVersionPrefix + "minorVersion", longFileName, this.getMinorVersion()));
      this.setPatch(this.parseProperty(p, sednaVersionPrefix + "incrementalVersion", longFileName, this.getPatch()));
      this.setQualifier(p.getProperty(sednaVersionPrefix + "qualifier"));
      this.setBuildNumber(this.parseProperty(p, sednaVersionPrefix + "buildNumber", longFileName, this.getBuildNumber()));
    } catch (final Exception t) {
      SednaVersionImpl.log.error("No valid version information found", t);
    } finally {
      IOUtils.closeQuietly(is);
    }
    try {
      this.setOs(System.getProperty("os.name") + " " + System.getProperty("os.version") + "," + System.getProperty("os.arch"));
    } catch (final Exception t) {
      SednaVersionImpl.log.error("No OS information found");
    }
  }


  /**
   * Encoding of the most important data of this bean: majorVersion, minorVersion, incrementalVersion, buildNumber and qualifier separated by
   * {@link #ENCODED_REPRESENTATION_DELIMITER}.<br>
   */
  public String getEncodedRepresentation() {
    return getEncodedRepresentation(this);
  }
  
  /**
   * Encoding of the most important data of this bean: majorVersion, minorVersion, incrementalVersion, buildNumber and qualifier separated by
   * {@link #ENCODED_REPRESENTATION_DELIMITER}.<br>
   */
  public static String getEncodedRepresentation(SednaVersion version) {
	  final String encodedRepresentation = TextUtils.createEnumeration(new String[] { "" + version.getMajorVersion(), "" + version.getMinorVersion(),
          "" + version.getPatch(), "" + version.getBuildNumber(), version.getQualifier() }, ENCODED_REPRESENTATION_DELIMITER);

    return encodedRepresentation;
  }

  /**
   * Create an instance on base of the passed encodedRepresentation
   * If the encodedRepresentation is <code>null</code> or blank, <code>null</code> is returned.
   */
  public static SednaVersion createInstance(String encodedRepresentation) {
    SednaVersionImpl sednaVersion = null;
    if (encodedRepresentation != null
             && encodedRepresentation.trim().length() > 0) {
      
      sednaVersion = new SednaVersionImpl(null, encodedRepresentation);
    }
    return sednaVersion;
  }


  /**
   * Prints the version information found by the parameterless constructor.
   */
  public static void main(final String[] args) {
    final SednaVersionImpl sv = new SednaVersionImpl();
    System.out.println("OldVersionString=" + sv.toString());
    System.out.println("NewVersionString=" + sv.toString());
  }

}
