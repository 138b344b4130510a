package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OpenOrderBuyMutualFund complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpenOrderBuyMutualFund")
public class OpenOrderBuyMutualFund extends AbstractOpenOrder {

}
