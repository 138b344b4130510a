/*
 * A tabbed pane of transaction entry panels for withdrawals, deposits and transfers, each an
 * anonymous TransactionPanel whose getQuickTransactionPanel returns this pane. The no-argument
 * constructor builds all three panels. The transaction constructor builds only the one panel that
 * matches the transaction and turns on single-tab mode. createTabbedPanel adds whichever panels
 * exist and listens for tab changes. setAccount pushes the account and its locale into every
 * existing panel and retitles the tabs. setSelectedIndex commits the current panel before it lets
 * the selection move.
 */
package com.talvefen.mymoney.ui.quickpanel;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.TransactionPanelTabbedPane;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Tabbed-Panel that encompasses the QuickEntry (Withdrawal, Deposit, and Xfer) Panels.
 */
public class QuickTransactionPanel extends TransactionPanelTabbedPane {

	public QuickTransactionPanel() {
		super(true);

		withdrawalTab = new TransactionPanel(TransactionType.WITHDRAWAL) {

			@Override
			public QuickTransactionPanel getQuickTransactionPanel() {
				return QuickTransactionPanel.this;
			}
		};
		depositTab = new TransactionPanel(TransactionType.DEPOSIT) {
			@Override
			public QuickTransactionPanel getQuickTransactionPanel() {
				return QuickTransactionPanel.this;
			}
		};

		xferTab = new TransactionPanel(TransactionType.TRANSFER) {

			@Override
			public QuickTransactionPanel getQuickTransactionPanel() {
				return QuickTransactionPanel.this;
			}
		};

		// Must run after the panels are built, because createTabbedPanel adds only the panel
		// fields that are non-null.
		createTabbedPanel();
		repaintTabs();
	}

	/**
	 * Builds a one-panel pane for an existing transaction: mapTypeToForm combines the stored type
	 * state and the amount into a form type. Only the panel whose state equals that form's state
	 * is created, and any result that is neither withdrawal nor deposit falls through to a
	 * transfer panel.
	 */
	public QuickTransactionPanel(TransactionValueModel transaction) {
		super(false);
		singleTabMode = true;
		int tabType = TransactionType.mapTypeToForm(transaction.getTransactionType().getState(),
				transaction.getAmount()).getState();
		// create only the panel matching the transaction's type
		if (tabType == TransactionType.WITHDRAWAL.getState()) {
			withdrawalTab = new TransactionPanel(TransactionType.WITHDRAWAL, false) {
				@Override
				public QuickTransactionPanel getQuickTransactionPanel() {
					return QuickTransactionPanel.this;
				}
			};
			singleTabTransactionPanel = withdrawalTab;
		} else if (tabType == TransactionType.DEPOSIT.getState()) {
			depositTab = new TransactionPanel(TransactionType.DEPOSIT, false) {
				@Override
				public QuickTransactionPanel getQuickTransactionPanel() {
					return QuickTransactionPanel.this;
				}
			};

			singleTabTransactionPanel = depositTab;
		} else {
			xferTab = new TransactionPanel(TransactionType.TRANSFER, false) {
				@Override
				public QuickTransactionPanel getQuickTransactionPanel() {
					return QuickTransactionPanel.this;
				}
			};
			singleTabTransactionPanel = xferTab;
		}
		// In single-tab mode the tab color depends on which single panel exists, not on tabIndex:
		// pink for withdrawal, blue for deposit, otherwise purple.
		setTabColorProvider(new JideTabbedPane.ColorProvider() {
			@Override
			public Color getBackgroundAt(int tabIndex) {
				return withdrawalTab != null ? ColorUtil.ONENOTE_COLOR_PINK
						: depositTab != null ? ColorUtil.ONENOTE_COLOR_BLUE : ColorUtil.ONENOTE_COLOR_PURPLE;
			}

			@Override
			public Color getForegroudAt(int tabIndex) {
				return Color.BLACK;
			}

			@Override
			public float getGradientRatio(int tabIndex) {
				return (float) 0.86;
			}
		});

		createTabbedPanel();
	}

	public void callbackExpandAccountsList() {
	}

	/**
	 * Create the Tabbed Panel
	 */
	void createTabbedPanel() {
		// create the tabbed pane here
		if (depositTab != null) {
			// Tabs are added as deposit, withdrawal, transfer, so in full mode index 0 is deposit
			// and index 1 is withdrawal; setAccount's retitling relies on this order.
			addTab(I18n.getString("tab.deposit", "Deposit"),
					MIconsFactory.getImageIcon("resources/icons/appicons/18x18/deposit.png"), depositTab);
		}
		if (withdrawalTab != null) {
			addTab(I18n.getString("tab.withdrawal", "Withdrawal"),
					MIconsFactory.getImageIcon("resources/icons/appicons/18x18/withdrawal.png"), withdrawalTab);
		}
		if (xferTab != null) {
			addTab(I18n.getString("tab.transfer", "Transfer"),
					MIconsFactory.getImageIcon("resources/icons/appicons/18x18/transfer.png"), xferTab);
		}
		repaintTabs();

		// ChangeListener invoked when the tabs change
		this.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// check to see if the old check has been changed (when tabs are changed)
				if (oldSelectedTab != getSelectedIndex()) {
					// oldSelectedTab is only updated by setSelectedTab, so only a switch to an
					// index other than the last programmatic selection asks the newly shown panel
					// to maybe start a new transaction.
					getSelectedTab().maybeNewTransaction(getSelectedIndex());
				}

				repaintTabs();
			}
		});
	}

	public void setTemplateMode(boolean bool) {
		if (depositTab != null) {
			depositTab.setTemplateMode(bool);
		}
		if (withdrawalTab != null) {
			withdrawalTab.setTemplateMode(bool);
		}
		if (xferTab != null) {
			xferTab.setTemplateMode(bool);
		}
	}

	/**
	 * Minor service method to repaint all the different tabs. Back ground color will change color
	 * based either on transaction type or color of the tab in the tabbed pane.
	 */
	public void repaintTabs() {
		Color c = null;
		// With the ColoredChecks property on, the provider's color for the selected tab is used;
		// otherwise the default tab background is used.
		if (Environment.getBooleanProperty("ColoredChecks")) {
			c = getTabColorProvider().getBackgroundAt(getSelectedIndex());
		} else {
			c = ColorUtil.getDefaultTabPanelBackgroundColor();
		}

		// The handler is applied to the single panel in single-tab mode, and otherwise only to the
		// selected tab's panel and its descendants, so unselected tabs keep their old colors until
		// they are shown.
		JideSwingUtilities.setRecursively(singleTabMode ? singleTabTransactionPanel : getSelectedTab(),
				new TabPanelHandler(c));
	}

	public void setSelectedTab(TransactionValueModel check) {
		if (!singleTabMode) {
			TransactionValueModel tvm = check;
			if ((tvm == null) || (tvm.getTransactionType() == null)) {
				// A null or typeless transaction is replaced by a fresh withdrawal for the current
				// account's id, or for -1 when no account is set.
				tvm = new TransactionValueModel(TransactionType.WITHDRAWAL, account == null ? -1 : account.getId());

				// default status when there is no check to show
				tvm.setTransactionStatus(2);
			}
			// The mapped form state is used directly as the tab index, so the type states must
			// match the tab order that createTabbedPanel adds.
			int newSelectedTab = TransactionType.mapTypeToForm(tvm.getTransactionType().getState(), tvm.getAmount())
					.getState();
			// Recorded before the index changes so the change listener sees no difference and does
			// not call maybeNewTransaction for this programmatic switch.
			oldSelectedTab = newSelectedTab;

			setSelectedIndex(newSelectedTab);

			TransactionPanel tp = getSelectedTab();

			tp.setCheckValueModel(tvm);
		} else {
			// In single-tab mode the given transaction, even a null one, goes straight to the only
			// panel, with no defaulting.
			singleTabTransactionPanel.setCheckValueModel(check);
		}
	}

	public TransactionPanel getSelectedTab() {
		TransactionType type = getSelectedTransactionType();

		// An amount of 0 is passed so the mapping depends only on the selected type. Types mapping
		// to none of the three return null, and so does a type whose panel was not built in
		// single-tab mode.
		TransactionType mappedType = TransactionType.mapTypeToForm(type.getState(), (double) 0);
		if (mappedType == TransactionType.DEPOSIT) {
			return getDepositTab();
		} else if (mappedType == TransactionType.WITHDRAWAL) {
			return getWithdrawalTab();
		} else if (mappedType == TransactionType.TRANSFER) {
			return getXferTab();
		} else {
			return null;
		}
	}

	public TransactionType getSelectedTransactionType() {
		return TransactionType.map(getSelectedIndex());
	}

	public TransactionPanel getDepositTab() {
		return depositTab;
	}

	public TransactionPanel getWithdrawalTab() {
		return withdrawalTab;
	}

	public TransactionPanel getXferTab() {
		return xferTab;
	}

	public AccountValueModel getAccount() {
		return account;
	}

	public void setAccount(AccountValueModel account) {
		this.account = account;
		if (depositTab != null) {
			depositTab.setCurrentRegisterAccount(account);
			// Each panel gets the account and then its locale (the system locale when the account
			// is null), and only after both are set are the per-account components initialized.
			depositTab.setCurrentRegisterLocale(account != null ? account.getAccountLocale() : I18n.getSystemLocale());
			depositTab.initializePerAccountComponents();
		}
		if (withdrawalTab != null) {
			withdrawalTab.setCurrentRegisterAccount(account);
			withdrawalTab
					.setCurrentRegisterLocale(account != null ? account.getAccountLocale() : I18n.getSystemLocale());
			withdrawalTab.initializePerAccountComponents();
		}
		if (xferTab != null) {
			xferTab.setCurrentRegisterAccount(account);
			xferTab.setCurrentRegisterLocale(account != null ? account.getAccountLocale() : I18n.getSystemLocale());
			xferTab.initializePerAccountComponents();
		}

		// Credit card, credit line and loan types, or the liability category, count as
		// liabilities. With a null account the flag keeps its previous value.
		if (account != null) {
			if ((account.getType() == FIAccountType.CREDITCARD)
					|| (account.getType() == FIAccountType.CREDITLINE) || (account.getCategory() == AccountCategory.LIABILITY)
					|| (account.getType() == FIAccountType.LOAN)) {
				liabilityAccount = true;
			} else {
				liabilityAccount = false;
			}
		}

		if ((getTabCount() > 0)) {
			if (!singleTabMode) {
				if (liabilityAccount) {
					// Liability tabs read Decrease/Increase for an account whose
					// isValidLoanAccount returns 1, and Credit/Charge otherwise.
					if ((account != null) && (account.isValidLoanAccount() == 1)) {
						setTitleAt(0, I18n.getString("tab.decrease", "Decrease"));
						setTitleAt(1, I18n.getString("tab.increase", "Increase"));
					} else {
						setTitleAt(0, I18n.getString("tab.credit", "Credit"));
						setTitleAt(1, I18n.getString("tab.charge", "Charge"));
					}
				} else {
					setTitleAt(0, I18n.getString("tab.deposit", "Deposit"));
					setTitleAt(1, I18n.getString("tab.withdrawal", "Withdrawal"));
				}
			} else {
				// With one tab only index 0 is retitled, chosen by which panel exists; a lone
				// transfer panel keeps its title.
				if (liabilityAccount) {
					if (depositTab != null) {
						setTitleAt(0, I18n.getString("tab.credit", "Credit"));
					}
					if (withdrawalTab != null) {
						setTitleAt(0, I18n.getString("tab.charge", "Charge"));
					}
				} else {
					if (depositTab != null) {
						setTitleAt(0, I18n.getString("tab.deposit", "Deposit"));
					}
					if (withdrawalTab != null) {
						setTitleAt(0, I18n.getString("tab.withdrawal", "Withdrawal"));
					}
				}
			}
		}
	}

	/**
	 * Overridden method for enforcing check commission
	 */
	@Override
	public void setSelectedIndex(int i) {
		// When tab changes are validated, the current panel is committed first. If its model then
		// has transaction status 4, the switch is dropped and the current tab stays selected.
		// setSelectedTab goes through this path too.
		if (isValidateChangeOfTabs()) {
			getSelectedTab().maybeCommit();

			// stay on the current tab if the commit left the transaction in status 4
			if ((getSelectedTab().getModel() != null)
					&& ((getSelectedTab().getModel().getTransactionStatus() == 4))) {
				return;
			}
		}

		super.setSelectedIndex(i);
	}

	public boolean isSingleTabMode() {
		return singleTabMode;
	}

	/**
	 * Only sets the flag; it neither creates nor removes panels.
	 */
	public void setSingleTabMode(boolean singleTabMode) {
		this.singleTabMode = singleTabMode;
	}

	public TransactionPanel getSingleTabTransactionPanel() {
		return singleTabTransactionPanel;
	}

	public void setSingleTabTransactionPanel(TransactionPanel singleTabTransactionPanel) {
		this.singleTabTransactionPanel = singleTabTransactionPanel;
	}

	// Three tabs, one for each kind of transaction
	private TransactionPanel withdrawalTab;
	private TransactionPanel depositTab;
	private TransactionPanel xferTab;

	/**
	 * Points at the same panel as one of the three tab fields when the single-tab constructor is
	 * used.
	 */
	private TransactionPanel singleTabTransactionPanel;

	private AccountValueModel account;
	/**
	 * Last index chosen through setSelectedTab, compared by the change listener to tell
	 * programmatic switches from user ones.
	 */
	private int oldSelectedTab;
	private boolean singleTabMode = false;
	/**
	 * Chooses between liability and deposit/withdrawal tab titles in setAccount.
	 */
	boolean liabilityAccount = false;
}
