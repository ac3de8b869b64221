package com.sytavia.foldermanager.security;

/**
 * Security entries in the folder manager API.
 */
public interface ISecurityEntries {
}
