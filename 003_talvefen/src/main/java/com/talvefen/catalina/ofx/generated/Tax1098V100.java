package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Tax1098V100 complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098V100")
public class Tax1098V100 {

}
