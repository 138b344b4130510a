package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EmailMessageSetV1 complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailMessageSetV1")
public class EmailMessageSetV1 extends AbstractMessageSetVersion {

}
