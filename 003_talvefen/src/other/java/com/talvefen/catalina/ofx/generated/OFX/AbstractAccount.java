package com.talvefen.catalina.ofx.generated.OFX;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Abstract base class for all account aggregates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractAccount")
public abstract class AbstractAccount {



}
