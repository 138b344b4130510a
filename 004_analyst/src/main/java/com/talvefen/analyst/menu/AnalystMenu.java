/*
 * Holds the single main-window menu bar, which getInstance creates lazily and which is filled with
 * File, View, Window and Help menus only when createMenuBar is called.
 */
package com.talvefen.analyst.menu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.menu.submenu.HelpMenu;
import com.talvefen.mymoney.menu.submenu.WindowMenu;

import javax.swing.JMenuBar;

/**
 * 获取主窗口菜单
 * 
 * 
 */
public class AnalystMenu extends JMenuBar {

	private static AnalystMenu instance;

	private JideMenu fileMenu;
	private JideMenu viewMenu;
	private JideMenu windowMenu;
	private JideMenu helpMenu;

	/**
	 * Creates the bar on the first call; later calls return the same object.
	 */
	public static AnalystMenu getInstance() {
		if (instance == null) {
			synchronized (AnalystMenu.class) {
				if (instance == null) {
					instance = new AnalystMenu();
				}
			}
		}

		return instance;
	}

	private AnalystMenu() {
	}

	/**
	 * Each call builds new menus and appends them, so calling it twice leaves two sets on the bar;
	 * the getters return null before the first call.
	 */
	public void createMenuBar() {
		fileMenu = new AnalystFileMenu();
		viewMenu = new AnalystViewMenu();
		windowMenu = new WindowMenu();
		helpMenu = new HelpMenu();

		add(fileMenu);
		add(viewMenu);
		add(windowMenu);
		add(helpMenu);
	}

	public JideMenu getFileMenu() {
		return fileMenu;
	}

	/**
	 * Replaces only the field; the menu already on the bar stays there.
	 */
	public void setFileMenu(JideMenu fileMenu) {
		this.fileMenu = fileMenu;
	}

	@Override
	public JideMenu getHelpMenu() {
		return helpMenu;
	}

	public void setHelpMenu(JideMenu helpMenu) {
		this.helpMenu = helpMenu;
	}

	public JideMenu getViewMenu() {
		return viewMenu;
	}

	public void setViewMenu(JideMenu viewMenu) {
		this.viewMenu = viewMenu;
	}

	public JideMenu getWindowMenu() {
		return windowMenu;
	}

	public void setWindowMenu(JideMenu windowMenu) {
		this.windowMenu = windowMenu;
	}

}
