package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Tax1098MessageSetV1 complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098MessageSetV1")
public class Tax1098MessageSetV1 extends AbstractMessageSetVersion {

}
