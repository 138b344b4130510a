/*
 * Binds the SignonMessageSetV1 XML type through JAXB, adding no fields to what
 * AbstractMessageSetVersion declares.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB binds any field added here directly, with no getter or setter needed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonMessageSetV1")
public class SignonMessageSetV1 extends AbstractMessageSetVersion{}
