/*
 * Keeps a JIDE property's value in its own map, keyed by the full name, and passes dirty marking
 * up to the environment of the given MoneyView. Construction seeds the map with name mapped to
 * description, so getValue returns the description only when the full name equals the plain name.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.grid.Property;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.HashMap;

/**
 * Environment property whose value is kept in a local map keyed by the property's full name.
 * Setting a dirty value also marks the environment dirty.
 */
public class SimpleEnvironmentProperty extends Property
{	
	HashMap<String, Object> map = new HashMap<String, Object>();
	
	boolean dirty = false;
	protected MoneyView moneyView;
	
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Only setting true reaches the environment; clearing this flag leaves the environment
		// dirty.
		if (dirty) 
		{
			this.moneyView.getEnvironment().setDirty(dirty);
		}
	}
	
	public SimpleEnvironmentProperty(MoneyView moneyView, String name, String description, Class type, String category)
    {
        super(name, description, type, category);
        this.moneyView = moneyView;
        init(name, description);
    }

    public SimpleEnvironmentProperty(MoneyView moneyView, String name, String description)
    {
        super(name, description);
		this.moneyView = moneyView;
        init(name, description);
    }
    
    private void init(String Name, String Description)
    {
    	map.put(Name, Description);
    }

    public void setValue(Object value)
    {
    	map.put(getFullName(), value);
    	setDirty(true);
    }
    
    /**
     * Passing false stores the value without marking anything dirty.
     */
    public void setValue(Object value, boolean dirty)
    {
    	map.put(getFullName(), value);
    	setDirty(dirty);
    }

    public Object getValue()
    {
    	return map.get(getFullName());
    }
    
    public boolean hasValue()
    {
    	return (map.get(getFullName()) != null);
    }
}
