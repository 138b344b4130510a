/*
 * Shows a gradient panel with the application icon, the current product version and, once a
 * background check returns, a line announcing a newer version. The constructor lays out the
 * labels, starts a 50 ms repaint timer and launches the asynchronous check. The worker fills
 * remoteVersionInfo off the event thread, and its done step, run back on the Swing thread,
 * configures the second label. main sets up the look and feel and shows the panel in its own
 * frame.
 */
package com.talvefen.mymoney.core;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.swingworker.SwingWorker;

public class VersionPanel extends CurvesPanel implements ActionListener {

	/**
	 * Shared builder that turns brace markup into styled text for both version labels; it is used
	 * from the constructor and from the worker's done step.
	 */
	StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
	StyledLabel viewerCurrentVersion = new StyledLabel(); 
	StyledLabel viewerNextVersion    = new StyledLabel(); 

	/**
	 * Written by the background worker and read in done(); it stays null until the check finishes.
	 */
	String remoteVersionInfo;
	
	public VersionPanel() {		
		// Five columns and five rows: 4 DLU margins at the outer edges, the icon in column 2, a 14
		// DLU gap, then a growing text column 4. Rows 2 and 4 hold the labels, with a 10 DLU gap
		// between them.
		super( 
		      new FormLayout(
		            "FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:14DLU:NONE,FILL:14DLU:GROW(1.0),FILL:4DLU:NONE", // columns
		            "CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:10DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE")); // rows
      this.setStartColor(ColorUtil.parseHtmlColor("#6495ED")); 
      this.setEndColor(ColorUtil.parseHtmlColor("#F0F8FF")); 
      
		CellConstraints cc = new CellConstraints();

		final JLabel imageComponent = new JLabel(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/appicon.png"));
		
		JPanel versionPanel = new JPanel();

		versionPanel.setOpaque(false);
		labelBuilder.configure(viewerCurrentVersion,
		         " {"+StringUtils.labelEscape(Constants.VERSIONED_PRODUCT_NAME)+":font:blue,bold"+"}");
		
		// The icon spans rows 1 through 5 so it stays beside both labels; the next-version label
		// in row 4 stays empty until the check configures it.
		add(imageComponent, cc.xywh(2, 1, 1, 5));
		add(viewerCurrentVersion, cc.xy(4, 2));
		add(viewerNextVersion, cc.xy(4, 4));

		UiUtil.addFillComponents(this, new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5 });
		// Fires every 50 ms, and each tick calls actionPerformed to repaint the panel; nothing in
		// this class stops the timer.
		Timer animation = new Timer(50, this);
		animation.start();
		
		asyncUpdateNextVersionInfo();
	}

   @Override
   public void actionPerformed(ActionEvent e) {
      this.repaint();    
   }
	
	/**
	 * Always returns true right after scheduling the worker. The check's result arrives later
	 * through done(), so the return value says nothing about whether a newer version exists.
	 */
	public boolean asyncUpdateNextVersionInfo() {
		
		SwingWorker<String, String> worker = new SwingWorker<String, String>() {
	         @Override  protected String doInBackground() {
	            // Runs off the event thread so the remote lookup does not block the UI while it
	            // waits.
	            remoteVersionInfo = new ScheduledTasks(SwingMoneyView.singleInstance).versionChecker(false); 
	            return remoteVersionInfo;
	         }
	         @Override  protected void done() {
	            // The label is set only when the remote string is valid and versionCompare of the
	            // local version against it is positive; otherwise row 4 stays blank. The remote
	            // value is drawn with a red wavy underline.
	            if( StringUtils.isValid(remoteVersionInfo) && StringUtils.versionCompare(new Version().getVersion(), remoteVersionInfo) > 0) {
	               labelBuilder.configure(viewerNextVersion,
	                       " {"+StringUtils.labelEscape("Next available version: ")+":font:blue,bold }" +
	                       " {"+StringUtils.labelEscape(remoteVersionInfo)+" :font:blue,bold, line:red,waved }");
	            }
	         }
		  };
		  worker.execute();
		  return true;
	}
	
	/**
	 * Standalone preview: license, look and feel, system colors and i18n are set up before the
	 * first component is built. Any exception thrown during setup is shown in an exception dialog
	 * instead of escaping.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
	      Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			
			Environment.setTransientProperty("_debug_flag",  Boolean.TRUE);
			final JFrame frame = new JFrame();

			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new VersionPanel());
			frame.pack();

			JideSwingUtilities.centerWindow(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
