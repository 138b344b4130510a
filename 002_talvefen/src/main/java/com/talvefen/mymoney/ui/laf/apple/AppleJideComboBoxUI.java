/*
 * Aqua combo box UI delegate subclassed with no added behavior.
 */
package com.talvefen.mymoney.ui.laf.apple;

import apple.laf.AquaComboBoxUI;

public class AppleJideComboBoxUI extends AquaComboBoxUI {
}
