/*
 * Adds no fields, so it serializes exactly the inherited sell-transaction elements under its own
 * type name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SellOther")
public class SellOther
    extends AbstractInvestmentSellTransaction
{


}
