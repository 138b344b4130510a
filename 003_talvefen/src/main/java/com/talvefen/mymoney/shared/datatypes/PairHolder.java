/*
 * A generic, mutable, Serializable holder for two values, whose equality and hash both come from
 * those two values. Subclasses can read the protected fields directly or go through the getters.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.io.Serializable;

public class PairHolder<E1, E2> implements Serializable {

    public PairHolder() {
        super();
    }

    public PairHolder(E1 _primary, E2 _secondary) {
        super();
        this.primary = _primary;
        this.secondary = _secondary;
    }

    public E1 getPrimary() {
        return primary;
    }

    public void setPrimary(E1 primary) {
        this.primary = primary;
    }

    public E2 getSecondary() {
        return secondary;
    }

    public void setSecondary(E2 secondary) {
        this.secondary = secondary;
    }

    @Override
    public String toString() {
        // A null part prints as empty text, so primary 5 with a null secondary gives "5=".
        return ((primary != null ? primary.toString() : "")
                + "=" + (secondary != null ? secondary.toString() : ""));
    }

    @Override
    public boolean equals(Object obj) {
        // Any PairHolder can match, whatever its type arguments or subclass, so extra fields in a
        // subclass play no part in equality.
        if (obj instanceof PairHolder)
            return getPrimary().equals(((PairHolder)obj).getPrimary()) && getSecondary().equals(((PairHolder)obj).getSecondary());
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Sums the two parts' hashes, which keeps hashCode consistent with equals because equal
        // pairs have equal parts.
        return getPrimary().hashCode() + getSecondary().hashCode();
    }

    /**
     * A fixed ID, so serialized holders stay readable while the field layout does not change.
     */
    private static final long serialVersionUID = -6421422860532497642L;
    protected E1 primary;
    protected E2 secondary;
}
