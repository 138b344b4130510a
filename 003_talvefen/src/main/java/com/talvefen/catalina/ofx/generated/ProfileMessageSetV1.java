/*
 * Binds the ProfileMessageSetV1 XML type to a class that declares no elements, so its content
 * comes only from AbstractMessageSetVersion.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With no fields and no propOrder, this class adds nothing to the element sequence it inherits.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileMessageSetV1")
public class ProfileMessageSetV1
    extends AbstractMessageSetVersion
{


}
