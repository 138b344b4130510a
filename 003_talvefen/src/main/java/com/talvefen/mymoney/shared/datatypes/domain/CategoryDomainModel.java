/*
 * Holds one transaction category as a mutable bean for Jackson 1, which omits properties still at
 * their defaults when writing, skips unknown properties when reading, and leaves both colors out
 * of JSON. Categories form a tree through parentId and indent, and resolvedSubCategories can carry
 * the children once a caller has looked them up. compareTo orders categories by transaction
 * category, then depth, then parent, then name, so sorted lists keep related entries together. The
 * class also implements IAmbiguous, which exposes name, synonyms, favorite and colors through that
 * interface.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@SuppressWarnings("deprecation")
@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
@JsonIgnoreProperties(ignoreUnknown=true)
public class CategoryDomainModel extends IdentifierType implements IAmbiguous<TransactionCategory>, Comparable<CategoryDomainModel> {
	private static final long serialVersionUID = -7624249383932855275L;

	/**
	 * Starts as Constants.UNINIT_STR until a constructor or setName assigns a real name.
	 */
	String name = Constants.UNINIT_STR;
	/**
	 * Depth in the tree, -1 until set; setIndent narrows an int to short, so values outside the
	 * short range wrap around.
	 */
	short indent = -1;
	TransactionCategory category;
	/**
	 * Id of the parent category, -1 until set; compareTo sorts on it after indent.
	 */
	long parentId = -1L;
	boolean taxP = false;
	boolean taxB = false;
	boolean taxVAT = false;
	String synonyms = "";
	boolean favorite = false;
	@JsonIgnore
	Color backgroundColor;
	@JsonIgnore
	Color foregroundColor;
	
	/**
	 * Filled only through setResolvedSubCategories; the copy constructor does not carry it over,
	 * so a copy starts with null here.
	 */
	List<CategoryDomainModel> resolvedSubCategories;
	
	public CategoryDomainModel() {
		super(-1L);
	}
	public CategoryDomainModel(String categoryName) {
		super(-1L);		
		this.setName(categoryName);
	}
	/**
	 * Copies every field except resolvedSubCategories; the two colors are shared references, which
	 * is harmless because java.awt.Color is immutable.
	 */
	public CategoryDomainModel(CategoryDomainModel categoryValue) {
		super(categoryValue.getId());
		this.name = categoryValue.name;
		this.indent = categoryValue.indent;
		this.category = categoryValue.category;
		this.parentId = categoryValue.parentId;
		this.taxP = categoryValue.taxP;         
		this.taxB = categoryValue.taxB;         
		this.taxVAT = categoryValue.taxVAT;     
		this.synonyms = categoryValue.synonyms;   
		this.favorite = categoryValue.favorite;
		this.backgroundColor = categoryValue.backgroundColor;
		this.foregroundColor = categoryValue.foregroundColor;
	}
	
	/**
	 * isDebit is stored as taxB, isCredit as taxP, isTransfer as taxVAT, and purpose becomes the
	 * name; synonyms and favorite keep their defaults.
	 */
	public CategoryDomainModel(long id,String name, short indent, String purpose, long parentID, boolean isDebit, boolean isCredit, boolean isTransfer, TransactionCategory category) {
		super(id);
		this.indent = indent;		
		this.name = purpose;
		this.parentId = parentID;
		this.taxB = isDebit;
		this.taxP = isCredit;
		this.taxVAT = isTransfer;
		this.category = category;
	}
	public CategoryDomainModel(long idvalue, TransactionCategory category, int indentLevel, String categoryName) {
		super(idvalue);
		this.category = category;
		this.indent = (short)indentLevel;		
		this.name = categoryName;		
	}
	
	public CategoryDomainModel(long idvalue, long parentID, String categoryName) {
		super(idvalue);		
		this.name = categoryName;		
		this.parentId = parentID;
	}
	// ID only
	public CategoryDomainModel(long idvalue) {
		super(idvalue);
	}	
	
	public short getIndent() {
		return indent;
	}
	public void setIndent(int indentLevel) {
		this.indent = (short)indentLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String purpose) {
		name = purpose;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentid) {
		parentId = parentid;
	}

	public boolean isTaxB() {
		return taxB;
	}

	public void setTaxB(boolean isDebit) {
		taxB = isDebit;
	}

	public boolean isTaxP() {
		return taxP;
	}

	public void setTaxP(boolean isCredit) {
		taxP = isCredit;
	}

	public boolean isTaxVAT() {
		return taxVAT;
	}

	public void setTaxVAT(boolean isTransfer) {
		taxVAT = isTransfer;
	}

	public TransactionCategory getCategory() {
		return category;
	}

	public void setCategory(TransactionCategory category) {
		this.category = category;
	}
	public boolean isFavorite() {
		return favorite;
	}
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	@Override
	public String getSynonyms() {
		return synonyms;
	}

	@Override
	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}
	
	@Override
	public String toString() {
		return StringUtils.makeSafeString(getName());
	}
	
	/**
	 * A category without a transaction category sorts before one that has it; if both are null,
	 * ordering falls through to indent. Because getName is dereferenced, a null name on this side
	 * throws a NullPointerException.
	 */
	public int compareTo(CategoryDomainModel o) {
    	// Step one: a category that has a transaction category ranks above one that lacks it, and
    	// two present ones compare by TransactionCategory's own order; any nonzero result returns
    	// at once.
    	int result = 0;
    	if ((null != getCategory()) && (null != o.getCategory()))
    	{
    		result = getCategory().compareTo(o.getCategory());
    	}
    	else if (null != getCategory())
    		result = 1;
    	else if (null != o.getCategory())
    		result = -1;
    	// Only when the transaction categories tie does the order fall to indent and then
    	// parentId, each returning as soon as they differ; for example, indent 1 against indent 2
    	// returns -1 without looking at names.
    	if (0==result)
    	{
	    	if (getIndent()!=o.getIndent())
	    	{
	    		if (getIndent()>o.getIndent())
	    			return 1;
	    		if (getIndent()<o.getIndent())
	    			return -1;
	    	}
	    	if (getParentId()!=o.getParentId())
	    	{
	    		if (getParentId()>o.getParentId())
	    			return 1;
	    		if (getParentId()<o.getParentId())
	    			return -1;
	    	}
    	}
    	else return result;
    	// Names compare without regard to case, so "Food" and "food" tie here and the order is
    	// left to IdentifierType.compareTo.
    	if (!getName().equalsIgnoreCase(o.getName()))
        	return getName().compareToIgnoreCase(o.getName());
     	else return super.compareTo(o);    	
	}

	/**
	 * Builds a placeholder category with id -2, which sets it apart from the -1 default. Its label
	 * comes from I18n.getString for key dialog.splits.category, with "[Split Categories]" passed
	 * as the second argument.
	 */
	public static CategoryDomainModel getSplitPayeeCategoryModel() {
		CategoryDomainModel split = new CategoryDomainModel(-2L);
		split.setName(I18n.getString("dialog.splits.category", "[Split Categories]"));
		return split;
	}
	@Override
	public Color getBackgroundColor() {

		return this.backgroundColor;
	}
	@Override
	public Color getForegroundColor() {
		return this.foregroundColor;
	}
	
	@Override
	public void setBackgroundColor(Color c) {

		backgroundColor = c;
	}
	@Override
	public void setForegroundColor(Color c) {

		foregroundColor = c;
	}
	/**
	 * Returns the stored list itself, so changes made through it affect this model.
	 */
	public List<CategoryDomainModel> getResolvedSubCategories() {
		return resolvedSubCategories;
	}
	public void setResolvedSubCategories(List<CategoryDomainModel> resolvedSubCategories) {
		this.resolvedSubCategories = resolvedSubCategories;
	}
}
