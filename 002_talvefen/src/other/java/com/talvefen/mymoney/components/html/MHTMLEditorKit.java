/*
 * Extends the Swing HTML editor kit and adds static helpers for showing HTML in text panes. Its
 * view factory hands img elements to HTMLImageView and object elements to an ObjectView subclass,
 * and leaves all other tags to the standard factory. createHtmlPanel builds a JTextPane that uses
 * this kit. displayHTML fills a pane by optionally loading CSS rules through setStyleSheet before
 * reading the HTML, and both get their input streams from MHTMLFactory. The font helpers apply
 * character attributes across a pane's whole text.
 */
package com.talvefen.mymoney.components.html;

import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MHTMLFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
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

public class MHTMLEditorKit extends HTMLEditorKit
{
   @Override
   public ViewFactory getViewFactory()
   {
      // A new factory is returned on each call.
      return new CustomComponentFactory();
   }

   protected static class CustomComponentFactory
                 extends HTMLEditorKit.HTMLFactory
                 implements ViewFactory
   {
      @Override
      public View create( Element elem )
      {
         // Elements are told apart by their NameAttribute. Only HTML.Tag values are checked, and
         // anything else goes to the standard factory.
         Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
         if (o instanceof HTML.Tag)
         {
            HTML.Tag kind = (HTML.Tag) o;
            if ( kind == HTML.Tag.IMG )
               return new HTMLImageView( elem );
            if ( (HTML.Tag)o == HTML.Tag.OBJECT )
               return new SwingEmbeddedComponentView( elem );
         }
         return super.create( elem );
      }

      protected class SwingEmbeddedComponentView extends ObjectView
      {
         public SwingEmbeddedComponentView( Element element ) { super( element ); }

         @Override
		protected Component createComponent()
         {
            Component comp = super.createComponent();
            return comp;
         }
      }
   }

   /**
    * Loads and sets the style from the provided CSS file
    * 
    * @param sCssFilenameIn
    * @param editorPaneIn
    * @throws IOException
    */
   public static void setStyleSheet(String sCssFilenameIn, JEditorPane editorPaneIn) throws IOException
   {
      // The cast requires the pane to already hold an HTMLEditorKit, which displayHTML ensures by
      // setting the content type first.
      HTMLEditorKit editorKit = (HTMLEditorKit) editorPaneIn.getEditorKit();
      
      // Get the current styleSheet, e.g. if one has already been loaded
      StyleSheet styleSheet = editorKit.getStyleSheet();

      // no styleSheet yet: create a new one
      if (styleSheet == null)
      {
         styleSheet = new StyleSheet();
      }
      // this means load the styleSheet with new settings
      else
      {
         // Rules are added to the existing sheet with no base URL, so relative URLs inside the CSS
         // are not resolved against any location.
         styleSheet.loadRules(new BufferedReader(new InputStreamReader(MHTMLFactory.getHTMLAsStream(sCssFilenameIn))), null);
         editorKit.setStyleSheet(styleSheet);
      }
   }


   public static void displayHTML(JEditorPane jedit, String htmlString) throws IOException, BadLocationException
   {
      displayHTML(jedit, htmlString, null);
   }
   
   public static void displayHTML(JEditorPane jedit, String htmlString, String cssFile) throws IOException, BadLocationException
   {
         // Setting text/html before the casts below gives the pane an HTML kit and an
         // HTMLDocument. A pane already using this kit keeps it, because its content type is
         // text/html.
         jedit.setContentType("text/html");
         // Swing's HTML link handling only fires hyperlink events while the pane is not editable,
         // so this call lets the listener added in createHtmlPanel receive them.
         jedit.setEditable(false); 
         HTMLEditorKit kit = (HTMLEditorKit) jedit.getEditorKit();
         HTMLDocument doc = (HTMLDocument) jedit.getDocument();
         
         // style the document via css before loading the document
         if (StringUtils.isValid(cssFile))
           setStyleSheet(cssFile, jedit);

         // The parsed HTML is inserted at offset 0, and then the caret goes back to the start so
         // the pane shows the top.
         kit.read(MHTMLFactory.getHTMLAsStream(htmlString), doc, 0);
         UiUtil.safeSetCaretPosition(jedit, 0);
   }

   /**
    * Creates an HTML text pane that paints with text antialiasing.
    */
   public static JTextPane createHtmlPanel()
   {
      JTextPane editorPane = new JTextPane()
      {
         @Override
		public void paint( Graphics _g )
         {
            Graphics2D g = (Graphics2D)_g;
            // Antialiasing is set on the graphics before super.paint, so every text run the pane
            // draws uses it.
            UiUtil.setTextAntialiasing( g );
            super.paint( g );
         }
      };
      MHTMLEditorKit editorKit = new MHTMLEditorKit();
      editorPane.setBackground(Color.white); 
      editorPane.setEditorKit(editorKit);
      // Only the inner empty border adds padding: 20 pixels at top and bottom, 10 at left and
      // right.
      editorPane.setBorder( new CompoundBorder( null, BorderFactory.createEmptyBorder( 20, 10, 20, 10 ) ) );
      editorPane.addHyperlinkListener(new SimpleLinkListener(editorPane));
      return editorPane;
   }
   
   public static void setJTextPaneDefaultFont(JTextPane htmlPane)
   {
      Font font = new Font("Monospaced", Font.PLAIN, 12);
      setJTextPaneFont(htmlPane, font, Color.black);
   }
   
   /**
    * Sets a font for a JTextPane
    * 
    * @param htmlPane
    * @param font
    * @param c
    */
   public static void setJTextPaneFont(JTextPane htmlPane, Font font, Color c) 
   {
      MutableAttributeSet attrs = htmlPane.getInputAttributes();
      StyleConstants.setFontFamily(attrs, font.getFamily());
      StyleConstants.setFontSize(attrs, font.getSize());
      // The style bits are tested separately, so Font.BOLD | Font.ITALIC sets both flags.
      StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
      StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);
      StyleConstants.setForeground(attrs, c);
      StyledDocument doc = htmlPane.getStyledDocument();
      // The range runs to length + 1 to include the document's trailing implicit newline. Passing
      // false merges these attributes into the existing ones instead of replacing them.
      doc.setCharacterAttributes(0, doc.getLength() + 1, attrs, false);
   }
}
