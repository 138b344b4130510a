// Stand-in for the commercial JIDE combobox package's FontComboBox: a combo box showing a font's name, style and size, picked in a FontChooserPanel.
package com.jidesoft.combobox;

import java.awt.Font;

public class FontComboBox extends AbstractComboBox {

    public FontComboBox() {
        super();
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new FontChooserPanel();
    }

    public Font getSelectedFont() {
        return getSelectedItem() instanceof Font ? (Font) getSelectedItem() : null;
    }

    public void setSelectedFont(Font font) {
        setSelectedItem(font);
    }

    @Override
    protected String convertElementToString(Object item) {
        if (item instanceof Font) {
            Font f = (Font) item;
            String style = f.isBold() ? (f.isItalic() ? " Bold Italic" : " Bold") : (f.isItalic() ? " Italic" : "");
            return f.getFamily() + style + " " + f.getSize();
        }
        return super.convertElementToString(item);
    }

    @Override
    protected Object convertStringToElement(String text) {
        return getSelectedItem();
    }
}
