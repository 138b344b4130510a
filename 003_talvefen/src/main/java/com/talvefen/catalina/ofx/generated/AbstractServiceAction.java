package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AbstractServiceAction">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractServiceAction")
public abstract class AbstractServiceAction {

}
