package com.sytavia.sedna.client.model;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

/**
 * An {@code <ExtensionModule>} represents a resource (resource directory or file) to be deployed by the extension deployment service.
 * Currently two main extension module types are supported:
 * <ul>
 * <li>{@code FIPS} (resource is an event actions CAR file)</li>
 * <li>{@code AGENT} (resource is a directory with agent implementation files)</li>
 * </ul>
 */
public interface ExtensionModule extends IdentifiableObject, RepositoryContained, StorableObject{
	
	/**
	 * These are the values for setType and for CQL type queries. Interface fields are implicitly
	 * static and final.
	 */
	public String TYPE_AGENT = "AGENT";
	public String TYPE_FIPS = "FIPS";
	
	/**
	 * Extension path separator character (usually {@code /}).
	 */
	public char PATH_SEPARATOR_CHAR = '/';
	/**
	 * Extension module path separator (usually {@code /}).
	 */
	public String PATH_SEPARATOR = Character.toString(PATH_SEPARATOR_CHAR);
	
	Date getInstanceDate();
	
	String getPath();
	void setPath(String path);
	
	String getType();
	void setType(String type);
	
	Platform getPlatform();
	void setPlatform(Platform platform);
	
	/**
	 * Returns a blob instance that allows reading and writing binary data (resource file).
	 * 
	 * @return binary file content
	 */
	Blob binary();
	
	/**
	 * Returns a blob instance that allows reading and writing resource summary information.
	 * 
	 * @return binary summary information
	 */
	Blob summary();
	
	/**
	 * Gets the summary information or {@code null}.
	 * 
	 * @return Summary information or {@code null}
	 */
	Reader getSummary();
	/**
	 * Sets the summary information.
	 * 
	 * @param summary Summary information
	 */
	void setSummary(Reader summary);
	
	/**
	 * Unpacks the binary content (ZIP archive) to a directory.
	 * 
	 * @param targetDir Directory where the binary resource gets extracted
	 * @return Number of extracted files
	 * @throws IOException in case of a exception
	 */
	int unpack(Path targetDir) throws IOException;
	
	/**
	 * Utility method to normalize a path to be always {@code /}-separated.
	 *
	 * @param path the path to be normalized
	 * @return the normalized path
	 */
	static String normalizePath(String path) {
		// Uses the default file system, so on Windows a backslash also counts as a separator.
		// normalize drops "." segments and any ".." that has a preceding segment to remove, so
		// "a/./b/../c" becomes "a/c". A null or malformed path throws.
		String result = Paths.get(path).normalize().toString();
		// Skipped where '/' is already the separator. On Windows, "a\b" becomes "a/b".
		if (File.separatorChar != PATH_SEPARATOR_CHAR) {
			result = result.replace(File.separatorChar, PATH_SEPARATOR_CHAR);
		}
		return result;
	}
}
