package com.sytavia.blueline;

/**
 * Limitable copy scope in the Blueline API.
 */
public interface ILimitableCopyScope {

	boolean containsAdditionalItemType(AdditionalItemType additionalItemType);

	boolean containsOverlayType(int objectType);

	boolean containsScope(CopyScope copyScope);

	CopyScope[] getCopyScopes();

	/**
	 * Limitable copy scope builder in the Blueline API.
	 */
	public interface ILimitableCopyScopeBuilder {

		ILimitableCopyScope build();

		ILimitableCopyScope.ILimitableCopyScopeBuilder excludeAdditionalItemTypes(AdditionalItemType... additionalItemTypes);

		ILimitableCopyScope.ILimitableCopyScopeBuilder excludeOverlays(int... overlays);

		ILimitableCopyScope.ILimitableCopyScopeBuilder excludeScopes(CopyScope... copyScopesToExclude);
	}
}
