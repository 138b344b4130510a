/*
 * Adds no elements of its own, so it marshals only the inherited AbstractInvestmentBuyTransaction
 * fields under the BuyOther type name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyOther")
public class BuyOther
    extends AbstractInvestmentBuyTransaction
{


}
