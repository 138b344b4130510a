// Stand-in for the Mac look and feel's AquaComboBoxUI (only on Apple's Java): the basic combo box UI.
package apple.laf;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class AquaComboBoxUI extends BasicComboBoxUI {
}
