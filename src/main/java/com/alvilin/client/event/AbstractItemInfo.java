/*
 * Pairs a change kind (add, remove, modify, or modify of the element only) with the item it
 * applies to; both are fixed at construction.
 */
package com.alvilin.client.event;

import java.io.Serializable;

public class AbstractItemInfo<T> implements Serializable
{
	public enum Type
	{
		Add,
		Remove,
		Modify,
		ModifyElementOnly
	}

	private final Type type;
	private final T item;

	public AbstractItemInfo(Type type, T item)
	{
		this.type = type;
		this.item = item;
	}

	public AbstractItemInfo.Type getType()
	{
		return type;
	}

	public T getItem()
	{
		return item;
	}
}
