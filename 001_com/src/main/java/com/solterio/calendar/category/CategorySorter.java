/*
 * Compares Categories for sorting, first optionally grouping folders apart from leaves, then by
 * one chosen property with the sign set by direction. The fields are transient, so default
 * serialization skips them; instead writeObject stores the object as XML through IOUtil,
 * readObject hands the read XML result to IOUtil, and readResolve returns whatever IOUtil gives
 * back for this instance.
 */
package com.solterio.calendar.category;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Comparator;

public class CategorySorter implements Serializable, Comparator {

    private transient Boolean foldersBeforeLeafs;
    private transient PropertyKey sortProperty;
    /**
     * Always 1 for ascending or -1 for descending; each result from a property or name comparison
     * is multiplied by it.
     */
    private transient int direction;

    private static final long serialVersionUID = 1L;

    public CategorySorter() {
        this(Category.PROP_NAME, Boolean.TRUE, true);
    }

    public CategorySorter(PropertyKey sortProperty, Boolean foldersBeforeLeafs, boolean ascending) {
        MigUtil.checkComponentVersion(600);

        this.sortProperty = sortProperty;
        this.foldersBeforeLeafs = foldersBeforeLeafs;
        this.direction = ascending ? 1 : -1;
    }

    public PropertyKey getSortProperty() {
        return sortProperty;
    }

    public void setSortProperty(PropertyKey sortProperty) {
        if(sortProperty == null) {
            throw new IllegalArgumentException("Key can not be null.");
        }

        this.sortProperty = sortProperty;
    }

    public Boolean getFoldersBeforeLeafs() {
        return foldersBeforeLeafs;
    }

    public void setFoldersBeforeLeafs(Boolean foldersBeforeLeafs) {
        this.foldersBeforeLeafs = foldersBeforeLeafs;
    }

    public boolean getAscending() {
        return (direction == 1) ? true : false;
    }

    public void setAscending(boolean ascending) {
        this.direction = ascending ? 1 : -1;
    }

    public int compare(Object o1, Object o2) {
        Category cat1 = (Category) o1;
        Category cat2 = (Category) o2;

        // A null foldersBeforeLeafs turns grouping off. With TRUE and cat1 a leaf, true ^ true is
        // false, so 1 puts the leaf after the folder; with FALSE the same pair gives -1, so leaves
        // come first.
        if(foldersBeforeLeafs != null && cat1.isLeaf() != cat2.isLeaf()) {
            return cat1.isLeaf() ^ foldersBeforeLeafs ? -1 : 1;
        }

        Object prop1 = cat1.getProperty(sortProperty);
        Object prop2 = cat2.getProperty(sortProperty);

        // Covers both values being null and the same instance.
        if(prop1 == prop2) return 0;

        // A null value sorts first when ascending and last when descending.
        if(prop1 == null) return -direction;
        if(prop2 == null) return direction;

        // Two non-null values are ordered by the property when it is comparable, otherwise by name.
        if(prop1 instanceof Comparable) return ((Comparable) prop1).compareTo(prop2) * direction;
        // Reached only when prop1 is not Comparable; categories are then ordered by name
        // regardless of the property.
        return cat1.getName().compareTo(cat2.getName()) * direction;
    }


    private static Class categorySorterClass;



    //****************************************************/
	//**************** Serialization Methods *************/
	//****************************************************/

    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes XML only when the runtime class is exactly CategorySorter; a subclass writes
        // nothing here.
        if(getClass() == (categorySorterClass == null ? (categorySorterClass = classForName("com.solterio.calendar.category.CategorySorter")) : categorySorterClass)) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }


	//****************************************************/
	//************ Private Helper Methods ****************/
	//****************************************************/

	static Class classForName(String className)
	{
		// A ClassNotFoundException is wrapped as the cause of a NoClassDefFoundError, and any
		// Throwable is thrown on unchanged through rethrow.
		try
		{
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError().initCause(ex);
			}
		}
		catch(Throwable throwable)
		{
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked cast to T lets a checked Throwable be thrown without being declared; the
	 * RuntimeException return type only lets callers write "throw rethrow(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable throwable) throws T {
		throw (T)throwable;
	}

}
