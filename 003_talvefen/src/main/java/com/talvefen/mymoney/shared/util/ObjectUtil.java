package com.talvefen.mymoney.shared.util;

import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Object helpers.
 */
public class ObjectUtil {

	/**
	 * A full copy of a serializable object graph, made by writing it out and reading it back;
	 * transient fields come back with their default values. Null gives null.
	 */
	public static Object deepClone(Object o) {
		if (o == null)
			return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			// Closing flushes the object stream, so the byte array holds the whole graph before it
			// is read back.
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A part of the graph that is not serializable ends up here. Both checked exceptions
			// are wrapped so callers need not declare them.
			throw new MoneyRuntimeException("Unable to copy " + o.getClass().getName(), e);
		} catch (ClassNotFoundException e) {
			throw new MoneyRuntimeException("Unable to copy " + o.getClass().getName(), e);
		}
	}
}
