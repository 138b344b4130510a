/*
 * Lets the user choose a set of tags in a dual-list picker that starts from the tags passed in. On
 * OK the indices selected in the picker are mapped by position into the cached tag list, and the
 * resulting set is stored as the result. Cancel stores null, so after showDialog a caller reads
 * getResult and gets either the chosen set or null.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.TagList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

/**
 * Dialog for picking
 * a set of tags
 *
 */
public class TagPickerDialog extends Dialog {
	/**
	 * Stays null until OK stores a set; Cancel sets it back to null.
	 */
	HashSet<TagDomainModel> dialogResult = null;
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    JFormattedTextField editorName = new JFormattedTextField();
    TagList tlist;
    /**
     * Tags to show as already chosen when the picker opens.
     */
    HashSet<TagDomainModel> selectedTags;

    @Override
    public String getDialogOptionsName() {
    	return "TagPickerDialog";
    }

    /**
     * Constructor
     *
     * @param owner the owner
     */
    public TagPickerDialog(MoneyView owner, HashSet<TagDomainModel> selectedTags) throws HeadlessException {
    	super(owner, I18n.getString("dialog.tag.title", "Add a new Tag"), true);
    	this.selectedTags = selectedTags;
    	// The tag list is built from the inherited moneyView field, not from the owner argument.
    	this.tlist = new TagList(moneyView);
    }

    public JComponent createBannerPanel() {
    	// This dialog has no banner.
    	return null;
    }

    public JComponent createContentPanel() {
    	Office2kPanel panel = new Office2kPanel(new BorderLayout(2,2));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // The dual-list panel is seeded with the tags passed to the constructor.
        panel.add(tlist.getDualListPanel(selectedTags));
        return panel;
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {
               setResult(null);
               setDialogResult(JOptionPane.CLOSED_OPTION);
               dispose();
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
            	// Positions come from the picker's list and are read as positions in the
            	// CachedTags list, so both must keep the same order.
            	int []selectedIndexes = tlist.getDualTagList().getSelectedIndices();
            	HashSet<TagDomainModel> newSelectedTags = new HashSet<TagDomainModel>();
            	for(int index : selectedIndexes) {
            		// Positions past the end of the cache are skipped: with three cached tags,
            		// index 3 fails 3 <= 2 and is dropped.
            		if(index <= CachedTags.getInstance(moneyView).getCachedData().size()-1) {
                		newSelectedTags.add(CachedTags.getInstance(moneyView).getCachedData().get(index));            			
            		}
            	}
               // A HashSet drops any tag picked twice; OK with nothing selected stores an empty
               // set, unlike Cancel's null.
               setResult(newSelectedTags);
               setDialogResult(JOptionPane.OK_OPTION);
               dispose();
            }
        });
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    public void setResult(HashSet<TagDomainModel> tags) {
    	dialogResult = tags;
    }

    public HashSet<TagDomainModel> getResult() {
        return dialogResult;
    }

    @Override
    public Dimension getPreferredSize() {
        // A size saved from an earlier session wins; otherwise 360 by 280, scaled to the current
        // font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() 
        		: new Dimension(UiUtil.adjustSizeByFont(360, this), UiUtil.adjustSizeByFont(280, this));
    }

    /**
     * Builds the dialog, shows it, and returns it so getResult can be read afterwards.
     */
    public static TagPickerDialog showDialog(MoneyView owner, HashSet<TagDomainModel> selectedTags, boolean closeOnExit) {
    	TagPickerDialog dialog = new TagPickerDialog(owner, selectedTags);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }
    
    /**
     * Standalone harness that preselects the first two cached tags, so the test cache needs at
     * least two; a shorter list makes get(1) throw, and the exception is shown in an
     * ExceptionDialog.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
        	Money.registerLookAndFeel(moneyView.getEnvironment());
        	Money.reRegisterSystemColors("HomeStead");
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            HashSet<TagDomainModel> selectedTags = new HashSet<TagDomainModel>();
            selectedTags.add(CachedTags.getInstance(moneyView).getCachedData().get(0));
            selectedTags.add(CachedTags.getInstance(moneyView).getCachedData().get(1));
            TagPickerDialog d = showDialog(moneyView, selectedTags, true);
            // Prints the chosen set, or null after Cancel.
            System.out.println("Dialog returned result: "+d.getResult());
        } 
        catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
