/*
 * Abstract JAXB type AbstractRequestMessageSet that extends AbstractTopLevelMessageSet without
 * adding fields, so it maps nothing beyond what that parent maps.
 */
package com.talvefen.catalina.ofx.generated.OFX;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractRequestMessageSet")
public abstract class AbstractRequestMessageSet
    extends AbstractTopLevelMessageSet
{



}
