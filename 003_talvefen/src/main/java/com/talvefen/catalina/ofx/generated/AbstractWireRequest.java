package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

// <complexType name="AbstractWireRequest">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractWireRequest")
public abstract class AbstractWireRequest {

}
