/*
 * Base for transaction entry panels, holding the transaction being edited in model, a read-only
 * viewer and an editor for each field, and the register context. The constructor wires the editors
 * together: a category change reloads and reselects the subcategory list, a payee change on a new
 * or modified transaction prefills amount and category, and the tag list reports to this panel as
 * its littered handler. The littered status lives on the model and is mirrored as an icon on
 * labelStatus. The panel subscribes strongly to TagChangeEvent on the EventBus; being abstract, it
 * leaves the subscriber callback to subclasses.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import com.jidesoft.swing.StyledLabel;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.list.TagList;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.LitteredHandler;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.TagChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.CheckNumberComboBox;
import com.talvefen.mymoney.ui.MCalculatorComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.Dimension;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public abstract class AbstractTransactionPanel extends FocusManagedPanel implements LitteredHandler, EventSubscriber
{
   /**
    * Set through setCheckValueModel; the editor listeners read and change it, and do nothing while
    * it is null.
    */
   protected TransactionValueModel model;

   JButton buttonNew = ToolboxButton.createPlatformFormButton();
   JButton buttonEdit = ToolboxButton.createPlatformFormButton();
   JButton buttonEnter = ToolboxButton.createPlatformFormButton();
   JButton buttonCancel = ToolboxButton.createPlatformFormButton();
   JButton buttonSplit = ToolboxButton.createPlatformFormButton();

   MJLabel labelPayee = new MJLabel();
   MJLabel labelCategory = new MJLabel();
   MJLabel labelCheckNumber = new MJLabel();
   MJLabel labelDate = new MJLabel();
   MJLabel labelAmount = new MJLabel();
   MJLabel labelTags = new MJLabel();
   MJLabel labelMemo = new MJLabel();
   MJLabel labelStatus = new MJLabel();
   JCheckBox checkboxReimbursable = new JCheckBox();
   MJLabel checkboxRecurring = new MJLabel();

   /**
    * Each field pairs a StyledLabel viewer with an editor component; the xfer pair holds the
    * accounts of a transfer.
    */
   StyledLabel viewerDate = new StyledLabel();
   MDateComboBox editorDate;

   StyledLabel viewerMemo = new StyledLabel();
   JTextField editorMemo = new JTextField();

   StyledLabel viewerAmount = new StyledLabel();
   MCalculatorComboBox editorAmount;

   StyledLabel viewerCheckNumber = new StyledLabel();
   CheckNumberComboBox editorCheckNumber = new CheckNumberComboBox();

   StyledLabel viewerPayee = new StyledLabel();
   PayeeComboBox editorPayee;

   StyledLabel viewerCategory = new StyledLabel();
   CategoryComboBox editorCategory;

   StyledLabel viewerSubCategory = new StyledLabel();
   CategoryComboBox editorSubCategory;

   StyledLabel viewerXferFrom = new StyledLabel();
   AccountComboBox editorXferFrom;

   StyledLabel viewerXferTo = new StyledLabel();
   AccountComboBox editorXferTo;

   TagList viewerTags = new TagList();
   TagList editorTags;

   RegisterTable registerTable;
   RegisterTableModelSortable registerTableModelSortable;

   /**
    * Register context kept for subclasses; selectedRow starts at 0 and the locale at the system
    * locale in the constructor.
    */
   TransactionValueModel currentlySelectedRegisterCheck;
   int selectedRow;
   Locale currentRegisterLocale;
   AccountValueModel currentRegisterAccount;
   /**
    * Defaults to WITHDRAWAL; the payee handler checks the model's own type, not this field.
    */
   TransactionType panelTransactionType = TransactionType.WITHDRAWAL;

   /**
    * Static, so one set of status icons is shared by all panels; updateLitteredStatus picks among
    * them.
    */
   static Icon stateNewCheckIcon =
      MIconsFactory.getImageIcon("resources/icons/appicons/13x13/new.png");
   static Icon stateDirtyCheckIcon =
      MIconsFactory.getImageIcon("resources/icons/appicons/13x13/dirty.png");
   static Icon stateNoStateCheckIcon =
      MIconsFactory.getImageIcon("resources/icons/appicons/13x13/empty.png");

   /**
    * Only stored and returned here.
    */
   boolean templateMode = false;

   AbstractTransactionPanel()
   {
      super();

      selectedRow = 0;
      currentRegisterLocale = I18n.getSystemLocale();

      editorDate = new MDateComboBox();
      // The amount editor is built with the default US locale, not currentRegisterLocale.
      editorAmount = new MCalculatorComboBox(I18n.getDefaultUSLocale());

      // The subcategory combo ignores its own selection changes; the category combo drives it.
      editorSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true)
      {
         public void onCategorySelectionChanged(CategoryDomainModel newSelection) {}
      };

      editorCategory = new CategoryComboBox(CategoryComboBox.CATEGORY, true)
      {
         public void onCategorySelectionChanged(CategoryDomainModel newSelection)
         {
            if (model != null)
            {
               CategoryDomainModel subcategoryParent =
                  ((SubCategoryComboBoxEditor)editorSubCategory.
                  getEditor()).getParentCategory();

               // The subcategory list is rebuilt only when its parent differs by id, so choosing
               // the same category again keeps the current list and selection.
               if ((subcategoryParent == null) ||
                   (subcategoryParent.getId() != newSelection.getId()))
               {
                  editorSubCategory.setModel(new CategoryComboBoxModel(
                     CachedCategories.getInstance().getCachedSubCategories(newSelection)));
                  ((SubCategoryComboBoxEditor)editorSubCategory.
                     getEditor()).setParentCategory(newSelection);
               }

               // If the model's subcategory belongs to the new category, it is reselected unless
               // the editor already shows the same id. Otherwise the model's subcategory is
               // cleared and the first entry, if any, is selected. E.g. model subcategory
               // Food:Dining, user picks Auto: the model subcategory becomes null and the editor
               // shows Auto's first subcategory.
               if ((model.getSubCategory() != null) &&
                   (model.getSubCategory().getParentId() == newSelection.getId()))
               {
                  if (!((editorSubCategory.getSelectedItem() != null) &&
                      (editorSubCategory.getSelectedItem() instanceof Identifiable) &&
                      (((Identifiable)editorSubCategory.getSelectedItem()).getId() ==
                       model.getSubCategory().getId())))
                  {
                     editorSubCategory.setSelectedItem(model.getSubCategory());
                  }
               }
               else
               {
                  model.setSubCategory(null);

                  if (editorSubCategory.getModel().getSize() > 0)
                  {
                     editorSubCategory.setSelectedIndex(0);
                  }
               }
            }
         }
      };

      editorPayee = new PayeeComboBox()
      {
         public void onPayeeSelectionChanged(PayeeDomainModel newSelection)
         {
            // status 2 is a new transaction, 3 a modified one
            if ((model != null) &&
                ((model.getTransactionStatus() == 2) ||
                 (model.getTransactionStatus() == 3)))
            {
               // For new transactions only, the amount editor looks up the payee's most recent
               // amount before the amount is read below.
               if (model.getTransactionStatus() == 2)
               {
                  editorAmount.resolveMostRecentPayeeAmount(newSelection);
               }

               // The amount stays 0 if parsing throws and may be null if the editor returns null.
               // Single-split withdrawals have their sign flipped (25.00 becomes -25.00) before
               // the category lookup, which also fills the subcategory editor.
               Double amount = 0d;
               try
               {
                  amount = editorAmount.getUncommittedValue();
                  if ((model.getSplits().size() == 1) &&
                      (model.getTransactionType() == TransactionType.WITHDRAWAL) &&
                      amount != null)
                  {
                     amount = amount * -1;
                  }
               }
               catch (ParseException pe) {}

               editorCategory.resolveMostRecentPayeeCategory(
                  newSelection, editorSubCategory, amount);
            }
         }
      };

      editorXferFrom = new AccountComboBox();
      editorXferTo = new AccountComboBox();

      // getTrackedData reads the model field at call time, so the tag list follows later calls to
      // setCheckValueModel.
      editorTags = new TagList()
      {
         public LitteredHandler getLitteredHandler()
         {
            return AbstractTransactionPanel.this;
         }

         public IdentifierType getTrackedData()
         {
            return model;
         }
      };

      //
      // Events
      //

      EventBus.subscribeStrongly(TagChangeEvent.class, this);
   }

   public TransactionValueModel getModel()
   {
      return model;
   }

   /**
    * Stores a new TransactionValueModel built from the argument rather than the argument itself,
    * so getModel returns that new instance.
    */
   public void setCheckValueModel(TransactionValueModel model)
   {
      this.model = new TransactionValueModel(model);
   }

   public Locale getCurrentRegisterLocale()
   {
      return this.currentRegisterLocale;
   }

   public void setCurrentRegisterLocale(Locale accountLocale)
   {
      this.currentRegisterLocale = accountLocale;
   }

   public AccountValueModel getCurrentRegisterAccount()
   {
      return this.currentRegisterAccount;
   }

   public void setCurrentRegisterAccount(AccountValueModel account)
   {
      this.currentRegisterAccount = account;
   }

   public MCalculatorComboBox getEditorAmount()
   {
      return this.editorAmount;
   }

   /**
    * The state is written to the model when there is one, and the icon is updated even without a
    * model: 2 shows the new icon, 3 the dirty icon, and any other value the empty icon.
    */
   public void updateLitteredStatus(int state)
   {
      if (model != null)
      {
         model.setTransactionStatus(state);
      }

      if (state == 2)
      {
         labelStatus.setIcon(stateNewCheckIcon);
      }
      else if (state == 3)
      {
         labelStatus.setIcon(stateDirtyCheckIcon);
      }
      else
      {
         labelStatus.setIcon(stateNoStateCheckIcon);
      }
   }

   /**
    * Reports 0 when no model is set.
    */
   public int getLitteredStatus()
   {
      int status = 0;

      if (model != null)
      {
         status = model.getTransactionStatus();
      }

      return status;
   }

   public TransactionType getPanelTransactionType()
   {
      return panelTransactionType;
   }

   public void setPanelTransactionType(TransactionType panelTransactionType)
   {
      this.panelTransactionType = panelTransactionType;
   }

   public Dimension getPreferredSize()
   {
      return super.getPreferredSize();
   }

   public CategoryComboBox getEditorCategory()
   {
      return this.editorCategory;
   }

   public CategoryComboBox getEditorSubCategory()
   {
      return this.editorSubCategory;
   }

   /**
    * The setters only swap the field. The listeners built in the constructor read the fields at
    * call time, so they switch to the replacement; a new subcategory combo must use a
    * SubCategoryComboBoxEditor or the category handler's cast fails.
    */
   public void setEditorCategory(CategoryComboBox editorCategory)
   {
      this.editorCategory = editorCategory;
   }

   public void setEditorSubCategory(CategoryComboBox editorSubCategory)
   {
      this.editorSubCategory = editorSubCategory;
   }

   public boolean isTemplateMode()
   {
      return templateMode;
   }

   public void setTemplateMode(boolean templateMode)
   {
      this.templateMode = templateMode;
   }

   public MDateComboBox getEditorDate()
   {
      return this.editorDate;
   }

   public void setEditorDate(MDateComboBox editorDate)
   {
      this.editorDate = editorDate;
   }

   public JTextField getEditorMemo()
   {
      return this.editorMemo;
   }

   public void setEditorMemo(JTextField editorMemo)
   {
      this.editorMemo = editorMemo;
   }

   public CheckNumberComboBox getEditorCheckNumber()
   {
      return this.editorCheckNumber;
   }

   public void setEditorCheckNumber(CheckNumberComboBox editorCheckNumber)
   {
      this.editorCheckNumber = editorCheckNumber;
   }

   public PayeeComboBox getEditorPayee()
   {
      return this.editorPayee;
   }

   public void setEditorPayee(PayeeComboBox editorPayee)
   {
      this.editorPayee = editorPayee;
   }

   public AccountComboBox getEditorXferFrom()
   {
      return this.editorXferFrom;
   }

   public void setEditorXferFrom(AccountComboBox editorXferFrom)
   {
      this.editorXferFrom = editorXferFrom;
   }

   public AccountComboBox getEditorXferTo()
   {
      return this.editorXferTo;
   }

   public void setEditorXferTo(AccountComboBox editorXferTo)
   {
      this.editorXferTo = editorXferTo;
   }

   public TagList getEditorTags()
   {
      return this.editorTags;
   }

   public void setEditorTags(TagList editorTags)
   {
      this.editorTags = editorTags;
   }

   /**
    * The payee handler reads this field at call time, so the replacement receives the amount
    * lookups.
    */
   public void setEditorAmount(MCalculatorComboBox editorAmount)
   {
      this.editorAmount = editorAmount;
   }

   public JCheckBox getCheckboxReimbursable()
   {
      return checkboxReimbursable;
   }

   public void setCheckboxReimbursable(JCheckBox checkboxReimbursable)
   {
      this.checkboxReimbursable = checkboxReimbursable;
   }
}
