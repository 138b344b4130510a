package com.talvefen.mymoney.menu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.menu.submenu.ExtensionsMenu;
import com.talvefen.mymoney.menu.submenu.FileMenu;
import com.talvefen.mymoney.menu.submenu.HelpMenu;
import com.talvefen.mymoney.menu.submenu.ViewMenu;
import com.talvefen.mymoney.menu.submenu.WindowMenu;

import javax.swing.JMenuBar;

/**
 * This class constitutes the main menu
 * 
 */
public class MainMenu extends JMenuBar { 
	private static MainMenu instance; 
    
    // Main menu entries
    private JideMenu fileMenu;
    private JideMenu viewMenu;
    private JideMenu extensionsMenu;
	private JideMenu windowMenu;
	private JideMenu helpMenu;
	
	public static MainMenu getInstance() {
		if (instance != null) return instance;   	   
	   	synchronized(MainMenu.class) {
			if (instance == null) instance = new MainMenu();
       	}    
	   	return instance;
	}
    
	
    private MainMenu() {
    	
    }
	
    
    /**
     * Entries appear in the order they are added: File, View, Extensions, Window, Help.
     */
    public void createMenuBar() {
        fileMenu     		= new  FileMenu	 	();
        viewMenu     		= new  ViewMenu		();
        extensionsMenu     	= new  ExtensionsMenu	();
        windowMenu      	= new  WindowMenu 	();
        helpMenu      		= new  HelpMenu 	();
        
        add(fileMenu);
        add(viewMenu);
        add(extensionsMenu);
        add(windowMenu);
        add(helpMenu);
    }


	/**
	 * @return the extensionsMenu
	 */
	public JideMenu getExtensionsMenu() {
		return extensionsMenu;
	}

	/**
	 * @param extensionsMenu the extensionsMenu to set
	 */
	public void setExtensionsMenu(JideMenu extensionsMenu) {
		this.extensionsMenu = extensionsMenu;
	}

	/**
	 * @return the fileMenu
	 */
	public JideMenu getFileMenu() {
		return fileMenu;
	}

	/**
	 * @param fileMenu the fileMenu to set
	 */
	public void setFileMenu(JideMenu fileMenu) {
		this.fileMenu = fileMenu;
	}

	/**
	 * @return the helpMenu
	 */
	@Override
	public JideMenu getHelpMenu() {
		return helpMenu;
	}

	/**
	 * @param helpMenu the helpMenu to set
	 */
	public void setHelpMenu(JideMenu helpMenu) {
		this.helpMenu = helpMenu;
	}

	/**
	 * @return the viewMenu
	 */
	public JideMenu getViewMenu() {
		return viewMenu;
	}

	/**
	 * @param viewMenu the viewMenu to set
	 */
	public void setViewMenu(JideMenu viewMenu) {
		this.viewMenu = viewMenu;
	}

	/**
	 * @return the windowMenu
	 */
	public JideMenu getWindowMenu() {
		return windowMenu;
	}

	/**
	 * @param windowMenu the windowMenu to set
	 */
	public void setWindowMenu(JideMenu windowMenu) {
		this.windowMenu = windowMenu;
	}
	
}
