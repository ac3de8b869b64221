package com.sytavia.blueline.security;

/**
 * Security object information in the Blueline API.
 */
public interface ISecurityObjectInformation {
}
