/*
 * Adds no fields of its own, so its XML content is only what its superclass chain defines.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentCancelResponse")
public class PaymentCancelResponse
    extends AbstractPaymentResponse
{


}
