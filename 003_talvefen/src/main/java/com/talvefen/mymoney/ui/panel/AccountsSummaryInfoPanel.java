/*
 * Shows the total running balance of all accounts in a styled label inside a collapsible side
 * pane. The label is created in the constructor and lives longer than the pane, so
 * updateAccountInfoPanel can run before or after createAccountInfoPanel builds the layout. Each
 * update queues work on the Swing event thread. That work reads the aggregate balance from the
 * cached accounts and writes it as StyledLabelBuilder markup: red for a highlighted negative, blue
 * otherwise, with an error marker appended when exchange rates were not resolved.
 */
package com.talvefen.mymoney.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class AccountsSummaryInfoPanel {

	protected CustomFontStyledLabel accountCurrentBalance;
	/**
	 * Shared across updates; every refresh reconfigures the same label through this builder.
	 */
	protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
	protected CellConstraints cc = new CellConstraints();
	/**
	 * Markup suffix appended after the balance when settlement exchange rates were not resolved;
	 * it is built once in the constructor.
	 */
	protected String ratesUnresolved;
	private PanelBuilder  acctInfoPanel;
	protected MoneyView moneyView;
	private JPanel mainJPanel;

	public AccountsSummaryInfoPanel(MoneyView moneyView) {
		this.moneyView = moneyView;
		// The anonymous subclass fixes the label's font option to QUICK_INFO.
		accountCurrentBalance = new CustomFontStyledLabel() {
			@Override
			public SystemFontEnum getOptionedFont() {
				return SystemFontEnum.QUICK_INFO;
			}
		};
		// The localized word passes through labelEscape before it is wrapped in the style braces
		// with its blue font and red waved line.
		ratesUnresolved = "{ "+ StringUtils.labelEscape(I18n.getString("dialog.error.title", "Error")) + " :font:blue"
				+ ",line:red,waved,sp"
				+ "}";
	}
	
	/**
	 * Creates pane with Account Info panel
	 * using FormBuilder
	 *
	 * @return collapseable container with accounts info
	 */
	public JComponent createAccountInfoPanel() {

		// create form builder into account client areas
		acctInfoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),p", "fill:pref,fill:pref");
		// The layout has three columns with the middle one growing, and two preferred-height rows;
		// only cell (1,1) is filled here.
		acctInfoPanel.add(UiUtil.createLabeledLabel(accountCurrentBalance, 
				I18n.getString("frame.register.header.runningbalance", "Running balance:"), 60, false), 
				cc.xy(1, 1));
		// create collapseable pane to have it fold/unfold
		// + stores information about state at collapsed
		CollapsiblePane acctCollapseablePane = UiUtil.createPersistedCollpasiblePane("",null, "accountInfoPanel");
		// The 16-pixel info icon is turned into an image, rotated and set as the pane's icon.
		acctCollapseablePane.setIcon(
				new ImageIcon(UiUtil.rotateImage(
						UiUtil.iconToBufferedImage(
								acctCollapseablePane, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/info.png")
							) 
						, 3)
					)
				);

		// Each call replaces mainJPanel and acctInfoPanel with new instances.
		mainJPanel = new JPanel(new BorderLayout(2, 2));
		mainJPanel.add(acctInfoPanel.getPanel(), BorderLayout.AFTER_LINE_ENDS);
		// add builder with designed components to pane and initialize it
		acctCollapseablePane.getContentPane().add(mainJPanel);
		// The pane is emphasized only on macOS; it has no expand button and slides toward the
		// west.
		acctCollapseablePane.setEmphasized(SystemUtil.isMacOs());
		acctCollapseablePane.setShowExpandButton(false);
		acctCollapseablePane.setSlidingDirection(SwingConstants.WEST);
		acctCollapseablePane.setStyle(2);
		acctCollapseablePane.setContentAreaFilled(true);
		// Opacity is turned off through the whole tree after the content is added, so the child
		// panels are covered too.
		JideSwingUtilities.setOpaqueRecursively(acctCollapseablePane, false);
		return acctCollapseablePane;
	}

	/**
	 * Updates Account Info (Balance) panel
	 */
	public void updateAccountInfoPanel() {
		// Work is posted to the event thread, so this method can be called from any thread, such
		// as the cached-accounts property listener.
		SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						// Old style ranges are cleared first so that a previous red or blue range
						// does not carry over.
						accountCurrentBalance.clearStyleRanges();
						// A null result leaves the label text unchanged, with its styles already
						// cleared.
						PairHolder<Double, Boolean> result = CachedAccounts.getInstance(moneyView).getAllAccountsBalances(moneyView.getSystemLocale());
						if(result != null) {
							// A null balance counts as 0, which is shown in blue.
							double balance = result.getPrimary() != null?result.getPrimary(): 0;
							boolean settlementExchangeRateResolved = result.getSecondary();

							// Example: with HighlightNegatives on and a balance of -12.50, the
							// label gets red bold text; with the option off, the same value is
							// blue.
							if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
									&& MathUtil.fastMoneyRound(balance) < 0) {
								labelBuilder.configure(accountCurrentBalance, 
										new StringBuilder()
											.append(" {")
											.append(StringUtils.labelEscape(LocalizedDataFormatter.format(balance, 2, I18n.getSystemSwingLocale(), moneyView)))
											.append(":font:red,bold")
											.append("}")
											.append(settlementExchangeRateResolved?"":ratesUnresolved).toString()
										);
							} else {
								labelBuilder.configure(accountCurrentBalance, 
										new StringBuilder()
											.append(" {")
											.append(StringUtils.labelEscape(LocalizedDataFormatter.format(balance, 2, I18n.getSystemSwingLocale(), moneyView)))
											.append(":font:blue,bold")
											.append("}")
											.append(settlementExchangeRateResolved?"":ratesUnresolved).toString()
										);
							}
						}
					}
				});
	}

}
