/*
 * Builds a money file with its default accounts straight through the view and database, with no
 * main window, and enters one rent payment forty days back plus a monthly memorized series of it
 * with no payments left. A forecast dialog is then built for the account, and its forecast account
 * must hold only the one entered payment.
 */
package com.talvefen.mymoney.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The balance forecast of an account in a new money file.
 */
public class ForecastDialogTest {

	/**
	 * One day in milliseconds, for dates relative to now.
	 */
	private static final long DAY = 86400000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void close() {
		// The view is set by the test, so the database it opened is shut after each run.
		view.getDBView().shutdownDatabase();
	}

	@Test(timeout = 30000)
	public void finishedRecurringSeriesAddsNothingToTheForecast() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);
		AccountValueModel checking = DBView.createDefaultAccountsSet(view);
		TransactionValueModel rent = new TransactionValueModel(TransactionType.WITHDRAWAL, checking.getId());
		// Forty days back, so the rent is an entered payment before the series' start.
		rent.setDate(new Date(System.currentTimeMillis() - 40 * DAY));
		rent.setTransactionState(TransactionState.ENTERED);
		rent.setPayee(new PayeeDomainModel("Landlord"));
		rent.setAmount(-500);
		LedgerEntry.persistTransaction(view, checking, checking, rent);

		// a monthly series of the rent whose payments have all been made
		MemorizedObjectDomainModel series = new MemorizedObjectDomainModel(1L, rent.getId());
		series.setSeriesFrequency(DateFrequency.MONTHLY);
		series.setSeriesStartPaymentDate(new Date(System.currentTimeMillis() - 10 * DAY));
		// Finite with zero remaining payments, so none of its monthly payments may enter the
		// forecast even though its start is only ten days back.
		series.setSeriesFinite(true);
		series.setSeriesRemainingPayments(0);
		CachedMemorizedObjects.getInstance(view).add(series);

		ForecastDialog forecast = new ForecastDialog(view, checking);
		// Building the dialog is enough to fill the forecast account, which is read after
		// disposing.
		forecast.dispose();

		assertEquals(1, forecast.forecastAccount.getTransactions().size());
		// Just the rent: one added monthly payment of -500 would make this -1000.
		assertEquals(-500, forecast.forecastAccount.getRunningBalance(), 0.001);
	}
}
