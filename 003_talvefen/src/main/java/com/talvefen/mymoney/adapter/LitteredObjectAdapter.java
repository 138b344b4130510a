package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.interfaces.ILitteredHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * This adapter class is used as a common document and action listener for editor fields; it marks the
 * tracked data item dirty on changes, reports the change to the {@code ILitteredHandler} and validates.
 */
public abstract class LitteredObjectAdapter implements DocumentListener, ActionListener{

    /**
     * The data item whose dirty flag is set on each qualifying change.
     */
    IdentifierType trackedData;
    ILitteredHandler handler;
    /**
     * While false, every listener method returns at once, so programmatic edits can be made
     * without marking anything dirty.
     */
    boolean enabled=true;

    public LitteredObjectAdapter(ILitteredHandler handler, IdentifierType trackedData){
        this.handler=handler;
        this.trackedData=trackedData;
    }

    /**
     * Called after each change that was counted, so subclasses can recheck the input and update
     * the handler.
     */
    public abstract void validate();

    public void insertUpdate(DocumentEvent event){
        if(!(isEnabled())) return;
        // Only DefaultDocumentEvent carries a length; other event types and empty edits of length
        // 0 are ignored.
        if((event instanceof AbstractDocument.DefaultDocumentEvent)){
            if(((AbstractDocument.DefaultDocumentEvent)event).getLength()>0){
                // A valid item is always marked dirty; status 3 is set unless the handler is
                // already in status 2, which stays as it is.
                if(trackedData.isValid()){
                    // if the editor changing this data item itself is valid, set this dataitem dirty
                    trackedData.setDirty(true);
                    // unless the handler is in status 2, switch it to status 3
                    if(handler.getLitteredStatus()!=2){
                        handler.updateLitteredStatus(3);
                    }
                    validate();
                }else{
                    // An invalid item is only tracked while the handler is in status 2; in any
                    // other status the change is dropped without validating.
                    if(handler.getLitteredStatus()==2){
                        // this is called when the input is currently invalid and the user is actually still
                        // deleting values forevermore...
                        trackedData.setDirty(true);
                        validate();
                    }
                }
            }
        }
    }

    /**
     * Same rules as insertUpdate, applied to removed text.
     */
    public void removeUpdate(DocumentEvent event){
        if(!(isEnabled())) return;
        if((event instanceof AbstractDocument.DefaultDocumentEvent)){
            if(((AbstractDocument.DefaultDocumentEvent)event).getLength()>0){
                if(trackedData.isValid()){
                    // if the editor changing this data item itself is valid, set this dataitem dirty
                    trackedData.setDirty(true);
                    // unless the handler is in status 2, switch it to status 3
                    if(handler.getLitteredStatus()!=2){
                        handler.updateLitteredStatus(3);
                    }
                    validate();
                }else{
                    if(handler.getLitteredStatus()==2){
                        // this is called when the input is currently invalid and the user is actually still
                        // deleting values forevermore...
                        trackedData.setDirty(true);
                        validate();
                    }
                }
            }
        }
    }

    /**
     * Same rules as insertUpdate, applied to attribute changes.
     */
    public void changedUpdate(DocumentEvent event){
        if(!(isEnabled())) return;
        if((event instanceof AbstractDocument.DefaultDocumentEvent)){
            if(((AbstractDocument.DefaultDocumentEvent)event).getLength()>0){
                if(trackedData.isValid()){
                    // if the editor changing this data item itself is valid, set this dataitem dirty
                    trackedData.setDirty(true);
                    // unless the handler is in status 2, switch it to status 3
                    if(handler.getLitteredStatus()!=2){
                        handler.updateLitteredStatus(3);
                    }
                    validate();
                }else{
                    if(handler.getLitteredStatus()==2){
                        // this is called when the input is currently invalid and the user is actually still
                        // deleting values forevermore...
                        trackedData.setDirty(true);
                        validate();
                    }
                }
            }
        }
    }

    /**
     * Same rules as the document methods, but there is no length check, so every action event
     * counts.
     */
    public void actionPerformed(ActionEvent event){
        if(!(isEnabled())) return;
        if(trackedData.isValid()){
            // if the editor changing this data item itself is valid, set this dataitem dirty
            trackedData.setDirty(true);
            // unless the handler is in status 2, switch it to status 3
            if(handler.getLitteredStatus()!=2){
                handler.updateLitteredStatus(3);
            }
            validate();
        }else{
            if(handler.getLitteredStatus()==2){
                // this is called when the input is currently invalid and the user is actually still
                // clicking all widgets forevermore...
                trackedData.setDirty(true);
                validate();
            }
        }
    }

    public IdentifierType getTrackedData(){
        return trackedData;
    }

    /**
     * Later events mark the new item dirty; the previous item keeps whatever flags it already had.
     */
    public void setTrackedData(IdentifierType trackedData){
        this.trackedData=trackedData;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabled){
        this.enabled=enabled;
    }

}
