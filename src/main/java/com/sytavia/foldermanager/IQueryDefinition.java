package com.sytavia.foldermanager;

/**
 * Query definition in the folder manager API.
 */
public interface IQueryDefinition {

	String getSQLStatement();

	FMQueryType getType();
}
