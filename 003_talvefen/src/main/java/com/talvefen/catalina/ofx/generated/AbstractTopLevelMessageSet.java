package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

// <complexType name="AbstractTopLevelMessageSet">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractTopLevelMessageSet")
public abstract class AbstractTopLevelMessageSet {

}
