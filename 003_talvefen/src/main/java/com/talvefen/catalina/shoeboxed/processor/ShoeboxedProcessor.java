/*
 * Turns receipts fetched from the Shoeboxed web service into one in-memory account of
 * transactions. processShoeboxedReceipts pages through receipts via listReceipts and a
 * ReceiptsIterator, whose list(page) calls back into the paged listReceipts and then
 * performRequest, which posts serialized XML and parses the reply. Each receipt is mapped to a
 * transaction with a vendor payee and a shared-named category. The balances are recalculated at
 * the end. Subclasses supply processingCallback to report progress, and url, key and appname must
 * be set before iterating, since every request reads them.
 */
package com.talvefen.catalina.shoeboxed.processor;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.OfxSecureConnection;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.shoeboxed.schema.GetReceiptCallResponse;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedGetReceiptsRequest;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedPagedResponseContent;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedReceipt;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedReceipts;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

public abstract class ShoeboxedProcessor {
	protected URL url;

	protected String key;
	protected String appname;

	protected MoneyView moneyView;

	public abstract void processingCallback(String line, int i, int cnt);

	/**
	 * Sets the service endpoint, API key and application name used by every later request. The
	 * setters can replace these before any listing starts.
	 */
	public ShoeboxedProcessor(MoneyView moneyView) {
		super();
		try {
			this.url = new URL("https://app.shoeboxed.com/ws/api.htm");
		} catch (MalformedURLException e) {
		}
		this.key = "YOUR_SHOEBOXED_API_KEY";
		this.appname = "MyMoney";
		this.moneyView = moneyView;
	}

	public AccountValueModel processShoeboxedReceipts(Date dateFrom, Date dateTo, StringBuffer response, ImportSettings is) throws ShoeboxedException, IOException {
		// The id -1 marks an account not yet stored. Its number is the namespaced id
		// "ShoeBoxedId:1", built the same way as payee synonyms.
		AccountValueModel avm = new AccountValueModel(-1L, moneyView);
		avm.setOfxDownloadDate(new Date());
		avm.setAccountNumber(createShoeBoxedNameSpaceId("1"));

		ShoeboxedReceipts receipts = new ShoeboxedReceipts();
		// Asks for 200 receipts per page with no client or status filter. The receipts holder is
		// refilled when the for-loop calls iterator().
		Iterable<ShoeboxedReceipt> iterator = listReceipts(200, dateFrom, dateTo, null, null, receipts, response);

		int i = 0;
		for (ShoeboxedReceipt receipt : iterator) {
			String message = "Processing receipts number " + receipt.getId() + " -- ";
			// The count is the size of the holder filled when iteration began, so it may differ
			// from the total number of receipts iterated.
			processingCallback(message, ++i, receipts.getContents().size());
			TransactionValueModel tvm = mapReceiptToTransaction(receipt, response, is);
			// A null result only comes from a null receipt, which is skipped instead of added.
			if (tvm != null) {
				avm.addTransaction(tvm);
			}
		}

		// Runs once after all transactions are added, so balances reflect the full set.
		avm.recalculateBalances();

		return avm;
	}

	public TransactionValueModel mapReceiptToTransaction(ShoeboxedReceipt receipt, StringBuffer response, ImportSettings is) throws ShoeboxedException, IOException {
		if (receipt != null) {
			TransactionValueModel tvm = new TransactionValueModel(-1, -1);
			// The receipt id becomes the transaction's FITID, keeping one transaction per receipt
			// id.
			tvm.setOfxFITID(receipt.getId() + "");
			try {
				tvm.setOfxDatePosted(ParseUtil.parseQIFDate(receipt.getCreatedDate()));
				tvm.setDate(ParseUtil.parseQIFDate(receipt.getSelldate()));
			} catch (NumberFormatException e) {
				tvm.setOfxDatePosted(new Date());
				tvm.setDate(new Date());
			} catch (ParseException e) {
				tvm.setOfxDatePosted(new Date());
				tvm.setDate(new Date());
			}

			tvm.setAmount(ParseUtil.parseOfxNumeric(receipt.getTotal(), is));
			tvm.setPayee(mapReceiptToPayee(receipt));

			// The sign alone picks the type: -12.50 is a withdrawal, while 0 or 12.50 is a
			// deposit.
			if (tvm.getAmount() < 0) {
				tvm.setTransactionType(TransactionType.WITHDRAWAL);
			} else {
				tvm.setTransactionType(TransactionType.DEPOSIT);
			}

			tvm.setCategory(createShoeBoxedCategory());

			tvm.setTransactionState(TransactionState.ELECTRONIC);
			// Runs after amount and type are set so the derived amount uses both.
			tvm.recalcTransactionAmount();
			return tvm;
		}
		return null;
	}

	public PayeeDomainModel mapReceiptToPayee(ShoeboxedReceipt receipt) {
		if (receipt != null) {
			PayeeDomainModel pdm = new PayeeDomainModel(-1);
			pdm.setName(receipt.getPayeeName());
			// Stores the id as "ShoeBoxedId:<id>", e.g. "ShoeBoxedId:42", so the payee can be
			// matched back to its receipt.
			pdm.setSynonyms(createShoeBoxedNameSpaceId(receipt.getId()));
			pdm.setCategory(PayeeCategory.VENDOR);
			return pdm;
		}
		return null;
	}

	public String createShoeBoxedNameSpaceId(String id) {
		return "ShoeBoxedId:" + id;
	}

	public CategoryDomainModel createShoeBoxedCategory() {
		// Builds a new category object on every call. Transactions match only by its fixed name
		// and SPECIAL type, not by identity.
		CategoryDomainModel shoeBoxedCategory = new CategoryDomainModel(-1);
		shoeBoxedCategory.setParentId(-1);
		shoeBoxedCategory.setCategory(TransactionCategory.SPECIAL);
		shoeBoxedCategory.setIndent(2);
		shoeBoxedCategory.setName("shoeboxed.com Receipts");
		return shoeBoxedCategory;
	}

	public Iterable<ShoeboxedReceipt> listReceipts(final Integer perPage, final Date dateFrom, final Date dateTo,
			final Long clientId, final String status, final ShoeboxedReceipts receipts, final StringBuffer response) {
		// Each call to iterator() starts a fresh ReceiptsIterator and so a new sequence of
		// requests. Checked exceptions are wrapped in Error because Iterator creation cannot throw
		// them.
		return new Iterable<ShoeboxedReceipt>() {
			@Override
			public Iterator<ShoeboxedReceipt> iterator() {
				try {
					Iterator<ShoeboxedReceipt> iterator = new ReceiptsIterator(perPage, dateFrom, dateTo, clientId, status, response);
					// Clears before adding so repeated iteration does not accumulate receipts from
					// earlier runs.
					receipts.getContents().clear();
					receipts.getContents().addAll(((ReceiptsIterator) iterator).getReceipts().getContents());
					return iterator;
				} catch (ShoeboxedException e) {
					throw new Error(e);
				} catch (IOException e) {
					throw new Error(e);
				}
			}
		};
	}

	protected GetReceiptCallResponse performRequest(ShoeboxedGetReceiptsRequest request, StringBuffer response)
			throws IOException, ShoeboxedException {

		XStream xs = new ShoeboxedXStream();
		String paramString = xs.toXML(request);
		OfxSecureConnection con = new OfxSecureConnection();
		StringBuffer sb = new StringBuffer();

		// The reply body is written into sb. An empty body is treated below as a failed login.
		con.postShoeboxedMessage(url.toString(), appname, paramString, sb);

		// When a buffer is given, the request XML and the raw reply are appended for diagnostics,
		// before parsing can fail.
		if (response != null) {
			response.append("POST ").append(url).append(":\n").append(paramString).append("\nResponse:\n").append(sb);
		}

		if (sb.length() > 0) {
			// Uses the same XStream configuration as serialization, so the reply must map to
			// GetReceiptCallResponse.
			return (GetReceiptCallResponse) xs.fromXML(sb.toString());
		} else {
			throw new ShoeboxedException("Unable to login to Shoeboxed with the parameters specified");
		}
	}

	class ReceiptsIterator extends ShoeboxedRecordsIterator<ShoeboxedReceipt> {

		ShoeboxedReceipts receipts;

		private ReceiptsIterator(Integer perPage, Date dateFrom, Date dateTo, Long clientId, String status,
				StringBuffer fbResponse) throws IOException, ShoeboxedException {
			super(perPage, dateFrom, dateTo, clientId, status, null, null, null, null, fbResponse);
		}

		@Override
		protected ShoeboxedPagedResponseContent<ShoeboxedReceipt> list(int page) throws ShoeboxedException, IOException {
			// Keeps the most recently fetched page so getReceipts can expose it to the Iterable
			// that created this iterator.
			receipts = ShoeboxedProcessor.this.listReceipts(page, perPage, dateFrom, dateTo, status, fbResponse);
			return receipts;
		}

		public ShoeboxedReceipts getReceipts() {
			return receipts;
		}

		public void setReceipts(ShoeboxedReceipts receipts) {
			this.receipts = receipts;
		}

	}

	public ShoeboxedReceipts listReceipts(int page, Integer perPage, Date dateFrom, Date dateTo, String status,
			StringBuffer response) throws ShoeboxedException, IOException {

		// perPage must not be null, because it is unboxed into the request's int results
		// parameter.
		ShoeboxedGetReceiptsRequest request = new ShoeboxedGetReceiptsRequest(page, perPage, dateFrom, dateTo);
		// Every page request carries the current key, so setKey affects later pages too.
		request.getRequesterCredentials().setApiUserToken(key);
		return performRequest(request, response).getReceipts();
	}

	public URL getUrl() {
		return url;
	}

	public void setUrl(URL apiUrl) {
		this.url = apiUrl;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

}
