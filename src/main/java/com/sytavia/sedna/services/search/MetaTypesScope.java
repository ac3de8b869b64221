package com.sytavia.sedna.services.search;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum MetaTypesScope {
	LOGIN, // Authentication-related data (provider, usernames, aliases, passwords, ...)

	ADDITIONAL, // Data not covered by other categories (previous login, ...)

	ORGA, // Organization (servers, instances, customers, ...)

	AGENT, // (Server-)Agents

	WORKFLOW, // Data related to workflow design (not runtime) (roles, recipients, contexts, ...)

	SERVER_INTERN(false), // Server-internal data (client types, ...)

	EXTENSION_MODULES(false), // Extension modules data (activated, ...)

	MACHINE_LEARNING // Machine-learning data (labels, training data, models, ...)
	;

	public final boolean autoInclude;

	/**
	 * Constants declared without an argument are auto-included; only SERVER_INTERN and
	 * EXTENSION_MODULES opt out.
	 */
	MetaTypesScope() {
		this(true);
	}

	MetaTypesScope(final boolean autoInclude) {
		this.autoInclude = autoInclude;
	}

	public static final Set<MetaTypesScope> ALL_INCLUDED_BY_DEFAULT;
	static {
		final Set<MetaTypesScope> scopes = EnumSet.noneOf(MetaTypesScope.class);
		for (final MetaTypesScope scope : values()) {
			if (scope.autoInclude) {
				scopes.add(scope);
			}
		}
		ALL_INCLUDED_BY_DEFAULT = Collections.unmodifiableSet(scopes);
	}
}
