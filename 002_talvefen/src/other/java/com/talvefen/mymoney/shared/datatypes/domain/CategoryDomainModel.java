package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.Color;

/**
 * This is the Category class. It contains all the information
 * needed to store an individual hierarchical category.
 */
public class CategoryDomainModel extends IdentifierType implements Ambiguous<CategoryDomainModel>,
        Comparable<CategoryDomainModel> {

    /**
     * Defaults mark an unset category: indent -1 and parentId -1. category starts as EXPENSE
     * unless a constructor sets it.
     */
    String name = Constants.UNINIT_STR;
    short indent = -1;
    TransactionCategory category = TransactionCategory.EXPENSE;
    long parentId = -1;
    boolean taxP = false;
    boolean taxB = false;
    boolean taxVAT = false;
    String synonyms;
    boolean favorite;
    /**
     * Display colours
     */
    Color backgroundColor;
    Color foregroundColor;

    /**
     * copy constructor
     *
     * @param categoryDomainModel
     */
    public CategoryDomainModel(CategoryDomainModel categoryDomainModel) {
        // Copies only the id from the source, then copies each field one by one, colours included.
        // No mutable state is shared apart from the Color references.
        super(categoryDomainModel.getId());
        name = categoryDomainModel.name;
        indent = categoryDomainModel.indent;
        category = categoryDomainModel.category;
        parentId = categoryDomainModel.parentId;
        taxP = categoryDomainModel.taxP;
        taxB = categoryDomainModel.taxB;
        taxVAT = categoryDomainModel.taxVAT;
        synonyms = categoryDomainModel.synonyms;
        favorite = categoryDomainModel.favorite;
        backgroundColor = categoryDomainModel.backgroundColor;
        foregroundColor = categoryDomainModel.foregroundColor;

    }

    /**
     * The comment argument is accepted but never stored.
     */
    public CategoryDomainModel(long id, String comment, short indent, String name, long parentId,
                               boolean taxb, boolean taxp, boolean taxvat, TransactionCategory type) {
        super(id);
        this.indent = indent;
        this.name = name;
        this.parentId = parentId;
        taxB = taxb;
        taxP = taxp;
        taxVAT = taxvat;
        category = type;
    }

    public CategoryDomainModel(long id, TransactionCategory type, int indent, String name) {
        super(id);
        category = type;
        // Narrowing to short keeps only the low 16 bits, so an indent above 32767 wraps to a
        // negative value.
        this.indent = (short) indent;
        this.name = name;
    }

    public CategoryDomainModel(long id, long parentId, String name) {
        super(id);
        this.name = name;
        this.parentId = parentId;
    }

    public CategoryDomainModel(long id) {
        super(id);
    }

    /**
     * @return the indent of this Category object
     */
    public short getIndent() {
        return indent;
    }

    /**
     * Sets the indent
     *
     * @param indent
     */
    public void setIndent(int indent) {
        // Same narrowing as the int constructor: for example, 40000 becomes -25536.
        this.indent = (short) indent;
    }

    /**
     * Sets the indent
     *
     * @param i
     */
    public void setIndent(short i) {
        indent = i;
    }

    /**
     * Return a human-readable String that describes this category object.
     *
     * @return the name of the category as a string
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the category of this Category object
     */
    @Override
    public TransactionCategory getCategory() {
        return category;
    }

    /**
     * @return the parentID of this Category object
     */
    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns if this category is to be marked for businesses taxes.
     *
     * @return boolean
     */
    public boolean isTaxB() {
        return taxB;
    }

    /**
     * Marks whether or not this category is considered a business tax. Default is false.
     *
     * @param taxB
     */
    public void setTaxB(boolean taxB) {
        this.taxB = taxB;
    }

    /**
     * Returns if this category is to be marked for personal taxes.
     *
     * @return boolean
     */
    public boolean isTaxP() {
        return taxP;
    }

    /**
     * Marks whether or not this category is considered a personal tax. Default is false.
     *
     * @param taxP
     * @see #isTaxP
     */
    public void setTaxP(boolean taxP) {
        this.taxP = taxP;
    }

    /**
     * Gets the taxVAT
     * Marks whether or not this category is considered as "Value Added Tax". Default is false.
     *
     * @return Returns a boolean
     */
    public boolean isTaxVAT() {
        return taxVAT;
    }

    /**
     * Sets the taxVAT
     * Marks whether or not this category is considered as "Value Added Tax".
     *
     * @see #isTaxVAT
     */
    public void setTaxVAT(boolean b) { taxVAT = b; }

    @Override
    public void setCategory(Category c) {
        // The cast throws ClassCastException for any Category that is not a TransactionCategory.
        category = (TransactionCategory) c;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean b) {
        favorite = b;
    }

    @Override
    public String getSynonyms() {
        return synonyms;
    }

    @Override
    public void setSynonyms(String s) {
        synonyms = s;
    }

    /**
     * Overrides the Object toString method for pretty String output. Simply uses the
     * results of getName();
     *
     * @return the name of this Category
     * @see #getName
     */
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int compareTo(CategoryDomainModel o) {
        // Sorted by (hierarchical): category, indent, parent, name, entity.
        int result = getCategory().compareTo(o.getCategory());
        if (result == 0) {
            result = getIndent() < o.getIndent() ? -1 : (getIndent() == o.getIndent()) ? 0 : 1;
        }
        if (result == 0) {
            result = getParentId() < o.getParentId() ? -1 : (getParentId() == o.getParentId()) ? 0
                    : 1;
        }
        if (result == 0) {
            result = getName().compareToIgnoreCase(o.getName());
        }
        if (result == 0) {
            result = super.compareTo(o);
        }

        return result;
    }

    /**
     * Creates a new CategoryDomainModel that stands for a "split" category.
     *
     * @return the split category model
     */
    public static CategoryDomainModel getSplitPayeeCategoryModel() {
        // The id -2 sets this pseudo-category apart from the -1 used for unset ids. A new instance
        // is built on every call.
        CategoryDomainModel split = new CategoryDomainModel(-2L);
        // Uses the localized text when the key resolves, otherwise the given default label.
        split.setName(I18n.getString("dialog.splits.category", "[Split Categories]"));
        return split;
    }

    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    @Override
    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

}
