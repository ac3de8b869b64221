package com.sytavia.sedna.client.model;

import java.util.Collections;
import java.util.Date;

/**
 * Builder for deploy service {@code ExtensionModule} query (based on {@code CQL}).<br>
 * <br>
 * Example:<br>
 *
 * <code>
 * query.setSearchExpressionCQL(extensionModuleCqlBuilder.createExpressionBuilder().type("FIPS").path("/Processes/Invoice").build());
 * </code>
 * <br>
 * <br>
 *
 *
 */
public interface ExtensionModuleCQLExpression extends CQLExpression<ExtensionModuleCQLExpression> {


	/**
	 * Adds a condition to match the module type of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} with exactly matching
	 * type (= {@code EQUAL} comparison).
	 * 
	 * @param type the type name to match, e.g. {@code FIPS}, {@code AGENT}
	 * @return {@code this} instance
	 * @see ExtensionModule#TYPE_FIPS
	 * @see ExtensionModule#TYPE_AGENT
	 */
	ExtensionModuleCQLExpression type(String type);

	/**
	 * Adds a condition to match the module type of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} with matching
	 * type (= {@code LIKE} comparison).
	 *
	 * @param pattern the type name to match, e.g. {@code FIPS*}
	 * @return {@code this} instance
	 * @see ExtensionModule#TYPE_FIPS
	 * @see ExtensionModule#TYPE_AGENT
	 */
	ExtensionModuleCQLExpression typeLike(String pattern);

	/**
	 * Adds a disjunction of conditions to match the path of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} with at least one exact match at
	 * the path (= {@code EQUAL} comparison).
	 *
	 * @param paths one or more paths to match (e.g. {@code /Processes/Invoice} or {@code /Processes/Invoice.jar})
	 * @return {@code this} instance
	 */
	ExtensionModuleCQLExpression paths(Iterable<String> paths);

	/**
	 * Adds a condition to match the path of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} with at least one exact match at
	 * the path (= {@code EQUAL} comparison).
	 *
	 * @param path the path to match (e.g. {@code /Processes/Invoice} or {@code /Processes/Invoice.jar})
	 * @return {@code this} instance
	 */
	default ExtensionModuleCQLExpression path(String path) {
		// Collections.singleton returns an immutable one-element set and accepts null, so
		// path(null) passes paths a set holding one null. Each call adds its own condition. To
		// match any of several paths in one condition, pass them all to paths.
		return paths(Collections.singleton(path));
	}

	/**
	 * Adds a condition to match the path of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} with matching
	 * path (= {@code LIKE} comparison).
	 *
	 * @param pattern the path pattern to match, e.g. {@code /Processes/*}, a resource and its path can be listed from its summary
	 * @return {@code this} instance
	 */
	ExtensionModuleCQLExpression pathLike(String pattern);


	/**
	 * Adds a disjunction of conditions to match the platform of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} exactly matching
	 * at least one platform (= {@code EQUAL} comparison).<br>
	 * If {@code platforms} is empty/{@code null}, no matching is done.
	 *
	 * @param platforms one or more platforms to look for (null/empty means: no search by platform)
	 * @return {@code this} instance
	 */
	ExtensionModuleCQLExpression platforms(Iterable<Platform> platforms);

	/**
	 * Adds a condition to match the platform of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} exactly matching
	 * the platform (= {@code EQUAL} comparison).<br>
	 * If {@code platform} is {@code null}, no matching is done.
	 *
	 * @param platform the platform to look for (null means: no search by platform)
	 * @return {@code this} instance
	 */
	default ExtensionModuleCQLExpression platform(Platform platform) {
		// platform(null) reaches platforms as a set whose only element is null, not as null or an
		// empty set. platforms must treat that set as no platform condition for the documented
		// null behaviour to hold.
		return platforms(Collections.singleton(platform));
	}

	/**
	 * Adds a condition to match the module modification date of the {@link ExtensionModule}. The result contains only {@link ExtensionModule} with
	 * an instance date exactly matching the modification date (= {@code EQUAL} comparison of dates with rounding to seconds).
	 *
	 * @param modificationDate the module date to match
	 * @return {@code this} instance
	 */
	ExtensionModuleCQLExpression modificationDate(Date modificationDate);

}
