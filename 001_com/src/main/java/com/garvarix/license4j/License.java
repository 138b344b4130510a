package com.garvarix.license4j;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The class represents generic features storage. Every feature is stored
 * as a pair <b>(String,Object)</b>, where the String object represents
 * name, and object represents its value.
 */
public final class License
{
    /**
     * Starts at 2. The reader sets mode 1 when the text has no SignCode line, and toText then
     * leaves SignCode out of the verified text.
     */
    private int mode = 2;
    /**
     * features and signedFlags are parallel lists: entry i of each describes the same name. Adding
     * a name twice appends a second list entry, while featureMap keeps only the latest value.
     */
    private List features = new Vector();
    private List signedFlags = new Vector();
    private Hashtable featureMap = new Hashtable();
    private String signature;

    /**
     * Gets option value by its name.
     *
     * @param name A name of required option.
     * @return Value of the option or null, if the option does not exist.
     */
    public final Object getFeature(final String name)
    {
        return featureMap.get(name);
    }

    /**
     * Gets option value as string by its name.
     *
     * @param name A name of required option.
     * @return Value of the option as string or null, if the option does
     *         not exist.
     */
    public final String getFeatureAsString(final String name)
    {
        try {
            // For a missing name, get returns null and toString throws. The exception is caught
            // and reported as null.
            return featureMap.get(name).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds a signed option with specified name.
     *
     * @param name Name of the option.
     * @param value Value of the option.
     */
    public final void addFeature(final String name, final Object value)
    {
        features.add(name);
        signedFlags.add(Boolean.TRUE);
        featureMap.put(name, value);
    }

    /**
     * Adds a unsigned option with specified name.
     *
     * @param name Name of the option.
     * @param value Value of the option.
     */
    public final void addUnsignedFeature(final String name, final Object value)
    {
        features.add(name);
        signedFlags.add(Boolean.FALSE);
        featureMap.put(name, value);
    }

    /**
     * Removes an option from the list.
     *
     * @param name A name of the option to remove.
     * @return Value of the removed option
     */
    public final Object removeFeature(final String name)
    {
        // Only the first list entry with this name is removed. The map entry is removed even when
        // the name is not in the list.
        int i = features.indexOf(name);
        if (i != -1) {
            features.remove(i);
            signedFlags.remove(i);
        }
        return featureMap.remove(name);
    }

    public final List getFeatureList()
    {
        // Returns a copy, so changing the result cannot put features out of step with signedFlags.
        return (List)((Vector)features).clone();
    }

    final boolean isFeatureSigned(final String nameIn)
    {
        int i = features.indexOf(nameIn);
        // Names that are not in the list count as signed.
        if (i != -1) return ((Boolean)signedFlags.get(i)).booleanValue();
        else return true;
    }

    final boolean hasSignedFeature()
    {
        for (int i = 0; i < signedFlags.size(); i++) {
            if (((Boolean)signedFlags.get(i)).booleanValue())
                return true;
        }
        return false;
    }

    final List getSignedFlags()
    {
        // Returns the live list, not a copy. Its order must stay aligned with features.
        return signedFlags;
    }

    final void setSignedFlags(List signedFlags)
    {
        this.signedFlags = signedFlags;
    }

    final String getSignature()
    {
        return signature;
    }

    final void setSignature(String signature)
    {
        this.signature = signature;
    }

    final int getMode()
    {
        return mode;
    }

    final void setMode(int mode)
    {
        // The argument is ignored; the mode is always set to 1.
        this.mode = 1;
    }
}
