/*
 * Shows a help message beside a component in one shared JIDE popup. getInstance creates the popup
 * on first use. The message is held in a multiline label, with a footer row that holds a close
 * button and a checkbox. The checkbox stores whether automated help is enabled in the
 * "AutomaticHelpPopup" property. show sets the owner and text, then positions the popup with
 * insets built from the owner's size, with a different horizontal offset in right-to-left layouts.
 * The preferred width is fixed, and the preferred height follows the message.
 */
package com.talvefen.mymoney.components.callout;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.swing.FlatCancelButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 
 * Uses JIDE popups to do fancier stuff
 * 
 */
public class Callout extends JidePopup {

    /**
     * The constructor is private, so getInstance is the only place this object is created.
     */
    private static Callout instance;


    /**
     * The null check is repeated inside the class lock so that two threads passing the first check
     * cannot both build a popup.
     */
    public static Callout getInstance() {
        if (instance == null) {
            synchronized (Callout.class) {
                if (instance == null) {
                    instance = new Callout();
                }
            }
        }
        return instance;
    }

    protected MultilineLabel message;
    /**
     * Used both as the fixed preferred width and in the horizontal offset for right-to-left
     * layouts.
     */
    protected int defaultWindowWidth = 240;
    protected CellConstraints cc = new CellConstraints();

    private Callout() {

        // The label has to exist before createPanel adds it to the content.
        message = new MultilineLabel("");
        setMovable(true);
        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(createPanel());
        setResizable(true);
        setAttachable(true);
    }




	@Override protected void createWindow(Component owner, int x, int y) {
		
		// Configures the window after JIDE builds it: a shadow border of 4 on systems other than
		// Mac OS, an empty border on Mac OS, a size from getPreferredSize, and no focus. If the
		// root pane or content pane is missing, they are rebuilt and the panel is added again with
		// 2-pixel gaps.
		super.createWindow(owner,x,y);
		
		if (!SystemUtil.isMacOs())
			_window.setBorder(BorderFactoryEx.createShadowBorder(4));
		else
			_window.setBorder(BorderFactoryEx.createEmptyBorder());
			
		_window.setSize(getPreferredSize());
        _window.setFocusable(false);
        if (getRootPane() == null || getContentPane() == null) {
            setRootPane(createRootPane());

            getContentPane().setLayout(new BorderLayout(2, 2));
            getContentPane().add(createPanel());
        }
    }

	/**
	 * Paints with text antialiasing
	 */
	public void paint(Graphics g) {
		
		// Turns on text antialiasing for the graphics before the normal painting.
		UiUtil.setTextAntialiasing((Graphics2D) g);
		super.paint(g);
	}

    private JComponent createPanel() {

        Office2kPanel contentPanel = new Office2kPanel(new BorderLayout(2, 2));
        contentPanel.setOpaque(true);

        
        JPanel messagePanel = new JPanel(new BorderLayout(10, 10));
        messagePanel.setOpaque(false);
        messagePanel.add(message, BorderLayout.CENTER);
        messagePanel.setBorder(BorderFactory.createEmptyBorder(8, 4, 8, 4));
        
    	final JCheckBox autoHelpPopup = new JCheckBox(
    			I18n.getString("dialog.options.general.autohelp", "automated help"));
    	autoHelpPopup.setOpaque(false);
    	// The checkbox starts from the stored property, which is true by default. Each change
    	// writes the new state back as a Y/N string. Any failure to store it is ignored, so
    	// toggling never throws out of the listener.
    	autoHelpPopup.setSelected(Environment.getBooleanProperty("AutomaticHelpPopup", true));
	    autoHelpPopup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

	            try {
		            Environment.setProperty("AutomaticHelpPopup", StringUtils.convertBooleanToYN(autoHelpPopup.isSelected()));
	            } catch (Exception eBenign) {
	            	;//just skip it
	            }
			}		    	
	    });
	    
        // A one-row form: the close button on the left, a growing gap, and the checkbox on the
        // right.
        PanelBuilder mainPanel = UiUtil.getFormBuilder("left:p,10dlu:grow(1.0),right:p", "center:pref");
        mainPanel.add(new FlatCancelButton() {
        	/* (non-Javadoc)
        	 * @see com.talvefen.mymoney.components.swing.FlatCancelButton#onMouseClicked()
        	 */
        	@Override
        	public void onMouseClicked() {
        		
                // Only hides the popup; the shared instance stays in place for later show calls.
                Callout.this.hide();
        	}
        }, cc.xy(1, 1));
        mainPanel.add(autoHelpPopup, cc.xy(3, 1));
        mainPanel.getPanel().setBorder(UiUtil.getDialogContentBorder(1));
        mainPanel.getPanel().setOpaque(false);
        
        
        contentPanel.add(messagePanel, BorderLayout.CENTER);
        contentPanel.add(mainPanel.getPanel(), BorderLayout.SOUTH);
        
        return contentPanel;
    }

    public String getMessage() {

        return message.getText();
    }

    public void setMessage(String s) {

        // Sets the text on the shared instance's label. This is the same object, because only
        // getInstance creates one.
        instance.message.setText(s);
    }

    public void show(Component owner, String string) {

    	// Does nothing if the owner is null or not on screen, because the popup is positioned
    	// relative to the owner.
    	if (owner == null || !owner.isShowing())
    		return;

        setOwner(owner);
        // The owner and text are set before showPopup, so the window is sized from the new
        // message.
        setMessage(string);

        
        // In left-to-right layouts, the top and bottom insets are the owner's height + 10 and the
        // left and right insets are its width + 20. Example: an 80x25 button gives 35 and 100. In
        // right-to-left layouts, the horizontal insets are 1 - (240 + 20) = -259, which is taken
        // from the popup width instead of the owner's width.
        int offsetX = 20;
        int offsetY = 10;
        Dimension d = owner.getSize();
        if (I18n.isLeftToRight())
        	showPopup(new Insets(d.height + offsetY, d.width + offsetX, d.height + offsetY, d.width + offsetX), owner);
        else
        	showPopup(new Insets(d.height + offsetY, 1 - (defaultWindowWidth + offsetX), d.height + offsetY, 1 - (defaultWindowWidth + offsetX)), owner);
    }

    public void hide() {
        // Calling this while the popup is not visible does nothing.
        if (isPopupVisible()) {
            hidePopup();
        }
    }

    @Override
    public Dimension getPreferredSize() {

        // The width is always 245, whatever the message. The height is the message's preferred
        // height plus 120. Example: a message 40 high gives 245x160.
        Dimension d = message.getPreferredSize();
        d.width = defaultWindowWidth + 5;
        d.height += 120;
        return d;
    }

    /**
     * Demo: a frame with one button whose action shows the callout attached to that button.
     */
    public static void main(String[] args) {

        try {

            Money.unlockJideLicense();

            /*
             * Register the look and feel
             */
            Money.registerLookAndFeel();

            /*
             * Init the base colours
             */
            Money.reRegisterSystemColors("HomeStead");

            /*
             * Set up properties for development
             */
            Environment.setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();

            final JButton attachedButton = new JButton("Click Me");
            final Callout callout = Callout.getInstance();
            AbstractAction action = new AbstractAction("Test of a Callout") {
                public void actionPerformed(ActionEvent e) {
                    callout.show(attachedButton, "<HTML>Event AAA + <BR><CODE> FOOO bar </HTML>");
                }
            };
            attachedButton.setAction(action);
            panel.add(attachedButton, BorderLayout.CENTER);

            JFrame frame = new JFrame();

            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(new Dimension(200, 300));
            frame.add(panel);
            frame.pack();
            JideSwingUtilities.centerWindow(frame);
            frame.setVisible(true);

        } catch (Exception e) {

            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
