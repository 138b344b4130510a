/*
 * Builds a modal dialog that creates a sub-category under a parent category, or returns an
 * existing one of the same name. The three create methods build the banner, the form and the
 * buttons; the OK action reads the form, looks the name up through CategoryDAO, and persists a new
 * category only when none is found. The chosen or created category is kept in dialogResult, read
 * back with getResult, and stays null after Cancel. A document listener enables the OK button
 * while the name field holds text.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Add a new sub-category to a category.
 * 
 */

public class AddSubCategoryDialog extends Dialog {

  /** The name that was initially entered */
  String newName = null;
  
  /** The dialog result */
  CategoryDomainModel dialogResult = null;
  
  /** The parent category */
  CategoryDomainModel parentCategory = null;
  
  ToolboxButton okButton = new ToolboxButton();                     // The OK button
  ToolboxButton cancelButton = new ToolboxButton();                 // The cancel button
  
  /**
   * Put in one ButtonGroup in createContentPanel, so at most one tax option can be on; no code
   * here selects one at start.
   */
  JRadioButton radioNoTax = new JRadioButton(), radioTaxP = new JRadioButton(), radioTaxB = new JRadioButton();
  
  /**
   * Independent of the radio group: VAT tracking can be set together with any tax option.
   */
  JCheckBox checkboxTaxVAT = new JCheckBox();
  /** The editor and viewers used in this dialog */
  final JTextField editorName = new JTextField();
  final JTextField editorComment = new JTextField();
  
  /**
   * Passes true to the base constructor for a modal dialog, and only stores the name and parent;
   * the form is built later by createContentPanel.
   */
  public AddSubCategoryDialog(MoneyView owner, String name, CategoryDomainModel parent) throws HeadlessException {
    super(owner, I18n.getString("dialog.subcategory.title","Add a new Sub-Category"),true);
    newName = name;
    parentCategory = parent;
  }
  
  public JComponent createBannerPanel() {
    BannerPanel headerPanel = new BannerPanel(
        I18n.getString("dialog.subcategory.newname","Add a new sub-category to the file"),
        I18n.getString("dialog.subcategory.description", "Please provide a descriptive name so you can easily identify it later. You can also flag this sub category for tax tracking purposes."),
        MIconsFactory.getImageIcon("resources/icons/appicons/64x64/archive.png"));
    // Wraps the banner in an Office2kPanel so it is drawn on that panel's background.
    headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

    return Office2kPanel.wrap(headerPanel);
    
  }

  /**
   * Lays out labels and editors on a six-column, twenty-row form and returns the panel.
   */
  public JComponent createContentPanel() {
    JLabel viewerName = new JLabel();
    JLabel viewerComment = new JLabel();
    JLabel viewerTaxP = new JLabel();
    JLabel viewerTaxB = new JLabel();
    JLabel viewerTaxVAT = new JLabel();
    JLabel viewerNoTax = new JLabel();
    JLabel viewerSubCategoryFor = new JLabel();
    ButtonGroup buttonGroup = new ButtonGroup();
    // Selection changes are ignored, so the combo only shows the parent; the OK action uses the
    // parentCategory field.
    CategoryComboBox viewerCategories = new CategoryComboBox() {

      @Override
      public void onCategorySelectionChanged(
          CategoryDomainModel newSelection) {
        // Selection changes are ignored
      }
      
    };
    
    

        // Even rows hold content, odd rows are 4DLU gaps and the last row grows. Column 2 holds
        // labels, columns 4 to 5 hold editors, and column 6 takes extra width.
        PanelBuilder builder = UiUtil.getFormBuilder(
            "FILL:DEFAULT:NONE,FILL:MAX(20DLU;DEFAULT):NONE,FILL:MIN(4DLU;DEFAULT):NONE,FILL:MAX(40DLU;DEFAULT):NONE,FILL:MAX(60DLU;DEFAULT):NONE,FILL:DEFAULT:GROW(1.0)" , 
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:MIN(4DLU;DEFAULT):GROW(1.0)");
        
        CellConstraints cc = new CellConstraints();
        viewerName.setText(I18n.getString("dialog.subcategory.name","Name:"));
        builder.add(viewerName, cc.xy(2,6));
        builder.add(editorName, cc.xywh(4,6, 2,1));

        viewerComment.setText(I18n.getString("dialog.subcategory.comment", "Comment:"));
        builder.add(viewerComment, cc.xy(2,8));
        builder.add(editorComment, cc.xywh(4,8, 2,1));

        // Rows run: 12 no tracking, 14 personal, 16 business, 18 VAT; they are added out of order
        // but placed by row.
        buttonGroup.add(radioTaxB);
        builder.add(radioTaxB, cc.xy(4,16));

        buttonGroup.add(radioNoTax);
        builder.add(radioNoTax, cc.xy(4,12));

        buttonGroup.add(radioTaxP);
        builder.add(radioTaxP, cc.xy(4,14));
        
        builder.add(checkboxTaxVAT, cc.xy(4,18));

        viewerTaxP.setText(I18n.getString("dialog.subcategory.taxp","Personal Tax:"));
        builder.add(viewerTaxP, cc.xy(2,14));

        viewerTaxB.setText(I18n.getString("dialog.subcategory.taxb", "Business Tax:"));
        builder.add(viewerTaxB, cc.xy(2,16));

        viewerTaxVAT.setText(I18n.getString("dialog.subcategory.taxvat", "Track for VAT:"));
        builder.add(viewerTaxVAT, cc.xy(2,18));

        viewerNoTax.setText(I18n.getString("dialog.subcategory.taxnotax","No tracking:"));
        builder.add(viewerNoTax, cc.xy(2,12));
        
        // Row 4 stays empty without a parent, as the combo and its label are added only when a
        // parent is given.
        if (parentCategory != null) {
          viewerSubCategoryFor.setText(I18n.getString("dialog.subcategory.for","Sub-Category for:"));
          builder.add(viewerSubCategoryFor, cc.xy(2,4));
          builder.add(viewerCategories,cc.xywh(4,4,2,1));
        }
        
        JComponent titledseparator1 = DefaultComponentFactory.getInstance().createSeparator(I18n.getString("dialog.subcategory.separator.general", "General Options"));
        // Spans columns 2 to 6 so the title runs across labels and editors.
        builder.add(titledseparator1, cc.xywh(2,2,5,1));

        JComponent titledseparator2 = DefaultComponentFactory.getInstance().createSeparator(I18n.getString("dialog.subcategory.separator.taxtracking", "Tax tracking options"));
        builder.add(titledseparator2, cc.xywh(2,10,5,1));

    
    // Index arrays match the six columns and twenty rows of the layout above.
    UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8,9,10,11,12,13,14,15,16,17,18,19,20 });

    
    // Prefills the name passed to the constructor and gives that field first focus.
    editorName.setText(newName);
    this.setInitFocusedComponent(editorName);
    viewerCategories.setEditable(false);
    // Selects a new CategoryDomainModel built from the parent, not the parent object itself.
    if (parentCategory!=null)
      viewerCategories.setSelectedItem(new CategoryDomainModel(parentCategory));
    
    // Clears opacity on the whole panel tree so the dialog background shows through.
    JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
    return builder.getPanel();
  }
  
  
  /**
   * Create a button panel.
   */
  public ButtonPanel createButtonPanel() {
    ButtonPanel buttonPanel = new ButtonPanel();
    

    // Set the buttons names
    okButton.setName("OK");
    cancelButton.setName("CANCEL");
    
    buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
    buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

    // Cancel clears the result before closing, so getResult returns null afterwards.
    cancelButton.setAction(new AbstractAction(UIManager.getString(
        "OptionPane.cancelButtonText")) {              //NOI18N
        public void actionPerformed(ActionEvent e) {
          setResult(null);
          setDialogResult(RESULT_CANCELLED);
          setVisible(false);
          dispose();
        }
      }
    );

    okButton.setAction(new AbstractAction(UIManager.getString(
        "OptionPane.okButtonText")) {              //NOI18N
        // On a blank name the action returns at once and the dialog stays open.
        public void actionPerformed(ActionEvent e) {
          String strippedName = StringUtils.stripToEmpty(editorName.getText());
          if (strippedName.length() == 0) {
            return;
          }
          // Check first if there is already a subcategory with this name attached to the category.
          CategoryDomainModel cdm = new CategoryDAO(moneyView).findSubCategoryByName(parentCategory,strippedName);
          if (cdm == null || !cdm.isValid()) {
             // Create a new category with given name, under the parent category when there is one.
             cdm = new CategoryDomainModel(-1L,parentCategory != null ? parentCategory.getId() : -1L,strippedName);
             // Add tax behaviour
             if (!radioNoTax.isSelected()) {
               cdm.setTaxB(radioTaxB.isSelected());
               cdm.setTaxP(radioTaxP.isSelected());
             }
             cdm.setTaxVAT(checkboxTaxVAT.isSelected());
             CategoryDAO dao = new CategoryDAO(moneyView, cdm);
             try {
              // Replaces cdm with the model returned by persist.
              cdm =  dao.persist();
            } catch (SQLException e1) {
              // On a failed save the error is shown and the dialog stays open with no result set.
              MessageBox.showError(e1.getLocalizedMessage(), moneyView);
              return;
            }
          }
          // Set only after a valid name and any save succeeded.
          setResult(cdm);        // Return the category
          setDialogResult(RESULT_AFFIRMED);
          setVisible(false);
          dispose();
        }
      }
    );  
    // Links the dialog's default and cancel keys to the same actions as the buttons.
    setDefaultCancelAction(cancelButton.getAction());
    setDefaultAction(okButton.getAction());
    getRootPane().setDefaultButton(okButton);
    buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
    // Registers the enable logic against the OK button after its action is set.
    inplaceValidateData(okButton);
    return buttonPanel;
  }
  
  /**
   * Each edit of the name re-enables co only if StringUtils.isValid accepts the stripped text.
   * Until the first edit, co keeps its earlier state, and the OK action checks for a blank name
   * again.
   */
  public void inplaceValidateData(final JComponent co) {
    editorName.getDocument().addDocumentListener(new DocumentListener(){

      public void changedUpdate(DocumentEvent e) {
        
        System.out.println("1 Setting enabled to: "+StringUtils.isValid(StringUtils.stripToNull(editorName.getText())));
        co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorName.getText())));
        System.out.println("1 Enabled is: "+co.isEnabled());
      }

      public void insertUpdate(DocumentEvent e) {
        System.out.println("2 Setting enabled to: "+StringUtils.isValid(StringUtils.stripToNull(editorName.getText())));
        co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorName.getText())));
        System.out.println("2 Enabled is: "+co.isEnabled());
      }

      public void removeUpdate(DocumentEvent e) {
        System.out.println("3 Setting enabled to: "+StringUtils.isValid(StringUtils.stripToNull(editorName.getText())));
        co.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editorName.getText())));
        System.out.println("3 Enabled is: "+co.isEnabled());
      }
      
    });
  }
  
  /**
   * Return a category from the given fields. This is only a buffered category that is
   * not persisted.
   * 
   * @return the created category
   */
  public CategoryDomainModel getBufferedCategory() {
    // Holds the same name and tax logic as the OK action but uses -1 for both ids, leaves the
    // parent unset, and never touches the database.
    CategoryDomainModel cvm = new CategoryDomainModel(-1L,-1L,null);
    cvm.setName(StringUtils.stripToNull(editorName.getText()));
    // Add tax behaviour
    if (!radioNoTax.isSelected()) {
      cvm.setTaxB(radioTaxB.isSelected());
      cvm.setTaxP(radioTaxP.isSelected());
    }
    cvm.setTaxVAT(checkboxTaxVAT.isSelected());
    return cvm;
  }
  
  /**
   * Cancel stores null here and OK stores the chosen category.
   */
  public void setResult(CategoryDomainModel pdm) {
   dialogResult = pdm; 
  }
  
  public CategoryDomainModel getResult() {
    return dialogResult;
  }
  
  @Override
  public Dimension getPreferredSize() {
    // Fixed preferred size of 400 by 400, whatever the form content.
    return new Dimension(400,400);
  }
  
  
  
  /**
   * Builds the dialog and shows it through the base showDialog. Because the dialog is modal, the
   * returned dialog's getResult can be read afterwards.
   */
  public static AddSubCategoryDialog showDialog(MoneyView owner, String name, CategoryDomainModel parent, boolean exit) {
    AddSubCategoryDialog dialog = new AddSubCategoryDialog(owner, name, parent);
    dialog.showDialog(owner, exit);
    return dialog;
  }
  
  /**
   * Stand-alone run: installs the look and feel, builds an empty view with test data, opens the
   * dialog for a parent found by a fixed id, and prints the result.
   */
  public static void main(String[] args) {
    try {
      LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
      MoneyView view = SwingMoneyView.createEmptyApplicationView();
      TestDBConnector.initializeCachedData(view);
      AddSubCategoryDialog d = AddSubCategoryDialog.showDialog(view,"test",new CategoryDAO(view).findById(5L),true);
      System.out.println("Dialog returned result: "+d.getResult());
    } catch (Exception e) {
      ExceptionDialog.showException(e.getMessage(), e);
      System.out.println(StringUtils.getStackTrace(e));
    }
  }
  

  @Override
  public String getDialogOptionsName() {
    // Fixed name that this dialog reports to the base class.
    return "AddSubCategoryDialog";
  }
}
