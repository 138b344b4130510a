package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This page asks whether to add fees and a memorized payment for the loan. "No" skips the page
 * after it.
 */
public class LoanFeeMemTxnSetupPage extends WizardAbstractPage
{
  private JRadioButton radioYes;
  private JRadioButton radioNo;
  private boolean setupFees = false;
  private int nextMove = 1;
  private JPanel content;

  public LoanFeeMemTxnSetupPage(final Wizard wizard, final ImageIcon logo, final String title, final String description,
                                final MoneyView moneyView)
  {
    super(wizard, logo, title, description, moneyView);

    // The Finish button is hidden unless this page is already the last panel, so the user has to
    // answer this page before finishing.
    if (!getWizard().onLastPanel())
    {
      getWizard().getFinishButton().setVisible(false);
    }
  }


  public LoanFeeMemTxnSetupPage(final Wizard wizard, final String pageId, final ImageIcon logo, final String title,
                                final String description, final MoneyView moneyView)
  {
    this(wizard, logo, title, description, moneyView);
    setName(pageId);
  }


  @Override
  public void next()
  {
    // setupFees is taken from the radio state when Next is pressed, before super.next(), so
    // isSetupFees() is correct once the wizard moves on.
    if (radioYes.isSelected())
    {
      setupFees = true;
    }
    else
    {
      setupFees = false;
    }

    super.next();
  }

  @Override
  protected boolean goNext()
  {
    //moves nextMove steps ahead, so "No" can skip the page after this one

    if (wizard.getWizardPanelList().size() > wizard.getCurrentIndex() + nextMove)
    {
      // nextMove is 1 while "Yes" is selected and 2 while "No" is, so "No" lands two pages ahead.
      // The guard above returns false instead of moving past the end of the panel list.
      wizard.setCurrentIndex(wizard.getCurrentIndex() + nextMove);
      wizard.updateComponents(true);

      return true;
    }

    return false;
  }

  @Override
  public void update()
  {
  }

  @Override
  public JComponent createPageContentPanel()
  {
    radioYes = new JRadioButton(I18n.getString("button.yes", "Yes"));
    radioNo = new JRadioButton(I18n.getString("button.no", "No"));
    // "Yes" starts selected, so nextMove starts at its field default of 1 and matches the visible
    // choice before any listener fires.
    radioYes.setSelected(true);
    radioYes.requestFocus();

    // Only SELECTED events are handled. Because both buttons share one group, the DESELECTED event
    // fired on the other button is ignored and nextMove keeps the latest choice.
    radioYes.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          nextMove = 1;
          LoanFeeMemTxnSetupPage.this.setNextButtonEnabled(true);
        }
      }
    });

    radioNo.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          nextMove = 2;
          LoanFeeMemTxnSetupPage.this.setNextButtonEnabled(true);
        }
      }
    });

    CollapsiblePane typeLoanPane =
        UiUtil.createPersistedCollpasiblePane(I18n.getString("loan.wizard.type.addFeeMemTxn",
                                                             "Would you like to add Fees and Memorize Payment associated with this Loan?"),
         MIconsFactory.getImageIcon("resources/icons/appicons/16x16/direction.png"),
                                              "startLoanPage");


    typeLoanPane.getContentPane().add(UiUtil.createRigidArea(100, 30));
    typeLoanPane.getContentPane().add(radioYes);
    typeLoanPane.getContentPane().add(radioNo);
    typeLoanPane.getContentPane().add(UiUtil.createRigidArea(100, 30));

    //invisible label to stretch the pane
    JLabel dummySpace = new JLabel("____________________________________________________");
    // The text is painted in the background colour, so it only widens the pane and is not seen.
    dummySpace.setForeground(typeLoanPane.getContentPane().getBackground());
    typeLoanPane.getContentPane().add(dummySpace);

    ButtonGroup radioTypeGroup = new ButtonGroup();
    radioTypeGroup.add(radioYes);
    radioTypeGroup.add(radioNo);

    PanelBuilder builder =
        UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
                              "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

    CellConstraints cc = new CellConstraints();
    // The pane sits in the middle cell, between the growing first and last rows and the growing
    // first column, so it is vertically centred.
    builder.add(typeLoanPane, cc.xy(2, 2));

    UiUtil.addFillComponents(builder.getPanel(), new int[] {1, 2, 3}, new int[] {1, 2, 3});

    content = builder.getPanel();
    JideSwingUtilities.setOpaqueRecursively(content, false);

    return content;
  }

  public boolean isSetupFees()
  {
    return setupFees;
  }

  public int getNextMove()
  {
    return nextMove;
  }

  /**
   * Other code can override the step set by the radio buttons. Any later radio selection replaces
   * that value again.
   */
  public void setNextMove(int nextMove)
  {
    this.nextMove = nextMove;
  }
}
