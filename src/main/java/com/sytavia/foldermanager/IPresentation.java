/*
 * Display limits for a node's elements: thresholds, hit limits and the action taken once a
 * threshold is passed.
 */
package com.sytavia.foldermanager;

/**
 * Presentation in the folder manager API.
 */
public interface IPresentation {

	int getElementHitLimit();

	int getElementHitLimitThreshold();

	int getElementThreshold();

	FMThresholdAction getElementThresholdAction();

	String getResultDlgDefinition(FMLinkType linkType);

	boolean isUseDefaultThreshold();
}
