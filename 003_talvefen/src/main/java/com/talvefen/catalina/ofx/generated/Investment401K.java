package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Investment401K complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Investment401K")
public class Investment401K {

}
