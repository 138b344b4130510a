/*
 * Base for the application's dialogs. Constructors that take an owner call init. init installs a
 * DialogWindowListener as both window and component listener, with its name taken from
 * getDialogOptionsName. It also loads a saved width and height from the Environment property
 * "Window_" plus that name. showDialog runs init lazily when needed, then packs, centers and shows
 * the window. The listener saves the size as "width,height" through saveDialogDimensions whenever
 * the dialog is resized.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * 对话框超类
 */
public abstract class Dialog extends StandardDialog {

    /**
     * 对话框监听器
     */
    protected DialogWindowListener listener;

    /**
     * 对话框所有者
     */
    protected Window owner;

    /**
     * 对话框保持不变的 PreferredSize
     */
    Dimension persistedPreferredSize;

    /**
     * 获取对话框选项名称
     *
     * @return 选项名称
     */
    public abstract String getDialogOptionsName();

    /**
     * Skips init, so listener stays null until showDialog supplies an owner.
     */
    public Dialog() throws HeadlessException {
    }

    public Dialog(Frame owner, boolean modal) throws HeadlessException {
        super(owner, modal);
        init(owner);
    }

    public Dialog(Frame owner, String title) throws HeadlessException {
        super(owner, title);
        init(owner);
    }

    public Dialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init(owner);
    }

    public void init(Window owner) {
        this.owner = owner;
        listener = new DialogWindowListener(this, owner) {
            @Override
            public String getDialogName() {
                return getDialogOptionsName();
            }
        };

        this.addWindowListener(listener);
        this.addComponentListener(listener);

        // This runs inside the superclass constructor, before subclass fields are initialized, so
        // getDialogOptionsName must not depend on them.
        persistedPreferredSize = loadDialogDimensions(getDialogOptionsName());
    }

    /**
     * 显示对话框
     *
     * @param owner       所有者窗口
     * @param closeOnExit 在关闭时是否退出
     */
    public void showDialog(Window owner, boolean closeOnExit) {
        // Covers dialogs built with the no-argument constructor, which never called init.
        if (listener == null) {
            init(owner);
        }
        // Overwrites any flag set earlier, so every call to showDialog decides whether closing the
        // window exits the application.
        listener.setCloseOnExit(closeOnExit);

        setResizable(true);

        // Pack comes before centering, so the window is centered using its final size.
        pack();

        JideSwingUtilities.globalCenterWindow(this);

        try {
            setVisible(true);
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        }
    }

    public Frame getOwner() {
        // The cast throws ClassCastException if init or showDialog stored a Window that is not a
        // Frame.
        return (Frame) owner;
    }

    public void setOwner(Frame owner) {
        this.owner = owner;
    }

    /**
     * 对话框取消事件触发器
     */
    public void onCancel() {
        setDialogResult(RESULT_CANCELLED);
        setVisible(false);
        dispose();
    }

    public static Dialog findParentDialog(JComponent component) {
        // The search starts at the parent, so the component itself is never returned. The result
        // is the nearest enclosing Dialog, or null if there is none.
        Container parent = component.getParent();

        while (parent != null) {
            if (parent instanceof Dialog) {
                return (Dialog) parent;
            } else {
                parent = parent.getParent();
            }
        }
        return null;
    }

    /**
     * 对话框确认关闭事件触发器
     */
    public void onAffirmativeClose(Object argument) {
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
     * 加载对话框的宽度和高度
     *
     * @param dialogName 属性名称
     * @return 保存的尺寸
     */
    public static Dimension loadDialogDimensions(String dialogName) {
        // For example, a property value of "640,480" yields a Dimension of 640 by 480. A missing
        // or invalid value returns null.
        String prefSize = Environment.getProperty("Window_" + dialogName);
        if (StringUtils.isValid(prefSize)) {
            String[] parts = StringUtils.splitStr(prefSize, ',');
            // At least two comma-separated parts are needed; any parts after the second are
            // ignored.
            if (parts != null && parts.length > 1) {
                int width = StringUtils.parseInt(parts[0]);
                int height = StringUtils.parseInt(parts[1]);
                // If either parsed value is -1, the pair is treated as unusable and null is
                // returned.
                if (width != -1 && height != -1) {
                    return new Dimension(width, height);
                }
            }
        }

        return null;
    }

    /**
     * 保存对话框的宽度和高度
     *
     * @param dialogName 属性名称
     * @param bounds     对话框的尺寸
     */
    public static void saveDialogDimensions(String dialogName, Rectangle bounds) {
        if (bounds != null) {
            try {
                // Only width and height are stored; the position is not. Any exception is
                // swallowed, so a failed save never interrupts the resize that triggered it.
                Environment.setProperty("Window_" + dialogName, bounds.width + "," + bounds.height, true);
            } catch (Exception ignored) {
            }
        }
    }
}
