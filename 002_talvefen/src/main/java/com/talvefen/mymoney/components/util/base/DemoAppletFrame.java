/*
 * Passes the applet, a window size and a title to the base frame; the size comes from the first
 * argument, or is 640x480.
 */
package com.talvefen.mymoney.components.util.base;

import javax.swing.JApplet;

/**
 * Runs a demo applet as an application. A first argument "WIDTHxHEIGHT" sets the window size.
 */
public class DemoAppletFrame extends SwingAppletFrame {

	public DemoAppletFrame(String[] args, JApplet applet, String title) {
		super(applet, width(args), height(args), title);
	}

	private static int width(String[] args) {
		return size(args, 0, 640);
	}

	private static int height(String[] args) {
		return size(args, 1, 480);
	}

	private static int size(String[] args, int part, int fallback) {
		if (args == null || args.length == 0) {
			return fallback;
		}
		// Case is ignored, so "800X600" works; anything but two numeric parts falls back, e.g.
		// "800" gives 640 by 480.
		String[] parts = args[0].toLowerCase().split("x");
		try {
			return parts.length == 2 ? Integer.parseInt(parts[part].trim()) : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
