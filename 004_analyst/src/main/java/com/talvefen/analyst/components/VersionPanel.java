/*
 * Builds a gradient-backed panel that shows the product icon and the current versioned product
 * name, plus a second line naming a newer release when one is found. A Swing timer repaints the
 * panel every 50 ms. A SwingWorker fetches the remote version string off the event thread and
 * fills the second label once it is done.
 */
package com.talvefen.analyst.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.core.ScheduledTasks;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.swingworker.SwingWorker;

/**
 * 关于对话框内的VersionViewer
 * 
 * 
 */
public class VersionPanel extends CurvesPanel implements ActionListener {

	StyledLabelBuilder labelBuilder;
	StyledLabel viewerCurrentVersion;
	StyledLabel viewerNextVersion;
	
	/**
	 * Written by the background worker and read in done(); it stays null until the check returns.
	 */
	String remoteVersionInfo;

	public VersionPanel() {
		// Five columns and seven rows; column 4 grows, so the labels take the spare width.
		super(new FormLayout("FILL:4DLU:NONE,FILL:DEFAULT:NONE,FILL:14DLU:NONE,FILL:14DLU:GROW(1.0),FILL:4DLU:NONE",
				"CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:10DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE"));
		labelBuilder = new StyledLabelBuilder();
		viewerCurrentVersion = new StyledLabel();
		viewerNextVersion = new StyledLabel();
		
		setStartColor(ColorUtil.parseHtmlColor("#6495ED"));
		setEndColor(ColorUtil.parseHtmlColor("#F0F8FF"));

		CellConstraints cc = new CellConstraints();		
		JLabel imageComponent = new JLabel(SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource()
				.getProductIcon_48x48());
		JPanel versionPanel = new JPanel();
		versionPanel.setOpaque(false);

		// Wraps the escaped product name in a StyledLabel annotation that renders it blue and
		// bold.
		labelBuilder.configure(
			viewerCurrentVersion,
			" {" + StringUtils.labelEscape(SwingMoneyView.singleInstance.getEnvironment().getAppVersionedProductName()) + ":font:blue,bold" + "}"
		);

		// The icon spans column 2 across rows 1 to 5, beside both labels in column 4.
		add(imageComponent, cc.xywh(2, 1, 1, 5));
		add(viewerCurrentVersion, cc.xy(4, 2));	
		add(viewerNextVersion, cc.xy(4, 4));

		UiUtil.addFillComponents(this, new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5 });
		// Each 50 ms tick calls actionPerformed, which repaints the panel.
		Timer animation = new Timer(50, this);
		animation.start();
		
		asyncUpdateNextVersionInfo();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		repaint();
	}

	public boolean asyncUpdateNextVersionInfo() {
		SwingWorker worker = new SwingWorker() {
			@Override
			protected Object doInBackground() {
				remoteVersionInfo = new ScheduledTasks(SwingMoneyView.singleInstance).versionChecker(false);
				return remoteVersionInfo;
			}

			@Override
			protected void done() {
				// done() runs on the event dispatch thread after doInBackground has returned, so
				// the label is updated there; a result that fails isValid leaves the second label
				// blank.
				if (StringUtils.isValid(remoteVersionInfo)) {
					if (StringUtils.versionCompare(SwingMoneyView.singleInstance.getEnvironment().getProduct().getVersion().getVersion(),
							remoteVersionInfo) > 0) {
						labelBuilder.configure(
							viewerNextVersion,
							" {" 
									+ StringUtils.labelEscape("Next available version: ")
									+ ":font:blue,bold }" 
									+ " {"
									+ StringUtils.labelEscape(remoteVersionInfo) 
									+ " :font:blue,bold, line:red,waved }"
						);
					}
				}
			}
		};
		worker.execute();
		// Always returns true; the outcome of the check is not reported to the caller.
		return true;
	}

}
