/*
 * Provides a read-only font picker whose popup is a FontChooserPanel that paints text with
 * antialiasing over a yellow gradient and has platform-style OK and Cancel buttons. The
 * constructor runs init, which sets the gradient fields, the editor border and a non-editable
 * editor, so a font can only be picked through the popup. Both popup buttons close it through the
 * enclosing combo box. A main method shows two labelled pickers in a debug frame.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.FontChooserPanel;
import com.jidesoft.combobox.FontExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class MFontComboBox extends FontExComboBox {
	
	protected Color startColor;
	protected Color endColor;
	protected boolean vertical;
	
	/**
	 * Creates a font combo box
	 */
	public MFontComboBox() {
		init();
	}
	
	protected void init() {
		
		// Start is ColorUtil.POSTIT_YELLOW and end a brighter shade of it; with vertical false the
		// gradient runs horizontally.
		vertical = false;
		startColor = ColorUtil.POSTIT_YELLOW;
		endColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60);
		((JTextComponent) getEditor().getEditorComponent()).setBorder(new EmptyBorder(0, 0, 0, 0));
		
		// On macOS with a JDK older than 6, the empty border set just above is replaced by the
		// dialog form border, so order matters here.
		if (SystemUtil.isMacOs() && !SystemInfo.isJdk6Above()){
			JTextComponent c = (JTextComponent) getEditor().getEditorComponent();
			c.setBorder(UiUtil.getDialogFormComponentBorder());
		}
		//turn off the edit ability of the editor
		((JTextComponent) getEditor().getEditorComponent()).setEditable(false);
	}
	
    public PopupPanel createPopupComponent() {
    	
    	FontChooserPanel fontChooserPanel = new FontChooserPanel() {
            // Paint with text antialiasing turned on
            public void paint(Graphics g) {
            	// Antialiasing is switched on before super.paint, so it also covers the text that
            	// the children paint afterwards.
            	final Graphics2D g2 = (Graphics2D) g;
                UiUtil.setTextAntialiasing(g2);
                super.paint(g2);
            }

            // Not calling super leaves the gradient as the only background; it shows through the
            // children because they are made non-opaque below.
            protected void paintComponent(Graphics g) {
                final Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
                JideSwingUtilities.fillGradient((Graphics2D) g, rect, startColor, endColor, vertical);
            }
            
            // Replaces the panel's own button row: both buttons come from
            // ToolboxButton.createPlatformButton and are placed in a ButtonPanel using the given
            // button order, inside a 6-pixel empty margin.
            public JPanel createButtonPanel(int buttonOrder) {
                JPanel jp = new JPanel(new BorderLayout(3, 3));
                ButtonPanel buttonPanel = new ButtonPanel(buttonOrder);
                JButton okButton = ToolboxButton.createPlatformButton();
                JButton cancelButton = ToolboxButton.createPlatformButton();
                buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
                buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

                cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
                    public void actionPerformed(ActionEvent e) {
                        // MFontComboBox.this makes the enclosing combo box the target, so Cancel
                        // only closes the popup.
                        MFontComboBox.this.hidePopup();
                    }
                });


                okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
                    public void actionPerformed(ActionEvent e) {
                    	// OK calls setSelectedFont with the current getSelectedFont result and
                    	// then closes the popup.
                    	setSelectedFont(getSelectedFont());
                        MFontComboBox.this.hidePopup();
                    }
                });
                jp.setBorder(new EmptyBorder(6,6,6,6));
                buttonPanel.setBorder(UiUtil.getDialogContentBorder(1, 8, 1, 8, 1, 2));
                jp.add(buttonPanel, BorderLayout.CENTER);
                return jp;
            }
                        
            @Override
            protected JComponent createPreviewPanel() {
            	JComponent comp = super.createPreviewPanel();
            	comp.setBorder(UiUtil.getDialogContentBorder(2));
            	return comp;
            }
        };
        // Every child becomes non-opaque so the gradient painted by paintComponent is visible
        // behind them.
        JideSwingUtilities.setOpaqueRecursively(fontChooserPanel, false);

        return fontChooserPanel;
    }

    public static void main(String args[]) {
		
    	try {
            // The view, license, look and feel, system colours and strings are set up before any
            // picker is created, so the pickers are built under that setup.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            JPanel mainPanel = new JPanel();
            
            MFontComboBox fontPicker = new MFontComboBox();
            // Both pickers are wrapped by UiUtil.createLabeledComboBox with a label text and "tt"
            // before being added to the panel.
            mainPanel.add(UiUtil.createLabeledComboBox(fontPicker, "Table font:", "tt"), BorderLayout.CENTER);
            
            mainPanel.add(UiUtil.createLabeledComboBox(new MFontComboBox(), "Table heading font:", "tt"), BorderLayout.SOUTH);


        JFrame frame = new JFrame("Debug");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(400, 400);
        frame.getContentPane().add(mainPanel, BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);

    } catch (Exception e) {
        ExceptionDialog.showException(e.getMessage(), e, false);
    }

	}
}
