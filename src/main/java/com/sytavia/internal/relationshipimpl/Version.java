/*
 * Command-line entry point that opens relationshipmanager.jar from the working directory, reads
 * the Implementation-Version attribute from its manifest's main section and logs it. Any failure,
 * such as a missing jar or manifest, is logged as an error instead of being thrown.
 */
package com.sytavia.internal.relationshipimpl;

import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Version {
	private static final Log LOG = LogFactory.getLog(Version.class);

	public static void main(String[] args) {
		try (JarFile jarFile = new JarFile("relationshipmanager.jar")) {
			Manifest m = jarFile.getManifest();
			Attributes attrib = m.getMainAttributes();
			String version = attrib.getValue(Attributes.Name.IMPLEMENTATION_VERSION);

			LOG.info("Relationship Manager version: " + version);

		} catch (Exception e) {
			LOG.error("The version information could not be found", e);
		}
	}

}
