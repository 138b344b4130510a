/*
 * Models a tag: an id from IdentifierType, a name, optional background and foreground colors, an
 * image index and a TagCategory. It fulfills the Ambiguous contract with fixed answers for
 * synonyms and favorites. Equality and hashing both depend only on the id, so tags with the same
 * id collapse to one entry in a HashSet such as the one TransactionDomainModel keeps.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;

import java.awt.Color;
import java.util.Vector;

/**
 * A named tag with optional colors and an image index. Tags are equal when their ids are equal.
 */
@SuppressWarnings("serial")
public class TagDomainModel extends IdentifierType implements Ambiguous<PayeeDomainModel>,
        Comparable<TagDomainModel> {
    String name;
    int imageIndex;
    Color backgroundColor;
    Color foregroundColor;
    /**
     * Each constructor leaves this default in place, the copy constructor included, so only
     * setCategory changes it.
     */
    TagCategory category = TagCategory.TRANSACTION;

    //Ids held for SQL lookups; not serialized.
    transient Vector<Long> idSQLHolder;

    /**
     * Starts with the placeholder name, image index -1 and both colors null.
     */
    public TagDomainModel(long id) {
        super(id);
        name = Constants.UNINIT_STR;
        imageIndex = -1;
        idSQLHolder = new Vector<Long>();
    }

    public TagDomainModel(long uid, String tname) {
        super(uid);
        name = tname;
        imageIndex = -1;
        idSQLHolder = new Vector<Long>();
    }

    /**
     * Chains to the two-argument constructor, then overwrites its -1 image index with imgNum; the
     * foreground color stays null.
     */
    public TagDomainModel(long uid, String tname, Color bg, int imgNum) {
        this(uid, tname);
        backgroundColor = bg;
        imageIndex = imgNum;
    }

    /**
     * Copies the id, name, image index and both colors, but builds a new empty idSQLHolder instead
     * of sharing the source's holder.
     */
    public TagDomainModel(TagDomainModel tag) {
        super(tag.getId());
        name = tag.getName();
        imageIndex = tag.getImageIndex();
        backgroundColor = tag.getBackgroundColor();
        foregroundColor = tag.getForegroundColor();
        idSQLHolder = new Vector<Long>();
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    public String toString() {
        return name;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    /**
     * Ordering is the one IdentifierType.compareTo gives, so it agrees with equals only as far as
     * that method compares ids.
     */
    public int compareTo(TagDomainModel b) {
        return super.compareTo(b);
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    //Synonyms and favorites are not supported for tags; those methods only fulfill the Ambiguous contract
    @Override
    public Category<? extends Category> getCategory() {
        return category;
    }

    @Override
    public String getSynonyms() {
        return null;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void setFavorite(boolean favorite) {
    }

    @Override
    public void setSynonyms(String commaSeparatedString) {
    }

    @Override
    public void setCategory(Category<? extends Category> category) {
        // Any Category that is not a TagCategory makes this cast throw ClassCastException.
        this.category = (TagCategory) category;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof IdentifierType) {
            // The check accepts any IdentifierType, not only tags, so a tag equals any other
            // IdentifierType object that has the same id.
            result = (getId() == ((IdentifierType) other).getId()) ? true : false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which keeps hashCode consistent with equals.
        return (new Long(getId())).hashCode();
    }

    public Vector<Long> getIdSQLHolder() {
        return idSQLHolder;
    }

    public void setIdSQLHolder(Vector<Long> idSQLHolder) {
        this.idSQLHolder = idSQLHolder;
    }
}
