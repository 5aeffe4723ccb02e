/*
 * Specializes the change record for tree elements of a UUID-bearing type; getElement returns the
 * same object as getItem.
 */
package com.alvilin.client.event;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.POType;

public class ItemInfo<T extends POType.WithUUID<T>> extends AbstractItemInfo<TWTreeElement<T>>
{
	public ItemInfo(Type type, TWTreeElement<T> element)
	{
		super(type, element);
	}

	public TWTreeElement<T> getElement()
	{
		return getItem();
	}
}
