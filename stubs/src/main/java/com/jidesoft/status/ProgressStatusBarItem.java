// Stand-in for the commercial JIDE status package's ProgressStatusBarItem: a status bar item showing a status text, or a progress bar with a cancel button while a task runs.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends JPanel {

    /** Told when the user cancels the task shown. */
    public interface CancelCallback {
        void cancelPerformed();
    }

    private static final String STATUS = "status";
    private static final String PROGRESS = "progress";

    private final CardLayout cards = new CardLayout();
    private final JLabel status = new JLabel();
    private final JProgressBar progressBar = new JProgressBar();
    private final JPanel progressPanel = new JPanel(new BorderLayout(2, 0));
    private CancelCallback cancelCallback;
    private AbstractButton cancelButton;

    public ProgressStatusBarItem() {
        setLayout(cards);
        setBorder(BorderFactory.createEtchedBorder());
        progressBar.setStringPainted(true);
        progressPanel.setOpaque(false);
        progressPanel.add(progressBar, BorderLayout.CENTER);
        add(status, STATUS);
        add(progressPanel, PROGRESS);
        cards.show(this, STATUS);
    }

    /** The button that cancels the task; it calls the cancel callback. */
    protected AbstractButton createCancelButton() {
        JButton button = new JButton("Cancel");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getCancelCallback() != null) {
                    getCancelCallback().cancelPerformed();
                }
            }
        });
        return button;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public CancelCallback getCancelCallback() {
        return cancelCallback;
    }

    /** With a callback the progress view shows a cancel button. */
    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        if (cancelButton != null) {
            progressPanel.remove(cancelButton);
            cancelButton = null;
        }
        if (cancelCallback != null) {
            cancelButton = createCancelButton();
            progressPanel.add(cancelButton, BorderLayout.EAST);
        }
        revalidate();
    }

    /** Shows the progress bar at the value. */
    public void setProgress(int progress) {
        progressBar.setValue(progress);
        cards.show(this, PROGRESS);
    }

    /** Shows the progress bar with the text written on it. */
    public void setProgressStatus(String text) {
        progressBar.setString(text);
        cards.show(this, PROGRESS);
    }

    public void setStatus(String text) {
        status.setText(text);
    }

    /** Goes back from the progress bar to the status text. */
    public void showStatus() {
        cards.show(this, STATUS);
    }
}
