/*
 * Base for the application's dialogs: ties each dialog to the main window of a MoneyView,
 * remembers its size between sessions and closes it with a result code. Construction with an owner
 * calls init, which attaches a DialogWindowListener that saves the size on each resize and reads
 * any earlier size into persistedPreferredSize. The no-argument constructor skips this, and
 * showDialog runs init on first use instead. Sizes are stored in the environment as "width,height"
 * under the key "Window_" plus the subclass's options name.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.JComponent;

public abstract class Dialog extends StandardDialog {
    protected DialogWindowListener listener;
    protected Dimension persistedPreferredSize;
    protected MoneyView moneyView;

    public abstract String getDialogOptionsName();

    public Dialog(MoneyView owner, String title, boolean modal) {
        // With no owner, or an owner without a frame, the dialog is created without a parent
        // frame.
        super((owner != null && owner.getAppJFrame() != null) ? owner.getAppJFrame() : null, title, modal);
        init(owner);
    }

    public Dialog() throws HeadlessException {
    }

    public Dialog(MoneyView owner, boolean modal) throws HeadlessException {
        super((owner != null && owner.getAppJFrame() != null) ? owner.getAppJFrame() : null, modal);
        init(owner);
    }

    public Dialog(MoneyView owner, String title) throws HeadlessException {
        super((owner != null && owner.getAppJFrame() != null) ? owner.getAppJFrame() : null, title);
        init(owner);
    }


    /**
     * Runs from the constructors, so getDialogOptionsName is called before subclass fields are
     * initialised and must not depend on them.
     */
    public void init(MoneyView owner) {
        this.moneyView = owner;
        // The anonymous subclass asks this dialog for its name on each call, so saving through the
        // listener and loading below use the same key.
        listener = new DialogWindowListener(this, moneyView) {

            @Override
            public String getDialogName() {
                return Dialog.this.getDialogOptionsName();
            }
        };
        addWindowListener(listener);
        addComponentListener(listener);
        persistedPreferredSize = loadDialogDimensions(getDialogOptionsName(), moneyView);

        setIconImage(SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getProductIcon_48x48().getImage());
    }

    public void showDialog(MoneyView owner, boolean closeOnExit) {
        this.moneyView = owner;
        // Only the no-argument constructor leaves listener null; this lazy init still gives such
        // dialogs size saving and the product icon.
        if (listener == null) {
            init(owner);
        }
        // true makes closing the window end the whole application through the listener.
        listener.setCloseOnExit(closeOnExit);
        setResizable(true);
        pack();
        // A size given in pixels can be narrower than the form laid out in the current font, and
        // the forms scroll only up and down: the dialog is at least as wide as its content.
        setSize(Math.max(getWidth(), super.getPreferredSize().width), getHeight());
        JideSwingUtilities.globalCenterWindow(this);
        try {
            // For a modal dialog this call blocks until the dialog is hidden; an OutOfMemoryError
            // raised while showing is printed and not rethrown.
            setVisible(true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public Frame getOwner() {
        // Answers from the stored MoneyView rather than the window's actual parent, so setOwner
        // and setMoneyView change what this returns.
        return moneyView != null ? moneyView.getAppJFrame() : null;
    }

    public void setOwner(MoneyView owner) {
        this.moneyView = owner;
    }

    /**
     * Hiding and then disposing releases the window; callers read RESULT_CANCELLED afterwards
     * through getDialogResult.
     */
    public void onCancel() {
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
    }

    /**
     * Search and return a parent dialog of given component, or return
     * null if no such component could be found.
     *
     * @param component the component whose parents are searched
     * @return the first dialog in parent hierarchy or null if no found.
     */
    public static Dialog findParentDialog(JComponent component) {
        // Walks up the container chain and stops at the first Dialog; a component not yet added to
        // any container yields null at once.
        Container parent = component.getParent();
        while (parent != null) {
            if (parent instanceof Dialog) {
                return (Dialog) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }


    /**
     * Closes the dialog with an affirmative result.
     *
     * @param e ignored
     */
    public void onAffirmativeClose(Object e) {
        setDialogResult(RESULT_AFFIRMED);
        setVisible(false);
        dispose();
    }

    public Dimension getPersistedPreferredSize() {
        return persistedPreferredSize;
    }

    public void setPersistedPreferredSize(Dimension persistedPreferredSize) {
        this.persistedPreferredSize = persistedPreferredSize;
    }

    /**
     * Example: a stored value "800,600" gives Dimension(800, 600). A missing key, a value with one
     * part, a null view or either number parsed as -1 gives null.
     */
    public static Dimension loadDialogDimensions(String dialogName, MoneyView moneyView) {
        if (moneyView != null) {
            String prefSize = moneyView.getEnvironment().getProperty("Window_" + dialogName);
            if (StringUtils.isValid(prefSize)) {
                String[] parts = StringUtils.splitStr(prefSize, ',');
                if (parts != null && parts.length > 1) {
                    int width = StringUtils.parseInt(parts[0]);
                    int height = StringUtils.parseInt(parts[1]);
                    if (width != -1 && height != -1) {
                        return new Dimension(width, height);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores only width and height, so bounds of 800 by 600 at any position become "800,600". A
     * null moneyView or a failing write raises an exception that is dropped, and nothing is saved.
     */
    public static void saveDialogDimensions(String dialogName, Rectangle bounds, MoneyView moneyView) {
        if (bounds != null) {
            try {
                moneyView.getEnvironment().setProperty("Window_" + dialogName, bounds.width + "," + bounds.height, true);
            } catch (Exception e) {
            }
        }
    }


    public MoneyView getMoneyView() {
        return moneyView;
    }

    public void setMoneyView(MoneyView moneyView) {
        this.moneyView = moneyView;
    }

}
