package com.talvefen.mymoney.components.util.translation;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.AutomatedBugSubmitter;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class displays all the resource keys of a translation together with
 * their translated and default texts, and lets the translated texts be
 * edited, saved locally and submitted.
 *
 */
public class TranslationStatusDetailDialog extends Dialog {

	/**
	 * Reference copy loaded from the language file; getEditedProperties compares table values
	 * against it to decide what counts as an edit.
	 */
	protected Properties properties = null;
	/**
	 * Holds previously saved edits for this locale; each save or submit merges the current edits
	 * into it, so it grows across the session.
	 */
	protected Properties tempProperties = null;
	protected TranslatedFileProperty translatedFileProperty;

	protected JButton buttonSubmit;
	protected JButton buttonSave;

	protected JTable tableTranslatedProperties;
	protected AutomatedBugSubmitter bugSubmitter = new AutomatedBugSubmitter();

	/**
	 * Stays true while setLanguage fills the model, so the listener does not recompute edits for
	 * every added row; setLanguage sets it false once filling ends.
	 */
	protected boolean tableLoading = true;

	/**
	 * The modal argument is not used; the dialog is always created modal.
	 */
	public TranslationStatusDetailDialog(Frame parent, boolean modal) {
		super(parent, I18n.getFormattedString("dialog.translationstatus.title",
				"Translation Status"), true);
		// The table has to exist before createContentPanel and setLanguage run, because both use
		// it.
		initTable();
	}

	@Override
	public String getDialogOptionsName() {
		return "TranslationStatusDetailDialog";
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n
				.getFormattedString("dialog.translationstatus.content",
						"Translated Content: {0}", translatedFileProperty
								.getDescription()), MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/edit.png"),
				"pageTranslationDialogDetail");

		pane.getContentPane().add(TableUtil.wrapTable(tableTranslatedProperties));
		content.add(pane, "Center");

		// Once added it will expand all the space available
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		return content;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel(0);

		JButton closeButton = ToolboxButton.createPlatformButton();
		buttonSubmit = ToolboxButton.createPlatformButton();
		buttonSave = ToolboxButton.createPlatformButton();

		buttonPanel.addButton(closeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(buttonSave, ButtonPanel.HELP_BUTTON);
		buttonPanel.addButton(buttonSubmit, ButtonPanel.ALTERNATIVE_BUTTON);

		closeButton.setAction(new AbstractAction(I18n.getString("button.close",
				"Close")) {

			public void actionPerformed(ActionEvent e) {
				// The parent is refreshed only when it is a TranslationStatusDialog, so that its
				// completion figures can take in saved work.
				if (getParent() != null
						&& getParent() instanceof TranslationStatusDialog) {

					try {
						((TranslationStatusDialog) getParent()).updateStatus();
					} catch (Exception e1) {
						MessageBox.showError(e1.getMessage());
					}
				}
				setDialogResult(JOptionPane.OK_OPTION);
				setVisible(false);
				dispose();
			}
		});

		buttonSubmit.setAction(new AbstractAction(I18n.getString("button.submit",
				"Submit")) {

			public void actionPerformed(ActionEvent e) {
				// The dialog closes only when there was something to submit; an empty edit set
				// leaves it open.
				if (TranslationStatusDetailDialog.this.onSubmitAction(e)) {
					setDialogResult(JOptionPane.OK_OPTION);
					setVisible(false);
					dispose();
				}
			}
		});

		buttonSave.setAction(new AbstractAction(I18n.getString("button.save",
				"Save")) {

			public void actionPerformed(ActionEvent e) {
				TranslationStatusDetailDialog.this.onSaveAction(e);
			}
		});

		closeButton.setHorizontalAlignment(SwingConstants.CENTER);
		closeButton.setVerticalAlignment(SwingConstants.CENTER);
		buttonSubmit.setHorizontalAlignment(SwingConstants.CENTER);
		buttonSubmit.setVerticalAlignment(SwingConstants.CENTER);
		// Save and Submit start disabled and are enabled only by the model listener once at least
		// one edit exists.
		buttonSubmit.setEnabled(false);
		buttonSave.setHorizontalAlignment(SwingConstants.CENTER);
		buttonSave.setVerticalAlignment(SwingConstants.CENTER);
		buttonSave.setEnabled(false);

		setDefaultAction(closeButton.getAction());
		getRootPane().setDefaultButton(closeButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	protected void initTable() {
		tableTranslatedProperties = new JTable();

		tableTranslatedProperties.setModel(new DefaultTableModel(new Object[][] {},
				new String[] {
						I18n.getString("table.translationstatus.key", "Key"),
						I18n.getString("table.translationstatus.translation",
								"Translated Text"),
						I18n.getString("table.translationstatus.default",
								"Default Text") }) {

			// Column 0 holds ResourceKey objects although the declared type is String; its
			// renderer is set separately below.
			Class[] types = new Class[] { String.class, String.class, String.class, };

			// Only the translated text column can be edited.
			boolean[] canEdit = new boolean[] { false, true, false, };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		TableColumnModel tcm = tableTranslatedProperties.getColumnModel();
		TableColumn tc = tcm.getColumn(0);

		tc.setCellRenderer(new MissingResourceCellRenderer());

		DefaultListSelectionModel dsm = new DefaultListSelectionModel();
		dsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tableTranslatedProperties.setSelectionModel(dsm);
		tableTranslatedProperties.getColumnModel().getColumn(0).setHeaderValue(
				I18n.getString("table.translationstatus.key", "Key"));
		tableTranslatedProperties.getColumnModel().getColumn(1).setHeaderValue(
				I18n.getString("table.translationstatus.translation",
						"Translated Text"));
		tableTranslatedProperties.getColumnModel().getColumn(2).setHeaderValue(
				I18n.getString("table.translationstatus.default", "Default Text"));
		tableTranslatedProperties.setGridColor(ColorUtil.ONENOTE_COLOR_BLUE);
		tableTranslatedProperties.getModel().addTableModelListener(
				new TableModelListener() {

					public void tableChanged(TableModelEvent e) {
						// Each cell edit rebuilds the full edit set, so the button state always
						// matches the whole table.
						if (!tableLoading) {
							Properties p = getEditedProperties();

							if (p != null && p.size() > 0) {

								buttonSubmit.setEnabled(true);
								buttonSave.setEnabled(true);
							} else {
								buttonSubmit.setEnabled(false);
								buttonSave.setEnabled(false);
							}
						}
					}
				});
	}

	/**
	 * After a language file is selected it will reset and refill the table with
	 * default translation and existing properties.
	 * 
	 * @param translatedFileProperty
	 * @param defaultTranslations
	 */
	public void setLanguage(TranslatedFileProperty translatedFileProperty,
			Properties defaultTranslations) {
		// Set before clearing rows so that removing them does not trigger the listener.
		tableLoading = true;
		DefaultTableModel dtm = (DefaultTableModel) tableTranslatedProperties
				.getModel();
		dtm.setRowCount(0);

		// Fresh empty sets, so that a failed load below leaves no values from a previously shown
		// language.
		properties = new Properties();
		tempProperties = new Properties();
		this.translatedFileProperty = translatedFileProperty;

		// If either load fails, the error is shown and the table is still filled, with every key
		// marked missing or untranslated as far as the loaded data allows.
		try {
			Locale locale = AvailableTranslationsList
					.getTranslatedLocale(translatedFileProperty);
			tempProperties = AvailableTranslationsList
					.loadTranslatedPropertiesFile(getTempSavedTranslationFileName(locale));
			properties = AvailableTranslationsList
					.loadTranslatedPropertiesFile(translatedFileProperty);
		} catch (Exception e) {
			MessageBox.showMessage(e.getMessage());
		}

		// Loading all the resource keys available and its corresponding property
		// values in a table
		Iterator namesIterator = defaultTranslations.keySet().iterator();
		String[] names = new String[defaultTranslations.keySet().size()];

		for (int i = 0; i < names.length; i++) {
			names[i] = (String) namesIterator.next();
		}

		// Sorting the keys available for convenience
		Arrays.sort(names);

		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			ResourceKey rk = new ResourceKey(name);

			// Keys missing from the language file are flagged; keys with a
			// temporarily saved value show that value instead
			if (properties.getProperty(name) == null) {
				rk.setMissing(true);
			}

			if (tempProperties.getProperty(name) != null) {
				rk.setMissing(false);
				rk.setTempEdited(true);
			}

			// Cell value precedence: saved temporary value, then language file value, then an
			// empty string for missing keys.
			dtm.addRow(new Object[] {
					rk,
					rk.isTempEdited() ? tempProperties.getProperty(name) : (!rk
							.isMissing() ? properties.getProperty(name) : ""),
					defaultTranslations.getProperty(name) });
		}
		tableTranslatedProperties.updateUI();
		// Cleared only after all rows are added, so the buttons stay disabled until the user edits
		// a cell.
		tableLoading = false;
	}

	@Override
	public Dimension getPreferredSize() {
		return (getPersistedPreferredSize() != null ? getPersistedPreferredSize()
				: new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil
						.adjustSizeByFont(600, this)));
	}

	/**
	 * @return the properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * @param properties
	 *            the properties to set
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Returns the edited properties as a {@link Properties} object
	 */
	public Properties getEditedProperties() {
		// Never null; an empty set means there is nothing to save or submit.
		Properties p = new Properties();
		// Reset after each row so that one row's decision does not carry over to the next row.
		boolean persistValue = false;

		for (int i = 0; i < tableTranslatedProperties.getRowCount(); i++) {
			ResourceKey rk = (ResourceKey) tableTranslatedProperties.getValueAt(i,
					0);
			String value = (String) tableTranslatedProperties.getValueAt(i, 1);

			// Rows with an invalid value, as StringUtils.isValid judges it, are skipped, so
			// clearing a cell never produces an edit.
			if (StringUtils.isValid(value)) {

				// If the resource is missing, we need to persist the value no matter
				// what
				if (rk.isMissing()) {
					persistValue = true;
					// Marking the key as temp edited changes the ResourceKey in the table even
					// while only the button state is being checked.
					rk.setTempEdited(true);
				}

				else {
					String originalValue = properties.getProperty(rk.getKey());

					// If the original value doesnt exist, we need to persist the value
					if (!StringUtils.isValid(originalValue)) {
						persistValue = true;
						rk.setTempEdited(true);
					}

					// If the original value exists and the values are different we
					// need to persist the value
					else if (originalValue.compareTo(value) != 0) {
						persistValue = true;
						rk.setTempEdited(true);
					}
				}

				if (persistValue) {
					p.setProperty(rk.getKey(), value);
					persistValue = false;
				}
			}
		}
		return p;
	}

	/**
	 * When submit button is pressed it publishes the edited properties as an
	 * automated translation submission
	 * 
	 * @param e
	 */
	protected boolean onSubmitAction(ActionEvent e) {
		Properties p = getEditedProperties();

		if (p != null && p.size() > 0) {

			// The submission carries every saved edit for the locale, not only the edits from this
			// session.
			copyProperties(p, tempProperties);
			bugSubmitter.setBugSubmissionSubject("Automated Translation Submission: "
					+ translatedFileProperty.getDescription());
			bugSubmitter.setBugSubmissionComponent(bugSubmitter
					.getTranslationSubmissionComponent());
			// Publishing is asynchronous, so the dialog closes before the result of the submission
			// is known.
			bugSubmitter.asyncCreateAndPublishSubmission(StringUtils
					.propertiesToString(tempProperties, true), true);
			return true;
		}

		return false;
	}

	/**
	 * Saves the changes made to a particular language properties files on a
	 * separate properties file with only the changes made, so that we can use it
	 * later
	 * 
	 * @param e
	 */
	protected boolean onSaveAction(ActionEvent e) {
		Properties p = getEditedProperties();

		if (p != null && p.size() > 0) {
			Locale locale = AvailableTranslationsList
					.getTranslatedLocale(translatedFileProperty);

			// New edits overwrite earlier saved values for the same key.
			copyProperties(p, tempProperties);

			String content = StringUtils.propertiesToString(tempProperties, true);
			/*
			 * Saving all the changes made on a temporary properties file so that
			 * changes could be tracked and then if needed it could be compared with
			 * the actual properties file available to see the changes
			 */
			BufferedWriter tempTranslation;
			try {
				// The file is overwritten, not appended; tempProperties already holds all earlier
				// saved edits.
				tempTranslation = new BufferedWriter(new FileWriter(
						getTempSavedTranslationFileName(locale), false));
				tempTranslation.write(content);
				// The writer is not closed if write throws an exception.
				tempTranslation.close();
			} catch (IOException ee) {
				MessageBox.showError(ee.toString());
			}

			return true;
		}

		return false;
	}

	/**
	 * Copies all the elements from one properties object to another
	 * 
	 * @param src
	 * @param dest
	 */
	public static void copyProperties(Properties src, Properties dest) {
		Enumeration propertyNames = src.propertyNames();

		while (propertyNames.hasMoreElements()) {
			Object key = propertyNames.nextElement();
			dest.put(key, src.get(key));
		}
	}

	/**
	 * Returns the path of the temporary translation file for the given locale,
	 * creating the temporary directory if needed
	 * 
	 * @param locale
	 */
	protected String getTempSavedTranslationFileName(Locale locale)
			throws IOException {
		String userTempRoot = Environment.getUserApplicationHome() + File.separator
				+ "temp";
		boolean success = true;

		if (!FileUtil.exists(userTempRoot)) {
			// The directory is created only when it does not already exist; a failed mkdirs raises
			// an unchecked exception.
			success = (new File(userTempRoot)).mkdirs();
		}

		if (!success) {
			throw new MoneyRuntimeException("Unable to create file: " + userTempRoot);
		}

		// For example, a locale printed as fr_FR gives
		// <home>/temp/mymoney_localized_fr_FR.properties.
		String tempSavedTranslation = userTempRoot + File.separator
				+ "mymoney_localized" + "_"
				+ locale.toString() + "." + "properties";
		return tempSavedTranslation;
	}
}
