/*
 * Builds the tabbed pane for entering register transactions, in one of two layouts. The first
 * constructor creates deposit, withdrawal and transfer panels. The second creates only the panel
 * that matches an existing transaction's mapped type. Each panel is an anonymous TransactionPanel
 * whose getQuickTransactionPanel returns this pane. setAccount passes the register account and its
 * locale into every panel that exists, and retitles the tabs for liability accounts.
 * setSelectedTab maps a transaction to a tab index and gives it to that panel. Tab switches go
 * through setSelectedIndex, which can commit the current panel and veto the switch; a change
 * listener then repaints the newly selected panel.
 */
package com.talvefen.mymoney.ui.quickpanel;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.TransactionPanelTabbedPane;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed pane holding the deposit, withdrawal and transfer transaction panels of an account register.
 *
 */
public class QuickTransactionPanel extends TransactionPanelTabbedPane {

	/**
	 * In single-tab mode only one of these three panels is created and the other two stay null, so
	 * every method here null-checks them before use.
	 */
	private TransactionPanel withdrawalTab;
	private TransactionPanel depositTab;
	private TransactionPanel xferTab;
	/**
	 * Refers to the lone panel in single-tab mode; in the three-tab layout it stays null.
	 */
	private TransactionPanel singleTabTransactionPanel;

	private AccountValueModel account;

	/**
	 * Written only by setSelectedTab, just before it changes the selection, and never by the
	 * listener. A programmatic switch therefore matches the new index and skips
	 * maybeNewTransaction, while a user click to another tab does not match and triggers it.
	 */
	private int oldSelectedTab;
	private boolean singleTabMode = false;
	// whether the current account is a liability account
	boolean liabilityAccount = false;

	/**
	 * Constructor for creating a fully functional tabbed pane with all three tabs.
	 *
	 * @param moneyView
	 */
	public QuickTransactionPanel(MoneyView moneyView) {
		super(true, moneyView);
		withdrawalTab = new TransactionPanel(TransactionType.WITHDRAWAL, moneyView) {
			@Override
			public QuickTransactionPanel getQuickTransactionPanel() {
				return QuickTransactionPanel.this;
			}
		};
		depositTab = new TransactionPanel(TransactionType.DEPOSIT, moneyView) {
			@Override
			public QuickTransactionPanel getQuickTransactionPanel() {
				return QuickTransactionPanel.this;
			}
		};
		xferTab = new TransactionPanel(TransactionType.TRANSFER, moneyView) {
			@Override
			public QuickTransactionPanel getQuickTransactionPanel() {
				return QuickTransactionPanel.this;
			}
		};

		// Tabs are added as deposit, withdrawal, transfer, at indices 0, 1 and 2. getSelectedTab
		// maps an index back to a panel through TransactionType.map, and setAccount retitles
		// indices 0 and 1 as the deposit and withdrawal tabs, so all of these depend on this
		// order.
		createTabbedPanel();
		repaintTabs();
	}

	/**
	 * Constructor for single tab mode only.
	 * @param transaction
	 * @param moneyView
	 */
	public QuickTransactionPanel(TransactionValueModel transaction, MoneyView moneyView) {
		super(false, moneyView);
		singleTabMode = true;

		// The stored type and the amount are mapped to a form type together. Anything that maps to
		// neither withdrawal nor deposit falls through to the transfer panel.
		int tabType = TransactionType.mapTypeToForm(transaction.getTransactionType().getState(), transaction.getAmount()).getState();

		if (tabType == TransactionType.WITHDRAWAL.getState()) {
			withdrawalTab = new TransactionPanel(TransactionType.WITHDRAWAL, false, moneyView) {
				@Override
				public QuickTransactionPanel getQuickTransactionPanel() {
					return QuickTransactionPanel.this;
				}
			};
			singleTabTransactionPanel = withdrawalTab;
		} else if (tabType == TransactionType.DEPOSIT.getState()) {
			depositTab = new TransactionPanel(TransactionType.DEPOSIT, false, moneyView) {
				@Override
				public QuickTransactionPanel getQuickTransactionPanel() {
					return QuickTransactionPanel.this;
				}
			};
			singleTabTransactionPanel = depositTab;
		} else {
			xferTab = new TransactionPanel(TransactionType.TRANSFER, false, moneyView) {
				@Override
				public QuickTransactionPanel getQuickTransactionPanel() {
					return QuickTransactionPanel.this;
				}
			};
			singleTabTransactionPanel = xferTab;
		}

		// Only one panel is non-null here, so the colour is chosen by which panel exists and
		// tabIndex is ignored: pink for withdrawal, blue for deposit, purple for transfer.
		setTabColorProvider(new JideTabbedPane.ColorProvider() {
			@Override
            public Color getBackgroundAt(int tabIndex) {
				return withdrawalTab != null ? ColorUtil.ONENOTE_COLOR_PINK
					: depositTab != null ? ColorUtil.ONENOTE_COLOR_BLUE
							: ColorUtil.ONENOTE_COLOR_PURPLE;
			}

			@Override
            public float getGradientRatio(int tabIndex) {
				return 0.86f;
			}

			@Override
            public Color getForegroundAt(int tabIndex) {
				return Color.BLACK;
			}
		});
		createTabbedPanel();
	}

	public void callbackExpandAccountsList() {

	}

	/**
	 * Adds only the panels that were created, keeping the deposit, withdrawal, transfer order,
	 * then registers the selection listener once.
	 */
	void createTabbedPanel() {
		if (depositTab != null) {
			addTab(I18n.getString("tab.deposit", "Deposit"),
						MIconsFactory.getImageIcon("resources/icons/appicons/18x18/deposit.png"),
						depositTab);
		}
		if (withdrawalTab != null) {
			addTab(I18n.getString("tab.withdrawal", "Withdrawal"),
					MIconsFactory.getImageIcon("resources/icons/appicons/18x18/withdrawal.png"),
					withdrawalTab);
		}
		if (xferTab != null) {
			addTab(I18n.getString("tab.transfer", "Transfer"),
					MIconsFactory.getImageIcon("resources/icons/appicons/18x18/transfer.png"),
					xferTab);
		}
		repaintTabs();

		// Runs on every selection change, including the ones made programmatically by
		// setSelectedTab.
		addChangeListener(new ChangeListener() {
			@Override
            public void stateChanged(ChangeEvent e) {
				if (oldSelectedTab != getSelectedIndex()) {
					getSelectedTab().maybeNewTransaction(getSelectedIndex());
				}
				repaintTabs();
			}
		});
	}

	public void setTemplateMode(boolean mode) {
		if (depositTab != null) {
			depositTab.setTemplateMode(mode);
		}
		if (withdrawalTab != null) {
			withdrawalTab.setTemplateMode(mode);
		}
		if (xferTab != null) {
			xferTab.setTemplateMode(mode);
		}
	}

	@Override
	public void repaintTabs() {
		Color backgroundColor;
		// With the ColoredChecks option on, the background comes from the tab colour provider for
		// the selected index; otherwise the default tab background is used.
		if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("ColoredChecks")) {
			backgroundColor = getTabColorProvider().getBackgroundAt(getSelectedIndex());
		} else {
			backgroundColor = ColorUtil.getDefaultTabPanelBackgroundColor();
		}
		// Applies the colour to the whole component tree of the visible panel. In single-tab mode
		// the lone panel is used directly, because getSelectedTab picks a panel by the mapped type
		// of the index and could name a panel that was never created.
		JideSwingUtilities.setRecursively(
				singleTabMode ? singleTabTransactionPanel : getSelectedTab(),
				new TabPanelHandler(backgroundColor));
	}

	public void setSelectedTab(TransactionValueModel check) {
		if (!singleTabMode) {
			TransactionValueModel tvm = check;
			// A null transaction, or one with no type, is replaced by a new withdrawal for the
			// current account's id, or for -1 when no account is set.
			if (tvm == null || tvm.getTransactionType() == null) {
				tvm = new TransactionValueModel(TransactionType.WITHDRAWAL, account == null ? -1L : account.getId());
				tvm.setTransactionStatus(Constants.TSTATUS_NEW);
			}

			// The state of the mapped form type is used directly as the tab index, which relies on
			// form states matching the tab order built in createTabbedPanel.
			int newSelectedTab = TransactionType.mapTypeToForm(tvm.getTransactionType().getState(), tvm.getAmount()).getState();
			oldSelectedTab = newSelectedTab;
			setSelectedIndex(newSelectedTab);
			TransactionPanel tp = getSelectedTab();
			// The model is given to the panel only after the switch, so the panel that ends up
			// selected receives it.
			tp.setCheckValueModel(tvm);
		} else {
			// Single-tab mode hands the value over unchanged, null included, with no default
			// model.
			singleTabTransactionPanel.setCheckValueModel(check);
		}
	}

	public TransactionPanel getSelectedTab() {
		TransactionType type = getSelectedTransactionType();
		// The amount is fixed at 0.0, so the panel is chosen by the index's type alone. The method
		// returns null when the mapped type is none of the three.
		TransactionType mappedType = TransactionType.mapTypeToForm(type.getState(), 0.0);

		if (mappedType == TransactionType.DEPOSIT) {
			return getDepositTab();
		}
		if (mappedType == TransactionType.WITHDRAWAL) {
			return getWithdrawalTab();
		}
		if (mappedType == TransactionType.TRANSFER) {
			return getXferTab();
		}

		return null;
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
			depositTab.setCurrentRegisterLocale(
					(account != null) ? account.getAccountLocale() : I18n.getSystemSwingLocale());
			// Called after the account and locale setters so it works with the new values; with a
			// null account the system Swing locale is used.
			depositTab.initializePerAccountComponents();
		}
		if (withdrawalTab != null) {
			withdrawalTab.setCurrentRegisterAccount(account);
			withdrawalTab.setCurrentRegisterLocale(
					(account != null) ? account.getAccountLocale() : I18n.getSystemSwingLocale());
			withdrawalTab.initializePerAccountComponents();
		}
		if (xferTab != null) {
			xferTab.setCurrentRegisterAccount(account);
			xferTab.setCurrentRegisterLocale(
					(account != null) ? account.getAccountLocale() : I18n.getSystemSwingLocale());
			xferTab.initializePerAccountComponents();
		}

		if (account != null) {
			// An account counts as a liability when it is a credit card, a credit line or a loan,
			// or when its category is LIABILITY.
			liabilityAccount = account.getType() == AccountTypeEnum.CREDITCARD ||
					account.getType() == AccountTypeEnum.CREDITLINE ||
					account.getCategory() == AccountCategory.LIABILITY ||
					account.getType() == AccountTypeEnum.LOAN;
		}

		if (getTabCount() > 0) {
            {
                if (!singleTabMode) {
                    if (liabilityAccount) {
                        // Liability accounts get Decrease/Increase titles only when
                        // isValidLoanAccount returns 1; otherwise they get Credit/Charge.
                        if (account != null && account.isValidLoanAccount() == 1) {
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
                    // The single tab always sits at index 0, so only that title changes. A lone
                    // transfer tab keeps its original title.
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
	}

	@Override
	public void setSelectedIndex(int index) {
		// When tab-change validation is on, the current panel is committed before the switch. If
		// its model then has cancel status, the method returns and the selection stays where it
		// was.
		if (isValidateChangeOfTabs()) {
			getSelectedTab().maybeCommit();

			if (getSelectedTab().getModel() != null && getSelectedTab().getModel().getTransactionStatus() == Constants.TSTATUS_CANCEL) {
				return;
			}
		}

		super.setSelectedIndex(index);
	}

	public boolean isSingleTabMode() {
		return singleTabMode;
	}

	/**
	 * Only flips the flag read by repaintTabs, setSelectedTab and setAccount; the tabs already
	 * built are not rebuilt.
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
}
