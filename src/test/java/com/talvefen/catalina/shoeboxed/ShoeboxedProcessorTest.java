/*
 * Checks that listReceipts puts the key given to setKey into its request. An anonymous
 * ShoeboxedProcessor overrides performRequest to serialize the request with ShoeboxedXStream into
 * a buffer instead of sending it, and returns an empty response.
 */
package com.talvefen.catalina.shoeboxed;

import static org.junit.Assert.assertTrue;

import com.talvefen.catalina.shoeboxed.processor.ShoeboxedProcessor;
import com.talvefen.catalina.shoeboxed.processor.ShoeboxedXStream;
import com.talvefen.catalina.shoeboxed.schema.GetReceiptCallResponse;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedGetReceiptsRequest;

import java.util.Date;

import org.junit.Test;

public class ShoeboxedProcessorTest {

	@Test
	public void receiptsRequestCarriesTheConfiguredKey() throws Exception {
		final StringBuffer sent = new StringBuffer();
		ShoeboxedProcessor processor = new ShoeboxedProcessor(null) {
			// The progress callback is left empty because progress is not checked.
			public void processingCallback(String line, int i, int cnt) {
			}

			protected GetReceiptCallResponse performRequest(ShoeboxedGetReceiptsRequest request, StringBuffer response) {
				sent.append(new ShoeboxedXStream().toXML(request));
				return new GetReceiptCallResponse();
			}
		};
		processor.setKey("key-1234");
		processor.listReceipts(1, 50, new Date(), null, null, null);

		// The buffer is the failure message, so a failure shows the serialized request.
		assertTrue(sent.toString(), sent.indexOf("key-1234") > 0);
	}
}
