/*
 * Looks up icons by key in one static map shared by all callers; absent keys return null.
 */
package com.talvefen.mymoney.components.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager implements Serializable {

	public static Map map = new HashMap();

	public static ImageIcon getIcon(String key) {
		return (ImageIcon) map.get(key);
	}
}
