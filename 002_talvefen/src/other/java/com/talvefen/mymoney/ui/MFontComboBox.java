/*
 * Provides a font picker combo box whose text editor shows the chosen font but cannot be typed
 * into. Its popup panel is painted with a configurable gradient and has translated OK and Cancel
 * buttons. The protected gradient fields are set in init and read by the popup panel each time it
 * paints, so changing them takes effect on the next repaint. Both buttons close the popup through
 * the outer combo's hidePopup. A main method shows two labelled instances in a debug window.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.FontChooserPanel;
import com.jidesoft.combobox.FontComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextFieldUI;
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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class MFontComboBox extends FontComboBox {

	/** Gradient start color */
	protected Color startColor;

	/** Gradient end color */
	protected Color endColor;

	/** Gradient direction orientation */
	protected boolean vertical;
	
	public MFontComboBox() {
		init();  
	}

	/**
	 * The editor is given an empty border, a replacement text UI on macOS, and is made read-only,
	 * so the font can only be changed through the popup.
	 */
	protected void init() {
	       vertical = false;
	       startColor = ColorUtil.POSTIT_YELLOW;
	       endColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60d);
	       
	       ((JTextComponent)getEditor().getEditorComponent()).setBorder(new EmptyBorder(0,0,0,0));
	       
	       if(SystemUtil.isMacOs())
	    	   ((JTextComponent)getEditor().getEditorComponent()).setUI(new QuaquaTextFieldUI());
	       
	       ((JTextComponent)getEditor().getEditorComponent()).setEditable(false);

	}
	
	@Override
	@SuppressWarnings("serial")
	protected JidePopup createPopupWindow() {
		JidePopup popup = super.createPopupWindow();
		popup.setPopupBorder(BorderFactoryEx.createLineBorder(ColorUtil.POSTIT_BLUE));
		return popup;
	}

	/**
	 * Creates a panel configured with gradient fill and other aesthetics
	 *
	 * @return a <code>FontChooserPanel</code> instance
	 */
	@SuppressWarnings("serial")
	public PopupPanel createPopupComponent() {
		FontChooserPanel fontChooserPanel;

		// The anonymous subclass changes only how the chooser is painted and how its buttons and
		// preview are built; the font selection logic stays in FontChooserPanel.
		fontChooserPanel = new FontChooserPanel() {
			@Override
			public void paint(Graphics g) {
				// Turns on text antialiasing before super.paint, so the panel and every child
				// painted through this Graphics get smooth text.
				Graphics2D g2 = (Graphics2D) g;
		               UiUtil.setTextAntialiasing(g2);
		               super.paint(g2);
			}

			@Override
			protected void paintComponent(Graphics g) {
					// Fills the whole panel with the outer combo's gradient in place of the
					// default background. This works together with the non-opaque children set
					// below.
					Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
					JideSwingUtilities.fillGradient((Graphics2D) g, rect, MFontComboBox.this.startColor,
							MFontComboBox.this.endColor, MFontComboBox.this.vertical);
			}

	    	/**
	    	 * Overridden to provide padding in the button panel
	    	 */
			@Override
			public JPanel createButtonPanel(int alignment) {
                // An outer panel with a 6-pixel empty margin wraps the ButtonPanel, which adds the
                // padding around the buttons.
                JPanel jp = new JPanel(new BorderLayout(3, 3));

			    ButtonPanel buttonPanel = new ButtonPanel(alignment);
	            // The buttons are created without text; setAction below supplies their translated
	            // labels, with "Ok" and "Cancel" as the fallback text.
	            JButton okButton = ToolboxButton.createPlatformButton();
                JButton cancelButton = ToolboxButton.createPlatformButton();

                buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
                buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

                // Cancel only closes the popup and does not set a font.
                cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
                        public void actionPerformed(ActionEvent e) {
                        	MFontComboBox.this.hidePopup();
                        }
                });

                // OK passes the currently selected font back to setSelectedFont and then closes
                // the popup.
                okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
                        public void actionPerformed(ActionEvent e) {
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
				// Reuses the default preview and only adds the standard dialog content border with
				// a width of 2.
				JComponent c = super.createPreviewPanel();
				c.setBorder(UiUtil.getDialogContentBorder(2));
				return c;
			}

		};

		// Children are made non-opaque so the gradient painted by the panel shows behind the lists
		// and the preview.
		JideSwingUtilities.setOpaqueRecursively(fontChooserPanel, false);

		return fontChooserPanel;
	}
	
    /**
     * A debug harness with the same startup steps as the other combo harness, showing two labelled
     * font pickers.
     */
    public static void main(String[] args) {
    	try {
  			Money.unlockJideLicense();
  			Money.registerLookAndFeel();
  			Money.reRegisterSystemColors("HomeStead");
   			I18n.maybeLoad();

      		Environment.setTransientProperty("_debug_flag", true);

   			JPanel panel = new JPanel();

   			MFontComboBox fontPicker = new MFontComboBox();
   			
   			panel.add(UiUtil.createLabeledComboBox(fontPicker, "Table font:", "tt"), BorderLayout.CENTER);
   			panel.add(UiUtil.createLabeledComboBox(new MFontComboBox(), "Table heading font:", "tt"), BorderLayout.SOUTH);

   			JFrame frame = new JFrame("Debug");
   			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
   			frame.setSize(400, 400);
   			frame.getContentPane().add(panel, BorderLayout.CENTER);
   			frame.pack();
   			frame.setVisible(true);

   		} catch(Exception e) {
   			ExceptionDialog.showException(e.getMessage(), e, false);
   		}
    }   

}
