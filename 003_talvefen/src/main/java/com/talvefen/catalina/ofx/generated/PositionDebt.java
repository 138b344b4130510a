package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PositionDebt complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PositionDebt")
public class PositionDebt
    extends AbstractPositionBase
{


}
