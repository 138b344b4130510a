/*
 * Walks every record of a paged FreshBooks list call, one page at a time. The constructor stores
 * the filters and fetches page 1 through the subclass's list method. hasNext asks for the next
 * page only once the records of the current page are used up. The fields current and index hold
 * the page in hand and the position within it. Request failures while advancing come out as
 * IllegalStateException, because Iterator methods cannot throw checked exceptions.
 */
package com.talvefen.catalina.freshbooks.processor;

import com.talvefen.catalina.freshbooks.schema.FreshBooksPagedResponseContent;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over all records of a paged list call. The first page is requested when the iterator
 * is made; each further page when the records of the previous one are used up.
 */
public abstract class FreshBooksRecordsIterator<T> implements Iterator<T> {

	/**
	 * Filters are set once by the constructor and can be read by list for each page request.
	 */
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

	/**
	 * Null only if list returned null; hasNext then reports false.
	 */
	private FreshBooksPagedResponseContent<T> current;
	/**
	 * Position of the next record in current's contents; it goes back to 0 whenever a new page is
	 * loaded.
	 */
	private int index;

	protected FreshBooksRecordsIterator(Integer perPage, Date dateFrom, Date dateTo, Long clientId, String status,
			String username, String email, Long categoryId, Long projectId, StringBuffer fbResponse)
			throws FreshBooksException, IOException {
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
		// The first page is fetched eagerly, so a failing request makes the constructor throw.
		current = list(1);
	}

	/**
	 * Requests one page of records, counting from 1.
	 */
	protected abstract FreshBooksPagedResponseContent<T> list(int page) throws FreshBooksException, IOException;

	@Override
	public boolean hasNext() {
		// This is a loop rather than a single check so that empty pages are skipped. With pages=3
		// and page 2 empty, reaching the end of page 1 loads page 2, finds index 0 >= size 0, and
		// loads page 3.
		while (current != null && index >= current.getContents().size()) {
			// Stops at the last page, so page 3 of 3 returns false without another request. A
			// response with pages 0 also stops here.
			if (current.getPage() >= current.getPages()) {
				return false;
			}
			try {
				// The next page number comes from the page the server reported, not from a local
				// counter.
				current = list(current.getPage() + 1);
			} catch (FreshBooksException e) {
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
		// Because next calls hasNext itself, calling next without a prior hasNext still loads the
		// following page.
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		// Post-increment returns the record at index and moves past it.
		return current.getContents().get(index++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
