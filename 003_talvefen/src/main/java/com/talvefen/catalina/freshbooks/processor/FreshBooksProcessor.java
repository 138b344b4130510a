/*
 * Pulls invoices, clients and other records from a FreshBooks API and turns invoices into an
 * account of transactions for the money model. Every remote call goes through performRequest,
 * which turns a FreshBooksRequest into XML with FreshBooksXStream, posts it with the stored url
 * and key, and parses the reply, throwing on an empty or failed response. Paged lists are exposed
 * as Iterables whose inner iterator classes fetch pages through the single-page list methods.
 * processFreshBooksInvoices walks the invoice list, re-fetches each non-draft invoice, maps it and
 * its client to a transaction and payee, and reports progress through the abstract callback.
 */
package com.talvefen.catalina.freshbooks.processor;

import com.talvefen.catalina.common.OfxSecureConnection;
import com.talvefen.catalina.freshbooks.schema.FreshBooksCategories;
import com.talvefen.catalina.freshbooks.schema.FreshBooksCategory;
import com.talvefen.catalina.freshbooks.schema.FreshBooksClient;
import com.talvefen.catalina.freshbooks.schema.FreshBooksClients;
import com.talvefen.catalina.freshbooks.schema.FreshBooksExpense;
import com.talvefen.catalina.freshbooks.schema.FreshBooksExpenses;
import com.talvefen.catalina.freshbooks.schema.FreshBooksInvoice;
import com.talvefen.catalina.freshbooks.schema.FreshBooksInvoices;
import com.talvefen.catalina.freshbooks.schema.FreshBooksItem;
import com.talvefen.catalina.freshbooks.schema.FreshBooksItems;
import com.talvefen.catalina.freshbooks.schema.FreshBooksPagedResponseContent;
import com.talvefen.catalina.freshbooks.schema.FreshBooksPayment;
import com.talvefen.catalina.freshbooks.schema.FreshBooksPayments;
import com.talvefen.catalina.freshbooks.schema.FreshBooksRequest;
import com.talvefen.catalina.freshbooks.schema.FreshBooksRequestMethod;
import com.talvefen.catalina.freshbooks.schema.FreshBooksResponse;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;

/**
 * Subclasses supply only the progress callback; all request and mapping logic lives here, and both
 * url and key must be set, by constructor or setter, before any request is made.
 */
public abstract class FreshBooksProcessor {

    /**
     * Endpoint read by performRequest on every call, so a change through setUrl takes effect on
     * the next request.
     */
    protected URL    url;
    /**
     * Sent with every post as the credential for the endpoint.
     */
    protected String key;

    /**
     * Called once per non-draft invoice, before that invoice is fetched and mapped, with a message
     * naming the invoice number, a 1-based count of invoices handled so far and the size of the
     * copied invoice list.
     */
    public abstract void processingInvoiceCallback(String message, int invoicesProcessed, int totalInvoices);

    /**
     * Leaves url and key null, so setUrl and setKey must be called before performRequest, which
     * calls url.toString().
     */
    protected FreshBooksProcessor() {
    }

    public FreshBooksProcessor(URL apiUrl, String key) {
        this.url = apiUrl;
        this.key = key;
    }

    /**
     * Builds one account from every non-draft invoice dated in the range, listed at up to 1000 per
     * page; response, when not null, collects the text of every request and reply made along the
     * way.
     */
    public AccountValueModel processFreshBooksInvoices(Date dateFrom, Date dateTo, StringBuffer response)
            throws FreshBooksException, IOException {
        AccountValueModel avm = new AccountValueModel(-1L);
        avm.setOfxDownloadDate(new Date());
        // The account number uses the same namespace format as payee synonyms, so id 1 gives
        // "FreshBooksId:1".
        avm.setAccountNumber(createFreshBooksNameSpaceId(1L));
        int i = 0;
        // Filled by the Iterable when the for-each asks for its iterator, so its size is known
        // before the first callback.
        FreshBooksInvoices invoices = new FreshBooksInvoices();
        Iterable<FreshBooksInvoice> iterator = listInvoices(1000, dateFrom, dateTo, null, null, invoices, response);
        // Requesting the iterator here triggers the first remote fetch; any FreshBooksException or
        // IOException in that step arrives wrapped in an Error rather than as a checked exception.
        for (FreshBooksInvoice invoice : iterator) {
            // Status is compared case-insensitively, so "Draft" and "DRAFT" are skipped too;
            // skipped invoices do not advance the counter.
            if ("draft".equalsIgnoreCase(invoice.getStatus())) {
                // ignore drafts
                continue;
            }
            String s = "Processing invoice number " + invoice.getNumber() + " -- ";
            // The counter is pre-incremented so the first reported invoice is 1; with three
            // invoices listed and one of them a draft, the callbacks report 1 of 3 and 2 of 3.
            processingInvoiceCallback(s, ++i, invoices.getContents().size());
            try {
                // Only the id is taken from the listed invoice; mapInvoiceToTransaction issues one
                // more request per invoice to load the full record.
                TransactionValueModel tvm = mapInvoiceToTransaction(invoice.getId(), response);
                // A null result, when the fetch returns no invoice, is left out of the account
                // instead of failing the run.
                if (tvm != null) {
                    avm.addTransaction(tvm);
                }
            } catch (FreshBooksEntryNotFoundException e) {
                // skip invoices tied to a missing client
            }
        }
        // Runs once after every transaction is added so balances reflect the full set.
        avm.recalculateBalances();
        return avm;
    }

    /**
     * Loads one invoice by id and converts it; returns null when the reply carries no invoice, and
     * lets request failures propagate.
     */
    public TransactionValueModel mapInvoiceToTransaction(Long invoiceId, StringBuffer response) throws FreshBooksException,
            IOException {
        FreshBooksInvoice invoice = getInvoice(invoiceId, response);
        if (invoice != null) {
            TransactionValueModel tvm = new TransactionValueModel(-1L, -1L);
            // The invoice id becomes the transaction's OFX id as text, for example 123 becomes
            // "123".
            tvm.setOfxFITID(invoiceId + "");
            // The invoice date is used both as the posted date and as the transaction date.
            tvm.setOfxDatePosted(invoice.getDate());
            tvm.setDate(invoice.getDate());
            tvm.setAmount(invoice.getAmount());
            tvm.setMemo(invoice.getNotes());
            tvm.setCheckNumber(invoice.getNumber());
            try {
                // A client lookup that fails with a not-found message falls back to a payee built
                // from the name and address fields copied onto the invoice, so the transaction
                // still gets a payee.
                tvm.setPayee(mapClientToPayee(invoice.getClientId(), response));
            } catch (FreshBooksEntryNotFoundException e) {
                // use just the invoice data and ignore client link
                tvm.setPayee(mapClientToPayee(invoice, response));
            }
            // set transaction type
            if (tvm.getAmount() < 0d) {
                tvm.setTransactionType(TransactionType.WITHDRAWAL);
            } else {
                tvm.setTransactionType(TransactionType.DEPOSIT);
            }
            // Every transaction gets its own new category object with identical fields.
            tvm.setCategory(createFreshBooksCategory());
            tvm.setTransactionState(mapInvoiceStatusToTransactionState(invoice.getStatus()));
            // Called last, once amount and type are both set.
            tvm.recalcTransactionAmount();
            return tvm;
        }
        return null;
    }

    /**
     * Builds a payee only from the contact fields copied onto the invoice; no email, fax or phone
     * are set, and the response buffer is not used.
     */
    public PayeeDomainModel mapClientToPayee(FreshBooksInvoice invoice, StringBuffer response) {
        if (invoice != null) {
            PayeeDomainModel pdm = new PayeeDomainModel(-1L);
            // First and last name are joined with a space; Java string concatenation writes a null
            // part as "null".
            pdm.setName(invoice.getFirstName() + " " + invoice.getLastName());
            // The synonym ties the payee to the client id, for example client 7 gives
            // "FreshBooksId:7".
            pdm.setSynonyms(createFreshBooksNameSpaceId(invoice.getClientId()));
            pdm.setCategory(PayeeCategory.VENDOR);
            AddressDomainModel adm = new AddressDomainModel(-1L);
            // The two street lines are passed to stripToNull as one space-joined value.
            adm.setAddress(StringUtils.stripToNull(invoice.getStreet1() + " " + invoice.getStreet2()));
            adm.setCity(StringUtils.stripToNull(invoice.getCity()));
            adm.setState(StringUtils.stripToNull(invoice.getState()));
            adm.setPostalCode(StringUtils.stripToNull(invoice.getCode()));
            pdm.setAddress(adm);
            return pdm;
        }
        return null;
    }

    /**
     * Fetches the client and maps it to a payee with full contact details, turning not-found
     * failures into FreshBooksEntryNotFoundException so callers can fall back to invoice data.
     */
    public PayeeDomainModel mapClientToPayee(Long clientId, StringBuffer response) throws FreshBooksEntryNotFoundException,
            FreshBooksException, IOException {
        FreshBooksClient client = null;
        try {
            client = getClient(clientId, response);
        } catch (FreshBooksException e) {
            // The not-found case is recognised only by the text "not found" in the error message;
            // any other failure is rethrown unchanged.
            if (e.getMessage().contains("not found")) {
                throw new FreshBooksEntryNotFoundException("Client " + clientId + " not found" + "\n" + e.getMessage());
            } else {
                throw e;
            }
        }
        if (client != null) {
            PayeeDomainModel pdm = new PayeeDomainModel(-1L);
            // The client's display name is used here, unlike the invoice-based overload, which
            // joins first and last name.
            pdm.setName(client.getDisplayName());
            pdm.setSynonyms(createFreshBooksNameSpaceId(client.getId()));
            pdm.setCategory(PayeeCategory.VENDOR);
            AddressDomainModel adm = new AddressDomainModel(-1L);
            adm.setAddress(StringUtils.stripToNull(client.getStreet1() + " " + client.getStreet2()));
            adm.setCity(StringUtils.stripToNull(client.getCity()));
            adm.setState(StringUtils.stripToNull(client.getState()));
            adm.setPostalCode(StringUtils.stripToNull(client.getCode()));
            adm.setEmail(StringUtils.stripToNull(client.getEmail()));
            adm.setFax(StringUtils.stripToNull(client.getFax()));
            // Work, mobile and home numbers are joined with spaces into the single phone field
            // before stripping.
            adm.setPhone(StringUtils.stripToNull(client.getWorkPhone() + " " + client.getMobile() + " "
                    + client.getHomePhone()));
            pdm.setAddress(adm);
            return pdm;
        }
        return null;
    }

    /**
     * Prefixes an id so it can be stored in a shared text field and recognised later; a null id
     * gives "FreshBooksId:null".
     */
    public String createFreshBooksNameSpaceId(Long id) {
        return "FreshBooksId:" + id;
    }

    /**
     * Maps an invoice status to a transaction state case-insensitively; a status that
     * StringUtils.isValid rejects gives ENTERED.
     */
    public TransactionState mapInvoiceStatusToTransactionState(String status) {
        if (!StringUtils.isValid(status)) {
            return TransactionState.ENTERED;
        }
        // draft, sent, viewed, paid, disputed, partial
        if (status.equalsIgnoreCase("draft")) {
            // Draft and sent invoices share the FRESHBOOKS state.
            return TransactionState.FRESHBOOKS;
        }
        if (status.equalsIgnoreCase("sent")) {
            return TransactionState.FRESHBOOKS;
        }
        if (status.equalsIgnoreCase("viewed")) {
            // Viewed, disputed and partial invoices all map to PENDING.
            return TransactionState.PENDING;
        }
        if (status.equalsIgnoreCase("disputed")) {
            return TransactionState.PENDING;
        }
        if (status.equalsIgnoreCase("partial")) {
            return TransactionState.PENDING;
        }
        if (status.equalsIgnoreCase("paid")) {
            // Paid, and any status not listed above, maps to ENTERED.
            return TransactionState.ENTERED;
        }
        return TransactionState.ENTERED;
    }

    /**
     * Builds a new category on each call; -1 is used for both its id and parent id, and the name,
     * kind and indent are fixed.
     */
    public CategoryDomainModel createFreshBooksCategory() {
        CategoryDomainModel freshBooksCategory = new CategoryDomainModel(-1L);
        freshBooksCategory.setParentId(-1L);
        freshBooksCategory.setCategory(TransactionCategory.SPECIAL);
        freshBooksCategory.setIndent(2);
        freshBooksCategory.setName("FreshBooks Invoices");
        return freshBooksCategory;
    }

    /**
     * Wraps paged invoice listing as an Iterable; each iterator() call builds a new
     * InvoicesIterator with the same filters and refreshes the caller-supplied invoices holder.
     */
    public Iterable<FreshBooksInvoice> listInvoices(final Integer perPage, final Date dateFrom, final Date dateTo,
            final Long clientId, final String status, final FreshBooksInvoices invoices, final StringBuffer response) {
        return new Iterable<FreshBooksInvoice>() {
            @SuppressWarnings("unchecked")
            @Override
            public Iterator<FreshBooksInvoice> iterator() {
                try {
                    // Iterator.iterator() cannot throw checked exceptions, so construction
                    // failures are rethrown below as Error.
                    Iterator<FreshBooksInvoice> iterator = new InvoicesIterator(perPage, dateFrom, dateTo, clientId, status, response);
                    // The holder is cleared and refilled from the page the new iterator holds
                    // right after construction, so its size reflects that page and not pages
                    // fetched later.
                    invoices.getContents().clear();
                    invoices.getContents().addAll(((InvoicesIterator) iterator).getInvoices().getContents());
                    return iterator;
                } catch (FreshBooksException e) {
                    throw new Error(e); // assert failure
                } catch (IOException e) {
                    throw new Error(e); // assert failure
                }
            }
        };
    }

    /**
     * Same Iterable pattern for payments; unlike the invoice version, no holder is filled.
     */
    public Iterable<FreshBooksPayment> listPayments(final Integer perPage, final Date dateFrom, final Date dateTo,
            final Long clientId, final StringBuffer response) {
        return new Iterable<FreshBooksPayment>() {
            @SuppressWarnings("unchecked")
            @Override
            public Iterator<FreshBooksPayment> iterator() {
                try {
                    return new PaymentsIterator(perPage, dateFrom, dateTo, clientId, response);
                } catch (FreshBooksException e) {
                    throw new Error(e); // assert failure
                } catch (IOException e) {
                    throw new Error(e); // assert failure
                }
            }
        };
    }

    /**
     * Same Iterable pattern for expenses, filtered also by category and project ids.
     */
    public Iterable<FreshBooksExpense> listExpenses(final Integer perPage, final Date dateFrom, final Date dateTo,
            final Long clientId, final Long categoryId, final Long projectId, final StringBuffer response) {
        return new Iterable<FreshBooksExpense>() {
            @SuppressWarnings("unchecked")
            @Override
            public Iterator<FreshBooksExpense> iterator() {
                try {
                    return new ExpensesIterator(perPage, dateFrom, dateTo, clientId, categoryId, projectId, response);
                } catch (FreshBooksException e) {
                    throw new Error(e); // assert failure
                } catch (IOException e) {
                    throw new Error(e); // assert failure
                }
            }
        };
    }

    /**
     * Same Iterable pattern for clients, filtered by username and email.
     */
    public Iterable<FreshBooksClient> listClients(final Integer perPage, final String username, final String email,
            final StringBuffer response) {
        return new Iterable<FreshBooksClient>() {
            @SuppressWarnings("unchecked")
            @Override
            public Iterator<FreshBooksClient> iterator() {
                try {
                    return new ClientsIterator(perPage, username, email, response);
                } catch (FreshBooksException e) {
                    throw new Error(e); // assert failure
                } catch (IOException e) {
                    throw new Error(e); // assert failure
                }
            }
        };
    }

    /**
     * Same Iterable pattern for items, with no filters beyond page size.
     */
    public Iterable<FreshBooksItem> listItems(final Integer perPage, final StringBuffer response) {
        return new Iterable<FreshBooksItem>() {
            @SuppressWarnings("unchecked")
            @Override
            public Iterator<FreshBooksItem> iterator() {
                try {
                    return new ItemsIterator(perPage, response);
                } catch (FreshBooksException e) {
                    throw new Error(e); // assert failure
                } catch (IOException e) {
                    throw new Error(e); // assert failure
                }
            }
        };
    }

    /**
     * Sends one request and returns the parsed reply; response, when not null, receives the url,
     * the XML sent and the raw reply for each call.
     */
    protected FreshBooksResponse performRequest(FreshBooksRequest request, StringBuffer response) throws FreshBooksException,
            IOException {
        // The same XStream instance serialises the request and parses the reply, so both sides use
        // one mapping.
        XStream xs = new FreshBooksXStream();
        String paramString = xs.toXML(request);
        OfxSecureConnection con = new OfxSecureConnection();
        StringBuffer sb = new StringBuffer();
        // The reply body is written into sb; only its length and text are inspected below.
        con.postFreshBooksMessage(url.toString(), key, paramString, sb);
        // The transcript is appended before parsing, so it is kept even when the reply then causes
        // an exception.
        if (response != null) {
            response.append("POST ").append(url).append(":\n").append(paramString).append("\nResponse:\n").append(sb);
        }
        // An empty reply is treated as a login failure, while a non-empty reply flagged as failed
        // throws with the server's error text.
        if (sb.length() > 0) {
            // The cast assumes the reply parses as a FreshBooksResponse; a different root would
            // raise ClassCastException.
            FreshBooksResponse fbResponse = (FreshBooksResponse) xs.fromXML(sb.toString());
            if (fbResponse.isFail()) {
                throw new FreshBooksException(fbResponse.getError());
            }
            return fbResponse;
        }
        throw new FreshBooksException("Unable to login to FreshBooks with the parameters specified");
    }

    public Long createInvoice(FreshBooksInvoice invoice, StringBuffer response) throws FreshBooksException, IOException {
        // Returns the id the server assigned to the new invoice.
        return performRequest(new FreshBooksRequest(FreshBooksRequestMethod.INVOICE_CREATE, invoice), response).getInvoiceId();
    }

    public Long createItem(FreshBooksItem item, StringBuffer response) throws FreshBooksException, IOException {
        // Returns the id the server assigned to the new item.
        return performRequest(new FreshBooksRequest(FreshBooksRequestMethod.ITEM_CREATE, item), response).getItemId();
    }

    public Long createClient(FreshBooksClient client, StringBuffer response) throws FreshBooksException, IOException {
        // Returns the id the server assigned to the new client.
        return performRequest(new FreshBooksRequest(FreshBooksRequestMethod.CLIENT_CREATE, client), response).getClientId();
    }

    // =============================
    // Paged request record iterators
    // =============================

    /**
     * An iterator that iterates over all the invoices matched for the parent filter.
     */
    class InvoicesIterator extends FreshBooksRecordsIterator<FreshBooksInvoice> {
        /**
         * Replaced by every call to list, so it always holds the most recently fetched page.
         */
        FreshBooksInvoices invoices;

        /**
         * Initialize the iterator with the invoice filter.
         */
        private InvoicesIterator(Integer perPage, Date dateFrom, Date dateTo, Long clientId, String status,
                StringBuffer fbResponse) throws FreshBooksException, IOException {
            // The parent constructor takes every filter any list type uses; each subclass passes
            // nulls for the ones it does not use, here username, email, category and project.
            super(perPage, dateFrom, dateTo, clientId, status, null, null, null, null, fbResponse);
        }

        /**
         * Being a non-static inner class, each iterator calls the enclosing processor's page
         * method, so requests use that processor's url and key.
         */
        @Override
        protected FreshBooksPagedResponseContent<FreshBooksInvoice> list(int page) throws FreshBooksException,
                IOException {
            // Stores the page before returning it so getInvoices can expose it to the wrapping
            // Iterable.
            invoices = listInvoices(page, perPage, dateFrom, dateTo, clientId, status, fbResponse);
            return invoices;
        }

        public FreshBooksInvoices getInvoices() {
            return invoices;
        }

        public void setInvoices(FreshBooksInvoices invoices) {
            this.invoices = invoices;
        }

    }

    /**
     * An iterator that iterates over all the payments matched for the parent filter.
     */
    class PaymentsIterator extends FreshBooksRecordsIterator<FreshBooksPayment> {
        /**
         * Initialize the iterator with the payment filter.
         */
        private PaymentsIterator(Integer perPage, Date dateFrom, Date dateTo, Long clientId, StringBuffer fbResponse)
                throws FreshBooksException, IOException {
            // Payments use dates and client but no status, username, email, category or project.
            super(perPage, dateFrom, dateTo, clientId, null, null, null, null, null, fbResponse);
        }

        @Override
        protected FreshBooksPagedResponseContent<FreshBooksPayment> list(int page) throws FreshBooksException,
                IOException {
            // Delegates one page fetch to the single-page payment list method with the stored
            // filters.
            return listPayments(page, perPage, dateFrom, dateTo, clientId, fbResponse);
        }
    }

    /**
     * An iterator that iterates over all the expenses matched for the parent filter.
     */
    class ExpensesIterator extends FreshBooksRecordsIterator<FreshBooksExpense> {
        /**
         * Initialize the iterator with the expense filter.
         */
        private ExpensesIterator(Integer perPage, Date dateFrom, Date dateTo, Long clientId, Long categoryId,
                Long projectId, StringBuffer fbResponse) throws FreshBooksException, IOException {
            // Expenses add category and project ids to the date and client filters.
            super(perPage, dateFrom, dateTo, clientId, null, null, null, categoryId, projectId, fbResponse);
        }

        @Override
        protected FreshBooksPagedResponseContent<FreshBooksExpense> list(int page) throws FreshBooksException,
                IOException {
            // Delegates one page fetch to the single-page expense list method with the stored
            // filters.
            return listExpenses(page, perPage, dateFrom, dateTo, clientId, categoryId, projectId, fbResponse);
        }
    }

    /**
     * An iterator that iterates over all the clients matched for the parent filter.
     */
    class ClientsIterator extends FreshBooksRecordsIterator<FreshBooksClient> {
        /**
         * Initialize the iterator with the client filter.
         */
        private ClientsIterator(Integer perPage, String username, String email, StringBuffer fbResponse)
                throws FreshBooksException, IOException {
            // Clients are filtered only by username and email.
            super(perPage, null, null, null, null, username, email, null, null, fbResponse);
        }

        @Override
        protected FreshBooksPagedResponseContent<FreshBooksClient> list(int page) throws FreshBooksException,
                IOException {
            // Delegates one page fetch to the single-page client list method with the stored
            // filters.
            return listClients(page, perPage, username, email, fbResponse);
        }
    }

    /**
     * An iterator that iterates over all the items.
     */
    class ItemsIterator extends FreshBooksRecordsIterator<FreshBooksItem> {
        /**
         * Initialize the iterator for all items.
         */
        private ItemsIterator(Integer perPage, StringBuffer fbResponse) throws FreshBooksException, IOException {
            // Items take only the page size; every filter slot is null.
            super(perPage, null, null, null, null, null, null, null, null, fbResponse);
        }

        @Override
        protected FreshBooksPagedResponseContent<FreshBooksItem> list(int page) throws FreshBooksException, IOException {
            // Delegates one page fetch to the single-page item list method.
            return listItems(page, perPage, fbResponse);
        }
    }

    // =========================
    // Built-in FreshBooks API
    // =========================

    /**
     * Obtain a single page of invoices that match the search parameters.
     */
    public FreshBooksInvoices listInvoices(int page, Integer perPage, Date dateFrom, Date dateTo, Long clientId,
            String status, StringBuffer response) throws FreshBooksException, IOException {
        // Every filter is copied onto the request as given, including nulls.
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.INVOICE_LIST);
        request.setPage(page);
        request.setPerPage(perPage);
        request.setDateFrom(dateFrom);
        request.setDateTo(dateTo);
        request.setClientId(clientId);
        request.setStatus(status);
        // Returns only the invoice list part of the reply; a failed reply throws in performRequest
        // instead.
        return performRequest(request, response).getInvoices();
    }

    /**
     * Obtain a single page of payments that match the search parameters.
     */
    public FreshBooksPayments listPayments(int page, Integer perPage, Date dateFrom, Date dateTo, Long clientId,
            StringBuffer response) throws FreshBooksException, IOException {
        // Builds a payment list request with the page, page size, date range and client filter.
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.PAYMENT_LIST);
        request.setPage(page);
        request.setPerPage(perPage);
        request.setDateFrom(dateFrom);
        request.setDateTo(dateTo);
        request.setClientId(clientId);
        return performRequest(request, response).getPayments();
    }

    /**
     * Obtain a single page of expenses that match the search parameters.
     */
    public FreshBooksExpenses listExpenses(int page, Integer perPage, Date dateFrom, Date dateTo, Long clientId,
            Long categoryId, Long projectId, StringBuffer response) throws FreshBooksException, IOException {
        // Builds an expense list request with the page, page size, date range, client, project and
        // category filters.
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.EXPENSE_LIST);
        request.setPage(page);
        request.setPerPage(perPage);
        request.setDateFrom(dateFrom);
        request.setDateTo(dateTo);
        request.setClientId(clientId);
        request.setProjectId(projectId);
        request.setCategoryId(categoryId);
        return performRequest(request, response).getExpenses();
    }

    /**
     * Obtain a single page of clients that match the search parameters.
     */
    public FreshBooksClients listClients(int page, Integer perPage, String username, String email, StringBuffer response)
            throws FreshBooksException, IOException {
        // Builds a client list request with the page, page size, username and email filters.
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.CLIENT_LIST);
        request.setPage(page);
        request.setPerPage(perPage);
        request.setUsername(username);
        request.setEmail(email);
        return performRequest(request, response).getClients();
    }

    /**
     * Obtain a list of all expense categories.
     */
    public FreshBooksCategories listCategories(StringBuffer response) throws FreshBooksException, IOException {
        // The category list request carries no page or filter settings.
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.CATEGORY_LIST);
        return performRequest(request, response).getCategories();
    }

    /**
     * Obtain a single page of items.
     */
    public FreshBooksItems listItems(int page, Integer perPage, StringBuffer response) throws FreshBooksException,
            IOException {
        // Builds an item list request with only the page size and page number.
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.ITEM_LIST);
        request.setPerPage(perPage);
        request.setPage(page);
        return performRequest(request, response).getItems();
    }

    /**
     * The client id goes into the request constructor; a server-side not-found surfaces as
     * FreshBooksException, which mapClientToPayee inspects.
     */
    public FreshBooksClient getClient(Long id, StringBuffer response) throws FreshBooksException, IOException {
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.CLIENT_GET, id);
        FreshBooksResponse fbResponse = performRequest(request, response);
        return fbResponse.getClient();
    }

    /**
     * Fetches the full invoice record used by mapInvoiceToTransaction.
     */
    public FreshBooksInvoice getInvoice(Long id, StringBuffer response) throws FreshBooksException, IOException {
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.INVOICE_GET, id);
        FreshBooksResponse fbResponse = performRequest(request, response);
        return fbResponse.getInvoice();
    }

    /**
     * Fetches one expense by id and returns only that part of the reply.
     */
    public FreshBooksExpense getExpense(Long id, StringBuffer response) throws FreshBooksException, IOException {
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.EXPENSE_GET, id);
        FreshBooksResponse fbResponse = performRequest(request, response);
        return fbResponse.getExpense();
    }

    /**
     * Fetches one category by id and returns only that part of the reply.
     */
    public FreshBooksCategory getCategory(Long id, StringBuffer response) throws FreshBooksException, IOException {
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.CATEGORY_GET, id);
        FreshBooksResponse fbResponse = performRequest(request, response);
        return fbResponse.getCategory();
    }

    /**
     * The reply body is discarded, but a failed or empty reply still throws through
     * performRequest.
     */
    public void updateItem(FreshBooksItem item, StringBuffer response) throws FreshBooksException, IOException {
        FreshBooksRequest request = new FreshBooksRequest(FreshBooksRequestMethod.ITEM_UPDATE, item);
        performRequest(request, response);
    }

    // ===========
    // Accessors
    // ===========

    public URL getUrl() {
        // Returns the endpoint that subsequent requests will post to.
        return url;
    }

    public void setUrl(URL apiUrl) {
        // Takes effect on the next request, since performRequest reads url on each call.
        this.url = apiUrl;
    }

    public String getKey() {
        // Returns the key sent with each request.
        return key;
    }

    public void setKey(String key) {
        // Takes effect on the next request, since performRequest reads key on each call.
        this.key = key;
    }
}
