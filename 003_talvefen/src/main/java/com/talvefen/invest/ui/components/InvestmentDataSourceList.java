/*
 * A read-only combo box of investment data sources, filled from a pipe-delimited system file. The
 * file is read once into a static list that all instances share, and each caller gets its own new
 * Vector holding the same element objects. Selecting an item calls the abstract
 * onSelectionChanged, and findById searches the same cached list. main opens a debug frame that
 * checks the selected source against a ticker server.
 */
package com.talvefen.invest.ui.components;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class InvestmentDataSourceList extends ReadOnlyComboBox {

	/**
	 * Shared by every instance and static caller, with no locking; null or empty makes the next
	 * getInvestmentDataSourceList call read the file again.
	 */
	public static Vector<InvestmentDataSourceDomainModel> systemDataSourceList = null;

	public InvestmentDataSourceList(MoneyView moneyView) {
		super(moneyView);

		Vector<InvestmentDataSourceDomainModel> model = getInvestmentDataSourceList(moneyView);
		if (model != null) {
			this.setModel(new DefaultComboBoxModel<InvestmentDataSourceDomainModel>(model));
		} else {
			this.setModel(new DefaultComboBoxModel<InvestmentDataSourceDomainModel>());
		}

		// Typing in the combo's auto-completion matches items whatever their letter case.
		this.getAutoCompletion().getSearchable().setCaseSensitive(false);
		UiUtil.tweakComboBoxPopupWindow(this);
		// Fixes the width at 200 pixels and keeps the height the look and feel computed.
		this.setPreferredSize(new Dimension(200, this.getPreferredSize().height));
		this.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change of selection fires DESELECTED for the old item and SELECTED for the new
				// one; only SELECTED is forwarded, so subclasses get one call per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getItem() instanceof InvestmentDataSourceDomainModel) {
						onSelectionChanged((InvestmentDataSourceDomainModel) e.getItem());
					}
				}
			}
		});
	}

	/**
	 * Loads the system data provider list once and returns a copy of it.
	 * 
	 * @param moneyView
	 * @return
	 */
	public static Vector<InvestmentDataSourceDomainModel> getInvestmentDataSourceList(MoneyView moneyView) {
		// A new Vector on each call, filled from the cache at the end, so changes to it leave the
		// cache as it is.
		Vector<InvestmentDataSourceDomainModel> list = new Vector<InvestmentDataSourceDomainModel>();

		// The file is read again when it was never loaded or an earlier load gave no rows; the
		// cache is replaced with an empty Vector first.
		if (systemDataSourceList == null || systemDataSourceList.size() < 1) {
			systemDataSourceList = new Vector<InvestmentDataSourceDomainModel>();
			// reload data feed file
			String systemInvDataSrcFile = moneyView.getEnvironment().getApplicationRoot() + File.separator + Constants.SYS_FI_CACHE_INVEST_DATA_FEED;

			// If the file is missing under the application root, the same relative path is tried
			// under the JUnit application root.
			if (!FileUtil.exists(systemInvDataSrcFile)) {
				systemInvDataSrcFile = moneyView.getEnvironment().getJUnitApplicationRoot() + File.separator + Constants.SYS_FI_CACHE_INVEST_DATA_FEED;
			}

			// If neither path exists, an empty list is returned without an error and the cache
			// stays empty, so the next call tries again.
			if (FileUtil.exists(systemInvDataSrcFile)) {
				System.out.println("Loading System Investments Data Provider List: " + systemInvDataSrcFile);
				/*
				 * #ID|ContractType|Name|QuoteUrlUpdate|QuoteUrlHistorical
				 */
				try {
					String buf = null;
					FileReader fileReader = new FileReader(systemInvDataSrcFile);
					BufferedReader inputStream = new BufferedReader(fileReader);
					if (inputStream != null) {
						// Reads while the reader reports data ready; lines that parse to null,
						// such as comments or short rows, are dropped.
						while (inputStream.ready()) {
							InvestmentDataSourceDomainModel idsdm;
							buf = inputStream.readLine();
							if (buf != null) {
								idsdm = InvestmentDataSourceList.parseLineOfData(buf);
								if (idsdm != null) {
									systemDataSourceList.add(idsdm);
								}
							}
						}

						inputStream.close();
					}
				} catch (Exception e) {
					// Any failure while reading or parsing becomes a MoneyRuntimeException
					// carrying the reinstall message.
					throw new MoneyRuntimeException(I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"));
				}
			} else {
				return list;
			}

			// A file that exists but has no valid rows is treated like a broken install and throws
			// as well.
			if (systemDataSourceList == null || systemDataSourceList.size() < 1) {
				throw new MoneyRuntimeException(I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"));
			}
		}

		// Copies the references, so items in the returned list are the same objects as in the
		// cache.
		list.addAll(systemDataSourceList);

		return list;
	}

	/**
	 * Parses one line of the form ID|ContractType|Name|QuoteUrlUpdate|QuoteUrlHistorical[|Token]; for
	 * example "3|X|Name|u|h" gives id 3. Returns null for comments, invalid text or too few
	 * fields.
	 */
	public static InvestmentDataSourceDomainModel parseLineOfData(String content) {
		if (StringUtils.isValid(content) && !content.startsWith("#")) {
			String[] splitContent = StringUtils.splitStr(content, '|');
			if (splitContent.length < 5) {
				return null;
			}
			InvestmentDataSourceDomainModel idsm = new InvestmentDataSourceDomainModel(StringUtils.parseInt(splitContent[0], 0));
			idsm.setContractType(QuoteDataContractType.map(splitContent[1]));
			idsm.setName(splitContent[2]);
			idsm.setQuoteUpdateAddress(splitContent[3]);
			idsm.setQuoteHistoricalDataAddress(splitContent[4]);
			// A sixth field is the optional token; any fields after it are ignored.
			if (splitContent.length > 5) {
				idsm.setToken(splitContent[5]);
			}

			return idsm;
		}

		return null;
	}

	/**
	 * Linear search over the list, which may trigger the file load; with duplicate ids the first
	 * row in file order wins, and null is returned when no id matches.
	 */
	public static InvestmentDataSourceDomainModel findById(MoneyView moneyView, int id) {
		Vector<InvestmentDataSourceDomainModel> v = getInvestmentDataSourceList(moneyView);
		if (v != null) {
			for (InvestmentDataSourceDomainModel idsm : v) {
				if (idsm.getId() == id) {
					return idsm;
				}
			}
		}
		return null;
	}

	/**
	 * Called on each new selection of an InvestmentDataSourceDomainModel item; subclasses decide
	 * what a selection does.
	 */
	public abstract void onSelectionChanged(InvestmentDataSourceDomainModel newSelection);

	/**
	 * Debug harness that sets up i18n, an empty application view, cached test data and the JIDE
	 * look and feel before building a frame with the list and a Resolve button.
	 */
	public static void main(String[] args) {
		try {
			I18n.maybeLoad();
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();

			TestDBConnector.initializeCachedData(moneyView);

			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);

			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel(new BorderLayout(4, 4));
			final InvestmentDataSourceList fiList = new InvestmentDataSourceList(moneyView) {
				@Override
				public void onSelectionChanged(InvestmentDataSourceDomainModel newSelection) {
				}
			};
			ToolboxButton resolveButton = new ToolboxButton();
			resolveButton.setText("Resolve");

			// One ticker server is shared by every click of the Resolve button.
			final MTHTickerServer mthTickerServer = new MTHTickerServer();

			resolveButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					InvestmentDataSourceDomainModel provider = (InvestmentDataSourceDomainModel) fiList.getSelectedItem();
					if (provider != null) {
						// Validates a fixed test symbol string against the selected source and
						// prints the result; nothing is printed when no item is selected.
						System.out.println("Selected " + provider.getName() + " id " + provider.getId() + " Resolved as: " + mthTickerServer.validateSecurity(moneyView, provider, "---MSFT"));
					}
				}
			});

			panel.add(fiList, BorderLayout.CENTER);
			panel.add(resolveButton, BorderLayout.SOUTH);

			JFrame frame = new JFrame("Debug");
			// Closing the frame exits the JVM.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			JideSwingUtilities.centerWindow(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			// Any failure during setup is shown in an exception dialog instead of being thrown.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
