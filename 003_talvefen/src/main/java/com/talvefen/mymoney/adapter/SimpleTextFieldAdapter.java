/*
 * Abstract DocumentListener that collapses insert, remove and attribute-change notifications into
 * one onValueChanged callback for subclasses. Each callback fires only for
 * AbstractDocument.DefaultDocumentEvent instances whose affected length is positive. Other
 * DocumentEvent types and zero-length edits are dropped.
 */
package com.talvefen.mymoney.adapter;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * Utility class for JTextField.
 */
public abstract class SimpleTextFieldAdapter implements DocumentListener {

    /**
     * Called once per qualifying edit, on the thread delivering the document event; a replace that
     * removes and then inserts text can trigger it twice.
     */
    abstract public void onValueChanged();

    @Override
    public void changedUpdate(DocumentEvent e) {
        if (e instanceof AbstractDocument.DefaultDocumentEvent) {
            AbstractDocument.DefaultDocumentEvent evt = (AbstractDocument.DefaultDocumentEvent) e;
            if (evt.getLength() > 0) {
                onValueChanged();
            }
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        if (e instanceof AbstractDocument.DefaultDocumentEvent) {
            AbstractDocument.DefaultDocumentEvent evt = (AbstractDocument.DefaultDocumentEvent) e;
            if (evt.getLength() > 0) {
                onValueChanged();
            }
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        if (e instanceof AbstractDocument.DefaultDocumentEvent) {
            AbstractDocument.DefaultDocumentEvent evt = (AbstractDocument.DefaultDocumentEvent) e;
            if (evt.getLength() > 0) {
                onValueChanged();
            }
        }
    }

}
