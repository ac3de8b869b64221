/*
 * Declares the creation of extension modules, their repository and their CQL expressions. The
 * no-argument expression builder delegates with the type "AND".
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.ExtensionModule;
import com.sytavia.sedna.client.model.ExtensionModuleCQLExpression;

public interface ExtensionModuleFactory {
	
	public ContentRepository createExtensionModuleRepository( final String name );
	public ExtensionModule createExtensionModule();
	public ExtensionModule createExtensionModule(Document document);
	public ExtensionModuleCQLExpression extensionModuleCQLExpression(String type);
	/**
	 * Implementations inherit this default unless they override it.
	 */
	default public ExtensionModuleCQLExpression extensionModuleCQLExpression() {
		return extensionModuleCQLExpression("AND");
	}
	
	
}
