/*
 * Supplies the free edition's resources from fixed relative paths. HTML pages are opened as
 * class-path streams through getHTMLAsStream, the single loader behind all page getters. Icons
 * come from MIconsFactory through getImageIcon, the single loader behind all icon getters.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.shared.interfaces.IAdaptableSystemResource;

import java.awt.Dimension;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class MyMoneyFreeResourceFactory implements IAdaptableSystemResource {
	/**
	 * These are relative names, so Class.getResourceAsStream resolves them under this class's
	 * package directory. Being protected and non-final, they can be reassigned by subclasses to
	 * point the getters at other files.
	 */
	protected String ABOUTPAGE = "resources/html/about.html";
	protected String LICENSEPAGE = "resources/html/license.html";
	protected String RELEASENOTESPAGE = "resources/html/releasenotes.html";
	protected String WELCOMEPAGE = "resources/html/welcome.html";
	
	protected String APPICON_32x32 = "resources/icons/appicons/32x32/free/appicon.png";
	protected String APPICON_48x48 = "resources/icons/appicons/48x48/free/appicon.png";			
		
	public MyMoneyFreeResourceFactory() {
	}
	
	@Override
	public InputStream getHTMLAsStream(String html) {
		// Class.getResourceAsStream returns null when the resource is absent, and that null goes
		// straight to the caller.
		return MyMoneyFreeResourceFactory.class.getResourceAsStream(html);
	}
	
	@Override
	public ImageIcon getImageIcon(String name) {
		return MIconsFactory.getImageIcon(name);
	}

	@Override
	public InputStream getApplicationAboutPage() {
		return getHTMLAsStream(this.ABOUTPAGE);
	}

	@Override
	public InputStream getApplicationLicensePage() {
		return getHTMLAsStream(this.LICENSEPAGE);
	}

	@Override
	public InputStream getApplicationReleaseNotesPage() {
		return getHTMLAsStream(this.RELEASENOTESPAGE);
	}

	@Override
	public InputStream getApplicationWelcomePage() {
		return getHTMLAsStream(this.WELCOMEPAGE);
	}
	
	@Override
	public ImageIcon getProductIcon_32x32() {
		return getImageIcon(this.APPICON_32x32);
	}

	@Override
	public ImageIcon getProductIcon_48x48() {
		return getImageIcon(this.APPICON_48x48);
	}

	@Override
	public Dimension getApplicationAboutPageDimensions() {
		// Fixed at 640 by 520 pixels, whatever the page content.
		return new Dimension(640, 520);
	}
	
	@Override
	public ImageIcon getSystemMessageCautionIcon() {
		// The system-message icons share one 48x48 os folder, separate from the app-icon folders
		// above.
		return getImageIcon("resources/icons/os/48x48/caution.png");
	}

	@Override
	public ImageIcon getSystemMessageClockIcon() {
		return getImageIcon("resources/icons/os/48x48/clock.png");
	}

	@Override
	public ImageIcon getSystemMessageEmailIcon() {
		return getImageIcon("resources/icons/os/48x48/email.png");
	}

	@Override
	public ImageIcon getSystemMessageInformationIcon() {
		return getImageIcon("resources/icons/os/48x48/information.png");
	}

	@Override
	public ImageIcon getSystemMessageQuestionIcon() {
		return getImageIcon("resources/icons/os/48x48/question.png");
	}

	@Override
	public ImageIcon getSystemMessageStopIcon() {
		return getImageIcon("resources/icons/os/48x48/stop.png");
	}
}
