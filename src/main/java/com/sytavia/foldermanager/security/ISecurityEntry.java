package com.sytavia.foldermanager.security;

/**
 * Security entry in the folder manager API.
 */
public interface ISecurityEntry {
}
