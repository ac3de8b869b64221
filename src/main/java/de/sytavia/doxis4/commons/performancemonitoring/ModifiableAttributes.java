/*
 * Adds write access to attributes; Context's implementations return the value that was replaced.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

///
/// <p>情報収集を担当する{@code Context}が管理する属性値を変更するためのinterface。
///
///
public interface ModifiableAttributes<ATTRIBUTE extends Attribute>  extends Attributes<ATTRIBUTE> {

	Object set(ATTRIBUTE attribute, Object value);

}
