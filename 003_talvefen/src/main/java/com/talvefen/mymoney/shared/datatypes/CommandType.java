/*
 * Holds and returns the AWT ActionEvent that stands for a command.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.awt.event.ActionEvent;

public interface CommandType
{
    
    public void setCommand(ActionEvent command);
    
    public ActionEvent getCommand();
    
}
