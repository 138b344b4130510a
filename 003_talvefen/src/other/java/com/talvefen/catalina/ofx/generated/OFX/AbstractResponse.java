/*
 * Abstract JAXB type AbstractResponse with no fields; field access means any field added later is
 * bound without getters.
 */
package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractResponse")
public abstract class AbstractResponse {



}
