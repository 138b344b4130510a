/*
 * Lists what can happen to an option position: exercise, assignment or expiry. Each constant
 * stores a persisted state code and a label localized once at enum initialization, and getText and
 * toString return that label. The text lookup defaults to EXERCISE, and the code lookup returns
 * null for unknown codes.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the valid option activities.
 */
public enum InvestmentOptionActionType implements PersistedEnum {
    EXERCISE(0),
    ASSIGN(1),
    EXPIRE(2);

    private final int state;
    private transient String displayText;

    private InvestmentOptionActionType(int state) {
        this.state = state;

        // A state code without a case here leaves the label null, because the default branch
        // assigns nothing.
        switch (state) {
        case 0:
            displayText = I18n.getString("invest.option.action.exercise", "Close Exercised Option");
            break;
        case 1:
            displayText = I18n.getString("invest.option.action.assign", "Assign Option");
            break;
        case 2:
            displayText = I18n.getString("invest.option.action.expire", "Expire Option");
            break;
        default:
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public String getText() {
        return displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }

    /**
     * Only ASSIGN and EXPIRE are tested, ignoring case. EXERCISE and everything else, including
     * invalid text, reach the EXERCISE fallback.
     */
    public static InvestmentOptionActionType map(String s) {
        if (!StringUtils.isValid(s))
            return EXERCISE;
        if (s.equalsIgnoreCase("ASSIGN"))
            return ASSIGN;
        if (s.equalsIgnoreCase("EXPIRE"))
            return EXPIRE;
        return EXERCISE;
    }

    /**
     * Inverse of getState for codes 0 to 2, so map(3) returns null.
     */
    public static InvestmentOptionActionType map(int i) {
        switch (i) {
        case 0:
            return EXERCISE;
        case 1:
            return ASSIGN;
        case 2:
            return EXPIRE;
        }
        return null;
    }
}
