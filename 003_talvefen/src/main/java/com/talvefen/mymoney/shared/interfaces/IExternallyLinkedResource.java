package com.talvefen.mymoney.shared.interfaces;

import java.util.Date;

/**
 * Manages linking the IdentifierType to entities that are linked to an external
 * resource, such as a SaaS application offering.
 * The getExternalEntityTag() and setExternalEntityTag() is used for ETag checksums
 * so this can be compared to newly updated records. The getExternalId() maintains
 * the resource identifier in the remote resource. 
 * 
 *
 */
public interface IExternallyLinkedResource
{
	/**
	 * Identifier of this record in the remote resource, kept apart from the local record ID.
	 */
	public String getExternalId();
	public void setExternalId(final String id);
	
	/**
	 * Last-updated date, used together with the entity tag to tell whether a remote record is
	 * newer than the local copy.
	 */
	public Date getUpdated();
	public void setUpdated(final Date aDate);
	
	/**
	 * Used for ETag checksums so this can be compared
	 * to newly updated records. Maintains the tag checksum in
	 * the remote resource. 
	 * @return String
	 */
	public String getExternalEntityTag();
	
	/**
	 * Used for setting ETag checksums so this can be compared
	 * to newly updated records.
	 * @param etag
	 */
	public void setExternalEntityTag(final String etag);
	
	/**
	 * Maintains the ownership or stewardship of the local resource in the remote resource. 
	 * Note this is NOT to be confused with setName() which is to set the name of the
	 * resource in the user application.
	 * @return String
	 */
	public String getName();
	
	/**
	 * Used for setting ownership or stewardship of the foreign resource in the local resource. 
	 * Note this is NOT to be confused with setName() which is to set the name of the
	 * resource in the user application.
	 * @param name
	 */
	public void setName(final String name);
}
