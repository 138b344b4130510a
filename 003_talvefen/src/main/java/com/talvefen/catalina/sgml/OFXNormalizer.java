package com.talvefen.catalina.sgml;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.exception.CatalinaOFXCorruptException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Turns OFX 1.x SGML data into well-formed XML. In SGML the end tags of data elements are
 * optional ("&lt;TRNAMT&gt;-10.00" followed directly by the next tag); aggregates are always
 * closed. A start tag followed by text is a data element and is closed right after its text; a
 * start tag followed by another tag is an aggregate when its end tag follows inside the enclosing
 * aggregate, otherwise it is an empty data element. The OFX root is written with the namespaced
 * root tag of the normalized form; data whose root or an aggregate is not closed is reported as
 * corrupt.
 */
public class OFXNormalizer {

	private final StringBuffer ofxData;

	/**
	 * @param ofxData the OFX data block, starting at the OFX root tag (the header is not part of
	 *            it)
	 */
	public OFXNormalizer(StringBuffer ofxData) {
		this.ofxData = ofxData;
	}

	/**
	 * Writes the normalized XML into a temporary file.
	 * 
	 * @param encoding the encoding named in the OFX header; used for the file when it is a known
	 *            character set that can hold the data, UTF-8 otherwise
	 * @return the temporary file, deleted when the program exits
	 */
	public File convert(String encoding) throws CatalinaOFXCorruptException, IOException {
		String xml = normalize();
		Charset charset = StandardCharsets.UTF_8;
		try {
			// canEncode checks the whole text, so a header charset that cannot hold some character
			// falls back to UTF-8. isSupported throws IllegalCharsetNameException, an
			// IllegalArgumentException, for a malformed name.
			if (encoding != null && Charset.isSupported(encoding) && Charset.forName(encoding).newEncoder().canEncode(xml))
				charset = Charset.forName(encoding);
		} catch (IllegalArgumentException e) {
			// not a character set name, UTF-8 is kept
		}

		File file = File.createTempFile("ofx", ".xml");
		// The file is removed only when the JVM exits normally, so every call leaves a file on
		// disk until then.
		file.deleteOnExit();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), charset);
		try {
			// The declaration names the charset the writer really uses, so a parser decodes the
			// bytes as they were written.
			writer.write("<?xml version=\"1.0\" encoding=\"" + charset.name() + "\"?>\n");
			writer.write(xml);
		} finally {
			writer.close();
		}
		return file;
	}

	/**
	 * Returns the data as well-formed XML, without the XML declaration.
	 */
	public String normalize() throws CatalinaOFXCorruptException {
		List<String> tokens = tokenize(ofxData);
		// Room for the added end tags: for 4000 input characters the buffer starts at 5000.
		StringBuffer out = new StringBuffer(ofxData.length() + ofxData.length() / 4);
		Stack<SGMLObject> open = new Stack<SGMLObject>();

		for (int i = 0; i < tokens.size(); i++) {
			String token = tokens.get(i);
			if (isEndTag(token)) {
				String name = tagName(token);
				// An end tag matching no open aggregate is dropped; the data element it belongs to
				// was closed when its text was written.
				if (!isOpen(open, name))
					continue; // end tag of a data element already closed
				while (!open.isEmpty()) {
					SGMLObject o = open.pop();
					// The stack being empty after the pop marks the root, so the outer OFX gets
					// the normalized footer.
					writeEnd(out, o.getElemName(), open.isEmpty());
					if (o.getElemName().equalsIgnoreCase(name))
						break;
				}
			} else if (token.endsWith("/>")) {
				out.append(token);
			} else if (isStartTag(token)) {
				String name = tagName(token);
				String next = i + 1 < tokens.size() ? tokens.get(i + 1) : null;
				if (next != null && !isTag(next)) {
					// data element: its text, then the optional end tag
					out.append('<').append(name).append('>').append(escape(next)).append("</").append(name).append('>');
					i++;
					// An explicit end tag right after the text is consumed here so it is not
					// processed again.
					if (i + 1 < tokens.size() && isEndTag(tokens.get(i + 1)) && tagName(tokens.get(i + 1)).equalsIgnoreCase(name))
						i++;
				} else if (next != null && isEndTag(next) && tagName(next).equalsIgnoreCase(name)) {
					// "<TAG></TAG>" becomes "<TAG/>".
					out.append('<').append(name).append("/>");
					i++;
				} else {
					// The search stops at the end tag of the enclosing aggregate; at the root
					// there is no parent, so it runs to the end of the data.
					int closePos = findClose(tokens, i, name, open.isEmpty() ? null : open.peek().getElemName());
					// A root start tag without an end tag means the data was cut off.
					if (closePos < 0 && open.isEmpty())
						throw new CatalinaOFXCorruptException("Incoming message is not complete: <" + name + "> is not closed");
					if (closePos < 0) {
						// No end tag before the parent ends: an empty data element directly
						// followed by another tag.
						out.append('<').append(name).append("/>");
					} else {
						SGMLObject o = new SGMLObject();
						o.setElemName(name);
						o.setClosePos(closePos);
						writeStart(out, name, open.isEmpty());
						open.push(o);
					}
				}
			}
		}
		// Every pushed aggregate must have been popped by its end tag; anything still open is
		// reported as corrupt.
		if (!open.isEmpty())
			throw new CatalinaOFXCorruptException("Incoming message is not complete: <" + open.peek().getElemName() + "> is not closed");
		return out.toString();
	}

	private static void writeStart(StringBuffer out, String name, boolean root) {
		// Only the outermost OFX element is replaced; an OFX tag nested deeper is written
		// unchanged.
		if (root && name.equalsIgnoreCase("OFX"))
			out.append(CatalinaConstants.normalizedOfxHeader);
		else
			out.append('<').append(name).append('>');
	}

	private static void writeEnd(StringBuffer out, String name, boolean root) {
		if (root && name.equalsIgnoreCase("OFX"))
			out.append(CatalinaConstants.normalizedOfxFooter);
		else
			out.append("</").append(name).append('>');
	}

	private static boolean isOpen(Stack<SGMLObject> open, String name) {
		for (SGMLObject o : open) {
			if (o.getElemName().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	/**
	 * Position of the end tag of the element started at start, or -1 when the enclosing element
	 * (parent) ends first or no end tag follows.
	 */
	private static int findClose(List<String> tokens, int start, String name, String parent) {
		int depth = 0;
		for (int j = start + 1; j < tokens.size(); j++) {
			String t = tokens.get(j);
			if (!isTag(t))
				continue;
			String n = tagName(t);
			// Nested elements of the same name are counted so their end tags do not end the search
			// early. For "<A><A></A></A>" starting at the first A: depth becomes 1, drops back to
			// 0, and the second end tag is returned.
			if (isStartTag(t) && n.equalsIgnoreCase(name)) {
				depth++;
			} else if (isEndTag(t) && n.equalsIgnoreCase(name)) {
				if (depth == 0)
					return j;
				depth--;
			} else if (isEndTag(t) && parent != null && n.equalsIgnoreCase(parent)) {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Splits the data into tags and trimmed, non-empty texts. Comments, declarations and
	 * processing instructions are dropped.
	 */
	private static List<String> tokenize(CharSequence data) throws CatalinaOFXCorruptException {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		int len = data.length();
		while (i < len) {
			char c = data.charAt(i);
			if (c == '<') {
				// A '<' with no later '>' is a truncated tag.
				int end = indexOf(data, '>', i);
				if (end < 0)
					throw new CatalinaOFXCorruptException("Incoming message has an unterminated tag at position " + i);
				String tag = data.subSequence(i, end + 1).toString();
				if (!tag.startsWith("<!") && !tag.startsWith("<?"))
					tokens.add(tag.replaceAll("\\s", ""));
				i = end + 1;
			} else {
				int end = indexOf(data, '<', i);
				if (end < 0)
					end = len;
				// Whitespace-only text yields no token, so a tag followed only by line breaks and
				// then a tag is treated as followed by a tag.
				String text = data.subSequence(i, end).toString().trim();
				if (text.length() > 0)
					tokens.add(text);
				i = end;
			}
		}
		return tokens;
	}

	private static int indexOf(CharSequence data, char c, int from) {
		for (int i = from; i < data.length(); i++) {
			if (data.charAt(i) == c)
				return i;
		}
		return -1;
	}

	private static boolean isTag(String token) {
		return token.startsWith("<");
	}

	private static boolean isEndTag(String token) {
		return token.startsWith("</");
	}

	private static boolean isStartTag(String token) {
		return token.startsWith("<") && !token.startsWith("</");
	}

	private static String tagName(String tag) {
		// Strips the "<" or "</" and the ">" or "/>": "</NAME>" gives "NAME", "<BR/>" gives "BR".
		return tag.substring(isEndTag(tag) ? 2 : 1, tag.endsWith("/>") ? tag.length() - 2 : tag.length() - 1);
	}

	/**
	 * Escapes markup characters in a text; entity references already in the text are kept.
	 */
	private static String escape(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// An '&' that begins a complete entity or character reference is kept: "&amp;" stays,
			// "A&B" becomes "A&amp;B". A '<' cannot occur here, because tokenize ends text at '<'.
			if (c == '&' && !text.substring(i).matches("(?s)&(#[0-9]+|#x[0-9a-fA-F]+|[A-Za-z]+);.*"))
				sb.append("&amp;");
			else if (c == '>')
				sb.append("&gt;");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
