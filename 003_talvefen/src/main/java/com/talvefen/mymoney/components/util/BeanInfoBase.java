/*
 * Serves JavaBeans metadata for a given bean class by wrapping the BeanInfo the Introspector
 * builds for it, while supplying icons from GIF resources named after the class. The constructor
 * introspects once and stores the result in beanInfo, and every descriptor getter then delegates
 * to it. getIcon tries loadIcon first and falls back to the introspected icon only when no
 * resource image is found, so subclasses can override loadIcon to change how icons are named.
 */
package com.talvefen.mymoney.components.util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BeanInfoBase extends SimpleBeanInfo {
	protected Class beanClass;

	/**
	 * Starts as an empty SimpleBeanInfo so the delegating getters still return its defaults (nulls
	 * and -1) if introspection fails in the constructor.
	 */
	protected BeanInfo beanInfo = new SimpleBeanInfo();

	public BeanInfoBase(Class beanClass) {
		this.beanClass = beanClass;
		try {
			beanInfo = Introspector.getBeanInfo(beanClass);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <em>beanClass</em> のクラス名から求めたリソース画像を iconType が指定する種類の
	 * BeanInfo が要求する Image にして返す。
	 * 
	 * @param iconType
	 *            アイコンの種類
	 * @return イメージのロードに成功した場合は指定されたリソース画像を <BR>
	 *         Image として返す。 失敗した場合は null を返す。
	 */
	@Override
	public Image getIcon(int iconType) {
		Image iconImage;
		iconImage = loadIcon(iconType);
		if (iconImage == null) {
			iconImage = beanInfo.getIcon(iconType);
		}
		return iconImage;
	}

	/**
	 * 
	 * <em>beanClass</em> のクラス名から求めたリソース画像を iconType が指定する種類の
	 * BeanInfo が要求する Image にして返す。
	 * 
	 * @param iconType
	 *            アイコンの種類
	 * @return イメージのロードに成功した場合は指定されたリソース画像を Image として返す。失敗した場合は null
	 *         を返す。
	 */
	protected Image loadIcon(int iconType) {
		// For bean class a.b.Gauge and ICON_COLOR_16x16 this yields icons/a.b.GaugeColor16x16.gif,
		// which SimpleBeanInfo.loadImage resolves relative to this BeanInfo's own class.
		String path = "icons/" + beanClass.getName();
		Image iconImage = null;

		switch (iconType) {
		case BeanInfo.ICON_COLOR_16x16: {
			iconImage = loadImage(path + "Color16x16.gif");
			break;
		}
		case BeanInfo.ICON_COLOR_32x32: {
			iconImage = loadImage(path + "Color32x32.gif");
			break;
		}
		case BeanInfo.ICON_MONO_16x16: {
			iconImage = loadImage(path + "Mono16x16.gif");
			break;
		}
		case BeanInfo.ICON_MONO_32x32: {
			iconImage = loadImage(path + "Mono32x32.gif");
			break;
		}
		// Unknown icon types return null, which lets getIcon fall back to the introspected icon.
		default:
			;
		}

		return iconImage;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		return beanInfo.getAdditionalBeanInfo();
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return beanInfo.getBeanDescriptor();
	}

	@Override
	public int getDefaultEventIndex() {
		return beanInfo.getDefaultEventIndex();
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return beanInfo.getEventSetDescriptors();
	}

	@Override
	public int getDefaultPropertyIndex() {
		return beanInfo.getDefaultPropertyIndex();
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return beanInfo.getPropertyDescriptors();
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return beanInfo.getMethodDescriptors();
	}
}
