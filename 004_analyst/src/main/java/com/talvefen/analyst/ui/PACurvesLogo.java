/*
 * Shows a logo image at the top of a CurvesPanel and repaints the whole panel every 50 ms from a
 * Swing timer, so whatever CurvesPanel draws is refreshed about 20 times a second. main builds a
 * standalone debug frame around it.
 */
package com.talvefen.analyst.ui;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class PACurvesLogo extends CurvesPanel implements ActionListener {

	Timer animation;
	
	public PACurvesLogo() {
		this(null);
	}
	
	/**
	 * A null logo falls back to the packaged analyst logo from PIconsFactory, so the label always
	 * gets an icon, possibly a placeholder.
	 */
	public PACurvesLogo(ImageIcon logo) {
		JLabel welcome;
		
		if (logo == null) {
			welcome = new JLabel(PIconsFactory.getImageIcon(PIconsFactory.SplashScreen.PA_LOGO));
		} else {
			welcome = new JLabel(logo);
		}
		this.setLayout (new BorderLayout ());
		this.add("North", welcome);
		// A Swing timer fires on the event dispatch thread, so actionPerformed can call repaint
		// there without extra hand-off; it starts as soon as the panel is built.
		animation = new Timer (50, this);
		animation.start ();
		this.setSize(new Dimension(400, 300));
	}
	
	public void actionPerformed (ActionEvent e) {
		this.repaint ();
	}
	
	public static void main(String[] args) {
		// The view, translations and JIDE look and feel are set up before any component is
		// created, so the panel picks up the installed look.
		MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
        I18n.maybeLoad();
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
        LookAndFeelFactory.installJideExtension(3);
        moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
		PACurvesLogo panel = new PACurvesLogo(MIconsFactory.getImageIcon("resources/html/images/analyst.png"));
		JFrame frame = new JFrame("Debug");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
