/*
 * Adds nothing to ParameterData and only gives bind variables a type of their own.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class BindVariableData extends ParameterData
{
}
