/*
 * Provides a date picker combo box with a yellow gradient popup, a blue popup border and keyboard
 * shortcuts in its text editor. createTextField builds the editor and stores it through
 * setEditorComponent, and init, getComittedValue and getEditorComponent then read that stored
 * field. createPopupComponent builds the calendar panel from the combo's current flags and paints
 * its background from the shared gradient fields. The setters change those fields, and the panel
 * reads them each time it paints. A main method opens a debug window with this picker, a payee
 * combo and a plain combo box.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.DateFormatter;
import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextFieldUI;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;

/**
 * The id field exists only to satisfy Identifiable; nothing in this class reads it.
 */
public class MDateComboBox extends DateComboBox implements Identifiable {
	
	private long id;

	/**
	 * Assigned only through setEditorComponent from createTextField, and read by init,
	 * getComittedValue and getEditorComponent.
	 */
	protected FocusManagedFormattedTextField editorComponent;

	/** Gradient start color */
	protected Color startColor;

	/** Gradient end color */
	protected Color endColor;

	/** Gradient direction orientation */
	protected boolean vertical;
	
	public MDateComboBox() {
		init();  
	}

	/**
	 * Runs from the constructor after the superclass is built, so editorComponent must already be
	 * set by createTextField at this point. Otherwise the macOS branch fails with a null
	 * dereference.
	 */
	protected void init() {
	       setShowWeekNumbers(true); 
	       setShowTodayButton(true);
	       setShowNoneButton(false);
	       
	       // Defaults for the popup gradient: horizontal, from the yellow to a brightened version
	       // of the same yellow.
	       vertical = false;
	       startColor = ColorUtil.POSTIT_YELLOW;
	       endColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60d);
	       
	       if(SystemUtil.isMacOs())
	    	   editorComponent.setUI(new QuaquaTextFieldUI());
	       
	       // Sizes the combo from a fixed sample calendar value rather than from whatever date is
	       // shown, so the width does not change as different dates are picked.
	       Calendar calendar = Calendar.getInstance();
	       calendar.set(Calendar.MONTH, 8);
	       calendar.set(Calendar.DATE, 31);
	       calendar.set(Calendar.YEAR, 2000);
	       setPrototypeDisplayValue(calendar);
	}
	
	@Override
	@SuppressWarnings("serial")
	protected JidePopup createPopupWindow() {
		JidePopup popup = super.createPopupWindow();
		popup.setPopupBorder(BorderFactoryEx.createLineBorder(ColorUtil.POSTIT_BLUE));
		return popup;
	}
	
	@SuppressWarnings("serial")
	public PopupPanel createPopupComponent() {
		 DateChooserPanel dateChooserPanel = new DateChooserPanel(
					getDateModel(), 
					isShowTodayButton(), 
					isShowNoneButton(), 
					isShowWeekNumbers(), 
					getLocale()) {
			 
			// Replaces normal background painting with a gradient over the panel's full bounds.
			// The colors are read from the outer combo on every paint, so a later setStartColor,
			// setEndColor or setVertical shows on the next repaint.
			protected void paintComponent(Graphics g) {
					Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
					JideSwingUtilities.fillGradient((Graphics2D) g, rect, MDateComboBox.this.startColor,
							MDateComboBox.this.endColor, MDateComboBox.this.vertical);
			}
			
			// The mnemonic argument is ignored. Buttons are created as platform toolbox buttons
			// with centred text.
			protected AbstractButton createButton(String text, String mnemonic) {            
				JButton button2 = ToolboxButton.createPlatformButton(text);
				button2.setHorizontalAlignment(SwingConstants.CENTER);
				return button2;
			}
			
			@Override
			protected Component createMonthYearPanel() {
				JComponent c = (JComponent)super.createMonthYearPanel();
				c.setForeground(UIManager.getColor("Button.foreground"));
				c.setBackground(Office2kPanel.getBackgroundDk());
				c.setBorder(UiUtil.getDialogContentBorder(2));
				return c;
			}
			
	    };
	    
	    // These two flags are copied once when the panel is created, so changing them on the combo
	    // later does not affect a panel that already exists.
	    dateChooserPanel.setTimeDisplayed(isTimeDisplayed());
	    dateChooserPanel.setShowOKButton(isShowOKButton());

		// Making every child non-opaque lets the gradient painted by the panel show through its
		// labels, buttons and month-year strip.
		JideSwingUtilities.setOpaqueRecursively(dateChooserPanel, false);
		
		return dateChooserPanel;

	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Adds a fixed 16 pixels to the width and leaves the height as the superclass computes it.
		size.width += 16; // make a bit wider
		return size;
	}
	
    @Override
	protected FocusManagedFormattedTextField createTextField() {
    	FocusManagedFormattedTextField textField = new FocusManagedFormattedTextField(); 		
		// The formatter and the input verifier each get their own DateFormatter bound to this
		// combo, so parsing and verification use the combo's settings.
		textField.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(this)));
		textField.setInputVerifier(new DateFormatter(this).new fieldVerifier());
		if(I18n.isLeftToRight())
			textField.setHorizontalAlignment(SwingConstants.LEFT);
		else
			textField.setHorizontalAlignment(SwingConstants.RIGHT);
	      
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {}
				
			@Override
			public void keyPressed(KeyEvent e) {				
				// Ctrl+D replaces the value with the current date and time. Consuming the event
				// stops the D key from also reaching the text field.
				if (e.isControlDown() && 
						(e.getKeyCode() == KeyEvent.VK_D))  {
					setDate(new Date());
					e.consume();
				}
				
				// Page Up and Page Down only open the calendar popup; the event is not consumed,
				// so the field still sees the key.
				if(e.getKeyCode() == KeyEvent.VK_PAGE_DOWN || e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
					showPopup();
				}
			}
			
			@Override
			public void keyTyped(KeyEvent e) {					
				// The + key moves the committed date forward one day, starting from now when the
				// field holds no value. For example, a date on day 14 becomes day 15. If the text
				// does not parse, commitEdit throws, the date stays as it was and the keystroke is
				// left unconsumed.
				if(e.getKeyChar() == '+') {
					try {
						Date d = getComittedValue();
						setDate(DateUtil.getRelativeDay( d == null ? new Date() : d, 1));
						e.consume();
					} catch (ParseException e1) {return;}
				}
				
				// The - key works like + but moves one day back. If the text does not parse, the
				// keystroke reaches the field unchanged.
				if(e.getKeyChar() == '-') {
					try {
						Date d = getComittedValue();
						setDate(DateUtil.getRelativeDay( d == null ? new Date() : d, -1));
						e.consume();
					} catch (ParseException e1) {return;}
				}
			}
		});
		
		// Stores the field before returning it, so the other members can reach the editor through
		// editorComponent.
		setEditorComponent(textField);
		
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Selects all the text of the combo's current editor on focus, so typing replaces
				// the whole date.
				JTextComponent comp = (JTextComponent)getEditor().getEditorComponent();
				if (comp != null)
					comp.selectAll();
			}
		});
		
		return textField;
	}
    
    /**
     * commitEdit parses the current text into the field's value, or throws ParseException if the
     * text is not a valid date. The result can be null when the field holds no value.
     */
    public Date getComittedValue() throws ParseException {
    	editorComponent.commitEdit();
    	return (Date) editorComponent.getValue();
    }
    
    /*
     * Convenience method that sets the date using the system locale's short date format.
     */
    public void setValue(Date value) {
    	// The locale is switched only when it is unset or differs from the system locale. After
    	// that the short date format of the system locale is applied before the date is set, so
    	// the date is shown in that format.
    	if(getLocale() == null || !getLocale().equals(I18n.getSystemLocale()))
    		setLocale(I18n.getSystemLocale());
		setFormat(DateFormat.getDateInstance(DateFormat.SHORT, I18n.getSystemLocale()));
    	setDate(value);   	
    }

	public JFormattedTextField getEditorComponent() {
		return editorComponent;
	}

	public void setEditorComponent(FocusManagedFormattedTextField editorComponent) {
		this.editorComponent = editorComponent;
	}
	
	public Color getStartColor() {
		return startColor;
	}

	public void setStartColor(Color startColor) {
		this.startColor = startColor;
	}

	public Color getEndColor() {
		return endColor;
	}

	public void setEndColor(Color endColor) {
		this.endColor = endColor;
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	

	/**
	 * A debug harness that starts the application's look-and-feel and i18n setup and then shows
	 * the picker in a frame. Any exception is reported through ExceptionDialog.
	 */
	public static void main(String[] args) {
		try {
  			Money.unlockJideLicense();
  			Money.registerLookAndFeel();
  			Money.reRegisterSystemColors("HomeStead");
   			I18n.maybeLoad();

      		Environment.setTransientProperty("_debug_flag", true);

   			JPanel panel = new JPanel();

   			MDateComboBox datePicker = new MDateComboBox();
   			datePicker.setOpaque(true);
   			
   			PayeeComboBox pp = new PayeeComboBox() {
				@Override
				public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
					
				}
   			};
   		   			
   			panel.add(pp, BorderLayout.NORTH);
   			panel.add(datePicker, BorderLayout.CENTER);
   			panel.add(new JComboBox(), BorderLayout.SOUTH);

   			JFrame frame = new JFrame("Debug");
   			frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
   			frame.setSize(400, 400);
   			frame.getContentPane().add(panel, BorderLayout.CENTER);
   			frame.pack();
   			frame.setVisible(true);
   			
   			// Prints the runtime class of the payee combo's editor, to check which editor
   			// implementation is in use.
   			System.out.println("Editor is " + pp.getEditor().getClass());
   			
   		} catch(Exception e) {
   			ExceptionDialog.showException(e.getMessage(), e, false);
   		}
	}
}
