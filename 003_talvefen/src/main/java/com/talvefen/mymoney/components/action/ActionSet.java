package com.talvefen.mymoney.components.action;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shell.ShellAction;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A named group of actions, read from an actions file:
 * 
 * <pre>
 * &lt;ACTIONS&gt;
 *   &lt;ACTION NAME="..." LABEL="..." SHORTCUT="C+N" NO_REPEAT="TRUE" NO_RECORD="TRUE" EDITOR_ACTION="TRUE"&gt;
 *     &lt;CODE&gt;script run by the action&lt;/CODE&gt;
 *     &lt;IS_SELECTED&gt;script telling whether a toggle is on&lt;/IS_SELECTED&gt;
 *   &lt;/ACTION&gt;
 * &lt;/ACTIONS&gt;
 * </pre>
 */
public class ActionSet {
	private String label;
	private final URL url;
	private boolean loaded = false;
	private final Map<String, AbstractMoneyAction> actions = new LinkedHashMap<String, AbstractMoneyAction>();

	/**
	 * @param label
	 *            the label shown for the set, may be set later
	 * @param cachedActionNames
	 *            names of actions known before loading, or null
	 * @param url
	 *            the actions file, or null for a set filled with addAction
	 */
	public ActionSet(String label, String[] cachedActionNames, URL url) {
		this.label = label;
		this.url = url;
		if (cachedActionNames != null) {
			for (String name : cachedActionNames) {
				// Cached names map to null until load fills them. Until then getAction gives null
				// for them and getActions holds null entries.
				actions.put(name, null);
			}
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void addAction(AbstractMoneyAction action) {
		actions.put(action.getName(), action);
	}

	public void removeAllActions() {
		actions.clear();
	}

	public AbstractMoneyAction getAction(String name) {
		return actions.get(name);
	}

	public AbstractMoneyAction[] getActions() {
		return actions.values().toArray(new AbstractMoneyAction[actions.size()]);
	}

	public String[] getActionNames() {
		return actions.keySet().toArray(new String[actions.size()]);
	}

	public int getActionCount() {
		return actions.size();
	}

	/**
	 * Reads the actions file; a set without a file, or one already loaded, is left as it is.
	 */
	public void load() {
		// loaded turns true only after the whole file is read, so a failed load is read again on
		// the next call.
		if (loaded || url == null) {
			return;
		}
		try {
			InputStream in = url.openStream();
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				NodeList list = doc.getElementsByTagName("ACTION");
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					String name = e.getAttribute("NAME");
					ShellAction action = new ShellAction(name, childText(e, "CODE"), StringUtils.stripToNull(e.getAttribute("SHORTCUT")),
							childText(e, "IS_SELECTED"), isTrue(e, "NO_REPEAT"), isTrue(e, "NO_RECORD"), isTrue(e, "EDITOR_ACTION"), true);
					if (StringUtils.isValid(e.getAttribute("LABEL"))) {
						action.setLabel(e.getAttribute("LABEL"));
					}
					// A name already present, whether cached or from an earlier ACTION element,
					// gets the new action. The LinkedHashMap keeps it at the position of its first
					// insertion.
					actions.put(name, action);
				}
			} finally {
				// Closed in finally, so a parse failure does not leave the stream open.
				in.close();
			}
			loaded = true;
		} catch (Exception ex) {
			// Any failure, from an unreachable file to malformed XML, is rethrown unchecked with
			// the file's address in the message.
			throw new IllegalStateException("Unable to load actions from " + url, ex);
		}
	}

	private static boolean isTrue(Element e, String attribute) {
		// Only the word TRUE counts, in any letter case; an absent attribute reads as false.
		return "TRUE".equalsIgnoreCase(e.getAttribute(attribute));
	}

	private static String childText(Element e, String tag) {
		// Searches all descendants, not only direct children, and takes the first match. A missing
		// element gives null.
		NodeList list = e.getElementsByTagName(tag);
		return list.getLength() > 0 ? list.item(0).getTextContent() : null;
	}

	/**
	 * Binds the shortcut of each action in the input handler; a shortcut the user stored in the
	 * preferences replaces the one the set gives.
	 */
	public void initKeyBindings() {
		KeyboardInputHandler handler = Environment.getInputHandler();
		for (AbstractMoneyAction action : actions.values()) {
			// Names known only from the cache have no action yet and get no binding.
			if (action == null) {
				continue;
			}
			// The stored shortcut is set on the action itself, so it replaces the set's shortcut
			// even when no input handler is present to bind it.
			String stored = Environment.getProperty(action.getName() + ".shortcut");
			if (StringUtils.isValid(stored)) {
				action.setShortcut(stored);
			}
			if (handler != null && StringUtils.isValid(action.getShortcut())) {
				handler.addKeyBinding(action.getShortcut(), action);
			}
		}
	}
}
