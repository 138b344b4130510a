/*
 * Handles only the toggleHidden command for one category id, looking the Category up in
 * CategoryDepository on each call. Every other case returns false: a command that is not a
 * DefaultCommand, a disabled command, a null command key or any other key.
 */
package com.solterio.calendar.category;

import com.solterio.ashape.interaction.AbstractInteractionBroker;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.Command;
import com.solterio.util.command.DefaultCommand;

import java.awt.event.InputEvent;

public class CategoryInteractionBroker extends AbstractInteractionBroker {

    public static final PropertyKey CMD_TOGGLE_HIDDEN = PropertyKey.getKey("toggleHidden");

    private final Object categoryID;

    public CategoryInteractionBroker(Category category) {
        this(category.getId());
    }

    public CategoryInteractionBroker(Object categoryID) {
        this.categoryID = categoryID;
    }

    public boolean handleCommand(Interactor interactor, Command command, InputEvent inputEvent) {
        if(!(command instanceof DefaultCommand)) {
            return false;
        }

        DefaultCommand cmd = (DefaultCommand) command;

        // See if this command is disabled
        if(!cmd.isEnabled()) {
            return false;
        }

        PropertyKey commandKey = cmd.getCommandKey();
        if(commandKey == null) {
            return false;
        }

        if(commandKey.equals(CMD_TOGGLE_HIDDEN)) {
            Category category = CategoryDepository.getCategory(categoryID);

            // A missing category is ignored, yet the command is still reported as handled by the
            // true below.
            if(category != null) {
                Object value = cmd.getValue();
                {
                    // A null command value flips the current hidden flag; any other value is
                    // written to the flag as given.
                    if(value == null) {
                        boolean hidden = MigUtil.isTrue(category.getProperty(Category.PROP_IS_HIDDEN));

                        category.setPropertySilent(Category.PROP_IS_HIDDEN, !hidden, Boolean.TRUE);
                    } else {
                        category.setPropertySilent(Category.PROP_IS_HIDDEN, value, null);
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public Category getCategory() {
        return CategoryDepository.getCategory(categoryID);
    }
}
