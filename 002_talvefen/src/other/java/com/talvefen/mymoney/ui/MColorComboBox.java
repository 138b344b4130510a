/*
 * Makes a non-editable colour picker whose popup offers a fixed, named palette over a gradient
 * background. The selected colour is shown as a rounded, gradient-filled tag drawn with a shared
 * TagPainter. On macOS a read-only text editor is used in its place. init fixes the picker's
 * options and the painter's look once; paintTag then changes only the colours and label each time
 * the tag is drawn.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.util.draw.TagPainter;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MColorComboBox extends ColorComboBox
{
    /** 
     * Color to use for the left/top of the gradient. 
     */
    protected Color startColor;
    /** 
     * Color to use for the right/bottom of the gradient. 
     */
    protected Color endColor;

    /** 
     * Flag indicates the direction of gradient. 
     */
    protected boolean vertical;

    /**
     * Shared across every paint of the editor tag; init sets its border and shape, and paintTag
     * sets its label and colours per call.
     */
    protected TagPainter tagPainter = new TagPainter();
    
    
    public MColorComboBox() {
        init();
    }
    
    protected void init()
    {
        vertical = false;
        startColor = ColorUtil.POSTIT_YELLOW;
        // The popup gradient goes from post-it yellow to a version brightened by 60.0.
        endColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60.0);
        
        setColorMode(-1);
        setAllowDefaultColor(false);
        setAllowMoreColors(false);//allow color chooser
        setColorValueVisible(false);
        setColorIconVisible(true);
        // White is the colour selected at start, so the tag has a colour to paint before the user
        // chooses one.
        setSelectedColor(Color.WHITE);
        setEditable(false);

        tagPainter.setGradient(true);
        tagPainter.setVertical(false);
        tagPainter.setBorderCount(0);
        tagPainter.setBorderColor(ColorUtil.ONENOTE_COLOR_BLUE);
        tagPainter.setArcHeight(2);
        tagPainter.setArcWidth(2);
        tagPainter.setBorderShift(0);
        tagPainter.setLabelBackground(ColorUtil.transparentColor);
        tagPainter.setLabelBorderColor(ColorUtil.transparentColor);
    }
    
    @Override
    protected JidePopup createPopupWindow()
    {
        JidePopup popup = super.createPopupWindow();
        // Wraps the default JIDE popup and only swaps in a line border.
        popup.setPopupBorder(BorderFactoryEx.createLineBorder(ColorUtil.POSTIT_BLUE));
        return popup;
    }

    public PopupPanel createPopupComponent() {
        // Both arrays have 140 slots, filled one entry per name/value pair of the source list.
        Color[] colors = new Color[140];
        String[] colorNames = new String[140];
        int index = 0;
        // the list alternates name and html color value
        for (int i=0; i<ColorUtil.colorsSortedByLightness.length; i++) {
            colorNames[index] = ColorUtil.colorsSortedByLightness[i];
            colors[index++] = ColorUtil.parseHtmlColor(ColorUtil.colorsSortedByLightness[++i]);
        }
        PopupPanel popupPanel = new ColorChooserPanel(colors, colorNames, isAllowMoreColors(), 
            isAllowDefaultColor()) 
        {
            @Override
            protected void paintComponent(Graphics g) {
                // Fills the whole panel with the gradient from the box's own colour fields, in
                // place of the panel's normal background.
                Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
                
                JideSwingUtilities.fillGradient((Graphics2D) g, rect, MColorComboBox.this.startColor,
                    MColorComboBox.this.endColor, MColorComboBox.this.vertical);
            }
        };
        
        // Makes the panel and its children non-opaque so the gradient painted behind them shows
        // through.
        JideSwingUtilities.setOpaqueRecursively((Component) popupPanel, false);
        return popupPanel;
    }
    
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Adds a fixed 26 pixels to the width, so a default of 100 becomes 126.
        size.width += 26;
        return size;
    }
   
    @Override
	public AbstractComboBox.EditorComponent createEditorComponent(){
        // On macOS the box is switched to editable so a text editor is built, and then the text
        // field itself is made read-only.
        if (SystemUtil.isMacOs()) {
            setEditable(true);
            AbstractComboBox.EditorComponent editorComponent = super.createEditorComponent();
            JTextField editor = (JTextField) editorComponent.getEditorComponent();
            editor.setEditable(false);
            return editorComponent;
        } else {
            // On other systems a renderer paints the selected colour as a tag. Nothing is painted
            // while no colour is selected.
            AbstractComboBox.DefaultRendererComponent editorComponent = new AbstractComboBox.DefaultRendererComponent(this, Color.class) {
                @Override
                protected void paintComponent(Graphics g){
                	Color color = getSelectedColor();
                	if (color != null) {
                		paintTag(g, color, getWidth(), getHeight());
                	}
                }
            };
            return editorComponent;
        }
    }    

    /**
     * Each call resets the painter's label and colours. The tag is a gradient from the chosen
     * colour to a version brightened by 60.0, filled across the whole width and height given.
     */
    public void paintTag(Graphics graphics, Color color, int width, int height) {
        tagPainter.setLabel("-- sample --");
        tagPainter.setStartColor(color);
        tagPainter.setEndColor(ColorUtil.brighter(color, 60.0));
        tagPainter.setFillColor(color);
        tagPainter.paintRectangle(graphics, 0, 0, width, height);
    }
    
	public static void main(String[] args) {
		try {
	        Money.unlockJideLicense();
	        Money.registerLookAndFeel();
	        Money.reRegisterSystemColors("HomeStead");
	        I18n.maybeLoad();
	        Environment.setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();
			// Lays the picker and a gradient sample out in a row, with glue taking up the
			// remaining width.
			panel.setLayout(new JideBoxLayout(panel, BoxLayout.X_AXIS, 6)); 
			
			MColorComboBox picker = new MColorComboBox();
			picker.setOpaque(true);
			panel.add(picker, BorderLayout.CENTER);
			
			GradientPanel p_7 = new GradientPanel(new BorderLayout(0,0));
			p_7.setVertical(false);
			p_7.add(UiUtil.createRigidArea(60, 10));
			
			panel.add(UiUtil.createRigidArea());
			panel.add(p_7);
	
			panel.add(Box.createHorizontalGlue(), JideBoxLayout.VARY);
	
			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 400);
			frame.getContentPane().add(panel, BorderLayout.CENTER);
			frame.pack();
			frame.setVisible(true);
	        System.out.println("Selected Color" + picker.getSelectedColor());
			
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
