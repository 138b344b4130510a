package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.shared.interfaces.IAdaptableSystemResource;

/**
 * Resource set of the full edition: the free edition's pages and system icons with the full
 * edition's application icons.
 */
public class MyMoneyResourceFactory extends MyMoneyFreeResourceFactory implements IAdaptableSystemResource {

	public MyMoneyResourceFactory() {
		APPICON_32x32 = "resources/icons/appicons/32x32/appicon.png";
		APPICON_48x48 = "resources/icons/appicons/48x48/appicon.png";
	}
}
