package com.sytavia.blueline;

import java.util.List;

/**
 * Additional items in the Blueline API.
 */
public interface IAdditionalItems<T extends IAdditionalItem> {

	void addItem(T item);

	int getCount();

	T getItemByItemNum(long itemNum);

	List<T> getItems();

	void removeItem(T item);
}
