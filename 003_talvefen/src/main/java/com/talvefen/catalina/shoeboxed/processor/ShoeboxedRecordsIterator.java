package com.talvefen.catalina.shoeboxed.processor;

import com.talvefen.catalina.shoeboxed.schema.ShoeboxedPagedResponseContent;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over all records of a paged list call. The first page is requested when the iterator
 * is made; each further page when the records of the previous one are used up, as long as the
 * previous page was full (a page with fewer than perPage records is the last).
 */
public abstract class ShoeboxedRecordsIterator<T> implements Iterator<T> {

	protected Integer perPage;
	protected Date dateFrom;
	protected Date dateTo;
	protected Long clientId;
	protected String status;
	protected String username;
	protected String email;
	protected Long categoryId;
	protected Long projectId;
	protected StringBuffer fbResponse;

	private ShoeboxedPagedResponseContent<T> current;
	private int page = 1;
	private int index;

	protected ShoeboxedRecordsIterator(Integer perPage, Date dateFrom, Date dateTo, Long clientId, String status,
			String username, String email, Long categoryId, Long projectId, StringBuffer fbResponse)
			throws ShoeboxedException, IOException {
		this.perPage = perPage;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.clientId = clientId;
		this.status = status;
		this.username = username;
		this.email = email;
		this.categoryId = categoryId;
		this.projectId = projectId;
		this.fbResponse = fbResponse;
		// The first page is requested here, so its request errors come from the constructor rather
		// than from hasNext.
		current = list(1);
	}

	/**
	 * Requests one page of records, counting from 1.
	 */
	protected abstract ShoeboxedPagedResponseContent<T> list(int page) throws ShoeboxedException, IOException;

	@Override
	public boolean hasNext() {
		// A loop, because a newly requested page may itself be empty; a null page ends the
		// iteration.
		while (current != null && index >= current.getContents().size()) {
			// Without perPage the page size is unknown, so only the first page is read. A full
			// page leads to one more request, which may come back empty.
			if (perPage == null || current.getContents().size() < perPage.intValue()) {
				return false;
			}
			try {
				current = list(++page);
			} catch (ShoeboxedException e) {
				// Iterator methods cannot throw checked exceptions, so request failures are
				// wrapped in an unchecked one.
				throw new IllegalStateException(e);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			index = 0;
		}
		return current != null;
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return current.getContents().get(index++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
