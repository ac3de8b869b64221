package com.sytavia.foldermanager.security;

/**
 * Security object in the folder manager API.
 */
public interface ISecurityObject {
}
