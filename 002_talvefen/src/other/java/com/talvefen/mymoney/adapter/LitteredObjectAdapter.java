package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.LitteredHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * <p>
 * A generic/abstract littered adapter which implements DocumentListener and
 * ActionListener.
 * </p>
 * <p>
 * A model object must be equipped with an IdentifierType. If that container is
 * valid, the model will be allowed to put to dirty on any change. If it is
 * currently <code>NOT</code> valid, typing in the form field should not lead to
 * unchangeable situations.
 * Validity will be tested by a subclasses implementation of {@link #validate()}.
 * </p>
 * <p>
 * Therefore a NOT VALID object will still be marked DIRTY while the handler's
 * littered status is 2.
 * </p>
 */
public abstract class LitteredObjectAdapter implements DocumentListener, ActionListener {

    /** The item to track/update. */
    IdentifierType trackedData;

    /** The LitteredHandler, which encloses the data object */
    LitteredHandler handler;

    /**
     * While false, all document and action events are ignored, so programmatic field updates do
     * not mark the data dirty.
     */
    boolean enabled = true;


    /**
     * Default constructor.
     */
    public LitteredObjectAdapter( LitteredHandler handler, IdentifierType trackedData )
    {
        // Neither argument is checked here; a null handler or trackedData fails on the first
        // change event.
        this.handler = handler;
        this.trackedData = trackedData;
    }


    /**
     * A method, type dependant validation is tested.
     */
    public abstract void validate();


    @Override
    public void insertUpdate( DocumentEvent e )
    {
        if ( !isEnabled() )
        {
            return;
        }

        // Only DefaultDocumentEvent carries a length here; other DocumentEvent types are ignored.
        if ( e instanceof AbstractDocument.DefaultDocumentEvent )
        {
            AbstractDocument.DefaultDocumentEvent evt = (AbstractDocument.DefaultDocumentEvent) e;
            // Zero-length edits make no real change and do not mark the data dirty.
            if ( evt.getLength() > 0 )
            {
                if ( trackedData.isValid() )
                {
                    trackedData.setDirty( true );
                    // Littered status 2 is left unchanged; any other status is moved to 3 on a
                    // change to valid data.
                    if ( handler.getLitteredStatus() != 2 )
                    {
                        handler.updateLitteredStatus( 3 );
                    }
                    validate();
                }
                else
                {
                    // Invalid data is marked dirty only while the handler's status is already 2,
                    // so typing in a field with invalid data does not block editing.
                    if ( handler.getLitteredStatus() == 2 )
                    {
                        trackedData.setDirty( true );
                        validate();
                    }
                }
            }
        }
    }


    @Override
    public void removeUpdate( DocumentEvent e )
    {
        if ( !isEnabled() )
        {
            return;
        }

        if ( e instanceof AbstractDocument.DefaultDocumentEvent )
        {
            AbstractDocument.DefaultDocumentEvent evt = (AbstractDocument.DefaultDocumentEvent) e;
            // This follows the same rules as insertUpdate, so deletions mark the data dirty just
            // as insertions do.
            if ( evt.getLength() > 0 )
            {
                if ( trackedData.isValid() )
                {
                    trackedData.setDirty( true );
                    if ( handler.getLitteredStatus() != 2 )
                    {
                        handler.updateLitteredStatus( 3 );
                    }
                    validate();
                }
                else
                {
                    if ( handler.getLitteredStatus() == 2 )
                    {
                        trackedData.setDirty( true );
                        validate();
                    }
                }
            }
        }
    }


    @Override
    public void changedUpdate( DocumentEvent e )
    {
        if ( !isEnabled() )
        {
            return;
        }

        if ( e instanceof AbstractDocument.DefaultDocumentEvent )
        {
            AbstractDocument.DefaultDocumentEvent evt = (AbstractDocument.DefaultDocumentEvent) e;
            // Attribute changes follow the same dirty and status rules as text edits.
            if ( evt.getLength() > 0 )
            {
                if ( trackedData.isValid() )
                {
                    trackedData.setDirty( true );
                    if ( handler.getLitteredStatus() != 2 )
                    {
                        handler.updateLitteredStatus( 3 );
                    }
                    validate();
                }
                else
                {
                    if ( handler.getLitteredStatus() == 2 )
                    {
                        trackedData.setDirty( true );
                        validate();
                    }
                }
            }
        }
    }


    @Override
    public void actionPerformed( ActionEvent e )
    {
        if ( !isEnabled() )
        {
            return;
        }

        // Action events carry no length, so every enabled action counts as a change.
        if ( trackedData.isValid() )
        {
            trackedData.setDirty( true );
            if ( handler.getLitteredStatus() != 2 )
            {
                handler.updateLitteredStatus( 3 );
            }
            validate();
        }
        else if ( handler.getLitteredStatus() == 2 )
        {
            trackedData.setDirty( true );
            validate();
        }
    }


    /**
     * @return the trackedData
     */
    public IdentifierType getTrackedData()
    {
        return trackedData;
    }


    /**
     * @param trackedData the trackedData to set
     */
    public void setTrackedData( IdentifierType trackedData )
    {
        this.trackedData = trackedData;
    }


    /**
     * @return the enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }


    /**
     * @param enabled the enabled to set
     */
    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

}
