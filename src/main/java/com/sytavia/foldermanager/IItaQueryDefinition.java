package com.sytavia.foldermanager;

/**
 * Ita query definition in the folder manager API.
 */
public interface IItaQueryDefinition {
}
