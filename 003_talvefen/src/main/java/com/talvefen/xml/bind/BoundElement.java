package com.talvefen.xml.bind;

/**
 * A value together with the name of the XML element it was read from or is written as. Used where
 * several element names share one value type, so the name is what tells them apart.
 */
public class BoundElement<T> {
	private final String name;
	private final T value;

	public BoundElement(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}
}
