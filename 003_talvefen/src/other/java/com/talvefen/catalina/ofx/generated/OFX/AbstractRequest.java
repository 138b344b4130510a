package com.talvefen.catalina.ofx.generated.OFX;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Has no fields of its own; it only names the XML type AbstractRequest.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractRequest")
public abstract class AbstractRequest {



}
