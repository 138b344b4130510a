package com.talvefen.mymoney.components.action;

import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * The action sets in use and the lookup of an action by name across them; the first set holding
 * a name wins. Subclasses say how an action is run.
 */
public abstract class ActionContext {
	private final List<ActionSet> actionSets = new ArrayList<ActionSet>();

	public abstract void invokeAction(EventObject evt, AbstractMoneyAction action);

	public void addActionSet(ActionSet actionSet) {
		// A null set is ignored and a set already held is not added again, so the lookup order
		// stays the order of first addition.
		if (actionSet != null && !actionSets.contains(actionSet)) {
			actionSets.add(actionSet);
		}
	}

	public void removeActionSet(ActionSet actionSet) {
		actionSets.remove(actionSet);
	}

	public ActionSet[] getActionSets() {
		return actionSets.toArray(new ActionSet[actionSets.size()]);
	}

	/**
	 * @return the action of that name, or null when no set holds it.
	 */
	public AbstractMoneyAction getAction(String name) {
		// Sets are searched in the order they were added, so an earlier set hides a same-named
		// action in a later one.
		for (ActionSet set : actionSets) {
			AbstractMoneyAction action = set.getAction(name);
			if (action != null) {
				return action;
			}
		}
		return null;
	}

	public String[] getActionNames() {
		List<String> names = new ArrayList<String>();
		for (ActionSet set : actionSets) {
			// A name held by several sets is listed once for each of them, so the result can hold
			// duplicates.
			for (String name : set.getActionNames()) {
				names.add(name);
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
