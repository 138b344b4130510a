package com.talvefen.catalina.ofx.generated.OFX;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Abstract base class for AccountInfo aggregates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractAccountInfo")
public abstract class AbstractAccountInfo {



}
