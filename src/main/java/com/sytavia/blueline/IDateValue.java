package com.sytavia.blueline;

import java.util.Date;

/**
 * Date value in the Blueline API.
 */
public interface IDateValue extends IValue {

	Date getValue();

	void setValue(Date value);
}
