/*
 * Lets the user pick an account, a check date format, a starting check number, barcode and
 * payee-address options and one of three check layouts. It then fills a compiled JasperReports
 * check template with that account's pending checks and sends it to the printer. The constructor
 * seeds the starting number from the account's last check number, and createContentPanel builds
 * the form. The Print action validates the form, copies the options into reportParameters and into
 * Environment, collects and numbers the checks, and can complete missing payee addresses. After
 * printing and the user's confirmation, it merges the printed checks into the account. Compiled
 * templates live in the user's compiled-check folder, next to a generated styles file. They are
 * rebuilt from .jrxml sources in the application folder when they are missing, older than their
 * source, or unreadable as a stream.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.TitledSeparator;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.util.EnglishNumberSpeller;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.util.ConsoleUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.DefaultFormatterFactory;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class PrintCheckDialog extends Dialog {
	/**
	 * Layout codes passed to printChecks, each mapped to a template file-name prefix; any value
	 * other than CHECK_USDRAFT or CHECK_USDRAFT_GENERIC ends up on the voucher layout.
	 */
	public static int CHECK_USDRAFT = 0;
	public static int CHECK_USVOUCHER = 1;
	public static int CHECK_USDRAFT_GENERIC = 2;

	JButton printButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();

	// initialize all the controls
	JFormattedTextField editorReportDateFormat = new JFormattedTextField();
	JFormattedTextField editorStartingCheckNumber = new JFormattedTextField();

	JCheckBox boxGenerateBarcode = new JCheckBox();
	JCheckBox boxPrintAddress = new JCheckBox();

	JRadioButton checkStyleDraft = new JRadioButton();
	JRadioButton checkStyleDraftGeneric = new JRadioButton();
	JRadioButton checkStyleVoucher = new JRadioButton();

	/**
	 * Account picker; choosing an entry replaces account and reseeds the starting check number
	 * field from that account.
	 */
	AccountComboBox listAccounts;
	/**
	 * Account whose pending checks are printed; it is read by validation, by the Print action and
	 * by getPrintableTransactions.
	 */
	AccountValueModel account;

	/**
	 * Next check number to hand out. It is seeded in the constructor, reparsed from
	 * editorStartingCheckNumber by the Print action and by getPrintableTransactions, and left one
	 * past the last number assigned.
	 */
	int startingCheckNumber = 0;

	File reportFile;

	/**
	 * Turns each check amount into the written-out words stored on the transaction printed on the
	 * check.
	 */
	EnglishNumberSpeller numberSpeller = new EnglishNumberSpeller();
	/**
	 * Parameters given to JasperFillManager; the Print action sets date format, barcode, address
	 * and styles-file options on it before filling. getResult exposes it, and Close sets it to
	 * null.
	 */
	JasperReportParameters reportParameters = new JasperReportParameters(moneyView);

	JPanel content = new JPanel();

	@Override
	public String getDialogOptionsName() {
		return "PrintCheckDialog";
	}

	public PrintCheckDialog(MoneyView owner, AccountValueModel account)
			throws HeadlessException {
		super(owner, I18n.getString("dialog.printcheck.title", "Print checks"), true);

		// Each editor gets a formatter factory and an input verifier built from its own formatter;
		// the date field takes free text that is checked later as a SimpleDateFormat pattern,
		// while the number field goes through IntegerFormatter.
		editorReportDateFormat
				.setFormatterFactory(new DefaultFormatterFactory(
						new StringFormatter(editorReportDateFormat)));
		editorReportDateFormat
				.setInputVerifier((new StringFormatter(editorReportDateFormat)).new fieldVerifier());
		editorStartingCheckNumber
				.setFormatterFactory(new DefaultFormatterFactory(
						new IntegerFormatter(editorStartingCheckNumber, moneyView)));
		editorStartingCheckNumber
				.setInputVerifier((new IntegerFormatter(editorStartingCheckNumber, moneyView)).new fieldVerifier());

		this.account = account;
		listAccounts = new AccountComboBox();
		// The account is selected before the listener is added, so this first selection does not
		// run the listener below.
		listAccounts.setSelectedItem(account);
		listAccounts.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener reseeds from the newly chosen account; for example a last check
				// number of 57 puts 58 in the field, the pre-increment also leaving the field at
				// 58. It then revalidates so Print reflects the new account.
				PrintCheckDialog.this.account = listAccounts.getSelectedAccount();
				PrintCheckDialog.this.startingCheckNumber = listAccounts.getSelectedAccount().getLastCheckNumber();
				if (PrintCheckDialog.this.startingCheckNumber <= 0) {
					PrintCheckDialog.this.startingCheckNumber = 1;
				}
				editorStartingCheckNumber.setText(++PrintCheckDialog.this.startingCheckNumber + "");
				inplaceValidateData(printButton);
			}

		});

		// Starting check number follows the account's last check number
		startingCheckNumber = (account != null) ? account.getLastCheckNumber()
				: 0;
		if (startingCheckNumber <= 0) {
			startingCheckNumber = 1;
		} else {
			startingCheckNumber++;
		}

		UiUtil.setDialogFormComponentBorder(listAccounts);
		UiUtil.setDialogFormComponentBorder(editorReportDateFormat);
		UiUtil.setDialogFormComponentBorder(editorStartingCheckNumber);
	}

	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.printcheck.title", "Print checks"),
				I18n.getString("dialog.printcheck.desc", "My Money can print checks on pre-printed check blanks "
								+ "that already contain MICR LINE, typically your bank routing number and your account number. "
								+ "For tamper proofing and tracking reasons My Money can place a barcode identification tracker "
								+ "containing account number and a check number to your final printed check."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/printcheck.png"));

		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	public JComponent createContentPanel() {
		// Vertical box layout with a 2-pixel gap; the glue added at the end takes the spare height
		// so the pane stays at the top.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.printcheck.custom", "Customize check printing"),
				MIconsFactory.getImageIcon("resources/icons/appicons/32x32/check.png"),
				"pageCheckPrintParameters");

		pane1.getContentPane().add(UiUtil.createLabeledComponent(listAccounts,
						I18n.getString("dialog.printcheck.account", "Select Working Account:"), false));

		// Checkbox defaults come from Environment properties that the Print action writes back, so
		// the previous choices reappear the next time the dialog opens.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(boxGenerateBarcode,
						I18n.getString("dialog.printcheck.barcode", "Generate Barcode trackers:"),
						Environment.getBooleanProperty("PrintCheckBarcode", true)));
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(boxPrintAddress,
						I18n.getString("dialog.printcheck.payeeaddress", "Print Payee Address:"),
						Environment.getBooleanProperty("PrintCheckAddress", false)));

		// Default date format: the saved PrintCheckDateFormat, otherwise the localized pattern of
		// the date style derived from RegisterDateFormat in the system locale.
		pane1.add(UiUtil.createLabeledTextField(editorReportDateFormat,
				I18n.getString("dialog.printcheck.checkdateformat", "Check Date Format:"),
				Environment.getProperty("PrintCheckDateFormat", ((SimpleDateFormat)
						DateFormat.getDateInstance(LocalizedDataFormatter.stringToDateFormat(
								Environment.getProperty("RegisterDateFormat")), I18n.getSystemLocale()))
										.toLocalizedPattern()), 20));

		// Shows the starting number computed in the constructor.
		pane1.add(UiUtil.createLabeledTextField(editorStartingCheckNumber,
				I18n.getString("dialog.printcheck.startingchecknumber", "Starting Check Number:"),
				startingCheckNumber + "", 10));

		pane1.add(new TitledSeparator("Available check formats", 2, 2));

		// The three layout buttons share one ButtonGroup so only one can be selected; the Print
		// action maps the selection to a CHECK_ code.
		ButtonGroup group = new ButtonGroup();
		group.add(checkStyleDraft);
		group.add(checkStyleDraftGeneric);
		group.add(checkStyleVoucher);
		checkStyleVoucher.setBorder(UiUtil.getDialogFormComponentBorder());

		pane1.add(UiUtil.createLabeledRadioButton(checkStyleDraft,
				I18n.getString("dialog.printcheck.usdraft", "3 per page - (8.5\" x 11\")"),
				MIconsFactory.getImageIcon("resources/icons/appicons/48x48/draft.png"), true, true));

		pane1.add(UiUtil.createLabeledRadioButton(checkStyleDraftGeneric,
				I18n.getString("dialog.printcheck.usdraftgeneric", "3 per page - (8.5\" x 11\")/ Generic"),
				MIconsFactory.getImageIcon("resources/icons/appicons/48x48/draft.png"), false, true));

		pane1.add(UiUtil.createLabeledRadioButton(checkStyleVoucher,
				I18n.getString("dialog.printcheck.usvoucher", "1 per page - (8.5\" x 11\")"),
				MIconsFactory.getImageIcon("resources/icons/appicons/48x48/voucher.png"), false, true));

		content.add(pane1, BorderLayout.CENTER);
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		// Validates once up front so the Print button's enabled state matches the initial values
		// before the user edits anything.
		inplaceValidateData(printButton);

		FormUtils u = new FormUtils(content);
		u.updateComponentTreeMandatoryAndSeverity();
		// Registered on the shared keyboard focus manager; its callback reruns this dialog's
		// validation against the Print button as focus moves between fields.
		focusHandler = u.new FocusChangeHandler() {

			@Override
			public void inplaceValidateData() {
				PrintCheckDialog.this.inplaceValidateData(printButton);

			}
		};
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

		return content;
	}

	FormUtils.FocusChangeHandler focusHandler;

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel(4);
		buttonPanel.addButton(printButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		// Close clears the result, so getResult then returns null, and marks the dialog cancelled
		// before disposing it.
		cancelButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				dispose();
			}
		});

		printButton.setAction(new AbstractAction(I18n.getString("button.print", "Print")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Steps run in a fixed order and each failing step returns early, leaving the
				// dialog open for correction.
				if (!inplaceValidateData(printButton))
					return;

				// Building and using a SimpleDateFormat rejects a bad pattern before anything is
				// printed; for example "yyyy-qq" throws IllegalArgumentException because q is not
				// a pattern letter.
				try {
					DateFormat df = new SimpleDateFormat(editorReportDateFormat.getText());
					df.format(new Date());
				} catch (Exception e1) {
					MessageBox.showError(I18n.getFormattedString("error.invaliddatepattern",
							"Invalid date pattern:{0}, please reenter\nYou may use yyyy for years, MM for month, dd for days and HH:mm for hours and minutes",
							editorReportDateFormat.getText()), moneyView);
					return;
				}

				// if we reached this point, it means start check
				// number has a valid value
				try {
					startingCheckNumber = Integer.parseInt(editorStartingCheckNumber.getText());
				} catch (NumberFormatException e1) {
					return;
				} // Just to make sure :-)

				// Options are copied only after both fields have parsed, so reportParameters never
				// carries an unchecked date pattern.
				reportParameters.setReportDateFormat(editorReportDateFormat
						.getText());
				reportParameters.setReportPrintBarCode(boxGenerateBarcode
						.isSelected());
				reportParameters.setReportPrintAddress(boxPrintAddress
						.isSelected());

				// style file location too
				String styleFileName = "";
				try {
					String precompiledChecksRoot = Environment
							.getUserCheckCompiledHome();
					File styleFile = getReportStylesSystemFile(precompiledChecksRoot);
					if (!styleFile.exists()) {
						styleFile = rebuildCheckStylesFile(precompiledChecksRoot);
					}
					styleFileName = styleFile.getAbsolutePath();
				} catch (IOException e2) {
				}
				reportParameters.setReportStylesFile(styleFileName);

				// Saving the preferences is best effort: any failure is swallowed and printing
				// continues.
				try {
					Environment.setProperty("PrintCheckBarcode",
							StringUtils.convertBooleanToYN(boxGenerateBarcode.isSelected()));
					Environment.setProperty("PrintCheckAddress",
							StringUtils.convertBooleanToYN(boxPrintAddress.isSelected()));
					Environment.setProperty("PrintCheckDateFormat",
							reportParameters.getReportDateFormat());

				} catch (Exception ignored) {
				}

				// With validation disabled, the final parameters are dumped to the console.
				if (Environment.getBooleanProperty("DisableDialogValidation",
						false)) {
					ConsoleUtil.out(reportParameters.toString());
				}

				// Returns numbered copies of the pending checks: null when the number field does
				// not parse, and empty when no transaction qualifies. Both cases show the same
				// message.
				ArrayList<TransactionValueModel> printableTransactions = (ArrayList) getPrintableTransactions(account);
				if (printableTransactions == null
						|| printableTransactions.size() <= 0) {

					MessageBox
							.showMessage(I18n
									.getFormattedString(
											"dialog.printcheck.nocheckspending",
											"{0} does not have checks to be printed",
											account.getName()), moneyView);
					return;
				}

				// Addresses are only needed when they will be printed; a failed payee save aborts
				// the whole print.
				if (boxPrintAddress.isSelected()) {
					if (!resolveAddresses(printableTransactions)) {
						return;
					}
				}

				// Radio selection to layout code: draft, generic draft, otherwise voucher.
				if (!printChecks(checkStyleDraft.isSelected() ? CHECK_USDRAFT
						: (checkStyleDraftGeneric.isSelected() ? CHECK_USDRAFT_GENERIC
								: CHECK_USVOUCHER),
						printableTransactions)) {
					return;
				}

				// Printed checks are recorded only after the user confirms; any other answer keeps
				// the dialog open so the same batch can be printed again.
				if (MessageBox.showConfirmPrintCheck(I18n.getFormattedString(
						"dialog.printcheck.printmsg",
						"If printing was satisfactory click the \"{0}\" button; if you need to reprint please click on \"{1}\" ",
						I18n.getString("button.finish", "Finish"),
						I18n.getString("button.back", "<< Back")), moneyView)
						== JOptionPane.OK_OPTION) {
					// Hands the numbered transactions to AccountDAO together with the account
					// before the dialog closes with OK.
					AccountDAO.mergePrintedChecks(moneyView, account, printableTransactions);

					setDialogResult(JOptionPane.OK_OPTION);
					dispose();
				}
			}
		})
		;

		// Both actions become the dialog defaults, and Print becomes the root pane's default
		// button, so Enter triggers printing.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(printButton.getAction());
		getRootPane().setDefaultButton(printButton);
		buttonPanel
				.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	/**
	 * Enables the component only when account is non-null and valid and the starting number parses
	 * to something other than 0 or -1; for example "101" with a valid account enables Print and
	 * "0" disables it. When DisableDialogValidation is set, it returns true without touching the
	 * component.
	 */
	public boolean inplaceValidateData(JComponent component) {
		if (Environment.getBooleanProperty("DisableDialogValidation", false))
			return true;

		int startingCheckNumber = -1;
		try {
			startingCheckNumber = Integer.parseInt(editorStartingCheckNumber
					.getText());
		} catch (NumberFormatException e) {
			return false;
		}

		boolean valid = (account != null && account.isValid()
				&& startingCheckNumber != -1 && startingCheckNumber != 0);

		component.setEnabled(valid);

		return valid;
	}

	public void setResult(JasperReportParameters params) {
		this.reportParameters = params;
	}

	public JasperReportParameters getResult() {
		return this.reportParameters;
	}

	/**
	 * Uses the persisted size when there is one, otherwise 500 by 520 scaled to the current font.
	 */
	@Override
	public Dimension getPreferredSize() {
		return (getPersistedPreferredSize() != null) ? getPersistedPreferredSize()
				: new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil
						.adjustSizeByFont(520, this));

	}

	/**
	 * Returns false after showing a message when there is nothing to print, the template is
	 * missing or unreadable, or filling or printing fails.
	 */
	public boolean printChecks(int checkType,
			ArrayList<TransactionValueModel> printableTransactions) {
		// Each prefix ends in a dot because the file filter tests contains; "usdraft." matches
		// usdraft.jasper but not usdraft-generic.jasper.
		File usCheckTemplate = getAvailablePrintChecksFiles(checkType == CHECK_USDRAFT ? "usdraft."
				: (checkType == CHECK_USDRAFT_GENERIC ? "usdraft-generic."
						: "usvoucher."));

		if (printableTransactions == null || printableTransactions.size() <= 0) {
			MessageBox.showMessage(I18n.getFormattedString(
					"dialog.printcheck.nocheckspending",
					"{0} does not have checks to be printed",
					account.getName()), moneyView);
			return false;
		}

		if (usCheckTemplate == null || !usCheckTemplate.canRead()) {
			MessageBox.showMessage(I18n.getString("error.installerror",
					"Required system component is not found or corrupted\nPlease reinstall the application"), moneyView);
			return false;
		}

		try {
			// The report is filled into a temp file, deleted at JVM exit, and loaded back as a
			// JasperPrint; printReport with true shows the platform print dialog first.
			File tempReport = FileUtil.createTempFile();
			tempReport.deleteOnExit();
			JasperFillManager.fillReportToFile(usCheckTemplate
					.getAbsolutePath(), tempReport.getAbsolutePath(),
					reportParameters, new JRBeanCollectionDataSource(
							printableTransactions));

			JasperPrint printout = (JasperPrint) JRLoader
					.loadObject(tempReport.getAbsolutePath());
			if (printout != null) {
				JasperPrintManager.printReport(printout, true);
			}
		} catch (JRException e) {
			// A template that fails with a StreamCorruptedException cause gets a critical alert
			// and a rebuild of every check template instead of an error dialog; other
			// JasperReports errors are shown and return false.
			if (e.getCause() instanceof StreamCorruptedException) {
				new SimpleAlert().show(I18n.getFormattedString("button.rebuilding",
						"Rebuilding {0} ..", usCheckTemplate.getName()), AlertTypeOptionsEnum.CRITICAL);
				rebuildJasperChecks(moneyView);
			} else {
				ExceptionDialog.showException(e);
				return false;
			}
		} catch (Exception ex) {
			ExceptionDialog.showException(ex);
			return false;
		}
		return true;
	}

	/**
	 * Returns the first compiled template in the user's compiled-check folder whose name contains
	 * checkType and ends in jasper, compiling from sources when none exist or a source is newer.
	 * Returns null on failure.
	 */
	protected File getAvailablePrintChecksFiles(final String checkType) {
		String precompiledChecksRoot = "";
		try {
			precompiledChecksRoot = Environment.getUserCheckCompiledHome();
		} catch (IOException e) {
			MessageBox.showError(e.getMessage(), moneyView);
			return null;
		}

		File[] roots = FileUtil.listFiles(new File(precompiledChecksRoot)
				.getAbsolutePath(), new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return StringUtils.isValid(filename)
						&& filename.contains(checkType) && filename.endsWith("jasper");
			}

		});

		// If none is found, it rebuilds once and lists again; if still none, it gives up with
		// null.
		if (roots == null || roots.length < 1) {
			if (!rebuildJasperChecks(moneyView)) {
				return null;
			}
			roots = FileUtil.listFiles(new File(precompiledChecksRoot)
					.getAbsolutePath(), new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return StringUtils.isValid(filename)
							&& filename.contains(checkType) && filename.endsWith("jasper");
				}

			});
			if (roots == null || roots.length < 1) {
				return null;
			}
		}

		final String checksSrcRoot = FileUtil.terminatePath(Environment
				.getApplicationRoot())
				+ Constants.SYS_PRINTCHECKS_FOLDER;

		// Check modification dates of source xml files against compiled jasper
		// ones
		for (File compiledFile : roots) {
			File jrxmlFile = new File(checksSrcRoot + File.separator
					+ FileUtil.replaceExtension(compiledFile.getName(), "jrxml"));
			if (!jrxmlFile.exists() || !jrxmlFile.canRead()) {
				return null;
			}

			Date jrxmlLastModified = new Date(jrxmlFile.lastModified());
			Date compiledLastModified = new Date(compiledFile.lastModified());
			// If user edited the xml jrxml file, we force
			// recompilation
			if (jrxmlLastModified.after(compiledLastModified)) {
				if (!rebuildJasperChecks(moneyView)) {
					return null;
				}
				roots = FileUtil.listFiles(new File(precompiledChecksRoot)
						.getAbsolutePath(), new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return StringUtils.isValid(filename)
								&& filename.contains(checkType) && filename.endsWith("jasper");
					}

				});
				break;
			}
		}
		// The first entry of the listing is returned, so with several matches the result depends
		// on the order FileUtil.listFiles gives.
		return (roots != null && roots.length > 0) ? roots[0] : null;
	}

	/**
	 * Regenerates the styles file, then compiles every .jrxml in the application's print-checks
	 * folder into the user's compiled-check folder under the same base name, for example
	 * usvoucher.jrxml to usvoucher.jasper. The first compile error is shown and returns false, and
	 * files compiled before it stay in place.
	 */
	protected static boolean rebuildJasperChecks(MoneyView moneyView) {
		final String checksRoot = FileUtil.terminatePath(Environment
				.getApplicationRoot())
				+ Constants.SYS_PRINTCHECKS_FOLDER;
		String precompiledChecksRoot = "";
		try {
			precompiledChecksRoot = Environment.getUserCheckCompiledHome();
		} catch (IOException e) {
			MessageBox.showError(e.getMessage(), moneyView);
			return false;
		}
		rebuildCheckStylesFile(precompiledChecksRoot);
		System.out.println("Rebuilding print check templates");
		final File[] jrxmlFiles = FileUtil.listFiles(new File(checksRoot)
				.getAbsolutePath(), new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return StringUtils.isValid(filename)
						&& filename.endsWith("jrxml");
			}

		});

		for (File file : jrxmlFiles) {
			try {
				ReportsManager.rebuildReport(file, FileUtil.replaceExtension(FileUtil.terminatePath(
						precompiledChecksRoot) + file.getName(), "jasper"));
			} catch (FileNotFoundException e) {
				ExceptionDialog.showException(e);
				return false;
			} catch (JRException e) {
				ExceptionDialog.showException(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Resolves the compiled-check folder first and shows the error and returns null if that fails.
	 */
	public static File rebuildCheckStylesFile(MoneyView moneyView) {
		String precompiledChecksRoot;
		try {
			precompiledChecksRoot = Environment.getUserCheckCompiledHome();
		} catch (IOException e) {
			MessageBox.showError(e.getMessage(), moneyView);
			return null;
		}
		return rebuildCheckStylesFile(precompiledChecksRoot);
	}

	/**
	 * Writes freshly generated style text to check_styles.jrtx, replacing any previous content,
	 * with the platform default charset since no charset is given. Returns the file on success and
	 * null when opening or writing fails; a failed createNewFile is ignored because the
	 * FileOutputStream then creates the file or fails itself.
	 */
	public static File rebuildCheckStylesFile(String precompiledChecksRoot) {
		String reportStyles = SystemFont.generateCheckStyles();
		OutputStreamWriter writer = null;
		final File reportStylesSystemFile = getReportStylesSystemFile(precompiledChecksRoot);
		if (reportStylesSystemFile == null) {
			return null;
		}
		if (!reportStylesSystemFile.exists()) {
			try {
				reportStylesSystemFile.createNewFile();
			} catch (IOException e) {
			}
		}
		try {
			writer = new OutputStreamWriter(new FileOutputStream(
					reportStylesSystemFile));
			writer.write(reportStyles);
			writer.flush();
			writer.close();
			return reportStylesSystemFile;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Only builds the path; the file may not exist yet.
	 */
	protected static File getReportStylesSystemFile(String precompiledReportsRoot) {
		File reportStylesSystemFile = new File(precompiledReportsRoot
				+ File.separator + "check_styles.jrtx");
		return reportStylesSystemFile;
	}

	public boolean resolveAddresses(List<TransactionValueModel> printableTransactions) {
		for (TransactionValueModel tvm : printableTransactions) {
			PayeeDomainModel pdm = tvm.getPayee();
			// Payees with no address or an invalid one are opened for editing; cancelling leaves
			// that payee unchanged and moves to the next transaction.
			if ((pdm.getAddress() == null) || (!pdm.getAddress().isValid())) {
				AddPayeeDialog dialog = AddPayeeDialog.showDialog(moneyView, pdm, false, false);
				if (dialog.getDialogResult() == JOptionPane.OK_OPTION) {
					PayeeDomainModel resultObj = dialog.getResult();
					// Accepted edits go through the list action's payee handling and are
					// persisted, and the saved payee is attached to the transaction so the report
					// prints the new address.
					new ListsTableActions().new actionEditEntry(false).processPayeeDialogResults(pdm, resultObj);
					try {
						PayeeDAO dao = new PayeeDAO(moneyView, resultObj);
						dao.persist(true);

						tvm.setPayee(resultObj);
					} catch (SQLException e) {
						ExceptionDialog.showException(
								I18n.getString("error.unabletosave", "Unable to save data"), e);

						// A database failure stops at this payee, and the Print action then
						// returns without printing.
						return false;
					}
				}
			}
		}
		return true;
	}

	public List<TransactionValueModel> getPrintableTransactions(AccountValueModel avm) {
		ArrayList<TransactionValueModel> printableTransactions = new ArrayList<TransactionValueModel>();
		// iterate over a copy of the transactions vector
		try {
			startingCheckNumber = Integer.parseInt(editorStartingCheckNumber
					.getText());
		} catch (NumberFormatException e1) {
			return null;
		} // Just to make sure :-)

		// Iterates a clone of the account's transaction Vector, a shallow copy, rather than the
		// account's own list.
		for (TransactionValueModel tvm : (Vector<TransactionValueModel>) avm
				.getTransactions().clone()) {
			// Qualifies only transactions in PRINTING state that are withdrawals, or splits with a
			// negative amount; deposits and positive splits are skipped.
			if (tvm.getTransactionState() == TransactionState.PRINTING
					&& (tvm.getTransactionType() == TransactionType.WITHDRAWAL || (tvm
							.getTransactionType() == TransactionType.SPLIT && tvm
							.getAmount() < 0))) {
				// Numbers are consecutive in transaction order; for example, a start of 101 with
				// three qualifying transactions gives 101, 102 and 103 and leaves
				// startingCheckNumber at 104.
				TransactionValueModel tobePrinted = new TransactionValueModel(tvm);
				tobePrinted.setCheckNumber(new Integer(startingCheckNumber++)
						.toString());
				tobePrinted.setSpelledAmount(numberSpeller.convert(tobePrinted
						.getAmount(), false));

				printableTransactions.add(tobePrinted);
			}
		}
		return printableTransactions;
	}

	/**
	 * Builds the dialog for the given account, shows it through the inherited showDialog, and
	 * returns it so the caller can read the dialog result and parameters.
	 */
	public static PrintCheckDialog showDialog(MoneyView owner,
			AccountValueModel avm, boolean closeOnExit) {
		PrintCheckDialog dialog = new PrintCheckDialog(owner, avm);
		// call super's showDialogs
		dialog.showDialog(owner, closeOnExit);

		return dialog;
	}

	/**
	 * Manual test harness on cached test data: the first transaction of the first cached account
	 * is marked PRINTING so the dialog has one check to print, and an OK result prints parts of
	 * the returned parameters.
	 */
	public static void main(String[] args) {
		try {
			// Make sure libs are unlocked
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");

			MoneyView view = SwingMoneyView.createEmptyApplicationView();
			TestDBConnector.initializeCachedData(view);
			CachedAccounts
					.getInstance(view).getCachedData().get(0).getTransactions()
					.get(0).setTransactionState(TransactionState.PRINTING);
			Environment
					.LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			Environment.setTransientProperty("_debug_flag", true);
			Environment.getBooleanProperty("DisableDialogValidation", true);
			PrintCheckDialog d = showDialog(view, CachedAccounts
					.getInstance(view).getCachedData().get(0), true);
			if (d.getDialogResult() == JOptionPane.OK_OPTION) {
				System.out.println("Dialog returned payees: "
						+ d.getResult().getReportPayees());

				System.out.println("Dialog returned accounts: "
						+ d.getResult().getReportAccounts());

				System.out.println("Dialog returned categories: "
						+ d.getResult().getReportCategories());

				System.out.println("Dialog returned subcategories: "
						+ d.getResult().getReportSubCategories());

				System.out
						.println("Report Dates are: " + d.getResult().getReportDateFrom()
								+ " to " + d.getResult().getReportDateTo());

				Double amt = 0.12;
				MathUtil.fastMoneyRound(Math.abs(amt.doubleValue()));

			}
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}
}
