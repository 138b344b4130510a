/*
 * Builds the About options page as a vertical stack of two collapsible panes, one describing the
 * product and one holding its license text. Both panes come from public static factories that need
 * no page instance. Each factory takes its title from I18n and its content component from the view
 * environment's product resources, and passes these with a shared ledger icon to
 * createCollapsiblePage. createContentPanel calls the about factory with collapsed false and the
 * license factory with collapsed true.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;

import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;

public class AboutPage extends AbstractOptionPage
{	
	
	public AboutPage( String pageTitle, Icon pageIcon, MoneyView parentView )
		{
			super( pageTitle, pageIcon, parentView );
		}
	
	@Override
	public JComponent createContentPanel( ) throws HeadlessException
		{
			Office2kPanel panel = new Office2kPanel();
			panel.setLayout( new JideBoxLayout(panel,JideBoxLayout.Y_AXIS,2));
			panel.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));
				
			panel.add( createAboutPage( false, moneyView ), "Center" );
			panel.add(Box.createVerticalStrut(6));
			panel.add( createLicensePage( true, moneyView ));
			// The trailing strut takes JideBoxLayout's "vary" constraint, so any leftover height
			// goes below the two panes and they stay at the top.
			panel.add(Box.createVerticalStrut(6),"vary");
			
			return panel;
		}
	
	public static CollapsiblePane createAboutPage( boolean collapsed, MoneyView parentView )
		{
			// The product name fills the {0} placeholder, so a product named "Ledger" gives the
			// title "About Ledger".
			return createCollapsiblePage( I18n.getFormattedString("dialog.about.title", "About {0}", parentView.getEnvironment().getProductName() ),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"),
					parentView.getEnvironment().getProduct().getAdaptableSystemResource().getApplicationAboutPage(), collapsed);
		}
	
	public static CollapsiblePane createLicensePage( boolean collapsed, MoneyView parentView )
		{
			return createCollapsiblePage( I18n.getString("dialog.about.license", "No Nonsense License Agreement"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/ledger.png"),
					parentView.getEnvironment().getProduct().getAdaptableSystemResource().getApplicationLicensePage(), collapsed);
		}
}
