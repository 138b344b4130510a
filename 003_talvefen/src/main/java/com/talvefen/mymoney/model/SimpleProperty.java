/*
 * Keeps a JIDE grid property's value as a string in its own per-instance map rather than in the
 * base class's storage. Each constructor seeds the map with the name mapped to the description. So
 * getValue returns that description until setValue replaces it, as long as getFullName() equals
 * the name.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.Property;

import java.util.HashMap;
import java.util.List;

public class SimpleProperty extends Property
{

	public SimpleProperty(String name, String description, Class type,
			String category, ConverterContext converterContext,
			List childProperties) {
		super(name, description, type, category, converterContext, childProperties);
		init( name , description );
	}
	
	public SimpleProperty(String name, String description, Class type,
			String category, ConverterContext converterContext) {
		super(name, description, type, category, converterContext);
		init( name , description );
	}
	
	public SimpleProperty(String name, String description, Class type,
			String category) {
		super(name, description, type, category);
		init( name , description );
	}
	
	public SimpleProperty(String name, String description, Class type) {
		super(name, description, type);
		init( name , description );
	}
	
	public SimpleProperty(String name, String description) {
		super(name, description);
		init( name , description );
	}
	
	public SimpleProperty(String name) {
		super(name);
		init( name , null );
	}
	
	/**
	 * Runs in the constructor body, after super() and the field initializer, so the map already
	 * exists here.
	 */
	private void init( String Name, String Description ) {
		this.map.put( Name, Description );
	}
	
	/**
	 * Stores value.toString(), so getValue returns a String, and a null value throws
	 * NullPointerException.
	 */
	public void setValue( Object value ) {
		this.map.put( this.getFullName(), value.toString( ) );
	}
	
	public Object getValue( ) {
		return this.map.get( this.getFullName() );
	}
	
	/**
	 * A seeded description counts as a value; a null description, as from the name-only
	 * constructor, leaves this false until setValue.
	 */
	public boolean hasValue( )
	{
		return this.map.get( this.getFullName() ) != null ? true : false;
	}
	
	HashMap<String,String> map = new HashMap<String,String>( );

}
