/*
 * Models a tag with a name, optional colors, an image index and a TagCategory, and decides when
 * two tags are the same. equals matches by id when both tags carry a real id and by
 * case-insensitive name otherwise, while hashCode uses only the lower-cased name. The synonym and
 * favorite members required by IAmbiguous keep no state here: their getters return null and false
 * and their setters do nothing. Ordering is delegated to IdentifierType.compareTo.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;
import java.util.Locale;
import java.util.Vector;

public class TagDomainModel extends IdentifierType implements IAmbiguous<TagCategory>, Comparable<TagDomainModel>{
	String name 		= Constants.UNINIT_STR;
	/**
	 * -1 stands for no image until the four-argument constructor or setImageIndex supplies one.
	 */
	int imageIndex	= -1;
	Color backgroundColor;
	Color foregroundColor;
	TagCategory category = TagCategory.TRANSACTION;
	
	/**
	 * Marked transient, so Java serialization skips it; it starts as an empty Vector and is
	 * replaced wholesale by setIdSQLHolder.
	 */
	transient Vector<Long> idSQLHolder = new Vector<Long>();
	
	public TagDomainModel(long _id){
		super(_id); 
	}
	
	public TagDomainModel(long _id, String _name){
		super(_id); 
		name = _name;
	}

	public TagDomainModel(long _id, String _name, Color _backgroundColor, int _imageIndex) {
		this(_id,_name);
		backgroundColor = _backgroundColor;
		imageIndex = _imageIndex;
	}

	/**
	 * Copies id, name, image index and both colors, with the Color objects shared by reference;
	 * the name is read through getName(), so the copy holds it as returned by makeSafeString.
	 */
	public TagDomainModel(TagDomainModel _tag) {
		super(_tag.getId());
		this.name = _tag.getName();
		this.imageIndex = _tag.getImageIndex();
		this.backgroundColor = _tag.getBackgroundColor();
		this.foregroundColor = _tag.getForegroundColor();
	}
	
	public String getName() {
		return StringUtils.makeSafeString(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String toString(){
		return StringUtils.makeSafeString(name);
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public String getSynonyms(){
		return null;
	}
	
	public boolean isFavorite(){
		return false;
	}
	
	public void setFavorite(boolean isFavorite){
		return;
	}
	
	public Color getForegroundColor() {
		return foregroundColor;
	}
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}
	public void setSynonyms(String commaDelimString){
		return;
	}
	public int compareTo(TagDomainModel o) {
		return super.compareTo(o);
	}
	public int getImageIndex() {
		return imageIndex;
	}
	public void setImageIndex(int index) {
		this.imageIndex = index;
	}
	public TagCategory getCategory() {
		return category;
	}
	public void setCategory(TagCategory category) {
		this.category = category;
	}
	
	public boolean equals(Object obj){
        if(obj instanceof TagDomainModel){
            // Example: ids 3 and 3 are equal whatever their names, while an unsaved tag with id -1
            // named Food equals tag 4 named food, because a single id of -1 forces the name
            // comparison.
            TagDomainModel inputTag=(TagDomainModel)obj;
            
            // compare by id when both are persisted, otherwise by name
            if(this.getId()!=-1 && inputTag.getId()!=-1)
                {return this.getId() == inputTag.getId();}
            else
                {return this.getName().equalsIgnoreCase(inputTag.getName());}
           
        }
        return false;
    }

    /**
     * Hashes the name ignoring case, so "Food" and "food" hash alike, and
     * renaming a tag held in a HashSet changes its bucket.
     */
    public int hashCode(){
        return this.getName().toLowerCase(Locale.ROOT).hashCode();
    }
	public Vector<Long> getIdSQLHolder() {
		return idSQLHolder;
	}
	public void setIdSQLHolder(Vector<Long> idSQLHolder) {
		this.idSQLHolder = idSQLHolder;
	}

}
