/*
 * Carries the two tokens sent with a request. XStream writes them as a RequesterCredentials
 * element with ApiUserToken and SbxUserToken children.
 */
package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("RequesterCredentials")
public class ShoeboxedRequesterCredentials implements Serializable {
	private static final long serialVersionUID = -306157618541097375L;

	/**
	 * Both tokens are null until set, and null ones are left out of the XML.
	 */
	String ApiUserToken;
	String SbxUserToken;

	public String getApiUserToken() {
		return ApiUserToken;
	}

	public void setApiUserToken(String apiUserToken) {
		ApiUserToken = apiUserToken;
	}

	public String getSbxUserToken() {
		return SbxUserToken;
	}

	public void setSbxUserToken(String sbxUserToken) {
		SbxUserToken = sbxUserToken;
	}

}
