package com.sytavia.blueline.tools;

/**
 * Shell script executor in the Blueline API.
 */
public interface IShellScriptExecutor {
}
