package com.talvefen.mymoney.datatypes.xml.fi;

import java.util.ArrayList;
import java.util.List;

/**
 * The type of Fi type.
 * 
 * 
 */
public class FiType {

	protected List<ProvType> prov;

	/**
	 * Gets the value of the prov property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the prov property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProv().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ProvType }
	 * 
	 * 
	 */
	public List<ProvType> getProv() {
		// The list is created lazily on first access, so a freshly built object holds null and
		// every caller through this getter sees the same list.
		if (prov == null) {
			prov = new ArrayList<ProvType>();
		}
		return this.prov;
	}

}
