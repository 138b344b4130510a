package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract base class for all account aggregates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractAccount")
public abstract class AbstractAccount {



}
