package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.swing.JideButton;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/**
 * Extends JideButton to implement an inplace listener.
 * 
 */
public class ToolboxButton extends JideButton implements InplaceSelectableType {

	// Optional. If supplied, the button dispatches it through a SystemActionHub listener.
	protected ActionEvent actionEvent;

	/**
	 * Contructors.
	 */
	public ToolboxButton(boolean init) {
    	// Passing false skips init, which leaves the border, style and size to the caller, as in
    	// createToolbarButton.
    	super();
    	if (init)
    		init(null, false);
    }

    public ToolboxButton() {
    	this(true);
    }

    public ToolboxButton(Action action) {
    	super(action);
        init(null, false);
    }

    public ToolboxButton(Icon icon) {
    	super(icon);
        init(null, false);
    }

    public ToolboxButton(String text, Icon icon) {
    	super(text, icon);
        init(text, false);
    }

    public ToolboxButton(String text) {
        super(text);
        init(text, false);
    }
    
    public ToolboxButton(String text, boolean fixedWidth) {
        super(text);
        init(text, fixedWidth);
    }

    
    /* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
    public void paint (Graphics g) {
    	// Render text with antialiasing.
        Graphics2D g2 = (Graphics2D) g;
        UiUtil.setTextAntialiasing(g2);

		super.paint(g2);
    }
    
   /**
    * Override for UI stuff.
    */
   public void updateUI() {
	   // On macOS the UI comes straight from UIManager rather than from the superclass, keeping
	   // the platform look.
	   if (!SystemUtil.isMacOs())
		   super.updateUI();
	   else
		   setUI(UIManager.getUI(this));
   }

	/**
	 * Init.
	 */
	protected void init(String text, boolean fixedWidth) {
		setBorder(UiUtil.getFormComponentBorder());
		setButtonStyle(1);
		setOpaque(true);
		setFocusable(true);
		setFocusPainted(true);
		if (I18n.isLeftToRight()) {
			setHorizontalAlignment(SwingConstants.LEFT);
		} else {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		// This must run after the text is set, because sizing measures the text with the current
		// font and icon.
		ToolboxButton.setButtonDimensions(this, text, fixedWidth);		
	}

	/**
	 * @return the actionEvent
	 */
	public ActionEvent getButtonActionEvent() {
		return actionEvent;
	}

	/**
	 * @param actionEvent the actionEvent to set
	 */
	public void setButtonActionEvent(ActionEvent actionEvent) {
		this.actionEvent = actionEvent;
	}

	
	/**
	 * Create a button compatible with the current platform (Mac or not).
	 * @return a JButton footprint compatible with this application running on different platforms
	 */
	public static JButton createPlatformButton() {
		return createPlatformButton(null, false);
		
	}
	
	/**
	 * Create a button compatible with the current platform (Mac or not).
	 * @return a JButton footprint compatible with this application running on different platforms
	 */
	public static JButton createPlatformButton(String text) {
		return createPlatformButton(text, false);	
	}

	/**
	 * Create a button with text and icon compatible with the current platform (Mac or not).
	 * @param text
	 * @param imageIcon
	 * @return ..
	 */
	public static JButton createPlatformButton(String text, Icon imageIcon) {
		JButton button;
		
		if (SystemUtil.isMacOs()) {
			// On Mac, use a plain JButton.
			button = new JButton(text, imageIcon);
		}
		else {
			button = new ToolboxButton(text, imageIcon);
		}
		return button;
	}
	
	/**
	 * Create a button compatible with the current platform (Mac or not). Will set the preferred width to a fixed size.
	 * @return a JButton footprint compatible with this application running on different platforms
	 */
	public static JButton createPlatformButton(String text, boolean fixedWidth) {
		JButton button;
		
		if (SystemUtil.isMacOs()) {
			// On Mac, use a plain JButton.
			button = new JButton(text);
		}
		else {
			// Only the non-Mac path applies the fixed width. The plain Mac JButton keeps its
			// natural size.
			button = new ToolboxButton(text, fixedWidth);
		}
		return button;
	}
	
	
	/**
	 * Create a form button compatible with the current platform (Mac or not).
	 * @return a JButton footprint compatible with this application running on different platforms
	 */
	public static JButton createPlatformFormButton() {
		JButton jb = createPlatformFormButton(null);
		return jb;
	}
	/**
	 * Create a form button compatible with the current platform (Mac or not).
	 * @return a JButton footprint compatible with this application running on different platforms
	 */
	public static JButton createPlatformFormButton(String text) {
		// Form buttons and ordinary platform buttons are currently built identically.
		return createPlatformButton(text, false);	
	}
	
	/**
	 * @return an arrow button.
	 */
	public static ToolboxButton createScrollBarButton(Icon icon, String toolTip) {
		ToolboxButton button = new ToolboxButton(icon);
		button.setPreferredSize(new Dimension(18,18));
		button.setToolTipText(toolTip);
		button.setButtonStyle(0);
		button.setOpaque(false);
		button.setBorder(BorderFactory.createEmptyBorder());

		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.CENTER);

		button.setFocusPainted(false);

		return button;
	}
	
    /**
     * Create a button in the correct size compatible with this application's toolbar.
     * 
     * @param icon
     * @param toolTip
     * @return a formatted ToolBoxButton
     */
    public static ToolboxButton createToolbarButton(Icon icon, String toolTip) {
       // init is skipped, so toolbar buttons keep no form border and no computed size. They also
       // show multi-line tooltips.
       ToolboxButton button = new ToolboxButton(false) {
    	   public JToolTip createToolTip() {
    		   return new MultilineToolTip();
    	   }       
       };
       
       button.setIcon(icon);
       button.setOpaque(false);
       button.setFocusable(false);
       button.setToolTipText(toolTip);
       
       return button;
    }

	/**
	 * Set the button dimensions, possibly with a fixed width (overriding preferred and minimum size)
	 * @param button		the button instance
	 * @param text			the button text
	 * @param fixedWidth	whether we should override preferred and minimum size.
	 */
	public static void setButtonDimensions(JButton button, String text, boolean fixedWidth) {
		Dimension prefSize;
		int iconWidth = 0;
		int iconHeight = 0;
		if (text == null) {
			// With no text, the button is 40 wide and twice the panel font point size tall, e.g.
			// 24 for a 12 pt font.
			prefSize = new Dimension(new Dimension(40, UiUtil.getPanelFontPointSize() * 2));
		}
		else {
			if (button.getIcon() != null) {
				iconWidth = button.getIcon().getIconWidth();
				iconHeight = button.getIcon().getIconHeight();
			}
			// The width is the text plus 12 pixels of padding plus the icon width. For example, 60
			// px of text with a 16 px icon gives 88, so the button is 88 wide, or 110 wide when
			// fixed.
			int w = button.getFontMetrics(button.getFont()).stringWidth(text) + 12 + iconWidth;
			/**
			 * The preferred width follows the text width, with a minimum.
			 */
			if (!fixedWidth)
				prefSize = new Dimension(new Dimension(Math.max(40,w), Math.max(UiUtil.getPanelFontPointSize() * 2, iconHeight)));		
			else
				prefSize = new Dimension(new Dimension(Math.max(110,w), Math.max(UiUtil.getPanelFontPointSize() * 2, iconHeight)));
		}
		
		button.setPreferredSize(prefSize);
		if (fixedWidth) {
			// Only fixed-width buttons pin the minimum size. The maximum size always equals the
			// preferred size, so layouts never stretch the button.
			button.setMinimumSize(prefSize);			
		}
		button.setMaximumSize(prefSize);
		button.setSize(prefSize);		
	}


	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.InplaceSelectableType#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		SystemActionHub.valueChangeDispatcher(this, e);
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.InplaceSelectableType#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e) {
		SystemActionHub.valueChangeDispatcher(this, e);
	}

	/**
	 * @return the actionEvent
	 */
	public ActionEvent getActionEvent() {
		return actionEvent;
	}

	/**
	 * @param actionEvent the actionEvent to set
	 */
	public void setActionEvent(ActionEvent actionEvent) {
		// Ensure we have a valid ActionEvent...
		if (actionEvent != null) {
			setButtonActionEvent(actionEvent);
			// Each non-null call adds another SystemActionHub listener, so repeated calls dispatch
			// several times.
			addActionListener(new SystemActionHub(this));
		}
	}

}
