package com.talvefen.mymoney.components.util.base;

import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Frame that hosts an applet and drives its life cycle from the window
 * events, so the applet can run as a standalone application.
 *
 */
public class SwingAppletFrame extends JFrame implements WindowListener
{
	protected JApplet applet;

	// ---- CONSTRUCTORS -----
	public SwingAppletFrame(JApplet applet, String title)
	{
		this(applet, 640, 480, title);
	}

	/**
	 * The window exits the JVM on close, so this frame is meant to be the only top-level window.
	 */
	public SwingAppletFrame(JApplet applet, int width, int height, String title)
	{
		super(title);
		this.applet = applet; // save reference to applet
		setSize(width, height);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new GridLayout());
		getContentPane().add(applet);
		addWindowListener(this);
		setVisible(true);
	}

	// ---- WINDOW LISTENER INTERFACE ----

	public void windowActivated(WindowEvent event)
	{
		applet.start();
	}

	public void windowDeactivated(WindowEvent event)
	{
		applet.stop();
	}

	public void windowIconified(WindowEvent event)
	{
		applet.stop();
	}

	public void windowDeiconified(WindowEvent event)
	{
		applet.start();
	}

	public void windowOpened(WindowEvent event)
	{
		// init runs once, when the window first opens, after the constructor has made the frame
		// visible.
		applet.init();
	}

	public void windowClosing(WindowEvent event)
	{
		setVisible(false);
	}

	public void windowClosed(WindowEvent event)
	{
		// The listener is removed before dispose so no further window events reach the destroyed
		// applet.
		applet.destroy();
		removeWindowListener(this);
		removeNotify();
		dispose();
	}
}
