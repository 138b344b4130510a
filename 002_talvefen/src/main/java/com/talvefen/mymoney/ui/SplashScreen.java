/*
 * Shows a borderless startup window with an image above a five-line status label, both on an
 * animated CurvesPanel. A java.util.Timer repaints the panel every 40 ms from its own thread until
 * close() cancels it. setProgress pushes status text that scrolls up one line per message, and
 * setScreenVisible may be called from any thread. setPartnerComponent ties closing to another
 * component being shown or resized. main is a small demo that opens a frame whose button adds date
 * lines.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MultiLineLabelUI;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SplashScreen extends JWindow {

    /**
     * Static only so the anonymous classes in main can reach the instance created on the event
     * dispatch thread.
     */
    static SplashScreen splashScreen;

    CurvesPanel curvesPanel = new CurvesPanel();
	/**
	 * Four newlines make five empty lines, which sets the label's height at pack time and the
	 * number of lines setMessage keeps.
	 */
	JLabel multilineLabel = new JLabel("\n\n\n\n");

    /**
     * Timer(false) runs a non-daemon thread, so the JVM stays alive until close() cancels it.
     */
    Timer animation;

    public SplashScreen(ImageIcon imageIcon) {
        initialize(imageIcon);
        animation = new Timer(false);
        // Starts at once and fires every 40 ms, about 25 frames a second; the null check lets a
        // tick that overlaps close(), which nulls curvesPanel, skip painting.
        animation.schedule(new TimerTask() {
            @Override
            public void run() {
                if (curvesPanel != null && curvesPanel.isVisible()) {
                    curvesPanel.paintImmediately(0, 0, curvesPanel.getWidth(), curvesPanel.getHeight());
                }
            }
        }, 0, 40);
    }

    public SplashScreen() {
        // The delegated constructor builds the layout and starts the animation before the
        // background image is set, so the first ticks may paint without it.
        this(MIconsFactory.getImageIcon("resources/splash.png"));
        curvesPanel.setBackgroundImage(MIconsFactory.getImageIcon("resources/splashback.png").getImage());
    }

    protected void initialize(ImageIcon imageIcon) {
        getContentPane().setLayout(new BorderLayout(0, 0));

        // VARY lets the image take the spare vertical space while FIX keeps the label at its
        // preferred height.
        curvesPanel.setLayout(new JideBoxLayout(curvesPanel, JideBoxLayout.Y_AXIS, 0));
		multilineLabel.setUI(new MultiLineLabelUI());
		multilineLabel.setFocusable(false);
		multilineLabel.setFont(multilineLabel.getFont().deriveFont(Font.BOLD, 11));
		multilineLabel.setForeground(ColorUtil.BURLY_WOOD);
		multilineLabel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        curvesPanel.add(new JLabel(imageIcon), JideBoxLayout.VARY);
        curvesPanel.add(multilineLabel, JideBoxLayout.FIX);
        getContentPane().add(curvesPanel, BorderLayout.CENTER);

        // Sizes the window to the preferred sizes, so the label must already hold its five lines
        // here.
        this.pack();



	}

	public void setProgress(String message, int progress) {

		// The message becomes the newest of the five label lines.
		setMessage(message);

	}

	// Called from any thread, will be invoked on EDT
	public void setScreenVisible(final boolean b) {

	    // invokeAndWait cannot be called on the event dispatch thread itself, so that case calls
	    // toFront and setVisible directly; from any other thread the caller blocks until the EDT
	    // has run them.
	    if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        toFront();
                        setVisible(b);
                    }
                });
            }
            catch (InterruptedException e) {// doesn't occur}
            } catch (InvocationTargetException e) {// doesn't occur}
            }
        } else {
            toFront();
            setVisible(b);
        }

	}

	// drops the oldest line and appends the message as the newest one
	private synchronized void setMessage(String message) {

	    // Cuts everything up to and including the first newline, then appends one line, so the
	    // line count stays five; from "\n\n\n\nA", adding "B" yields "\n\n\nA\nB".
	    String truncatedText = multilineLabel.getText().substring(multilineLabel.getText().indexOf('\n')+1, multilineLabel.getText().length());
		multilineLabel.setText(truncatedText + '\n' + message);
	}


    /**
     * This function is used to make the splashscreen disappear as soon this component (partner) is visible.
     * Only one partner is supported.
     *
     * @param comp to wait for visibility
     */
    public void setPartnerComponent(final Component comp) {
        // hide splash when partner shows up
        ComponentListener comListener = new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                close();
                // Removing the listener after the first event means later shows or resizes of the
                // partner do not call close again.
                comp.removeComponentListener(this);
            }
            // A resize counts as showing up too, so a partner that is resized instead of getting a
            // shown event still closes the splash.
            public void componentResized(ComponentEvent e) {
                componentShown(e);
            }
        };

        // component could already be visible
        if (comp.isShowing()) {
            // No listener is added here, because a component that is already showing may never
            // fire componentShown.
            close();
        }
        else {
            comp.addComponentListener(comListener);
        }
    }

	/**
	 * Cancels the timer first so no further ticks are scheduled, then disposes the window and
	 * drops the panel reference that the timer task checks.
	 */
	public void close() {

        if (animation != null) {
            animation.cancel();
        }
        animation = null;

		dispose();
        curvesPanel = null;
	}
	
    public static void main(String args[]){
        Money.unlockJideLicense();
        Money.registerLookAndFeel();
        Money.reRegisterSystemColors("HomeStead");

        final JFrame f = new JFrame("Test");
        f.show();

        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we){
                System.exit(0);
            }
        });

        // The splash is built and shown later on the event dispatch thread, after the look and
        // feel extensions are installed there.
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
        
        
        JPanel framepanel = new JPanel();
        JButton button = new JButton("Click");
        button.setPreferredSize(new Dimension(40, 20));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click adds the current date as the newest status line; this relies on the
                // invokeLater block having already set splashScreen.
                splashScreen.setProgress("Date is " + new Date(), 20);
            }
        });
        framepanel.add(button);
        f.getContentPane().add(button, BorderLayout.CENTER);

        f.setSize(400,400);
    }


}
