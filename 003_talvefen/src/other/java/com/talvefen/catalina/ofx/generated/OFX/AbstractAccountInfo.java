package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract base class for AccountInfo aggregates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractAccountInfo")
public abstract class AbstractAccountInfo {



}
