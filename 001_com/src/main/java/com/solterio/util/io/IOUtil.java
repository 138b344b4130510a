package com.solterio.util.io;

import com.solterio.util.Base64;
import com.solterio.util.MigUtil;

import java.awt.Insets;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.border.MatteBorder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** A class that contains generic IO functionality including XML Serialization.
 */
public class IOUtil {

	private static final Map DELEGATES = new HashMap(2);
	private static final IdentityHashMap SERIALIZED_OBJECTS = new IdentityHashMap();

	private static final ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream(16384);
	private static byte[] readBuffer = new byte[16384];

	// The classes that the XML of a theme or a shape may name: a class, or a package whose classes may all be named.
	private static final Set XML_CLASSES = new HashSet(Arrays.asList(new String[] {
			"boolean", "byte", "char", "short", "int", "long", "float", "double",
			"java.lang.Object", "java.lang.String", "java.lang.Boolean", "java.lang.Character", "java.lang.Byte", "java.lang.Short",
			"java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Enum",
			"java.util.ArrayList", "java.util.HashMap", "java.util.LinkedHashMap", "java.util.IdentityHashMap", "java.util.HashSet", "java.util.Date",
			"java.awt.Color", "java.awt.SystemColor", "java.awt.Font", "java.awt.BasicStroke", "java.awt.Insets", "java.awt.Dimension",
			"java.awt.Rectangle", "java.awt.Point", "java.awt.Polygon", "java.awt.Cursor", "java.awt.GradientPaint", "java.awt.font.TextAttribute",
			"java.awt.geom", "javax.swing.border", "javax.swing.plaf",
			"com.solterio.theme.ThemeKeyLink", "com.solterio.calendar.theme", "com.solterio.calendar.layout", "com.solterio.calendar.grid",
			"com.solterio.calendar.header", "com.solterio.ashape.SizeRangeVisibility", "com.solterio.ashape.PolygonShape", "com.solterio.ashape.shapes",
			"com.solterio.ashape.interaction", "com.solterio.ashape.layout", "com.solterio.ashape.animation", "com.solterio.ashape.animation.animations",
			"com.solterio.util.PropertyKey", "com.solterio.util.KeySequence", "com.solterio.util.NameValuePair", "com.solterio.util.BooleanRange",
			"com.solterio.util.command", "com.solterio.util.expression", "com.solterio.util.filter", "com.solterio.util.dates", "com.solterio.util.repetition",
			"com.solterio.util.states", "com.solterio.util.gfx", "com.solterio.util.gfx.geometry", "com.solterio.util.gfx.geometry.numbers",
			"com.solterio.util.gfx.geometry.filters", "com.solterio.util.gfx.geometry.links"}));

	// The methods of Class, Field, Method and Constructor that return an object, with which the XML could reach other classes.
	// getField and get are left out: XMLEncoder writes them for public fields.
	private static final Set XML_REFLECTION = new HashSet();

	static {
		Class[] reflectionClasses = new Class[] {Class.class, Field.class, Method.class, Constructor.class};
		for (int i = 0; i < reflectionClasses.length; i++) {
			Method[] methods = reflectionClasses[i].getMethods();
			for (int j = 0; j < methods.length; j++) {
				if (!methods[j].getReturnType().isPrimitive() && methods[j].getReturnType() != String.class)
					XML_REFLECTION.add(methods[j].getName());
			}
		}
		XML_REFLECTION.remove("getField");
		XML_REFLECTION.remove("get");
	}

	// Setup segment types for saving of general paths
	private static final String[] SEGMENT_NAMES = new String[]{"moveTo", "lineTo", "quadTo", "curveTo", "closePath"};
	private static final int[] SEGMENT_SIZES = new int[]{2, 2, 4, 6, 0};

	public static void setSerializedObject(Object id, Object object) {
		synchronized (SERIALIZED_OBJECTS) {
			SERIALIZED_OBJECTS.put(id, object);
		}
	}

	public static Object getSerializedObject(Object id) {
		synchronized (SERIALIZED_OBJECTS) {
			return SERIALIZED_OBJECTS.remove(id);
		}
	}

	/** Returns if the String is 'probably' a Base64 encoded String by it's length.
	 *
	 * @param str
	 */
	public static boolean isProbableBase64(String str) {
		if (str == null) return false;

		int len = str.length();
		if (len > 400) return true;
		if (len > 100 && Base64.isBase64Compliant(str)) return true;

		return false;
	}

	/**
	 * Utility method that tells if a string represents a url.
	 *
	 * @param str the String data
	 *
	 * @return if the string minimally resembles a url
	 */
	public static boolean isProbableURL(String str) {
		if (str.length() < 6) return false;

		String s = str.substring(0, 6).trim().toLowerCase();

		return s.startsWith("http:") || s.startsWith("https:") || s.startsWith("ftp:")
				|| s.startsWith("sftp:") || s.startsWith("file:");
	}

	/** Utility method for checking if an InputStream contains ZIPP data at it's current location.
	 *
	 * @param is
	 * @param defaultValue The value that will be returned if the InputStream does not support the mark() call.
	 */
	public static boolean isZippedStream(InputStream is, boolean defaultValue) throws IOException {
		if (!is.markSupported()) return defaultValue;
		is.mark(4);

		byte[] buf = new byte[4];
		int len;
		len = is.read(buf, 0, 4);
		is.reset();

		if (len < 4) return false;

		return (buf[0] == 0x50 && buf[1] == 0x4b && buf[2] == 0x03 && buf[3] == 0x04);
	}

	/**
	 * Returns a BufferedInputStream based on the specified stream. If the stream is already a BufferedInputStream, it will be returned as is.
	 *
	 * @param is           the specified stream
	 * @param expectedSize the expected size of the buffer
	 *
	 * @return a BufferedInputStream based on the specified stream, buffered with at least the specified number of bytes.
	 */
	public static BufferedInputStream bufferInputStream(InputStream is, int expectedSize) {
		if (is instanceof BufferedInputStream) {
			return (BufferedInputStream) is;
		} else {
			return new BufferedInputStream(is, expectedSize);
		}
	}

	public static BufferedOutputStream bufferOutputStream(OutputStream os, int expectedSize) {
		if (os instanceof BufferedOutputStream) {
			return (BufferedOutputStream) os;
		} else {
			return new BufferedOutputStream(os, expectedSize);
		}
	}

	/** Gets a ZipInputStream with the specified entry as it's current ZipEntry, or null if none of the files were found.
	 *
	 * @param inputStream     the stream to read the zipp file from
	 * @param nameOfZipEntry  the full name of the file to find
	 * @return either the InputStream positioned at the entry as specified by nameOfZipEntry or null.
	 * @throws IOException if a parsing error occurs or if data can't be extracted.
	 *
	 * @see #isZippedStream(java.io.InputStream, boolean)
	 */
	public static ZipInputStream getZipEntryStream(InputStream inputStream, String nameOfZipEntry) throws IOException {
		ZipInputStream zis = new ZipInputStream(inputStream);
		ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			if (entry.getName().equals(nameOfZipEntry)) {
				return zis;
			}
		}
		return null;
	}

	/** Reads all data from the stream and returns it as a byte[].
	 * The stream is not closed by this method.
	 *
	 * @param inStream  the stream to read
	 *
	 * @return a byte[] with all the data from the stream
	 * @throws java.io.IOException if a read error occurs
	 */
	public static byte[] toByteArray(InputStream inStream) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (!(inStream instanceof BufferedInputStream)) {
			inStream = new BufferedInputStream(inStream);
		}

		int read;
		byte[] buf = new byte[65536];
		while ((read = inStream.read(buf)) != -1) {
			baos.write(buf, 0, read);
		}
		baos.close();
		return baos.toByteArray();
	}

	/** Reads all data from the file and returns it as a byte[].
	 * The data are read using a FileInputStream.
	 *
	 * @param file   the file to read
	 * @return byte[] with all data in the file
	 *
	 * @throws IOException if a reading error occurs
	 */
	public static byte[] readByteArray(File file) throws IOException {
		FileInputStream inStream = new FileInputStream(file);
		try {
			byte[] bytes = toByteArray(inStream);
			inStream.close();
			return bytes;
		} catch (IOException e) {
			inStream.close();
			throw e;
		}
	}

	/** Writes the specified Object as XML to the OutputStream using XMLEncoder.
	 *
	 * @param os     the OutputStream to write to (stream is NOT closed)
	 * @param object the Object to write
	 */
	public static void writeXMLObject(OutputStream os, Object object) {
		writeXMLObject(os, object, new ExceptionListener() {
			public final void exceptionThrown(Exception e) {
				e.printStackTrace();
			}
		});
	}

	/** Writes the specified Object as XML to the OutputStream using XMLEncoder.
	 *
	 * @param exceptionListener A ExceptionListener that will receive exceptions that occur in the XMLEncoder. May be null.
	 * @param object            the Object to write
	 * @param os                the OutputStream to write to (stream is NOT closed)
	 */
	public static void writeXMLObject(OutputStream os, Object object, ExceptionListener exceptionListener) {
		ClassLoader sysClassLoader = null;
		Thread t = Thread.currentThread();
		try {
			sysClassLoader = t.getContextClassLoader();
			if (ioUtilClass == null) ioUtilClass = classForName("com.solterio.util.io.IOUtil");
			t.setContextClassLoader(ioUtilClass.getClassLoader());
		} catch (SecurityException se) {
		}

		XMLEncoder encoder = new XMLEncoder(os);
		if (exceptionListener != null) {
			encoder.setExceptionListener(exceptionListener);
		}

		addDelegates(encoder);

		encoder.writeObject(object);
		encoder.close();

		if (sysClassLoader != null) t.setContextClassLoader(sysClassLoader);
	}

	/** Reads the XML of a theme or a shape for XMLDecoder, which creates every class and calls every method that the XML names.
	 * The XML may only name the classes of themes and shapes and may not call reflection.
	 *
	 * @param is the stream with the XML, read to its end (stream is NOT closed)
	 * @return a stream with the same XML
	 * @throws IOException if the XML can't be read, names another class or calls reflection
	 */
	public static InputStream checkXMLObject(InputStream is) throws IOException {
		byte[] xml = toByteArray(is);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
				private StringBuffer className = null;

				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					String type = attributes.getValue("class");
					String method = attributes.getValue(qName.equals("method") ? "name" : "method");
					String property = attributes.getValue(qName.equals("property") ? "name" : "property");
					if (className != null)
						throw new SAXException("Element not allowed in <class>: " + qName);
					if (type != null && !(qName.equals("java") ? type.equals("java.beans.XMLDecoder") : isXMLClass(type)))
						throw new SAXException("Class not allowed in XML: " + type);
					if (method != null && XML_REFLECTION.contains(method)
							|| property != null && property.length() > 0 && XML_REFLECTION.contains("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1)))
						throw new SAXException("Method not allowed in XML: " + (method != null ? method : property));
					className = qName.equals("class") ? new StringBuffer() : null;
				}

				public void characters(char[] ch, int start, int length) {
					if (className != null) className.append(ch, start, length);
				}

				public void endElement(String uri, String localName, String qName) throws SAXException {
					if (className != null && !isXMLClass(className.toString()))
						throw new SAXException("Class not allowed in XML: " + className);
					className = null;
				}
			});
		} catch (SAXException e) {
			throw new IOException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
		return new ByteArrayInputStream(xml);
	}

	private static boolean isXMLClass(String name) {
		return XML_CLASSES.contains(name) || XML_CLASSES.contains(name.substring(0, Math.max(name.lastIndexOf('.'), 0)));
	}

	//******** Support for reading and writing objects as XML using ObjectOutput and ObjectInput *******

	public synchronized static void writeAsXML(ObjectOutput oo, Object stringData) throws IOException {
		writeBuffer.reset();
		writeXMLObject(writeBuffer, stringData);
		byte[] bs = writeBuffer.toByteArray();
		oo.writeInt(bs.length);
		oo.write(bs);
	}

	/** Reads an object from the stream. This method can only be used to read objects written using writeAsXML(ObjectOutput, Object).
	 */
	public synchronized static Object readAsXML(ObjectInput oi) throws IOException {
		ClassLoader sysClassLoader = null;
		Thread t = Thread.currentThread();
		try {
			sysClassLoader = t.getContextClassLoader();
			if (ioUtilClass == null) ioUtilClass = classForName("com.solterio.util.io.IOUtil");
			t.setContextClassLoader(ioUtilClass.getClassLoader());
		} catch (SecurityException se) {
		}

		Object decodedObject = null;
		try {
			int len = oi.readInt();
			if (len > readBuffer.length) {
				readBuffer = new byte[len];
			}
			oi.readFully(readBuffer, 0, len);
			InputStream is = new ByteArrayInputStream(readBuffer, 0, len);
			decodedObject = new XMLDecoder(is).readObject();
		} catch (EOFException ee) {
		}

		if (sysClassLoader != null) t.setContextClassLoader(sysClassLoader);

		return decodedObject;
	}

	public static void addPersistanceDelegates(XMLEncoder xmlEncoder) {
		addDelegates(xmlEncoder);
	}

	public static void addDelegates(XMLEncoder xmlEncoder) {
		initDelegates();
		synchronized (DELEGATES) {
			for (Iterator it = DELEGATES.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				Class clazz = (Class) entry.getKey();
				PersistenceDelegate persistenceDelegate = (PersistenceDelegate) entry.getValue();
				if (clazz != null && persistenceDelegate != null) {
					xmlEncoder.setPersistenceDelegate(clazz, persistenceDelegate);
				}
			}
		}
	}

	/** Returns a HashMap with a copy of the current delegates, mapping from Class to PersistenceDelegate.
	 * This can be used for example in an XMLEncoder by: <br>
	 *   for (Iterator it = IOUtil.getDelegates().entrySet().iterator(); it.hasNext();) {<br>
     *     Map.Entry entry = (Map.Entry) it.next();<br>
     *     Class clazz = (Class) entry.getKey();<br>
     *     PersistenceDelegate persistenceDelegate = (PersistenceDelegate) entry.getValue();<br>
     *     encoder.setPersistenceDelegate(clazz, persistenceDelegate);<br>
     *   }
	 *
	 * @return a HashMap with a copy of all registered delegates
	 */
	public static HashMap getDelegates() {
		initDelegates();
		synchronized (DELEGATES) {
			return new HashMap(DELEGATES);
		}
	}

	public static void registerDelegatesGlobally() {
	}

	/** Gets the persistence delegate for the specified Class.
	 *
	 * @param clazz    the Class to get the delegate for
	 * @return a PersistenceDelegate if on is registered, otherwise null.
	 */
	public static PersistenceDelegate getDelegate(Class clazz) {
		initDelegates();
		synchronized (DELEGATES) {
			return (PersistenceDelegate) DELEGATES.get(clazz);
		}
	}

	/** Sets the persistence delegate specified for the given Class. If one was registered for that class, it is replaced
	 * with the specified delegate.
	 * In design time environments, if the specified class is a JavaBean, this will also set the persistence delegate for the bean.
	 *
	 * @param clazz the Class the delegate is for
	 * @param del   the PersistenceDelegate to use
	 */
	public static void setDelegate(Class clazz, PersistenceDelegate del) {
		initDelegates();
		synchronized (DELEGATES) {
			DELEGATES.put(clazz, del);
		}
		if (Beans.isDesignTime()) {
			try {
				BeanInfo info = Introspector.getBeanInfo(clazz);
				info.getBeanDescriptor().setValue("persistenceDelegate", del);
			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
		}
	}

	private static void initDelegates() {
		synchronized (DELEGATES) {
			if (DELEGATES.size() > 0) return;
		}

		Map delegates = new HashMap(256);

		delegates.put(polygonClass == null ? (polygonClass = classForName("java.awt.Polygon")) : polygonClass, new PersistenceDelegate() {
			protected Expression instantiate(Object oldInstance, Encoder out) {
				Polygon p = (Polygon) oldInstance;
				return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{p.xpoints, p.ypoints, p.npoints});
			}
		});

		// Only include these delegates if not running on JRE6 or above.
		if (!MigUtil.isAtLeastJRE6()) {

			delegates.put(localeClass == null ? (localeClass = classForName("java.util.Locale")) : localeClass, new DefaultPersistenceDelegate(new String[]{"language", "country", "variant"}));

			delegates.put(basicStrokeClass == null ? (basicStrokeClass = classForName("java.awt.BasicStroke")) : basicStrokeClass, new DefaultPersistenceDelegate(new String[]{"lineWidth", "endCap", "lineJoin", "miterLimit", "dashArray", "dashPhase"}));

			delegates.put(matteBorderClass == null ? (matteBorderClass = classForName("javax.swing.border.MatteBorder")) : matteBorderClass, new PersistenceDelegate() {
				protected Expression instantiate(Object oldInstance, Encoder out) {
					MatteBorder border = (MatteBorder) oldInstance;

					if (border.getTileIcon() != null) {
						return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{border.getBorderInsets(), border.getTileIcon()});
					} else {
						return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{border.getBorderInsets(), border.getMatteColor()});
					}
				}
			});

			delegates.put(insetsClass == null ? (insetsClass = classForName("java.awt.Insets")) : insetsClass, new PersistenceDelegate() {
				protected Expression instantiate(Object oldInstance, Encoder out) {
					Insets i = (Insets) oldInstance;
					return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{i.top, i.left, i.bottom, i.right});
				}
			});
		}

		delegates.put(rectangle2DDoubleClass == null ? (rectangle2DDoubleClass = classForName("java.awt.geom.Rectangle2D$Double")) : rectangle2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x", "y", "width", "height"}));

		delegates.put(rectangle2DFloatClass == null ? (rectangle2DFloatClass = classForName("java.awt.geom.Rectangle2D$Float")) : rectangle2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						Rectangle2D.Float r = (Rectangle2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{(float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight()});
					}
				});

		delegates.put(line2DDoubleClass == null ? (line2DDoubleClass = classForName("java.awt.geom.Line2D$Double")) : line2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x1", "y1", "x2", "y2"}));

		delegates.put(line2DFloatClass == null ? (line2DFloatClass = classForName("java.awt.geom.Line2D$Float")) : line2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						Line2D.Float l = (Line2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{(float) l.getX1(), (float) l.getY1(), (float) l.getX2(), (float) l.getY2()});
					}
				});

		delegates.put(cubicCurve2DDoubleClass == null ? (cubicCurve2DDoubleClass = classForName("java.awt.geom.CubicCurve2D$Double")) : cubicCurve2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x1", "y1", "ctrlX1", "ctrlY1", "ctrlX2", "ctrlY2", "x2", "y2"}));

		delegates.put(cubicCurve2DFloatClass == null ? (cubicCurve2DFloatClass = classForName("java.awt.geom.CubicCurve2D$Float")) : cubicCurve2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						CubicCurve2D.Float c = (CubicCurve2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new",
								new Object[]{(float) c.getX1(), (float) c.getY1(), (float) c.getCtrlX1(), (float) c.getCtrlY1(),
										(float) c.getCtrlX2(), (float) c.getCtrlY2(), (float) c.getX2(), (float) c.getY2()});
					}
				});

		delegates.put(quadCurve2DDoubleClass == null ? (quadCurve2DDoubleClass = classForName("java.awt.geom.QuadCurve2D$Double")) : quadCurve2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x1", "y1", "ctrlx", "ctrly", "x2", "y2"}));

		delegates.put(quadCurve2DFloatClass == null ? (quadCurve2DFloatClass = classForName("java.awt.geom.QuadCurve2D$Float")) : quadCurve2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						QuadCurve2D.Float c = (QuadCurve2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new",
								new Object[]{(float) c.getX1(), (float) c.getY1(), (float) c.getCtrlX(), (float) c.getCtrlY(), (float) c.getX2(), (float) c.getY2()});
					}
				});

		delegates.put(arc2DDoubleClass == null ? (arc2DDoubleClass = classForName("java.awt.geom.Arc2D$Double")) : arc2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x", "y", "width", "height", "angleStart", "angleExtent", "arcType"}));

		delegates.put(arc2DFloatClass == null ? (arc2DFloatClass = classForName("java.awt.geom.Arc2D$Float")) : arc2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						Arc2D.Float a = (Arc2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new",
								new Object[]{(float) a.getX(), (float) a.getY(), (float) a.getWidth(), (float) a.getHeight(), (float) a.getAngleStart(), (float) a.getAngleExtent(), a.getArcType()});
					}
				});

		delegates.put(ellipse2DDoubleClass == null ? (ellipse2DDoubleClass = classForName("java.awt.geom.Ellipse2D$Double")) : ellipse2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x", "y", "width", "height"}));

		delegates.put(ellipse2DFloatClass == null ? (ellipse2DFloatClass = classForName("java.awt.geom.Ellipse2D$Float")) : ellipse2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						Ellipse2D.Float e = (Ellipse2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[]{(float) e.getX(), (float) e.getY(), (float) e.getWidth(), (float) e.getHeight()});
					}
				});

		delegates.put(roundRectangle2DDoubleClass == null ? (roundRectangle2DDoubleClass = classForName("java.awt.geom.RoundRectangle2D$Double")) : roundRectangle2DDoubleClass,
				new DefaultPersistenceDelegate(new String[]{"x", "y", "width", "height", "arcWidth", "arcHeight"}));

		delegates.put(roundRectangle2DFloatClass == null ? (roundRectangle2DFloatClass = classForName("java.awt.geom.RoundRectangle2D$Float")) : roundRectangle2DFloatClass,
				new PersistenceDelegate() {
					protected Expression instantiate(Object oldInstance, Encoder out) {
						RoundRectangle2D.Float r = (RoundRectangle2D.Float) oldInstance;
						return new Expression(oldInstance, oldInstance.getClass(), "new",
								new Object[]{(float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight(), (float) r.getArcWidth(), (float) r.getArcHeight()});
					}
				});

		delegates.put(generalPathClass == null ? (generalPathClass = classForName("java.awt.geom.GeneralPath")) : generalPathClass, new DefaultPersistenceDelegate() {
			protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
				super.initialize(type, oldInstance, newInstance, out);
				out.writeStatement(new Statement(oldInstance, "setWindingRule", new Object[]{((GeneralPath) oldInstance).getWindingRule()}));

				float[] segFloats = new float[6];
				PathIterator pIt = ((GeneralPath) oldInstance).getPathIterator(new AffineTransform());
				while (!pIt.isDone()) {
					int seg = pIt.currentSegment(segFloats);
					Float[] segData = new Float[SEGMENT_SIZES[seg]];
					for (int i = 0; i < segData.length; i++) {
						segData[i] = new Float(segFloats[i]);
					}
					out.writeStatement(new Statement(oldInstance, SEGMENT_NAMES[seg], segData));
					pIt.next();
				}
			}
		});

		synchronized (DELEGATES) {
			DELEGATES.putAll(delegates);
		}
	}

	/**
	 * Similar to Class.forName().
	 *
	 * @param className The name of the class
	 * @return the Class
	 *
	 * @throws NoClassDefFoundError if the class could not be found
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}

	static int[] getSegmentSizes() {
		return SEGMENT_SIZES;
	}

	static String[] getSegmentNames() {
		return SEGMENT_NAMES;
	}

	private static Class ioUtilClass;
	private static Class polygonClass;
	private static Class localeClass;
	private static Class basicStrokeClass;
	private static Class matteBorderClass;
	private static Class insetsClass;
	private static Class rectangle2DDoubleClass;
	private static Class rectangle2DFloatClass;
	private static Class line2DDoubleClass;
	private static Class line2DFloatClass;
	private static Class cubicCurve2DDoubleClass;
	private static Class cubicCurve2DFloatClass;
	private static Class quadCurve2DDoubleClass;
	private static Class quadCurve2DFloatClass;
	private static Class arc2DDoubleClass;
	private static Class arc2DFloatClass;
	private static Class ellipse2DDoubleClass;
	private static Class ellipse2DFloatClass;
	private static Class roundRectangle2DDoubleClass;
	private static Class roundRectangle2DFloatClass;
	private static Class generalPathClass;
}
