/*
 * Builds and drives the application status bar: a progress item, a centered message label, a
 * selection label with icon, writable and locked indicators, and a heap view. startProgressBar
 * ties the progress item to a LongTask by starting a Swing Timer whose ticks copy the task's
 * length, current step and message into the bar. stopProgressBar stops that timer and clears the
 * range. The cancel button stops the same timer and sets the task's canceled flag, leaving it to
 * the task to act on it.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.swing.HeapView;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Every member here reads or changes Swing components or the polling timer that updates them.
 */
public class MoneyStatusBar {
	
/**
 * Current polling timer; it is null until the first startProgressBar and replaced on each later
 * start.
 */
private Timer timer;
protected StatusBar statusBar;
protected ProgressStatusBarItem progressBar; 
protected LabelStatusBarItem messageLabel;
protected LabelStatusBarItem selectionStatusIndicator;
protected LabelStatusBarItem writableStatus;
protected LabelStatusBarItem lockedStatus;
protected int progressCounter = 0;
/**
 * Task whose progress is polled and which the cancel button marks canceled; it is set by
 * startProgressBar.
 */
protected LongTask longTask;
protected HeapView heapView;
	
	public MoneyStatusBar() {
		// Must exist before setStatusBar(createStatusBar()), because createStatusBar installs this
		// item's cancel callback and adds it to the bar.
		this.progressBar = new ProgressStatusBarItem() {
			@Override
            protected AbstractButton createCancelButton() {
	              // The button only forwards to the cancel callback installed in createStatusBar.
	              JButton nullbutton = ToolboxButton.createPlatformFormButton(I18n.getString("button.cancel", "Cancel"));
	              nullbutton.setOpaque(false);
	              nullbutton.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
	              nullbutton.addActionListener(new ActionListener() {
	                  @Override
                    public void actionPerformed(ActionEvent event) {
	                      getCancelCallback().cancelPerformed();
	                  }
	              });
	              return nullbutton;
	          }
			
			@Override
            protected void paintComponent(Graphics g) {
				// On macOS with a JIDE theme painter installed, normal painting runs first and the
				// theme's status-bar background is then painted over the full bounds. Otherwise
				// only the default painting runs.
				if (SystemUtil.isMacOs()) {
					ThemePainter painter = (ThemePainter) UIManager.get("Theme.painter");
					if (painter != null) {
						super.paintComponent(g);

						painter.paintStatusBarBackground(this, g, new Rectangle(0, 0, getWidth(), getHeight()), 0, 0);
						return;
					}
				}

				super.paintComponent(g);
            }
		}
								
		;
		setStatusBar(createStatusBar());

	}
	
	private StatusBar createStatusBar() {
		StatusBar statusBar = new StatusBar() {
			@Override
            protected void paintComponent(Graphics g) {
				if (SystemUtil.isMacOs()) {
					ThemePainter painter = (ThemePainter) UIManager.get("Theme.painter");
					if (painter != null) {
						super.paintComponent(g);

						painter.paintStatusBarBackground(this, g, new Rectangle(0, 0, getWidth(), getHeight()), 0, 0);
						return;
					}
				}

				super.paintComponent(g);
            }		
		};
		
		statusBar.setOpaque(true);
		
		// Stops polling, returns the item to its status view and sets the task's canceled flag;
		// the task itself is not interrupted here.
		this.progressBar.setCancelCallback(new ProgressStatusBarItem.CancelCallback() {
			@Override
			public void cancelPerformed() {
				timer.stop();
				progressBar.showStatus();
				longTask.setCanceled(true);										
			}
		});
		
		this.progressBar.getProgressBar().setBorder(BorderFactoryEx.createLineBorder(ColorUtil.POSTIT_BLUE));
		this.progressBar.getProgressBar().setBackground(Color.WHITE);
		
		// VARY lets the progress item take the width left over after the FLEXIBLE items that
		// follow.
		statusBar.add(this.progressBar, JideBoxLayout.VARY);
	
		this.messageLabel = new LabelStatusBarItem(); 
		this.messageLabel.setAlignment(SwingConstants.CENTER);
		statusBar.add(this.messageLabel, JideBoxLayout.FLEXIBLE);
			
		this.selectionStatusIndicator = new LabelStatusBarItem();
		this.selectionStatusIndicator.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/records.png"));
		this.selectionStatusIndicator.setAlignment(SwingConstants.RIGHT);
		statusBar.add(this.selectionStatusIndicator, JideBoxLayout.FLEXIBLE);
		
		this.writableStatus = new LabelStatusBarItem();		
		this.writableStatus.setAlignment(SwingConstants.RIGHT);
		statusBar.add(this.writableStatus, JideBoxLayout.FLEXIBLE);
		
		this.lockedStatus = new LabelStatusBarItem();
		this.lockedStatus.setAlignment(SwingConstants.RIGHT);
		statusBar.add(this.lockedStatus, JideBoxLayout.FLEXIBLE);
		
		// The flag passed is true on Windows or Linux and false on other systems.
		this.heapView = new HeapView(SystemUtil.isWindows() || SystemUtil.isLinux());
		
		statusBar.add(this.heapView, JideBoxLayout.FLEXIBLE);
				
		return statusBar;
	}
	
	public void startProgressBar(LongTask longTask) {
		
		// Stops any earlier timer and resets the range and counter before a new task is attached,
		// so the old timer no longer polls.
		stopProgressBar();
		
		this.longTask = longTask;	
				
		this.progressBar.getProgressBar().setMinimum(0);
		// The range runs from 0 to the task length; for example, a task of 10 steps gives a bar
		// from 0 to 10.
		this.progressBar.getProgressBar().setMaximum(longTask.getLengthOfTask());
						
		this.timer = null;
		// A Swing timer polls every 250 ms on the event thread, starting at once, until it is
		// stopped by stopProgressBar or the cancel button; a new one is made for each run.
		this.timer = new Timer(250, new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				timerActionPerformed();
			}
        	
        });
		this.timer.setInitialDelay(0);
		this.timer.start();
	}
	
	public void stopProgressBar() {
		if(this.timer != null) {
			this.timer.stop();		
		}
					
		this.progressCounter = 0;
		
		// Leaves the item in its status view with an empty 0-to-0 range, ready for the next task.
		this.progressBar.showStatus();
		this.progressBar.getProgressBar().setMaximum(0);
		this.progressBar.getProgressBar().setValue(0);
	}
	
	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
	
	public void setProgress(String message, int progress) {
		String theMessage = message;
		// Progress is set before the message text.
		setProgress(progress);
		setMessage(theMessage);
	}
	
	/**
	 * Runs on the Swing event thread, from the timer. It shows progress as, for example, "3 of 10",
	 * prefixed by the task's message when that is valid.
	 */
	public void timerActionPerformed() {        
        // The length is re-read on every tick, so the maximum keeps up with a task whose length
        // changes while it runs.
        this.progressBar.getProgressBar().setMaximum(this.longTask.getLengthOfTask());
        this.progressBar.getProgressBar().setValue(this.longTask.getCurrent());        
        
        String runningTask = I18n.getFormattedString("button.running", "{0} of {1}", this.longTask.getCurrent(), this.longTask.getLengthOfTask());       
       
        if(StringUtils.isValid(this.longTask.getMessage())) {
        	this.progressBar.setProgressStatus(this.longTask.getMessage() + " " + runningTask);
        } else {
        	this.progressBar.setProgressStatus(runningTask);
        }
    }

	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * Replaces only the field; the items created in createStatusBar are not moved to the new bar.
	 */
	public void setStatusBar(StatusBar statusBar) {
		this.statusBar = statusBar;
	}
	
	public void setMessage(String message) {
		this.messageLabel.setText(message);		
	}
	
	public void setSelectionStatusIndicator(String text) {
		this.selectionStatusIndicator.setText(text);
	}

	public HeapView getHeapView() {
		return heapView;
	}

	/**
	 * Changes only the field; the view added to the bar in createStatusBar stays on screen.
	 */
	public void setHeapView(HeapView heapView) {
		this.heapView = heapView;
	}
	
	/**
	 * Only the icon and tooltip change; the label gets no text.
	 */
	public void setWritableStatus(boolean writeable) {
		if(writeable) {
			this.writableStatus.setToolTipText(I18n.getString("info.writeable", "Writeable"));
			this.writableStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/floppy.png"));
		} else {
			this.writableStatus.setToolTipText(I18n.getString("info.readonly", "Read-only"));
			this.writableStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/warning.png"));
		}
	}
	
	/**
	 * Follows the same pattern as setWritableStatus, using lock icons.
	 */
	public void setLockedStatus(boolean locked) {
		if(locked) {
			this.lockedStatus.setToolTipText(I18n.getString("info.locked", "Locked"));
			this.lockedStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/locked.png"));
		} else {
			this.lockedStatus.setToolTipText(I18n.getString("info.unlocked", "Unlocked"));
			this.lockedStatus.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/10x10/unlocked.png"));
		}
	}
}
