/*
 * Builds an undecorated splash window: a background image panel holds an animated CurvesPanel,
 * whose second row carries a text label for progress messages. A background java.util.Timer
 * repaints the curves every 40 ms until close cancels it. Callers create the window, show it with
 * setScreenVisible, push text with setMessage or setProgress, then call close or waitAndclose.
 * main runs a test frame whose button posts messages to the splash.
 */
package com.talvefen.analyst.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.analyst.components.ImagePanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 *	Splash Screen
 */
public class SplashScreen extends JWindow {
	

	/**
	 * Static so that main's anonymous listeners can reach the instance created on the event
	 * thread.
	 */
	static SplashScreen splashScreen;
	CurvesPanel curvesPanel;
	ImagePanel logoPanel;
	MJLabel multilineLabel;
	
	Timer animation;
	
	public SplashScreen() {
		// The content pane and logo panel share this 440x255 size; 440 also matches the first
		// column width of both inner layouts.
		Dimension panelSize = new Dimension(440, 255);
		this.getContentPane().setLayout(new FormLayout(
	            "LEFT:P",
	            "TOP:P"));
		this.getContentPane().setPreferredSize(panelSize);
		logoPanel = new ImagePanel(PIconsFactory.getImageIcon(
                PIconsFactory.SplashScreen.SPLASHBACK).getImage());
        // Only cell (1,1) is used, so the curves panel sits in the 440-pixel column and the
        // 249-pixel top row.
        logoPanel.setLayout(new FormLayout(
            "LEFT:440PX,LEFT:P:GROW",
            "TOP:249PX,4DLU,TOP:53DLU"));
        logoPanel.setPreferredSize(panelSize);
        CellConstraints cc = new CellConstraints();

        curvesPanel =
                new CurvesPanel(PIconsFactory.getImageIcon(
                        PIconsFactory.SplashScreen.SPLASH).getImage());
        // The label is placed at (1,2), so it sits below a top band at least 80 pixels high, in a
        // row at least 169 pixels high.
        curvesPanel.setLayout(new FormLayout(
            "LEFT:MAX(440PX;PREF):NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "TOP:MAX(80PX;DEFAULT):NONE,CENTER:MAX(169PX;DEFAULT):NONE"));
        // Transparent so the SPLASHBACK image painted by logoPanel shows behind the curves.
        curvesPanel.setOpaque(false);
        
        multilineLabel = new MJLabel();
        multilineLabel.setForeground(ColorUtil.BURLY_WOOD);
        multilineLabel.setOpaque(false);
        curvesPanel.add(multilineLabel, cc.xy(1, 2));
        logoPanel.add(curvesPanel, cc.xy(1, 1));
        this.getContentPane().add(logoPanel, cc.xy(1, 1));
        // A java.util.Timer, not a Swing one: the task runs on a non-daemon background thread
        // every 40 ms (25 frames a second), and close cancels it.
        animation = new Timer(false);
        animation.schedule(new TimerTask() {
                public void run () {
                    // Painting stops being requested once the panel is hidden; paintImmediately
                    // draws at once from the timer thread instead of queueing a repaint.
                    if (curvesPanel != null && curvesPanel.isVisible()) {
                        curvesPanel.paintImmediately(0, 0, curvesPanel.getWidth(),
                            curvesPanel.getHeight());
                    }
                }
            },
            0,
            40);
        // Sizes the window to the content pane's preferred 440x255.
        this.pack();
	}
	
	/**
	 * Dummy method, use setMessage
	 */
	public void setProgress(String message, int progress) {
			// The progress value is not used; only the message reaches the label.
			setMessage(message);	
	}
		
	/**
	 * Sets the splash screen visibility
	 * @param visible
	 */
	public void setScreenVisible(final boolean visible) {
	    // From another thread, invokeAndWait runs the change on the event thread and blocks until
	    // it finishes; an interrupt or an exception thrown inside is swallowed and the call simply
	    // returns.
	    if(!SwingUtilities.isEventDispatchThread()) {
	        try {
	            SwingUtilities.invokeAndWait(new Runnable() {
	                public void run() {
	                    toFront();
	                	setAlwaysOnTop(true);
	                    setVisible(visible);
	                }
	            });
	        } catch (InterruptedException e) {
	            // trap
	        } catch (InvocationTargetException e) {
	            // trap
	        }
	    } else {
	    	toFront();
	        setAlwaysOnTop(true);
	        setVisible(visible);
	    }
	}
	
	/**
	 * Set the logo message
	 * @param message
	 */
	public void setMessage(String message) {
		// Each call replaces the previous text; for example "Loading" shows as " >  Loading".
		multilineLabel.setText(" >  " + message);
	}
	
	/**
	 * Close the splash screen
	 */
	public void close() {
		// Stops the animation timer and releases the window.
		animation.cancel();
		this.dispose();
	}
	
	/**
	 * Waits five seconds before closing the splash screen
	 */
	public void waitAndclose() {
		try {
			// Blocks the calling thread for 5000 ms; an interrupt ends the wait early and the
			// window is still closed.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			// nothing
		}
		this.close();
	}
	
	public static void main(String[] args) {
		  
	       // License, look and feel and system colours are registered before any window is
	       // created.
	       Money.unlockJideLicense();
	       Environment environment = new Environment();
	       Money.registerLookAndFeel(environment);
	       Money.reRegisterSystemColors("HomeStead");
	 	  JFrame f = new JFrame("Test");
	 	 f.show();
	      f.addWindowListener( new WindowAdapter() {
	          public void windowClosing( WindowEvent we ) {
	             System.exit( 0 );
	             
	          }
	       } );
	       environment.setTransientProperty("_debug_flag", true);
	       // The splash is built and shown on the event thread, after the look and feel is
	       // installed there.
	       SwingUtilities.invokeLater(new Runnable() {
	           public void run() {
	               LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
	               LookAndFeelFactory.installJideExtension(3);
	               System.setProperty("shadingtheme", "false");
	               splashScreen = new SplashScreen();
	               splashScreen.setLocationRelativeTo(null);
	               splashScreen.setScreenVisible(true);
	           }
	       });
	 	  JPanel framepanel = new JPanel(new BorderLayout(20,20));
	 	  framepanel.setPreferredSize(new Dimension(100,90));

	 	  JButton button = new JButton("Click");
	 	  button.setPreferredSize(new Dimension(40,20));
	 	  button.addActionListener(new ActionListener() {
	           public void actionPerformed(ActionEvent e) {
	        	   // Each click replaces the label text with the current date and a random number;
	        	   // the 20 passed as progress changes nothing.
	        	   splashScreen.setProgress("Date is "+new Date()+" - "+Math.random(), 20);
	           }
	       });
	 	 
	 	  
	 	  
	 	  
	 	  framepanel.add(button);
	 	  f.getContentPane().add(button,BorderLayout.CENTER);
	 	  // The frame was already shown earlier, so this resizes a visible window to 400x400.
	 	  f.setSize(400,400);
	 	
	}


		
}
