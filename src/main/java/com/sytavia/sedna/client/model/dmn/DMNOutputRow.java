/*
 * One output row of DMN results, held as an ordered list of attribute values.
 */
package com.sytavia.sedna.client.model.dmn;

import com.sytavia.sedna.client.model.Attribute;

import java.util.List;

public interface DMNOutputRow {

	public List<Attribute> getValues();

	public void setValues(List<Attribute> values);

	public void addValue(Attribute value);

}
