package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Tax1099Response complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099Response")
public class Tax1099Response {

}
