/*
 * Runs a stored BeanShell code string as a Swing action. On the first invoke the code is compiled
 * through MoneyShell.cacheBlock into a method that takes a namespace, and the result is kept in
 * cachedCode. Later invokes reuse that method, each running it through runCachedBlock in a new
 * child namespace of the shared shell namespace. Compile and run failures are shown in an
 * exception dialog instead of being thrown.
 */
package com.talvefen.mymoney.shell;

import bsh.BshMethod;
import bsh.NameSpace;

import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.text.JTextComponent;

public class ShellAction extends AbstractMoneyAction {
	private String code;
	private String isSelected;
	/**
	 * Null until the first successful invoke; if compiling throws, it stays null and the next
	 * invoke compiles again.
	 */
	private BshMethod cachedCode;
	private BshMethod cachedIsSelected;
	private String sanitizedName;
	private boolean noRepeat;
	private boolean noRecord;
	private boolean editorAction;

	public ShellAction(String name, String ACode, String shortcut,
			String isSelected, boolean noRepeat, boolean noRecord,
			boolean editorAction, boolean loadingFromActionsFile) {
		super(name);
		this.code		= ACode;
		this.shortcut   = shortcut;
		this.isSelected = isSelected;
		this.noRepeat   = noRepeat;
		this.noRecord   = noRecord;
		this.editorAction = editorAction;
		// The escaped name becomes part of the cached method's id, "_action_" plus this value.
		this.sanitizedName = StringUtils.shellActionEscape(name);

		// Unless reloading from the actions file, a stored shortcut
		// property overrides the shortcut given here.
		if (!loadingFromActionsFile) {
			String overwrittenShortcut = SwingMoneyView.singleInstance.getEnvironment().getShortcutProperty(name);
			if (StringUtils.isValid(overwrittenShortcut)) {
				this.shortcut = overwrittenShortcut;
			}
		}
		putValue("ShortDescription", name);
	}

	public ShellAction(String text, Icon icon) {
		super(text, icon);
	}

	public void invoke(MoneyView moneyView) {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// The action does nothing while a plain text component has focus, unless it is an editor
		// action; FocusManagedFormattedTextField focus does not block it.
		if (c != null && !(c instanceof FocusManagedFormattedTextField) && c instanceof javax.swing.text.JTextComponent && !isEditorAction()) {
			return;
		}

		try {
			// Make sure the code is wrapped in a method
			if (cachedCode == null) {
				String methodID = "action_" + sanitizedName;
				// True makes the wrapper take a namespace argument and install it on the call
				// stack, matching the namespace passed below.
				cachedCode = MoneyShell.cacheBlock(moneyView, methodID, code, true);
			}
			
			// Run in a fresh child namespace so local vars are discarded afterwards
			MoneyShell.runCachedBlock(cachedCode, moneyView, new NameSpace(MoneyShell.getNameSpace(), "BeanShellAction.invoke()"));
		} catch (Throwable ex) {
			ExceptionDialog.showException(ex);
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

	public void actionPerformed(ActionEvent e) {
		// Always runs against the global view singleton, whatever the event's source.
		invoke(SwingMoneyView.singleInstance);
	}

}
