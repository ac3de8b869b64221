package com.sytavia.blueline.imagingservice;

/**
 * Penalty color in the Blueline API.
 */
public interface IPenaltyColor {
}
