package com.talvefen.invest.dataserver;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The reply of the symbol suggestion service:
 * {"ResultSet":{"Query":"...","Result":[{"symbol":..,"name":..,"exch":..,"type":..}, ...]}}.
 * Fields it does not name are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YahooResultSet {

	/**
	 * Maps the top-level "ResultSet" key; it stays null when the reply has no such key.
	 */
	@JsonProperty("ResultSet")
	private YahooJSONResultSet resultSet;

	public YahooJSONResultSet getResultSet() {
		return resultSet;
	}

	public void setResultSet(YahooJSONResultSet resultSet) {
		this.resultSet = resultSet;
	}

	/**
	 * The query and the securities found for it, best match first.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class YahooJSONResultSet {

		@JsonProperty("Query")
		private String query;

		/**
		 * Starts as an empty list, so a reply without a "Result" key leaves callers an empty list
		 * to iterate rather than null.
		 */
		@JsonProperty("Result")
		private List<YahooJSONResult> result = new ArrayList<YahooJSONResult>();

		public String getQuery() {
			return query;
		}

		public List<YahooJSONResult> getResult() {
			return result;
		}
	}

	/**
	 * One security found: its symbol, name, exchange code and type code (S stock, M mutual fund,
	 * B bond).
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class YahooJSONResult {

		@JsonProperty("symbol")
		private String symbol;

		@JsonProperty("name")
		private String name;

		@JsonProperty("exch")
		private String exch;

		@JsonProperty("type")
		private String type;

		public String getSymbol() {
			return symbol;
		}

		public String getName() {
			return name;
		}

		public String getExch() {
			return exch;
		}

		public String getType() {
			return type;
		}
	}
}
