/*
 * Writes the SIGNUPMSGSRQV1 block of a request document. Entries in the request list are checked
 * one by one, and only AccountInfoTransactionRequest entries are serialized; any other request
 * type is passed over without output.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.ofx.generated.AbstractRequest;
import com.talvefen.catalina.ofx.generated.AccountInfoTransactionRequest;
import com.talvefen.catalina.ofx.generated.SignupRequestMessageSetV1;

import java.util.Iterator;
import java.util.List;

public class SignupRequestMessageSetV1_Impl
{
	public static String toXML(SignupRequestMessageSetV1 enrollmentMessage)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<SIGNUPMSGSRQV1>").append("\n");
		// A null message still produces the open and close tags with nothing between them.
		if (enrollmentMessage != null)
		{
			List<AbstractRequest> requests = enrollmentMessage.getENROLLTRNRQOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ();
			for (Iterator iterator = requests.iterator(); iterator.hasNext();)
			{
				AbstractRequest abstractRequest = (AbstractRequest) iterator.next();
				if (abstractRequest instanceof AccountInfoTransactionRequest)
					sb.append(AccountInfoTransactionRequest_Impl.toXML((AccountInfoTransactionRequest)abstractRequest));
			}
		}
		sb.append("</SIGNUPMSGSRQV1>").append("\n");
		return sb.toString();
	}
}
