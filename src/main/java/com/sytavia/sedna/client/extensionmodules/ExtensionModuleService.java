package com.sytavia.sedna.client.extensionmodules;

import com.sytavia.sedna.client.model.ExtensionModule;
import com.sytavia.sedna.client.model.ExtensionModuleCQLExpression;
import com.sytavia.sedna.client.model.Platform;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;

/**
 * isSupported tells whether the PLUS server offers this service at all. Only upload declares
 * checked exceptions, IOException and InterruptedException, so callers must handle them there;
 * search, find and delete declare none.
 */
public interface ExtensionModuleService {

	/**
	 * True when the PLUS server supports the extension module service.
	 *
	 * @return True only when the PLUS server supports the extension module service.
	 */
	boolean isSupported();

	/**
	 * Search for existing extension modules that matches the given CQL expression.
	 *
	 * @param cqlExpression The CQL expression used for filtering extension modules.
	 * @param cqlSchemaName The CQL schema to which the CQL expressions applies.
	 * @return The extension modules that matches the given CQL expression.
	 */
	Collection<ExtensionModule> search(ExtensionModuleCQLExpression cqlExpression, String cqlSchemaName);

	/**
	 * Find an extension module matching the name, version and platform.
	 *
	 * @param name The name of the extension module.
	 * @param version The version of the extension module.
	 * @param platform The platform for which the extension module is been built.
	 * @return An extension module matching the name, version and platform.
	 */
	ExtensionModule find(String name, String version, Platform platform);

	/**
	 * Upload a new extension module.
	 *
	 * @param name The name of the new extension module.
	 * @param version The version of the new extension module.
	 * @param platform The platform for which the extension module is built.
	 * @param file The file of the extension module to upload.
	 * @return The newly created extension module.
	 */
	ExtensionModule upload(String name, String version, Platform platform, Path file) throws IOException, InterruptedException;

	/**
	 * Delete an existing extension module.
	 *
	 * @param extensionModule The existing extension module to be deleted.
	 */
	void delete(ExtensionModule extensionModule);
}
