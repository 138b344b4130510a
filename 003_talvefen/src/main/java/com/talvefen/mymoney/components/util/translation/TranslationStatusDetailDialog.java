/*
 * Dialog for reviewing and editing one translated properties file as a table of key, translated
 * text and default text. setLanguage fills the table from the file's properties, the default
 * translations and any edits saved earlier to a per-locale file under the user's temp folder. A
 * table listener calls getEditedProperties on every change and enables Save and Submit only while
 * some value differs. Save merges the edits into the temp properties and writes that file; Submit
 * merges them and sends them asynchronously through AutomatedBugSubmitter. The tableLoading flag
 * keeps the listener quiet while setLanguage rebuilds the rows.
 */
package com.talvefen.mymoney.components.util.translation;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.AutomatedBugSubmitter;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * The actual configuration page where property values are set.
  */
public class TranslationStatusDetailDialog extends Dialog {
    // The translated file shown in this dialog
    protected TranslatedFileProperty translatedFileProperty;
    /**
     * Created in createButtonPanel; both buttons start disabled and only the table listener
     * switches them.
     */
    protected JButton buttonSubmit;
    protected JButton buttonSave;
    protected JTable tableTranslatedProperties;
    protected AutomatedBugSubmitter bugSubmitter;
    /**
     * Starts true so that model events during construction and the first load do nothing;
     * setLanguage lowers it once rows are in.
     */
    protected boolean tableLoading = true;

    /**
     * Creates machinery for handling translating properties.
     */
    public TranslationStatusDetailDialog(final MoneyView parent, final boolean modal) {
        // The dialog is always requested as modal; the modal argument is not passed on.
        super(parent, I18n.getFormattedString("dialog.translationstatus.title", "Translation Status"), true);
        bugSubmitter = new AutomatedBugSubmitter(moneyView);
        initTable();
    }

    public String getDialogOptionsName() {
        return "TranslationStatusDetailDialog";
    }

    public JComponent createBannerPanel() {
        return null;
    }

    public JComponent createContentPanel() {
    	JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // Reads translatedFileProperty, so setLanguage must have run before the content panel is
        // built, or getDescription is called on null.
        final CollapsiblePane pane =
                UiUtil.createPersistedCollpasiblePane(
                		I18n.getFormattedString("dialog.translationstatus.content", "Translated Content: {0}", translatedFileProperty.getDescription()),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
                        "pageTranslationDialogDetail");
        pane.getContentPane().add(TableUtil.wrapTable(tableTranslatedProperties));
        content.add(pane, BorderLayout.CENTER);
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        return content;
    }

    public ButtonPanel createButtonPanel() {
    	ButtonPanel buttonPanel = new ButtonPanel(SwingConstants.HORIZONTAL);
        final JButton closeButton = ToolboxButton.createPlatformButton();
        buttonSubmit = ToolboxButton.createPlatformButton();
        buttonSave = ToolboxButton.createPlatformButton();
        // Close takes the affirmative slot, Save the help slot and Submit the other slot of the
        // button panel.
        buttonPanel.addButton(closeButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(buttonSave, ButtonPanel.HELP_BUTTON);
        buttonPanel.addButton(buttonSubmit, ButtonPanel.OTHER_BUTTON);
        
        closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) { /* $NON-NLS-1$ */
            public void actionPerformed(ActionEvent e) {
            	// Before closing, a TranslationStatusDialog parent is asked to refresh its status.
            	// A failure there is shown as an error, and the dialog still closes.
            	if(getParent() != null)
            	{
            		if(getParent() instanceof TranslationStatusDialog)
            		{
            			try 
            			{
            				((TranslationStatusDialog)getParent()).updateStatus();
            			}
            			catch(Exception ee)
            			{
            				MessageBox.showError(ee.getMessage(), moneyView);
            			}
            		}
            	}
            	
        		setDialogResult(RESULT_AFFIRMED);
				setVisible(false);
				dispose();
            }
        });
        buttonSubmit.setAction(new AbstractAction(I18n.getString("button.submit", "Submit")) { /* $NON-NLS-1$ */
            public void actionPerformed(ActionEvent e) {
            	// Closes only when onSubmitAction found edits to send; with none, the dialog stays
            	// open.
            	if(onSubmitAction(e))
            	{
            		setDialogResult(RESULT_AFFIRMED);
    				setVisible(false);
    				dispose();
            	}
            }
        });
        buttonSave.setAction(new AbstractAction(I18n.getString("button.save", "Save")) { /* $NON-NLS-1$ */
            public void actionPerformed(ActionEvent e) {
            	// The result is ignored and the dialog stays open, so editing can continue after a
            	// save.
            	onSaveAction(e);
            }
        });

        closeButton.setHorizontalAlignment(SwingConstants.CENTER);
        closeButton.setVerticalAlignment(SwingConstants.CENTER);

        buttonSubmit.setHorizontalAlignment(SwingConstants.CENTER);
        buttonSubmit.setVerticalAlignment(SwingConstants.CENTER);
        // Stays disabled until the table listener sees at least one edited value.
        buttonSubmit.setEnabled(false);

        buttonSave.setHorizontalAlignment(SwingConstants.CENTER);
        buttonSave.setVerticalAlignment(SwingConstants.CENTER);
        buttonSave.setEnabled(false);

        // Close is both the default action and the root pane's default button, so Enter closes
        // without saving.
        setDefaultAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;

    }

    protected void initTable() {
        tableTranslatedProperties = new JTable();
        tableTranslatedProperties.setModel(
            new DefaultTableModel(
                new Object[][] {},
                new String[] {
                	I18n.getString("table.translationstatus.key", "Key"),  /* $NON-NLS-1$ */
                	I18n.getString("table.translationstatus.translation", "Translated Text"), /* $NON-NLS-1$ */
                	I18n.getString("table.translationstatus.default", "Default Text")          /* $NON-NLS-1$ */
                }
            ) {
                // Only column 1, the translated text, is editable. Column 0 actually holds the
                // ResourceKey objects added by setLanguage, drawn by the renderer set below.
                Class[] types = new Class[] {
                    String.class, String.class, String.class
                };
                boolean[] canEdit = new boolean[] {
                    false, true, false
                };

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
        // Only one row can be selected at a time.
        dsm.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        tableTranslatedProperties.setSelectionModel(dsm);
        
        tableTranslatedProperties.getColumnModel().getColumn(0).setHeaderValue(I18n.getString("table.translationstatus.key", "Key")); /* $NON-NLS-1$ */
        tableTranslatedProperties.getColumnModel().getColumn(1).setHeaderValue(I18n.getString("table.translationstatus.translation", "Translated Text")); /* $NON-NLS-1$ */
        tableTranslatedProperties.getColumnModel().getColumn(2).setHeaderValue(I18n.getString("table.translationstatus.default", "Default Text")); /* $NON-NLS-1$ */
        
        tableTranslatedProperties.setGridColor(ColorUtil.ONENOTE_COLOR_BLUE);
        tableTranslatedProperties.getModel().addTableModelListener(
        		new TableModelListener() {		
						public void tableChanged(
								TableModelEvent e) {
							// Each change rescans the whole table. A non-empty edit set enables
							// both buttons, and an empty one disables them again, for example
							// after a cell is typed back to its original text.
							if(!tableLoading)
							{
								Properties p = getEditedProperties();
								if(p != null && p.size() > 0)
								{
									buttonSubmit.setEnabled(true);
									buttonSave.setEnabled(true);
								}
								else
								{
									buttonSubmit.setEnabled(false);
									buttonSave.setEnabled(false);
								}
							}
						}      			
        		});
    }

    // The translated properties
    protected Properties properties = null;
    // The temporary or edited properties
    protected Properties tempProperties = null;

    public void setLanguage(final TranslatedFileProperty translatedFileProperty, 
    		                final Properties defaultTranslations) {
    	// Raised first so that clearing rows and adding rows below do not run the listener's edit
    	// check.
    	tableLoading = true;
    	DefaultTableModel dtm = (DefaultTableModel)tableTranslatedProperties.getModel();
    	dtm.setRowCount(0);
    	
    	// Fresh objects drop the previous language's data. If loading below throws, the error is
    	// shown and the rows are built from whatever was assigned before the failure.
    	properties = new Properties();
    	tempProperties = new Properties();
        this.translatedFileProperty = translatedFileProperty;
        try 
        {
        	Locale locale = AvailableTranslationsList.getTranslatedLocale(translatedFileProperty);
        	// Earlier saved edits come from the per-locale temp file named by
        	// getTempSavedTranslationFileName.
        	tempProperties = AvailableTranslationsList.loadTranslatedPropertiesFile(getTempSavedTranslationFileName(locale));
        	properties = AvailableTranslationsList.loadTranslatedPropertiesFile(translatedFileProperty);
        } 
	    catch(Exception e) 
	    {
	    	MessageBox.showMessage(e.getMessage(), moneyView);    	
	    }
		
	    // Row keys come only from the default translations, so a key found only in the translated
	    // file gets no row. The keys are sorted for alphabetical display.
	    Iterator namesIterator = defaultTranslations.keySet().iterator();
	    String[]names = new String[defaultTranslations.keySet().size()];
		for(int i = 0; i < names.length; i++){
	    	names[i] = (String)namesIterator.next();
	    }
		Arrays.sort(names);
		
		for(int i = 0; i < names.length; i++)
		{
	    	String name = names[i];
	    	ResourceKey rk = new ResourceKey(name);
	    	// A saved temp value overrides the missing mark. Example: a key absent from the file
	    	// but saved in the temp file as "Speichern" ends up not missing, temp-edited, and
	    	// shown as "Speichern".
	    	if(properties.getProperty(name) == null)
	    	{
	    		rk.setMissing(true);
	    	}
	    	
	    	if(tempProperties.getProperty(name) != null)
	    	{
	    		rk.setMissing(false);
	    		rk.setTempEdited(true);
	    	}
	    	
	    	// The translated column shows the temp value when temp-edited, an empty string when
	    	// missing, and the file's value otherwise.
	    	dtm.addRow(new Object[]{rk, 
	    			               rk.isTempEdited() ? 
	    							tempProperties.getProperty(name):
            						(rk.isMissing() ? "" : properties.getProperty(name)),  
	    			               defaultTranslations.getProperty(name)});
	    }
		
		tableTranslatedProperties.updateUI();
	    // From here on, user edits reach the listener and drive the buttons.
	    tableLoading = false;
    }

    public Dimension getPreferredSize() {
        // Uses the persisted size if there is one, else 500 by 600 scaled to the font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(600, this));
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(final Properties properties) {
        this.properties = properties;
    }
    
    /**
     * Collects each row whose translated text is valid and that is missing, has an invalid
     * original, or differs from the original by a case-sensitive comparison. Example: original
     * "Save" typed as "Speichern" is included, and typed back to "Save" it is not. Each included
     * row is also marked temp-edited.
     */
    public Properties getEditedProperties()
    {
    	Properties p = new Properties();
    	String value;
    	boolean persistValue = false;
    	
    	for(int i = 0; i < tableTranslatedProperties.getRowCount(); i++)
    	{
    		ResourceKey rk = (ResourceKey)tableTranslatedProperties.getValueAt(i, 0);
    		value = (String)tableTranslatedProperties.getValueAt(i, 1);
    		
    		if(StringUtils.isValid(value))
    		{
    			//This handles the case where the key does not exist in this property file, based on user type in
    			if(rk.isMissing())
    			{
    				persistValue = true;
    				rk.setTempEdited(true);
    			}
    			else
    			{
	    			String originalValue = properties.getProperty(rk.getKey());
	    			//This handles the case where the key exist in this property file but value is invalid, based on user type in
	    			if(!StringUtils.isValid(originalValue))
	    			{
	    				persistValue = true;
	    				rk.setTempEdited(true);
	    			}
	    			else if(originalValue.compareTo(value)!=0)
	    			{
	    				//This handles the case where the value has been changed.
	    				persistValue = true;
	    				rk.setTempEdited(true);
	    			}
    			}
    			
    			if(persistValue)
    			{
    				p.setProperty(rk.getKey(), value);
    				// Reset so that the next row must qualify on its own.
    				persistValue = false;
    			}
    		}
    	}
    	
    	return p;
    }

    protected boolean onSubmitAction(final ActionEvent e) {
    	Properties p = getEditedProperties();
    	
    	if(p != null && p.size() > 0)
    	{
    		//Merge with temp
    		copyProperties(p, tempProperties);
    		//submit the merged translations
    		bugSubmitter.setBugSubmissionSubject("Automated Translation Submission: " + translatedFileProperty.getDescription());
    	    bugSubmitter.setBugSubmissionComponent(bugSubmitter.getTranslationSubmissionComponent());
    		// Runs asynchronously, so the dialog closes without waiting for the submission.
    		bugSubmitter.asyncCreateAndPublishSubmission(
    				StringUtils.propertiesToString(tempProperties, true), true);
    		// True tells the Submit action to close the dialog.
    		return true;
    	}
    	
    	return false;
    }
    
    protected boolean onSaveAction(final ActionEvent e){
    	Properties p = getEditedProperties();
    	
    	if(p != null && p.size() > 0)
    	{
    		Locale locale = AvailableTranslationsList.getTranslatedLocale(translatedFileProperty);
    		copyProperties(p, tempProperties);
    		// The whole merged set is serialized, not only this round's edits.
    		String content = StringUtils.propertiesToString(tempProperties, true);
    		
    		try {
    			// Append is false, so each save overwrites the temp file with the full merged set.
    			BufferedWriter tempTranslation = new BufferedWriter(
    					new FileWriter(getTempSavedTranslationFileName(locale), false));
    			tempTranslation.write(content);
    			tempTranslation.close();
    	    }
    	    catch(IOException ee) {
    	      	// A write error is only shown; the method still returns true because edits
    	      	// existed.
    	      	MessageBox.showError(ee.toString(), moneyView);
    	    }
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Puts each src entry into dest, replacing any value under the same key and leaving dest's
     * other keys untouched.
     */
    public static void copyProperties(Properties src, Properties dest) {
        Enumeration propertyNames = src.propertyNames();
        while (propertyNames.hasMoreElements()) {
            Object key = propertyNames.nextElement();
            dest.put(key, src.get(key));
        }

    }
    
    protected String getTempSavedTranslationFileName(Locale locale) throws IOException {
        String userTempRoot = moneyView.getEnvironment()
                .getUserApplicationHome()
                + File.separator + "temp"; /* $NON-NLS-1$ */
        //Check very first
        boolean success = true;
        // Creates the temp folder, with parents, on first use. If creation fails, a
        // MoneyRuntimeException is thrown instead of returning a path.
        if (!FileUtil.exists(userTempRoot)) {
            success = (new File(userTempRoot)).mkdirs();
        }

        // Diagnose and abort
        if (!success) {
            throw new MoneyRuntimeException("Unable to create file: "
                    + userTempRoot);
        }

        // Example: locale de_DE gives <user application
        // home>/temp/mymoney_localized_de_DE.properties.
        String tempSavedTranslation = userTempRoot + File.separator
        	                         + "mymoney_localized" + "_" 
                                     + locale.toString() + "." 
        							 + "properties";
        
        return tempSavedTranslation;
    }
}
