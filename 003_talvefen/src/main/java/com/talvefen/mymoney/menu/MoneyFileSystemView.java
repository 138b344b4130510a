/*
 * Makes a file chooser treat every valid database folder as one entry that cannot be browsed, with
 * a database type description and the product's 48x48 icon scaled to the look and feel's folder
 * icon size. All other files get FileView's default answers, which are null and leave the chooser
 * UI's own behaviour in place.
 */
package com.talvefen.mymoney.menu;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.FileChooserUI;

/**
 * This class gives the product icon to a database entry
 * 
 */

public class MoneyFileSystemView  extends FileView {
    /**
     * Shared by all instances; zero means not yet measured, so the first database icon request
     * measures the size once.
     */
    private static int systemIconWidth = 0;
    private static int systemIconHeight = 0;
    protected String    appDesc        = I18n.getString("dialog.file.dbdesc", "MTH Database");

    /**
     * A database folder is treated as a single entry and cannot be explored
     */
    @Override
	public Boolean isTraversable(File f) {
        // FALSE stops the chooser from opening the folder, so it can be picked like a file.
        if (DBView.isValidDBFolder(SwingMoneyView.singleInstance,f.getAbsolutePath())) 
        	return Boolean.FALSE;
        return super.isTraversable(f);
    }

    @Override
	public String getTypeDescription(File f) {
        if (DBView.isValidDBFolder(SwingMoneyView.singleInstance,f.getAbsolutePath()))
            return appDesc;
        return super.getTypeDescription(f);
    }


    @Override
	public Icon getIcon(File f) {
        // Fetched on every call, even for files that are not database folders.
        Image appIcon = SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getProductIcon_48x48().getImage();
        if (DBView.isValidDBFolder(SwingMoneyView.singleInstance,f.getAbsolutePath())) {
            if (systemIconWidth == 0) {
                // the icon size is taken from the look and feel's icon for '/'
                JFileChooser chooser = new JFileChooser();
                
                ComponentUI ui = UIManager.getUI(chooser);
                FileChooserUI fcui = (FileChooserUI) ui;
                fcui.installUI(chooser);
                
                FileView def = fcui.getFileView(chooser);
                File tmp = new File("/");
                Icon folder = def.getIcon(tmp);
                systemIconWidth = folder.getIconWidth();
                systemIconHeight = folder.getIconHeight();
            }
            // The alpha image keeps the icon's transparency; for example, a 16x16 folder icon
            // makes the 48x48 image draw scaled down to 16x16.
            Image ri = (java.awt.Image) new BufferedImage(systemIconWidth, systemIconHeight, BufferedImage.TYPE_4BYTE_ABGR);
            Graphics g = ri.getGraphics();
            g.drawImage(appIcon, 0, 0, systemIconWidth, systemIconHeight, null);
            g.dispose();
            return new ImageIcon(ri);
        }
        return super.getIcon(f);
    }

}
