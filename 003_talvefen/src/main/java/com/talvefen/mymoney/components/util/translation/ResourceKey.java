package com.talvefen.mymoney.components.util.translation;

/**
 * A key of the translation table, flagged when the language file lacks it (missing) or when the
 * user has typed a translation for it that is kept in the temporary file (temp edited).
 */
public class ResourceKey {

    /**
     * The key never changes; the two flags are set from outside and both start false.
     */
    private final String key;

    private boolean missing;

    private boolean tempEdited;

    public ResourceKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean isMissing() {
        return missing;
    }

    public void setMissing(boolean missing) {
        this.missing = missing;
    }

    public boolean isTempEdited() {
        return tempEdited;
    }

    public void setTempEdited(boolean tempEdited) {
        this.tempEdited = tempEdited;
    }

    /**
     * The table shows the key itself.
     */
    @Override
    public String toString() {
        // DefaultTableCellRenderer shows this text in the cell.
        return key;
    }
}
