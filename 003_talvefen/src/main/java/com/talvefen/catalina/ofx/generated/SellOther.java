package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Adds no elements; its content is exactly the inherited sell fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SellOther")
public class SellOther
    extends AbstractInvestmentSellTransaction
{


}
