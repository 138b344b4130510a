/*
 * Keeps a JIDE property's value in a map owned by the instance, keyed by the property's full name,
 * and reports edits to the global Environment dirty flag. Every constructor passes its arguments
 * to the JIDE Property base, then stores the description or display name under the plain name in
 * that same map.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.Property;
import com.talvefen.mymoney.config.Environment;

import java.util.HashMap;
import java.util.List;

public class SimpleEnvironmentProperty extends Property {
  HashMap<String, Object> map = new HashMap<String, Object>();
  boolean                 dirty = false;

  public boolean isDirty() {
    return this.dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
    // Only a true flag reaches Environment; clearing this property's flag leaves the global flag
    // as it was.
    if (dirty) {
      Environment.setDirty(dirty);
    }
  }

  public SimpleEnvironmentProperty(String name, String description,
                                   Class type, String category,
                                   ConverterContext converterContext,
                                   List properties) {
    super(name, description, type, category, converterContext, properties);

    this.init(name, description);
  }

  public SimpleEnvironmentProperty(String name, String description,
                                   Class type, String category,
                                   ConverterContext converterContext) {
    super(name, description, type, category, converterContext);

    this.init(name, description);
  }

  public SimpleEnvironmentProperty(String name, String displayName,
                                   Class type, String category) {
    super(name, displayName, type, category);

    this.init(name, displayName);
  }

  public SimpleEnvironmentProperty(String name, String displayName, Class type) {
    super(name, displayName, type);

    this.init(name, displayName);
  }

  public SimpleEnvironmentProperty(String name, String displayName) {
    super(name, displayName);

    this.init(name, displayName);
  }

  public SimpleEnvironmentProperty(String name) {
    super(name);

    this.init(name, null);
  }

  private void init(String name, String description) {
    map.put(name, description);
  }

  @Override
  public void setValue(Object value) {
    // Any value set through this override marks both the property and Environment as changed.
    map.put(this.getFullName(), value);

    setDirty(true);
  }

  /**
   * Passing false stores a value without marking the property changed.
   */
  public void setValue(Object value, boolean dirty) {
    map.put(this.getFullName(), value);

    setDirty(dirty);
  }

  @Override
  public Object getValue() {
    Object value = (Object) map.get(this.getFullName());

    return value;
  }

  @Override
  public boolean hasValue() {
    // A stored null counts as no value.
    return (map.get(this.getFullName()) != null);
  }
}
