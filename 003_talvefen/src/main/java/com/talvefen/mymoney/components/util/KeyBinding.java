/*
 * Holds one keyboard binding: a command name, an optional display label, the shortcut text and a
 * flag marking it as a prefix. Instances are plain mutable records with public fields, copied
 * through the copy constructors and compared by name, shortcut and prefix flag.
 */
package com.talvefen.mymoney.components.util;

import java.util.Objects;

import com.talvefen.mymoney.shared.util.StringUtils;

public class KeyBinding {

	public String name;
	public String label;
	public String shortcut;
	public boolean isPrefix = false;

	public KeyBinding(KeyBinding kb) {
		super();
		name = kb.name;
		label = kb.label;
		shortcut = kb.shortcut;
		isPrefix = kb.isPrefix;
	}

	public KeyBinding(String name, String label, String shortcut, boolean isPrefix) {
		super();
		this.name = name;
		this.label = label;
		this.shortcut = shortcut;
		this.isPrefix = isPrefix;
	}

	/**
	 * Leaves label null, so callers that display it must set it separately.
	 */
	public KeyBinding(String name, String shortcut, boolean isPrefix) {
		super();
		this.name = name;
		this.shortcut = shortcut;
		this.isPrefix = isPrefix;
	}

	/**
	 * Copies every field of keyBinding, then replaces the shortcut and overwrites the prefix flag
	 * with isDuplicate.
	 */
	public KeyBinding(KeyBinding keyBinding, String shortcut, boolean isDuplicate) {
		this(keyBinding);
		setShortcut(shortcut);
		isPrefix = isDuplicate;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortcut() {
		return shortcut;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	/**
	 * Whether a shortcut counts as assigned rests solely on StringUtils.isValid applied to the
	 * shortcut text.
	 */
	public boolean isAssigned() {
		return StringUtils.isValid(shortcut);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		if (obj instanceof KeyBinding) {
			// Label is not compared, so two bindings that differ only in label are equal; shortcut
			// may be null on either side because Objects.equals is used.
			if (name.equals(((KeyBinding) obj).getName())) {
				if (Objects.equals(shortcut, ((KeyBinding) obj).getShortcut())) {
					if (isPrefix == ((KeyBinding) obj).isPrefix()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {

		final String TAB = "\t";

		StringBuffer retValue = new StringBuffer();

		retValue.append("KeyBinding ( ").append(super.toString()).append(TAB).append("name = ").append(this.name)
			.append(TAB).append("label = ").append(this.label).append(TAB).append("shortcut = ").append(this.shortcut)
			.append(TAB).append("isPrefix = ").append(this.isPrefix).append(TAB).append(" )");

		return retValue.toString();
	}

	public boolean isPrefix() {
		return isPrefix;
	}

	public void setPrefix(boolean isDuplicate) {
		this.isPrefix = isDuplicate;
	}
}
