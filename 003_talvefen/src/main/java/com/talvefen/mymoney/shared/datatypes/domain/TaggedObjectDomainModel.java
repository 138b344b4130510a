/*
 * Pairs a TagDomainModel with the IdentifierType object it is attached to and that object's
 * InstrumentType, as a record with its own id. All three references start null and are filled by
 * setters, and ordering comes from IdentifierType.compareTo.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.InstrumentType;

public class TaggedObjectDomainModel extends IdentifierType implements Comparable<TaggedObjectDomainModel>{
	TagDomainModel tag;
	IdentifierType taggedObject;
	InstrumentType instrumentType;
	
	public TaggedObjectDomainModel(long _id) {
		super(_id);
	}
	
	public int compareTo(TaggedObjectDomainModel taggedObjectDomainModel) {
		return super.compareTo(taggedObjectDomainModel);
	}
	public TagDomainModel getTag() {
		return tag;
	}
	public void setTag(TagDomainModel tag) {
		this.tag = tag;
	}
	public IdentifierType getTaggedObject() {
		return taggedObject;
	}
	public void setTaggedObject(IdentifierType taggedObject) {
		this.taggedObject = taggedObject;
	}
	public InstrumentType getInstrumentType() {
		return instrumentType;
	}
	public void setInstrumentType(InstrumentType instrumentType) {
		this.instrumentType = instrumentType;
	}
	
	
}
