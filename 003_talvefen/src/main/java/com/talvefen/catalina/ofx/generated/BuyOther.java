package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Adds no elements and serialises only the inherited buy fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyOther")
public class BuyOther
    extends AbstractInvestmentBuyTransaction
{


}
