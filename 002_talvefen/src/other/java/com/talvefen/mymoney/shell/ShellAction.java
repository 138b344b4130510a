/*
 * Runs a user-defined action whose behaviour is a script string. The first invoke compiles the
 * script through MoneyShell.cacheBlock into a method named "_action_" plus the escaped action name
 * and keeps it; every invoke then runs it in a fresh child of the shared shell namespace. Errors
 * appear in an exception dialog and are not thrown.
 */
package com.talvefen.mymoney.shell;

import bsh.BshMethod;
import bsh.NameSpace;

import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.text.JTextComponent;

public class ShellAction extends AbstractMoneyAction {
	
	private String code;

	private String isSelected;

	private BshMethod cachedCode;

	private BshMethod cachedIsSelected;

	private String sanitizedName;

	private boolean noRepeat;

	private boolean noRecord;

	private boolean editorAction;

	public ShellAction(String name, String code, String shortcut, String isSelected,
			boolean noRepeat, boolean noRecord, boolean editorAction, boolean reloadFromActionsFile) {
		super(name);
		this.code = code;
		this.shortcut = shortcut;
		this.isSelected = isSelected;
		this.noRepeat = noRepeat;
		this.noRecord = noRecord;
		this.editorAction = editorAction;
		// Forms the cached method name, so actions whose names escape alike map to one method name
		// in the shared namespace.
		this.sanitizedName = StringUtils.shellActionEscape(name);
		// A shortcut stored in the environment replaces the given one, except when the action is
		// being reloaded from the actions file.
		if (!reloadFromActionsFile) {
			String overwrittenShortcut = Environment.getShortcutProperty(name);
			if(StringUtils.isValid(overwrittenShortcut)){
				this.shortcut = overwrittenShortcut;
			}
		}
		putValue(Action.SHORT_DESCRIPTION, name);		
	}

	public ShellAction(String text, Icon icon) {
		super(text, icon);
	}

	@Override
	public void invoke(MoneyView view) {
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Keystrokes meant for an ordinary text field are left alone; only formatted fields of the
		// focus-managed type, or actions flagged as editor actions, run while a text component has
		// focus.
		if ((focusOwner != null) && !(focusOwner instanceof FocusManagedFormattedTextField)
				&& (focusOwner instanceof JTextComponent) && !isEditorAction()) {
			return;
		}
		
		try {
			if (cachedCode == null) {
				String cachedCodeName = "action_" + sanitizedName;
				cachedCode = MoneyShell.cacheBlock(view, cachedCodeName, code, true);
			}
			
			// A new child namespace per call keeps the script's own variables out of the shared
			// namespace, while its parent still supplies the imports and cached methods.
			MoneyShell.runCachedBlock(cachedCode, view, new NameSpace(MoneyShell.getNameSpace(), "BeanShellAction.invoke()"));
		} catch (Throwable e) {
			// Catching Throwable means script errors, including the MoneyRuntimeException that
			// MoneyShell wraps them in, reach the user as a dialog instead of escaping the event
			// handler.
			ExceptionDialog.showException(e);
		}
	}

	public boolean isSelected(Component comp) {
		return false;
	}

	public boolean isNoRepeat() {
		return noRepeat;
	}

	public boolean isNoRecord() {
		return noRecord;
	}

	public boolean isEditorAction() {
		return editorAction;
	}

	public String getCode() {
		return StringUtils.stripToEmpty(code);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Swing triggers always run against the MoneyView singleton.
		invoke(MoneyView.getInstance());
	}
}
