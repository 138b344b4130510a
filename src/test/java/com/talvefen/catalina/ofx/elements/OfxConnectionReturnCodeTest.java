/*
 * Tests OfxConnectionReturnCode.map, which sorts an HTTP status into a return kind: 200 is
 * success, 404 is a client error, and both 500 and 503 are server errors.
 */
package com.talvefen.catalina.ofx.elements;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OfxConnectionReturnCodeTest {

	@Test
	public void httpErrorCodesMapToTheirErrorKind() {
		assertEquals(OfxConnectionReturnCode.SUCCESS, OfxConnectionReturnCode.map(200));
		assertEquals(OfxConnectionReturnCode.CLIENTERROR, OfxConnectionReturnCode.map(404));
		assertEquals(OfxConnectionReturnCode.SERVERERROR, OfxConnectionReturnCode.map(500));
		assertEquals(OfxConnectionReturnCode.SERVERERROR, OfxConnectionReturnCode.map(503));
	}
}
