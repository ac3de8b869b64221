/*
 * Accessors for a query that finds documents by reference. The referencing query type chooses
 * between a referencing document ID and a referencing SQL statement. Each getter pairs with a
 * setter.
 */
package com.sytavia.foldermanager;

import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
import java.util.List;
import java.util.Optional;

/**
 * Referenced docs query definition in the folder manager API.
 */
public interface IReferencedDocsQueryDefinition {

	List<String> getReferencingDatabases();

	String getReferencingDocumentId();

	ReferencingDocumentType getReferencingDocumentType();

	List<String> getReferencingNodeIds();

	ReferencingQueryType getReferencingQueryType();

	String getReferencingSQLStatement();

	/**
	 * An empty Optional means the flag was never set; the setter takes a nullable Boolean for that
	 * reason.
	 */
	Optional<Boolean> isReferencingSpecifiedVersionOnly();

	Optional<Boolean> isSearchAllReferencedDatabases();

	void setReferencingDatabases(List<String> databaseIds);

	void setReferencingDocumentId(String referencingDocumentId);

	void setReferencingDocumentType(ReferencingDocumentType referencingDocumentType);

	void setReferencingNodeIds(List<String> referencingNodeIds);

	void setReferencingQueryType(ReferencingQueryType referencingQueryType);

	void setReferencingSQLStatement(String referencingSQLStatement);

	void setReferencingSpecifiedVersionOnly(Boolean referencingSpecifiedVersionOnly);

	void setSearchAllReferencedDatabases(Boolean searchAllReferencedDatabases);
}
