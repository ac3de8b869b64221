package com.sytavia.blueline.dashboards;

/**
 * Values of the gradient style in the Blueline API.
 */
public enum GradientStyle {

	NONE
}
