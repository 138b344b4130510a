package com.talvefen.mymoney.shared.datatypes;

import java.awt.event.ActionEvent;

/**
 * Implemented by objects that have commands as actions.
 * 
 */
public interface CommandType {
    
    public void setButtonActionEvent(ActionEvent evt);
    
    public ActionEvent getButtonActionEvent();
    
}
