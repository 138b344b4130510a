/*
 * Supplies the Analyst application's HTML pages, icons and About-box size to shared UI code
 * through the MyMoneyResourceFactory and IAdaptableSystemResource contracts. About and
 * release-notes pages are looked up relative to this class's package. License and welcome pages
 * are looked up relative to MyMoneyResourceFactory's package, so they come from the shared base
 * resources.
 */
package com.talvefen.analyst.ui;

import com.talvefen.mymoney.shared.interfaces.IAdaptableSystemResource;
import com.talvefen.mymoney.ui.MyMoneyResourceFactory;

import java.awt.Dimension;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class AnalystResourceFactory extends MyMoneyResourceFactory implements IAdaptableSystemResource {
	
	protected String RELEASENOTESPAGE = "resources/html/pa_releasenotes.html";
	
	public AnalystResourceFactory() {}
	
	@Override
	public InputStream getHTMLAsStream(String html) {
		// A path without a leading slash resolves against this class's package; a missing resource
		// gives null rather than an exception.
		return AnalystResourceFactory.class.getResourceAsStream(html);
	}
	
	@Override
	public ImageIcon getImageIcon(String name) {
		// Delegates to PIconsFactory, which returns a placeholder icon when the path is not on the
		// classpath.
		return PIconsFactory.getImageIcon(name);
	}
	
	@Override
	public InputStream getApplicationAboutPage() {
		return getHTMLAsStream(ABOUTPAGE);
	}
	
	@Override
	public InputStream getApplicationReleaseNotesPage() {
		return getHTMLAsStream(RELEASENOTESPAGE);
	}
	
	@Override
	public InputStream getApplicationLicensePage() {
		return MyMoneyResourceFactory.class.getResourceAsStream(LICENSEPAGE);
	}
	
	@Override
	public InputStream getApplicationWelcomePage() {
		return MyMoneyResourceFactory.class.getResourceAsStream(WELCOMEPAGE);
	}
	
	@Override
	public Dimension getApplicationAboutPageDimensions() {
		return new Dimension(740, 520);
	}
}
