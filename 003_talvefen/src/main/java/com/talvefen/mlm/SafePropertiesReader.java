package com.talvefen.mlm;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * Reads the properties held in a license. Missing text or a missing property reads as an empty
 * string, never as null.
 */
public class SafePropertiesReader {

    private final Properties properties = new Properties();

    public SafePropertiesReader(String text) {
        if (text != null) {
            try {
                properties.load(new StringReader(text));
            } catch (IOException e) {
                // a string reader does not fail; unreadable lines are simply not read
            }
        }
    }

    public String getProperty(String key) {
        // The empty default lets callers parse without null checks. A property set to an empty
        // value reads the same as a missing one.
        return properties.getProperty(key, "");
    }
}
