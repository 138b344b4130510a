/*
 * Abstract toolbox button in hyperlink style whose text, icon and action event come from subclass
 * methods. Every constructor ends by applying them, along with a hand cursor, no border, a
 * transparent background and a SystemActionHub listener.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SystemActionHub;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;

public abstract class AdaptingHyperlinkedButton extends ToolboxButton {

	public abstract ActionEvent getActionEvent();

	public abstract String getText();

	public abstract Icon getIcon();
	
	public AdaptingHyperlinkedButton () {
		super();
		// The abstract getters run during construction, before subclass field initialisers, so
		// they must not depend on subclass fields.
		createDynamicHyperlinkButton();
	}
	
	public AdaptingHyperlinkedButton ( final Action a ) {
		super ( a );
		createDynamicHyperlinkButton();
	}

	public AdaptingHyperlinkedButton ( final Icon icon ) {
		super ( icon );
		createDynamicHyperlinkButton();
	}

	public AdaptingHyperlinkedButton ( final String text,final Icon icon ) {
		super ( text , icon );
		createDynamicHyperlinkButton();
	}

	public AdaptingHyperlinkedButton ( final String text ) {
		super ( text );
		createDynamicHyperlinkButton();
	}

	public void createDynamicHyperlinkButton () {
		// Any text or icon passed to a constructor is replaced here by the values of the
		// overridden getters.
		this.setText ( getText() );
		this.setIcon (getIcon()  );

		this.setButtonActionEvent(getActionEvent());
		// hyperlink style
		this.setButtonStyle(3);

		this.setOpaque(false);
		// Preferred height is 20 pixels and preferred width is 0.
		this.setPreferredSize(new Dimension(0, 20));
		this.setHorizontalAlignment(SwingConstants.LEADING);

		this.setRequestFocusEnabled(true);
		this.setFocusable(true);

		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.setBorder(null);

		// Calling this method again adds a further listener.
		this.addActionListener(new SystemActionHub(this));

	}

}
