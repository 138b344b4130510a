/*
 * Serves one dialog. When the user closes the window, it either ends the whole JVM or just
 * disposes the dialog, depending on closeOnExit. On each resize it saves the dialog's width and
 * height under getDialogName through Dialog.saveDialogDimensions. Move, show and hide events are
 * ignored.
 */
package com.talvefen.mymoney.ui.dialog;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * 对话框监听器
 */
public abstract class DialogWindowListener extends WindowAdapter implements ComponentListener {

    /**
     * 当关闭时，是否退出应用程序
     */
    private boolean closeOnExit = false;

    /**
     * JDialog 实例
     */
    private final JDialog dialog;

    /**
     * 对话框的所有者
     */
    private final Component owner;

    /**
     * 获取对话框的名称
     *
     * @return 对话框选项首选项名称
     */
    public abstract String getDialogName();

    public DialogWindowListener(JDialog dialog, Component owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    public DialogWindowListener(JDialog dialog, Component owner, boolean closeOnExit) {
        // Sets the starting flag, but Dialog.showDialog overwrites it with its own argument on
        // every call.
        this.closeOnExit = closeOnExit;
        this.dialog = dialog;
        this.owner = owner;
    }

    /* ************************************************************************
     WindowListener
     ************************************************************************ */
    public void windowClosing(WindowEvent event) {
        if (closeOnExit) {
            // Ends the whole application with status 0, not just this dialog.
            System.exit(0);
        } else {
            dialog.dispose();
        }
    }

    /* ************************************************************************
     ComponentListener
     ************************************************************************ */

    public void componentHidden(ComponentEvent e) {
        // 隐藏事件
    }

    public void componentMoved(ComponentEvent e) {
        // 移动事件

        // 不保存窗口位置
    }

    public void componentResized(ComponentEvent e) {
        // 调整窗口事件

        Rectangle bounds = e.getSource() != null ? ((Component) e.getSource()).getBounds() : null;
        // Runs on every size change, so a drag-resize writes the property repeatedly and the last
        // size wins.
        if (bounds != null) {
            Dialog.saveDialogDimensions(getDialogName(), bounds);
        }
    }

    public void componentShown(ComponentEvent e) {
        // 显示事件
    }

    public boolean isCloseOnExit() {
        return closeOnExit;
    }

    public void setCloseOnExit(boolean closeOnExit) {
        this.closeOnExit = closeOnExit;
    }
}
