/*
 * Lets callers read an account editor's edited value and result code.
 */
package com.talvefen.mymoney.ui.dialog;

import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

public interface AccountEditorDialog {

    public AccountValueModel getResult();

    public int getDialogResult();

}
