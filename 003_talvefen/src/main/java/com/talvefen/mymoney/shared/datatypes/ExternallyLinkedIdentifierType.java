package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.interfaces.IExternallyLinkedResource;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Date;

/**
 * Adds the remote correlation fields to an IdentifierType. getUpdated and setUpdated map the
 * last-modified time onto the inherited modified date.
 */
public abstract class ExternallyLinkedIdentifierType extends IdentifierType implements IExternallyLinkedResource {

    protected String externalId;
    protected String externalEntityTag;

    public ExternallyLinkedIdentifierType(final long id) {
        super(id);
    }


    /**
     * A null source is passed to the superclass, and the external fields stay null.
     */
    public ExternallyLinkedIdentifierType(ExternallyLinkedIdentifierType o) {
        super(o);
        if ( o !=  null) {
            this.externalId = o.externalId;
            this.externalEntityTag = o.externalEntityTag;
        }
    }

    /**
     * Get the external ID that correlates this resource to the remote location.
     *
     * @return the external ID that correlates this resource to the remote location.
     */
    @Override
    public String getExternalId() {
        return externalId;
    }

    /**
     * Set the external ID that correlates this resource to the remote location.
     *
     * @param externalId the external ID that correlates this resource to the remote location.
     */
    @Override
    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    /**
     * Get the Entity Tag of the remote resource correlating it to this resource.
     *
     * @return the Entity Tag of the remote resource correlating it to this resource.
     */
    @Override
    public String getExternalEntityTag() {
        return externalEntityTag;
    }

    /**
     * Set the Entity Tag of the remote resource correlating it to this resource.
     *
     * @param externalEntityTag the Entity Tag of the remote resource correlating it to this resource.
     */
    @Override
    public void setExternalEntityTag(final String externalEntityTag) {
        this.externalEntityTag = externalEntityTag;
    }

    /**
     * Retrieves the last modified time of this entity.
     *
     * @return the modifiedDate
     */

    @Override
    public Date getUpdated() {
        return getModifiedDate();
    }

    @Override
    public void setUpdated(final Date updated) {
        setModifiedDate(updated);
    }

    /**
     * Checks whether both resources carry a valid external ID.
     *
     * @param internal first  object to use in comparison test
     * @param external second object to use in comparison test
     * @return true if both have a valid external ID, false otherwise
     */

    public static boolean validExternalResource(final IExternallyLinkedResource internal, final IExternallyLinkedResource external) {
        // Both arguments must be non-null, since each is dereferenced.
        return StringUtils.isValid(internal.getExternalId()) &&
                StringUtils.isValid(external.getExternalId());
    }


    /**
     * Compares this external resource against a second one, to detect a change or not. The
     * comparison considers that both have the same local identifier
     *
     * @param internal first  object to use in comparison test
     * @param external second object to use in comparison test
     * @return true if both external IDs are valid and equal, false if they differ or only the internal one is valid,
     * null if no resolution is possible
     */

    public static Boolean checkExternalIds(final IExternallyLinkedResource internal, final IExternallyLinkedResource external) {
        Boolean rc;

        // This returns a three-way result: true means the IDs match, and false means they differ
        // or only the internal ID is valid. Null means no decision is possible: for example,
        // internal "" and external "X", or both empty.
        if (ExternallyLinkedIdentifierType.validExternalResource(internal, external)) {
            if (internal.getExternalId().equals(external.getExternalId())) {
                rc = true;
            } else {
                rc = false;
            }
        } else if (StringUtils.isValid(internal.getExternalId()) &&
                !StringUtils.isValid(external.getExternalId())) {
            rc = false;
        } else {
            rc = null; // cannot decide
        }

        return rc;
    }

    /**
     * {@inheritDoc}
     * Compares the local identifiers; when either one is unassigned (-1), the external IDs
     * or, failing those, the names decide.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean equals = false;

        if (obj instanceof ExternallyLinkedIdentifierType) {

            ExternallyLinkedIdentifierType ref = (ExternallyLinkedIdentifierType) obj;

            equals = (id == ref.getId());

            // Field comparison is only reached when an id is unassigned (-1) and both ids are
            // equal, which means both are -1. If the ids differ, the result is false.
            if ((id == -1) || (ref.getId() == -1)) {
                if (equals) {
                    if (ExternallyLinkedIdentifierType.validExternalResource(this, ref)) {
                        // validExternalResource has already passed, so checkExternalIds returns
                        // true or false here, never null, and unboxing it cannot fail.
                        Boolean result = ExternallyLinkedIdentifierType.checkExternalIds(this, ref);
                        if ( result ) {
                            equals = true;
                        } else {
                            equals = false;
                        }
                    } else if ((getName() != null) && (ref.getName() != null)) {
                        // The name comparison ignores case, so "Cash" equals "cash" when neither
                        // side has a valid external ID.
                        equals = getName().equalsIgnoreCase(ref.getName());
                    } else {
                        equals = false;
                    }
                }
            }
        }
        return equals;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * The hash code is built from the identifier alone: objects that equals accepts always share
     * it, while their external IDs or names may differ (or differ in case).
     */
    @Override
    public int hashCode() {
        int hc = new Long(getId()).hashCode();

        return hc;
    }
}
