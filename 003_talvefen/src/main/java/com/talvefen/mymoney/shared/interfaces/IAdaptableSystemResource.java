/*
 * Declares what a platform layer supplies for bundled resources: HTML pages as input streams,
 * Swing icons for the product and message dialogs, and an about page size.
 */
package com.talvefen.mymoney.shared.interfaces;

import java.awt.Dimension;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Provides an interface for some operating Platform to get system resources
 * specific to its design.
 * 
 *
 */
public interface IAdaptableSystemResource
{
	/**
	 * Takes a caller-chosen uri, while the fixed page getters below take no argument.
	 */
	InputStream getHTMLAsStream(String uri);
	ImageIcon getImageIcon(String uri);
	InputStream getApplicationAboutPage();
	InputStream getApplicationLicensePage();
	InputStream getApplicationReleaseNotesPage();
	InputStream getApplicationWelcomePage();
	ImageIcon getProductIcon_32x32();
	ImageIcon getProductIcon_48x48();
	ImageIcon getSystemMessageCautionIcon();
	ImageIcon getSystemMessageClockIcon();
	ImageIcon getSystemMessageEmailIcon();
	ImageIcon getSystemMessageInformationIcon();
	ImageIcon getSystemMessageQuestionIcon();
	ImageIcon getSystemMessageStopIcon();
	Dimension getApplicationAboutPageDimensions();	
}
