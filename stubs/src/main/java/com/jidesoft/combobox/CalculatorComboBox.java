// Stand-in for the commercial JIDE combobox package's CalculatorComboBox: a number field whose popup is a calculator.
package com.jidesoft.combobox;

import com.jidesoft.swing.Calculator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class CalculatorComboBox extends AbstractComboBox {

    public CalculatorComboBox() {
        super();
    }

    @Override
    public PopupPanel createPopupComponent() {
        final PopupPanel panel = new PopupPanel();
        final Calculator calculator = new Calculator();
        if (getSelectedItem() instanceof Number) {
            calculator.setInitialValue(getSelectedItem().toString());
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calculator.commit();
                panel.setSelectedObject(calculator.getResult());
            }
        });
        panel.add(calculator, java.awt.BorderLayout.CENTER);
        panel.add(ok, java.awt.BorderLayout.SOUTH);
        return panel;
    }

    @Override
    protected Object convertStringToElement(String text) {
        try {
            return text == null || text.trim().length() == 0 ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
