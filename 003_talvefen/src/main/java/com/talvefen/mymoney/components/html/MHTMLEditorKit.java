/*
 * Extends Swing's HTML editor kit so image and object tags get their own views, and gathers static
 * helpers that build and fill read-only HTML panes. createHtmlPanel makes an antialiased, padded
 * JTextPane that uses this kit and a hyperlink listener. displayHTML sets the HTML content type,
 * optionally loads a CSS resource into the kit's style sheet, then reads a stream into a new
 * document. setJTextPaneDefaultFont and setJTextPaneFont apply one font and color to a pane's
 * input attributes and its whole current text.
 */
package com.talvefen.mymoney.components.html;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ObjectView;
import javax.swing.text.html.StyleSheet;

public class MHTMLEditorKit extends HTMLEditorKit {

    
    /**
     * Builds a new factory on each call; the views for this kit's documents are made through its
     * create method.
     */
    @Override
    public ViewFactory getViewFactory() {
        return new CustomComponentFactory();
    }

    static protected class CustomComponentFactory extends HTMLEditorKit.HTMLFactory implements ViewFactory {
 
        @Override
        public View create(Element elem) {
            // The element's tag is stored under NameAttribute; elements without an HTML.Tag there,
            // and tags other than IMG and OBJECT, get the standard HTML views.
            Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
            if (o instanceof HTML.Tag) {
                HTML.Tag kind = (HTML.Tag) o;
                if (kind == HTML.Tag.IMG) {
                    return new HTMLImageView(elem);
                } else if ((HTML.Tag) o == HTML.Tag.OBJECT) {
                    return new SwingEmbeddedComponentView(elem);
                }
            }
            return super.create(elem);
        }

        /**
         * Adds nothing to ObjectView; createComponent only delegates, so an object tag gets the
         * component ObjectView builds from its classid attribute.
         */
        protected class SwingEmbeddedComponentView extends ObjectView {

            public SwingEmbeddedComponentView(Element element) {
                super(element);
            }

            @Override
            protected Component createComponent() {
                return super.createComponent();
            }
        }
    } //CustomComponentFactory
 
    /**
     * Adds the rules of the named CSS resource, read through the product's system resources, to
     * the style sheet the pane's kit returns. When the kit has no sheet of its own, Swing hands
     * back the default sheet shared by HTMLEditorKit instances, so the rules reach every kit that
     * uses it. The pane must already hold an HTMLEditorKit, or the cast throws ClassCastException.
     */
    public static void setStyleSheet(String sCssFilenameIn, JEditorPane editorPaneIn) throws IOException {
        HTMLEditorKit editorKit = (HTMLEditorKit) editorPaneIn.getEditorKit();
        StyleSheet styleSheet = editorKit.getStyleSheet();
        if (styleSheet == null) {
            styleSheet = new StyleSheet();
        } else {
            styleSheet.loadRules(new BufferedReader(
                new InputStreamReader (SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getHTMLAsStream(sCssFilenameIn))), null);

            editorKit.setStyleSheet(styleSheet);
        }
    }

    /**
     * Displays a HTML page in JEditorPane.
     * @param jedit    JEditorPane containing HTML text
     * @param html     input stream to read the HTML from
     * @throws java.io.IOException
     */
    public static void displayHTML(JEditorPane jedit, InputStream html) throws IOException, BadLocationException {
        displayHTML(jedit, html, null);
    }
    
    /**
     * Displays a HTML page in JEditorPane.
     * @param jedit    JEditorPane containing HTML text
     * @param html     input stream to read the HTML from
     * @throws java.io.IOException
     */
    public static void displayHTML(JEditorPane jedit, InputStream html, String cssFile) throws IOException, BadLocationException {
        // Setting the content type installs an HTML kit and document for the pane, which the casts
        // below rely on.
        jedit.setContentType("text/html");
        jedit.setEditable(false);
        HTMLEditorKit kit = (HTMLEditorKit) jedit.getEditorKit();
        HTMLDocument doc = (HTMLDocument) jedit.getDocument();
        // The CSS has to be loaded before createDefaultDocument, because the new document's style
        // sheet takes in the kit's rules when it is created.
        if (StringUtils.isValid(cssFile)) {
            setStyleSheet(cssFile, jedit);
        }
        // Reads into a fresh document so no earlier content stays after the new HTML.
        doc = (HTMLDocument) kit.createDefaultDocument();
        jedit.setDocument(doc);
        // Parses the stream into the empty document starting at offset 0.
        kit.read(html, doc, 0);
        // Moves the caret to the start so the pane shows the top of the page.
        UiUtil.safeSetCaretPosition(jedit, 0);
    }
    
    public static JTextPane createHtmlPanel() {
        JTextPane editorPane = new JTextPane() {
            @Override
            public void paint(Graphics g) {
                // Enable antialiasing for text
                Graphics2D g2 = (Graphics2D) g;

                // Hints are set on the same Graphics before super.paint, so the text the pane
                // draws uses them.
                UiUtil.setTextAntialiasing(g2);
                super.paint(g2);
            }
        };

        MHTMLEditorKit editorKit = new MHTMLEditorKit();
        editorPane.setBackground(Color.white);
        editorPane.setEditorKit(editorKit);
        // Inner padding of 20 pixels above and below the text and 10 on the left and right; the
        // outer border is null.
        editorPane.setBorder(new CompoundBorder(null, BorderFactory.createEmptyBorder(20, 10, 20, 10)));
        editorPane.addHyperlinkListener(new SimpleLinkListener(editorPane));

        return editorPane;
    }
    
    /**
     * Uses 12-point plain Helvetica on macOS and the logical Monospaced font elsewhere, in black.
     */
    public static void setJTextPaneDefaultFont(JTextPane htmlPane) {
        Font font = null;
        if (SystemUtil.isMacOs()) {
            font = new Font("Helvetica", Font.PLAIN, 12);
        } else {
            font = new Font("Monospaced", Font.PLAIN, 12);
        }
        setJTextPaneFont(htmlPane, font, Color.black);
    }
 
   /**
    * Puts the font into the pane's input attributes, so newly typed text gets it too, then merges
    * those attributes over every existing character; with replace false, other character
    * attributes stay. Bold and italic come from the style bits, so Font.BOLD | Font.ITALIC (3)
    * sets both.
    */
   public static void setJTextPaneFont(JTextPane htmlPane, Font font, Color c) {
        MutableAttributeSet attrs = htmlPane.getInputAttributes();
        StyleConstants.setFontFamily(attrs, font.getFamily());
        StyleConstants.setFontSize(attrs, font.getSize());
        StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
        StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);
        StyleConstants.setForeground(attrs, c);

        StyledDocument doc = htmlPane.getStyledDocument();
        // The extra 1 takes in the document's implicit final newline, so even an empty pane gets
        // one styled character.
        doc.setCharacterAttributes(0, doc.getLength() + 1, attrs, false);
    }
}
