package com.talvefen.analyst;

/**
 * 常量定义
 * 
 * 
 */
public class PAConstants {

	/**
	 * 产品的默认语言文件名
	 */
	public final static String DEFAULT_I18N_FILE = "analyst_localized";

}
