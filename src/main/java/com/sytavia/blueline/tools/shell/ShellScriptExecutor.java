package com.sytavia.blueline.tools.shell;

import com.sytavia.blueline.tools.IShellScriptExecutor;

/**
 * Shell script executor of the Blueline API.
 */
public class ShellScriptExecutor implements IShellScriptExecutor {
}
