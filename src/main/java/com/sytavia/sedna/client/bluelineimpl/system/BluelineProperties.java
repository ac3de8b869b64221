/*
 * Stores configuration as a flat Hashtable whose keys combine a section and a name as
 * "[section]name". The section is always lower-cased, and the name is lower-cased except in one
 * specific section. Values can come from an INI-style file or stream, a five-part "|" separated
 * init string, or a copy of another instance. All reads and writes go through getKey, so lookups
 * ignore case in the same way, and convertToItaProperties splits the combined keys back into
 * section and name.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IProperties;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import de.serac.shared.properties.ItaProperties;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BluelineProperties extends Hashtable<String, String> implements IProperties {

	private static final long serialVersionUID = 1694670719703066585L;

	public BluelineProperties(){
		super();
	}
	
    /**
     * This function intializes a properties object with values from a properties file.
     * 
     * @param file
     * @throws IOException
     */
    public BluelineProperties(File file) throws IOException {
        super();
        readPropertiesFromFile(file.getAbsolutePath());
    }

    /**
     * This function parses a given initstring to initialize the properties.
     * 
     * @param initString ArchiveServerName|SeratioServerName|ArchivePort|SeratioPort|SysDBName
     */
    public BluelineProperties(String initString) {
        super();
        setInitString(initString);
    }
    
    public BluelineProperties(IProperties properties){
    	super();
    	createPropertiesCopy(properties);
    }
    
    public BluelineProperties(InputStream inputStream) {
    	super();
    	try {
    		readPropertiesFromInputStream(inputStream);
    	} catch (IOException ioe) {
    		throw new SEDNABlueLineException(ioe);
    	}
    }
    
    public ItaProperties convertToItaProperties() {
    	ItaProperties itaProperties = new ItaProperties();
    	// The greedy groups split at the last ']', e.g. "[global]port" gives section "global" and
    	// name "port"; keys without a bracketed prefix are skipped.
    	Pattern pattern = Pattern.compile("\\[(.*)\\](.*)", Pattern.DOTALL);
		for (Iterator<String> iterator = keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			Matcher matcher = pattern.matcher(key);
			if (matcher.matches()) {
				String property = get(key);
				itaProperties.setProperty(matcher.group(1), matcher.group(2), property);
			}
		}
		return itaProperties;
    }
    
    /**
     * This function parses a given initstring to initialize the properties.
     * 
     * @param initString ArchiveServerName|SeratioServerName|ArchivePort|SeratioPort|SysDBName
     */
    public void setInitString(String initString) {
    	readPropertiesFromInitString(initString);
    }

    /**
     * This function adds a new property to the properties list.
     * 
     * @param sec section of property
     * @param key name of property
     * @param value value of property
     */
    @Override
    public void setProperty(String sec, String key, String value) {
        put(getKey(sec, key), value);
    }

    /**
     * This function returns a string value for the property "key" out of the section "sec".
     * 
     * @param sec section of property
     * @param key name of property
     * @return value of property
     */
    @Override
	public String getProperty(String sec, String key) {
		return get(getKey(sec, key));
	}
    
    /**
     * E.g. ("Global", "SysDBName") becomes "[global]sysdbname"; only when the lower-cased section
     * equals the literal checked here does the name keep its case. A null section throws
     * NullPointerException.
     */
    private static String getKey(String sec, String key) {
    	if ("doxis4".equals(sec.toLowerCase())) {
    		return "[" + sec.toLowerCase() + "]" + key;
    	} else {
    		return "[" + sec.toLowerCase() + "]" + key.toLowerCase();
    	}
    }
    
    /**
     * Works only for another BluelineProperties, since any other IProperties implementation fails
     * the cast with ClassCastException. Keys are copied already combined, so they are not
     * lower-cased again.
     */
    private void createPropertiesCopy(IProperties properties){
    	for (Enumeration<?> propertyEnumeration = ((BluelineProperties)properties).keys(); propertyEnumeration.hasMoreElements();){
    		String propertyName = (String)propertyEnumeration.nextElement();
    		put(propertyName, ((BluelineProperties)properties).get(propertyName));
    	}
    }
    
    private void readPropertiesFromFile(String filename) throws IOException {
        Reader fr = new FileReader(filename);
        LineNumberReader f = new LineNumberReader(fr);
        try {
            parseBluelineProperties(f);
        } finally {
            f.close();
        }
    }

    private void readPropertiesFromInputStream(InputStream inputStream) throws IOException {
        // Uses the platform default charset, and closing the reader afterwards also closes the
        // caller's stream.
        Reader fr = new InputStreamReader(inputStream);
        LineNumberReader f = new LineNumberReader(fr);
        parseBluelineProperties(f);
        f.close();
    }
    
    private void readPropertiesFromInitString(String initString) {
		// StringTokenizer skips empty tokens, so "a||b|c|d|e" yields five tokens, not six; any
		// tokens after the fifth are ignored.
		StringTokenizer tokenizer = new StringTokenizer(initString, "|");
        
		if (tokenizer.countTokens() < 5) {
		    throw new IllegalArgumentException("Please supply the following " +
		    "tokens: ArchiveServerName|SeratioServerName|ArchivePort|" +
		    "SeratioPort|SysDBName");
		}
		
		String value = tokenizer.nextToken();
		// Stored under the "Global" section, e.g. as "[global]archivservername".
		put(getKey("Global", "ArchivServerName"), value);
		
		value = tokenizer.nextToken();
		put(getKey("Global", "SeratioServerName") , value);
		
		value = tokenizer.nextToken();
		put(getKey("Global", "ArchivPort"), value);
		
		value = tokenizer.nextToken();
		put(getKey("Global", "SeratioPort"), value);
		
		value = tokenizer.nextToken();
		put(getKey("Global", "SysDBName"), value);
    }
	
    private void parseBluelineProperties(LineNumberReader f) throws IOException {
        Pattern sectionPattern = Pattern.compile("\\[(.*?)\\]");
        // Key and value are matched lazily and an optional trailing "#" comment is dropped, e.g.
        // "Port = 8080 # x" gives key "Port" and value "8080". A line without "=" matches nothing
        // and is ignored.
        Pattern propertyPattern = Pattern.compile("(.*?)\\s*=\\s*(.*?)(\\s*#.*){0,1}");
        
        // Properties before the first section header belong to "Global".
        String currentSection = "Global";
        for (String line; (line = f.readLine()) != null;) {
            line = line.trim();

            // Blank lines and lines starting with '#' after trimming are skipped.
            if (line.length() > 0 && line.charAt(0) != '#') {
            	Matcher sectionMatcher = sectionPattern.matcher(line);

            	// A header must span the whole trimmed line, e.g. "[Server]"; its name is
            	// lower-cased later through getKey.
            	if (sectionMatcher.matches()) { 
            		currentSection = sectionMatcher.group(1); // Grab section-name...
            	} else {
	            	Matcher propertyMatcher = propertyPattern.matcher(line);
	
	                if (propertyMatcher.matches()){
	                    String key = propertyMatcher.group(1);
	                    String value = propertyMatcher.group(2);
	                    setProperty(currentSection, key, value);	
	                }
            	}
            }
        }
	}
    
    public List<String> getSectionKeys(String section) {
        String prefix = "[" + section.toLowerCase() + "]";
        List<String> keys = new ArrayList<>();
        // stored section names are always lower case, even if the input uses other cases
        for (String key : keySet()) {
            // The length check drops an entry whose name part is empty.
            if (key.startsWith(prefix) && key.length() > prefix.length()) {
                keys.add(key.substring(prefix.length()));
            }
        }
        return keys;
    }

    public Enumeration<String> getPropertyNames(String sec) {
        return Collections.enumeration(getSectionKeys(sec));
    }
}
