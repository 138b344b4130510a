/*
 * Builds, parses, serializes and queries DOM documents, and sets up SAX readers, turning any
 * parser or transformer failure into an XMLException. Parsing goes through the nested Parser,
 * which configures a fresh factory for each call and attaches a Handler that collects the parser's
 * messages; checkXML must run after the parse so that the collected messages can become an
 * exception. Writing goes through serialize, which drives an identity Transformer into a Writer.
 * XSDResolver and findEntity map schema or entity system ids to classpath resources.
 */
package com.talvefen.mymoney.shared.util;

import com.talvefen.mymoney.shared.exception.XMLException;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLUtil {

	private final static Logger log = Logger.getLogger(XMLUtil.class.getName());

	/**
	 * Output property key that serialize passes to the Transformer to set the indent width: "4"
	 * when formatted, "0" otherwise.
	 */
	private final static String XALAN_INDENT_AMOUNT = "{http://xml.apache.org/xslt}indent-amount";
	/**
	 * Parser feature identifiers that Parser sets on its factories; any that a factory does not
	 * recognise makes the constructor throw, and that exception is wrapped into an XMLException.
	 */
	private final static String XERCES_DOM_DEFER = "http://apache.org/xml/features/dom/defer-node-expansion";
	private final static String XERCES_VALIDATE_XSD = "http://apache.org/xml/features/validation/schema";
	private final static String XERCES_SCHEMA_FULL = "http://apache.org/xml/features/validation/schema-full-checking";
	private final static String LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
	/**
	 * These two features turn off loading of external general and parameter entities in the DOM
	 * and SAX setups alike.
	 */
	private final static String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
	private final static String EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";

	
    /**
     * A new namespace-aware factory is made on every call; a configuration failure comes back as
     * an XMLException.
     */
    public static Document createDocument() throws XMLException {
        try {
        	DocumentBuilderFactory xdbf = DocumentBuilderFactory.newInstance();
        	xdbf.setNamespaceAware(true);
        	DocumentBuilder xdb = xdbf.newDocumentBuilder();
        
        	return xdb.newDocument();
        } catch (Exception exception) {
			throw new XMLException(exception);
		}
    }

    /**
     * Splits rootElementName at its first colon. For "ns:root" the prefix is "ns", the local part
     * is "root" and the declaring attribute is "xmlns:ns"; for "root" the prefix is "" and the
     * attribute is plain "xmlns".
     */
    public static Document createDocumentNS(String namespaceURI, String rootElementName) throws XMLException {
	    // These are declared outside the try so that the catch can report them. With a null
	    // rootElementName, indexOf throws and both values are still null in the message.
	    String prefix = null;
	    String local = null;
	    try {
		    int p = rootElementName.indexOf((int)':');
		    prefix = (p == -1 ? "" : rootElementName.substring(0, p)); //$NON-NLS-1$
		    local = (p == -1 ? rootElementName : rootElementName.substring(p+1));

		    String xmlns = "xmlns"+(p == -1 ? "" : ":"+prefix);
		    Document doc = createDocument();
		    doc.appendChild(doc.createElementNS(namespaceURI, rootElementName));
		    // Writes the namespace declaration as an attribute in the reserved xmlns namespace, so
		    // the root element carries its prefix (or default) binding explicitly.
		    doc.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/", xmlns, namespaceURI); //$NON-NLS-1$
	        return doc;
	    } catch (Exception e) {
	        // Each fragment is appended without a separator, so the values run together inside the
	        // bracketed comment-like marker.
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("namespace URI: " + namespaceURI); //$NON-NLS-1$
	        sb.append("rootElementName: " + rootElementName); //$NON-NLS-1$
	        sb.append("prefix: " + prefix); //$NON-NLS-1$
	        sb.append("local: " + local); //$NON-NLS-1$
	        sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
	    }
	}

    /**
     * Uses createElement, so the root has no namespace even when the name has a colon: "a:b"
     * becomes an element named literally "a:b". Here prefix and local feed only the error message.
     */
    public static Document createDocumentNS(String rootElementName) throws XMLException {
	    String prefix = null;
	    String local = null;
	    try {
		    int p = rootElementName.indexOf((int)':');
		    prefix = (p == -1 ? "" : rootElementName.substring(0, p)); //$NON-NLS-1$
		    local = (p == -1 ? rootElementName : rootElementName.substring(p+1));

		    Document doc = createDocument();
		    doc.appendChild(doc.createElement(rootElementName));

	        return doc;
	    } catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("rootElementName: " + rootElementName); //$NON-NLS-1$
	        sb.append("prefix: " + prefix); //$NON-NLS-1$
	        sb.append("local: " + local); //$NON-NLS-1$
	        sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
	    }
	}

	/**
	 * Binds the xsi prefix on the root and writes schemaLocation into both xsi:schemaLocation and
	 * xsi:noNamespaceSchemaLocation.
	 */
	public static Document createDocumentXSI(String namespaceURI, String rootElementName, String schemaLocation) throws XMLException {
	    try {
	        Document doc = createDocumentNS(namespaceURI, rootElementName);
	        doc.getDocumentElement().setAttributeNS(
					"http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ $NON-NLS-2$
			doc.getDocumentElement().setAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation", schemaLocation); //$NON-NLS-1$ $NON-NLS-2$
			// Both attributes now hold the same string; getSchema returns the xsi:schemaLocation
			// one first.
			doc.getDocumentElement().setAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance", "xsi:noNamespaceSchemaLocation", schemaLocation); //$NON-NLS-1$ $NON-NLS-2$
	        return doc;
	    } catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("namespace URI: " + namespaceURI); //$NON-NLS-1$
	        sb.append("rootElementName: " + rootElementName); //$NON-NLS-1$
	        sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
	    }
	}

	/**
	 * Without a namespace, only xsi:noNamespaceSchemaLocation is set next to the xsi binding.
	 */
	public static Document createDocumentXSI(String rootElementName, String schemaLocation) throws XMLException {
	    try {
	        Document doc = createDocumentNS(rootElementName);
	        doc.getDocumentElement().setAttributeNS(
					"http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ $NON-NLS-2$
			doc.getDocumentElement().setAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance", "xsi:noNamespaceSchemaLocation", schemaLocation); //$NON-NLS-1$ $NON-NLS-2$
	        return doc;
	    } catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("schemaLocation: " + schemaLocation); //$NON-NLS-1$
	        sb.append("rootElementName: " + rootElementName); //$NON-NLS-1$
	        sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
	    }
	}

	/**
	 * An XMLException raised by checkXML is rethrown unchanged, while any other failure is wrapped
	 * with the url and both flags.
	 */
	public static Document parse(String url, boolean validate, boolean namespaceAware) throws XMLException {
		checkNull(url, "url");

		Document xdoc;

		try {
			// Passing true picks the DOM branch, which is the only branch that sets xdb.
			Parser parser = new Parser(true, validate, namespaceAware);
			xdoc = parser.xdb.parse(url);
			// Must come after the parse, because the handler fills its lists while parsing; any
			// collected message makes this throw.
			parser.checkXML();
		} catch (XMLException e) {
			throw e;
		} catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
            sb.append("URL: " + url); //$NON-NLS-1$
	        sb.append("validate: " + validate); //$NON-NLS-1$
	        sb.append("namespaceAware: " + namespaceAware); //$NON-NLS-1$
			sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
		}

		return xdoc;
	}

	/**
	 * Defaults to no validation and to namespace awareness.
	 */
	public static Document parse(String url) throws XMLException {
		return parse(url, false, true);
	}

	/**
	 * Unlike parse(url), an XMLException from checkXML falls into the general catch too and is
	 * wrapped again, with the whole XML text in the message.
	 */
	public static Document parseString(String xml, boolean validate, boolean namespaceAware) throws XMLException {
		checkNull(xml, "doc");

		Document xdoc;

		try {
			Parser parser = new Parser(true, validate, namespaceAware);
			xdoc = parser.xdb.parse(new InputSource(new StringReader(xml)));
			parser.checkXML();
		} catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("XML: " + xml); //$NON-NLS-1$
	        sb.append("validate: " + validate); //$NON-NLS-1$
	        sb.append("namespaceAware: " + namespaceAware); //$NON-NLS-1$
			sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
		}

		return xdoc;
	}
	
	/**
	 * Same as the public variant, but system ids ending in ".xsd" are looked up as classpath
	 * resources under xsdLocation.
	 */
	private static Document parseString(String xml, boolean validate, boolean namespaceAware,String xsdLocation) throws XMLException {
		checkNull(xml, "doc");

		Document xdoc;

		try {
			Parser parser = new Parser(true, validate, namespaceAware);
			// The resolver has to be installed on the builder before parse is called.
			parser.xdb.setEntityResolver(new XSDResolver(xsdLocation));
			xdoc = parser.xdb.parse(new InputSource(new StringReader(xml)));
			parser.checkXML();
		} catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("XML: " + xml); //$NON-NLS-1$
	        sb.append("validate: " + validate); //$NON-NLS-1$
	        sb.append("namespaceAware: " + namespaceAware); //$NON-NLS-1$
			sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
		}

		return xdoc;
	}	

	/**
	 * A null stream gives null rather than an exception. Parsing here is neither validating nor
	 * namespace aware, and the stream is not closed.
	 */
	public static Document parseXML(InputStream in) throws XMLException {
		if (in == null) {
			return null;
		}

		Document xdoc;

		try {
			Parser parser = new Parser(true, false, false);
			xdoc = parser.xdb.parse(in);
			parser.checkXML();
		} catch (Exception e) {
	        StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
	        sb.append("XML: " + StringUtils.toString(in)); //$NON-NLS-1$
			sb.append("--> ]"); //$NON-NLS-1$
	        throw new XMLException(sb.toString(), e);
		}

		return xdoc;
	}

	/**
	 * Defaults to no validation and no namespace awareness, unlike parse(url), which turns
	 * namespaces on.
	 */
	public static Document parseString(String xml) throws XMLException {
		return parseString(xml, false, false);
	}

	/**
	 * The stream is always closed here, on success or failure; callers must not reuse it. Bytes
	 * are decoded by the parser according to the encoding declared in the XML.
	 */
	public static void parseXML(InputStream in, DefaultHandler handler) throws XMLException {
		// If close fails in the finally block, the XMLException from close is what the caller
		// sees, replacing any parse exception already in flight.
		try {
			try {
				// XMLReaderFactory returns the platform's default SAX reader. External entities
				// are switched off on it before any input is read.
				XMLReader parser = XMLReaderFactory.createXMLReader();
				parser.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
				parser.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
				InputSource isrc = new InputSource(in);

				// A single DefaultHandler fills all four roles, so it receives content events, DTD
				// events, entity resolution and error callbacks.
				parser.setContentHandler(handler);
				parser.setDTDHandler(handler);
				parser.setEntityResolver(handler);
				parser.setErrorHandler(handler);

				parser.parse(isrc);
			} catch(SAXParseException se) {
				// This catch must stay ahead of the SAXException catch, since SAXParseException is
				// a subclass of it; the message adds the line number and the stream's toString.
				int line = se.getLineNumber();
				String message = se.getMessage();
				throw new XMLException(message + " while parsing from " + in +
						  ": SAXParseException: line " + line + ": ", se);
			} catch(SAXException e) {
				throw new XMLException(e);
			} catch(IOException e) {
				throw new XMLException(e);
			}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				throw new XMLException(e);
			}
		}
	}
	
	/**
	 * Unformatted output: a single line with no XML declaration.
	 */
	public static String toString(Node xnode) {
		return toString(xnode, false);
	}

	/**
	 * Never throws. A null node yields "#null", and a serialization failure yields error text
	 * instead of XML, so callers cannot tell the two apart by an exception.
	 */
	public static String toString(Node xnode, boolean formatted) {
		try {
            String method = "xml"; //$NON-NLS-1$
			StringWriter sw = new StringWriter();

			if (xnode == null) {
				sw.write("#null");
			} else {
                serialize(xnode, formatted, method, sw);
			}

			return sw.toString();
		} catch (XMLException e) {
			return "XMLUtil.toString: Exception " + e.getMessage() + " while serializing " + xnode;
		}
	}

	/**
	 * The writer is not closed if serialization throws. The file is written as UTF-8, matching
	 * the declaration.
	 */
	public static void save(Document doc, String filename) throws XMLException {
		// Both checks run before the file is opened, so a null argument does not create or
		// truncate a file.
		checkNull(doc, "doc");
		checkNull(filename, "filename");

		try {
			Writer fw = new OutputStreamWriter(new FileOutputStream(filename), "UTF-8");
            // Formatted output is indented by four and keeps the XML declaration.
            serialize(doc, true, "xml", fw);
			fw.close();
        } catch (IOException e) {
			StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
			sb.append("Doc: " + doc); //$NON-NLS-1$
			sb.append("filename: " + filename); //$NON-NLS-1$
			sb.append("--> ]"); //$NON-NLS-1$
			throw new XMLException(sb.toString(), e);
		}
	}

	/**
	 * Formatted like the file variant. The writer is neither flushed nor closed here; the caller
	 * owns it.
	 */
	public static void save(Document xdoc, Writer wr) throws XMLException {
        serialize(xdoc, true, "xml", wr);
	}

    /**
     * Identity transform from the node to the writer. When bFormatted is true: indent "yes",
     * declaration kept, indent amount "4". When false: no indent, declaration omitted, amount "0".
     */
    private static void serialize(Node node, boolean bFormatted, String sMethod, Writer wr) throws XMLException {
		checkNull(node, "node");

		try {
			// Use a Transformer for output
			TransformerFactory	tf = TransformerFactory.newInstance();
			// A new factory and Transformer are created on each call, so nothing is shared between
			// serializations.
			Transformer t = tf.newTransformer();

            // UTF-8 is named in the output whatever writer is supplied; save pairs it with a UTF-8
            // file writer.
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, bFormatted ? "yes" : "no");//$NON-NLS-1$ //$NON-NLS-2$
            t.setOutputProperty(OutputKeys.METHOD, sMethod);
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, bFormatted ? "no" : "yes");//$NON-NLS-1$ //$NON-NLS-2$
            t.setOutputProperty(XALAN_INDENT_AMOUNT, bFormatted ? "4" : "0");

			t.transform(new DOMSource(node), new StreamResult(wr));
        } catch (TransformerException e) {
			StringBuffer sb = new StringBuffer("XML Exception [<!-- "); //$NON-NLS-1$
			// The node is described by its own string form rather than serialized again.
			sb.append("node: " + node); //$NON-NLS-1$
			sb.append("node type: " + node.getNodeType()); //$NON-NLS-1$
			sb.append("--> ]"); //$NON-NLS-1$
			throw new XMLException(sb.toString(), e);
		}
	}

	/**
	 * Looks attributes up by literal qualified name, so a schema attribute written with a prefix
	 * other than "xsi" is not found. Requires a root element, because getDocumentElement is
	 * dereferenced directly. Returns null when neither attribute is present.
	 */
	public static String getSchema(Document doc) {
		if(doc.getDocumentElement().hasAttribute("xsi:schemaLocation")) //$NON-NLS-1$
			return doc.getDocumentElement().getAttribute("xsi:schemaLocation"); //$NON-NLS-1$
		if(doc.getDocumentElement().hasAttribute("xsi:noNamespaceSchemaLocation")) //$NON-NLS-1$
			return doc.getDocumentElement().getAttribute("xsi:noNamespaceSchemaLocation"); //$NON-NLS-1$
			
		return null;
	}

	/**
	 * Returns only the first direct Text or CDATA child, so for mixed content like "a<b/>c" the
	 * result is "a". The Parser's coalescing merges adjacent text and CDATA, which usually leaves
	 * a single node.
	 */
	public static String getText(Node node) throws XMLException {
		checkNull(node, "node");

		if (node.hasChildNodes()) {
			NodeList list = node.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				int type = list.item(i).getNodeType();
				if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
					return list.item(i).getNodeValue();
				}
			}
		}
		return null;
	}

    /**
     * The first text or CDATA child takes the new value and later ones are removed; a null text
     * removes them all. An element with no text child gets a new text node appended.
     */
    public static void setText(Element elem, String text) throws XMLException {
		checkNull(elem, "elem");

		NodeList list = elem.getChildNodes();
		boolean replaced = false;

        // getChildNodes returns a live list, so each removeChild below shortens it, and getLength
        // is re-read on every pass.
        for (int i = 0; i < list.getLength(); i++) {
			int type = list.item(i).getNodeType();
			if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
				if (!replaced) {
					if (text != null) {
						list.item(i).setNodeValue(text);
					} else {
                        elem.removeChild(list.item(i));
					}
					replaced = true;
                } else {
                    elem.removeChild(list.item(i));
				}
			}
		}

		if (!replaced && text != null) {
			elem.appendChild(elem.getOwnerDocument().createTextNode(text));
		}
	}

	/**
	 * Returns the first matching descendant in document order, where "*" matches any tag. Node
	 * kinds other than Element or Document yield null rather than an exception.
	 */
	public static Element findElement(Node node, String name) throws XMLException {
		checkNull(node, "node");
		NodeList nl = null;

		if (node instanceof Element) {
			nl = ((Element)node).getElementsByTagName(name);
		} else if (node instanceof Document) {
			nl = ((Document)node).getElementsByTagName(name);
		}

		if (nl != null && nl.getLength() > 0) {
			return (Element)nl.item(0);
		}

		return null;
	}

	/**
	 * Matches on namespace URI and local name. Any node other than an Element or a Document throws
	 * "Illegal argument".
	 */
	public static Element findElementNS(String namespaceURI, Node node, String name) throws XMLException {
		checkNull(node, "node");
		NodeList nl;

		if (node instanceof Element) {
			nl = ((Element)node).getElementsByTagNameNS(namespaceURI, name);
		} else if (node instanceof Document) {
			nl = ((Document)node).getElementsByTagNameNS(namespaceURI, name);
		} else {
			throw new XMLException("Illegal argument");
		}

		if (nl.getLength() > 0) {
			return (Element)nl.item(0);
		}

		return null;
	}

	/**
	 * The message names the offending parameter, as in "value of (url) is null".
	 */
	private static void checkNull(Object paramValue, String paramName) throws XMLException{
		if(null == paramValue) {
			throw new XMLException("Illegal argument: value of (" + paramName + ") is null");
		}
	}

	/**
	 * Collects parse problems as formatted strings instead of throwing. In this class, warning,
	 * error and fatalError all append to vWarnings, and none of them rethrows.
	 */
	static class Handler extends DefaultHandler {

		public Vector vWarnings = new Vector();
		public Vector vErrors = new Vector();
		public Vector vFatal = new Vector();

		public void warning (SAXParseException e) throws SAXException
		{
			// Produces text such as "XML parser message: <text> line:3 char:15", with the line and
			// column taken from the exception.
			String sMessage = "XML parser message: " + e.getLocalizedMessage() + " line:" + e.getLineNumber() + " char:" + e.getColumnNumber();
			vWarnings.add(sMessage);
		}

		public void error (SAXParseException e) throws SAXException
		{
			String sMessage = "XML parser error: " + e.getLocalizedMessage() + " line:" + e.getLineNumber() + " char:" + e.getColumnNumber();
			vWarnings.add(sMessage);
		}

		public void fatalError (SAXParseException e) throws SAXException
		{
			String sMessage = "XML parser fatalerror: " + e.getLocalizedMessage() + " line:" + e.getLineNumber() + " char:" + e.getColumnNumber();
			vWarnings.add(sMessage);

		}

	}

	/**
	 * Holds one configured DOM builder or SAX parser plus a Handler, for a single parse. With dom
	 * true only xdb is set; with dom false only xsax is set.
	 */
	static class Parser {

		public DocumentBuilder xdb;
		public SAXParser xsax;

		private Handler handler;

		private static boolean hasPrintedSource = false;

		Parser(boolean dom, boolean validate, boolean namespaceAware)
				throws XMLException {
			try {

				if (dom) {
					DocumentBuilderFactory xdbf = DocumentBuilderFactory
							.newInstance();
					// validate controls both DTD validation and the XML Schema features set below;
					// an external DTD is loaded only when validating.
					xdbf.setValidating(validate);
					xdbf.setNamespaceAware(namespaceAware);

					// Coalescing folds CDATA into neighbouring text, which getText and setText
					// rely on to see one text node.
					xdbf.setExpandEntityReferences(true);
					xdbf.setCoalescing(true);
					xdbf.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
					xdbf.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
					xdbf.setXIncludeAware(false);
					// setAttribute throws IllegalArgumentException for attributes the factory does
					// not know, and that ends up as an XMLException via the catch.
					xdbf.setAttribute(XERCES_DOM_DEFER, Boolean.TRUE);
					xdbf.setAttribute(XERCES_VALIDATE_XSD,
							validate ? Boolean.TRUE : Boolean.FALSE);
					xdbf.setAttribute(XERCES_SCHEMA_FULL, Boolean.TRUE);
					xdbf.setAttribute(LOAD_EXTERNAL_DTD,
							validate ? Boolean.TRUE : Boolean.FALSE);

					xdb = xdbf.newDocumentBuilder();

					handler = new Handler();
					// Routes parse problems into the handler's lists, where checkXML reads them
					// after the parse.
					xdb.setErrorHandler(handler);

					if (!hasPrintedSource) {
						hasPrintedSource = true;

					}
				} else {
					// The SAX branch sets the same options as features instead of attributes.
					SAXParserFactory xsaxf = SAXParserFactory.newInstance();
					xsaxf.setValidating(validate);
					xsaxf.setNamespaceAware(namespaceAware);

					xsaxf.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
					xsaxf.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
					xsaxf.setXIncludeAware(false);
					xsaxf.setFeature(XERCES_DOM_DEFER, true);
					xsaxf.setFeature(XERCES_VALIDATE_XSD, validate);
					xsaxf.setFeature(XERCES_SCHEMA_FULL, true);
					xsaxf.setFeature(LOAD_EXTERNAL_DTD,
							validate ? Boolean.TRUE : Boolean.FALSE);

					xsax = xsaxf.newSAXParser();

					// In this branch the handler is created but not registered on xsax.
					handler = new Handler();

					if (!hasPrintedSource) {
						hasPrintedSource = true;
					}
				}
			} catch (Exception e) {
				throw new XMLException(e);
			}
		}

		/**
		 * Joins the fatal, error and warning messages, each followed by the line separator.
		 * Because tolerateWarnings is false, any collected message at all causes a throw.
		 */
		private void checkXML () throws XMLException
		{
			boolean tolerateWarnings = false;

			if (handler.vErrors.size() > 0 || handler.vFatal.size() > 0 ||
					handler.vWarnings.size() > 0)
			{
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < handler.vFatal.size(); ++i) {
					sb.append(handler.vFatal.get(i).toString()
							+ System.getProperty("line.separator"));
				}

				for (int i = 0; i < handler.vErrors.size(); ++i) {
					sb.append(handler.vErrors.get(i).toString()
							+ System.getProperty("line.separator"));
				}

				for (int i = 0; i < handler.vWarnings.size(); ++i) {
					sb
							.append(handler.vWarnings.get(i).toString()
									+ System.getProperty("line.separator"));
				}

				if (handler.vErrors.size() > 0 || handler.vFatal.size() > 0
						|| !tolerateWarnings) {
					// The text that follows "XML parser error" is appended with no separator after
					// it.
					throw new XMLException("XML parser error" + sb.toString());
				}

				log.warning(sb.toString());
			}
		}
	}


	/**
	 * doc must own parent, otherwise appendChild rejects the new element with a DOMException.
	 * Returns the new child.
	 */
	public static Element addChild(Document doc, Element parent, String child) {
		return (Element) (parent.appendChild(doc.createElement(child)));
	}

	/**
	 * Returns the appended child itself; it must belong to the same document as parent.
	 */
	public static Element addChild(Element parent, Element child) {
		return (Element) (parent.appendChild(child));
	}

	/**
	 * Tries the exact name, then lower case, then upper case: "Href" checks "Href", "href" and
	 * "HREF". The case conversion follows the default locale.
	 */
	public static String getAttributes(Attributes attrs, String name) {
		String found = attrs.getValue(name);
		if (found == null) {
			found = attrs.getValue(name.toLowerCase());
		}
		if (found == null) {
			found = attrs.getValue(name.toUpperCase());
		}
		return found;
	}


	/**
	 * Skips null values and values whose trimmed toString is empty. When text is written, it is
	 * the untrimmed toString.
	 */
	public static void createXMLChildElement(Element parent, String childName, Object childValue) {
		if ((childValue != null) && (!childValue.toString().trim().equalsIgnoreCase("")))
		{
			Element element = parent.getOwnerDocument().createElement(childName);
			Node nodeText = element.getOwnerDocument().createTextNode(childValue.toString());
			element.appendChild(nodeText);
			parent.appendChild(element);
		}
	}

    /**
     * Takes the first element with that name anywhere in the document and returns the value of its
     * first child. That value is null when there is no match or when the first child is an
     * element.
     */
    public static String getXMLNodeValueByElementName(Document xdoc, String elementName)
	{
		NodeList nodeList = null;
		Node node = null;
		String sRet = null;

		nodeList = xdoc.getElementsByTagName(elementName);
		if (nodeList != null)
		{
			node = nodeList.item(0) == null ? null : nodeList.item(0).getFirstChild();

			if (node != null)
				sRet = node.getNodeValue();
		}

		return sRet;
	}

	/**
	 * Same lookup as getText, but a null node returns null instead of throwing.
	 */
	public static String getNodeText(Node oNode) {

		if(oNode == null)
			return null;

		if (oNode.hasChildNodes()) {
			NodeList list = oNode.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				int type = list.item(i).getNodeType();
				if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
					return list.item(i).getNodeValue();
				}
			}
		}
		return null;
	}

	/**
	 * A non-Element gives null, while an Element without the attribute gives the empty string that
	 * DOM getAttribute returns.
	 */
	public static String getNodeAttribute(Node node, String name) {
			String akentry = null;
			if(node instanceof Element) {
				Element element = (Element)node;
				akentry = element.getAttribute(name);
			}
			return akentry;
	}

	/**
	 * The node serves both as the XPath context and as the namespace node, so prefixes in expr
	 * resolve through the declarations in scope at node.
	 */
	public static NodeList selectNodes (Node node, String expr) throws XMLException
	{
		if (node == null)
			throw new XMLException("Illegal argument");

		try {
			return XPathAPI.selectNodeList(node, expr, node);

		} catch (TransformerException e) {
			throw new XMLException(e);
		}
	}

	/**
	 * Returns the first match in document order, or null when the expression selects nothing.
	 */
	public static Node selectSingleNode (Node node, String expr) throws XMLException
	{
		try {
			NodeList xnl = XPathAPI.selectNodeList(node, expr, node);

			return xnl.getLength() > 0 ? xnl.item(0) : null;
		} catch (TransformerException e) {
			throw new XMLException(e);
		}
	}

	/**
	 * Neither validating nor namespace aware.
	 */
	public static XMLReader createXMLReader() throws SAXException {
		return createXMLReader(false, false);
	}

	/**
	 * External entities are turned off. A configuration failure comes back as a SAXException, and
	 * a feature the factory does not recognise already surfaces as a SAXException subclass.
	 */
	public static XMLReader createXMLReader(boolean validate,
			boolean namespaceAware) throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();

		factory.setValidating(validate);
		factory.setNamespaceAware(namespaceAware);

		try {
			factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
			factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
			factory.setXIncludeAware(false);
			return factory.newSAXParser().getXMLReader();

		} catch (ParserConfigurationException ex) {
			throw new SAXException(
					"Cannot create parser satisfying configuration parameters",
					ex);
		}
	}
	
	/**
	 * For a systemId ending in test, opens the classpath resource test relative to the package of
	 * where, reading it with the platform default charset. Other ids return null so the parser can
	 * fall back. A missing resource fails inside the reader constructor and is reported as an
	 * XMLException.
	 */
	public static InputSource findEntity(String systemId, String test, Class where) throws XMLException {
        if (systemId != null && systemId.endsWith(test)) {
                try
                {
                        return new InputSource(new BufferedReader(new InputStreamReader(where.getResourceAsStream(test))));
                } catch (Exception e)
                {
                        throw new XMLException("Error while opening " + test);
                }
        }
        return null;
}
	
	/**
	 * Maps system ids ending in ".xsd" to the classpath resource XSD_DIR+systemId; for example,
	 * "/schemas/" with "a.xsd" gives "/schemas/a.xsd". Other ids return null, which leaves
	 * resolution to the parser.
	 */
	static class XSDResolver implements EntityResolver {
		private final String XSD_EXT=".xsd";

		private final String XSD_DIR;
		
		public XSDResolver(String xsdLocation){
			this.XSD_DIR = xsdLocation;
		}

		public InputSource resolveEntity(java.lang.String publicId, java.lang.String systemId) throws java.io.IOException {
			InputStream inputStream = null;
			InputSource inputSource =  null;
		    // A null systemId makes endsWith throw. A missing resource yields an InputSource whose
		    // stream is null.
		    if (systemId.endsWith(XSD_EXT)) {
		    	inputStream = this.getClass().getResourceAsStream(XSD_DIR+systemId);
		        inputSource = new InputSource (inputStream);
			}
			return inputSource;
		}
	}

}
