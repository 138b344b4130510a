/*
 * Exercises each online service from the program's own screens against local HTTP or HTTPS servers
 * on free loopback ports, all on one money file shared by every test. Class setup waits for the
 * new file's four default accounts, which the tests look up by name. serve wraps a stub's answer
 * in an HttpServer. setText fills a field on the event thread. acceptInto matches downloaded
 * accounts to the file's accounts and accepts the import. total sums an account's transaction
 * amounts. Each test stops its server and restores, in finally, any proxy properties or default
 * socket factory it set, because these are process-wide.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.JideMenu;
import com.sun.net.httpserver.HttpServer;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.AutosyncHandler;
import com.talvefen.mymoney.core.CurrencyExchangeRateUpdater;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksServiceDialog;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.plugin.PluginManagerTest;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.ui.dialog.pages.ExtensionsOptionsPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimerTask;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.quotes.QuoteServer;
import stubs.server.FreshBooksServer;
import stubs.server.OfxBankServer;

/**
 * With the main window built behind the licence check and a new money file open, each online
 * service is used from the program's own screens with its stand-in as the server on a free port.
 */
public class OnlineServicesTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;
	private static MoneyView view;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
		// the new file's default accounts
		waitFor(() -> view.getCachedAccounts().getCachedData().size() == 4 ? Boolean.TRUE : null);
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	/** A stand-in's answer to one request body. */
	private interface Answer {
		String to(String request) throws Exception;
	}

	/** Serves POST bodies on a free loopback port through the stand-in's answer; returns its address. */
	private static HttpServer serve(String path, Answer answer) throws Exception {
		// Port 0 picks a free port, and a backlog of 0 leaves the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext(path, exchange -> {
			byte[] out;
			try {
				// The body is decoded as ISO-8859-1, so each byte becomes one char, and the reply
				// is encoded as UTF-8; the status line carries that exact byte count.
				out = answer.to(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1))
						.getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				// Rethrown unchecked because the handler may throw only IOException.
				throw new IllegalStateException(e);
			}
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		http.start();
		return http;
	}

	private static String url(HttpServer http, String path) {
		// Builds the address from localhost and the port the server actually bound.
		return "http://localhost:" + http.getAddress().getPort() + path;
	}

	private static void setText(Object dialog, String field, String text) throws Exception {
		JTextField editor = field(dialog, field);
		edt(() -> {
			editor.setText(text);
			return null;
		});
	}

	/** Matches the shown downloaded account to the money file's account, as the account viewer does, then accepts. */
	private static void acceptInto(ImportTransactionsDialog imported, AccountValueModel... accounts) throws Exception {
		// Argument i is matched to downloaded account i, so callers must pass the accounts in
		// download order.
		for (int i = 0; i < accounts.length; i++) {
			long id = accounts[i].getId();
			AccountValueModel shown = imported.getDownloadedAccounts().get(i);
			// Waits until the dialog shows this downloaded account, so the id is applied to the
			// right one.
			waitFor(() -> imported.currentDownloadedAccount == shown ? Boolean.TRUE : null);
			edt(() -> {
				imported.onCloseAccountViewer(id);
				return null;
			});
			// Next is clicked between accounts but not after the last, where Accept follows.
			if (i + 1 < accounts.length)
				click(button(imported, "Next >>"));
		}
		click(button(imported, "Accept"));
		// Returns only after the import dialog has closed.
		waitFor(() -> showing(ImportTransactionsDialog.class) == null ? Boolean.TRUE : null);
	}

	/**
	 * Sums the amounts as doubles; callers compare with a 0.001 tolerance.
	 */
	private static double total(AccountValueModel account) {
		double total = 0;
		for (TransactionValueModel t : account.getTransactions())
			total += t.getAmount();
		return total;
	}

	/** Account Manager > Setup bank connection on the selected account, then its first download. */
	@Test
	public void accountSetUpForOfxIsDownloadedIntoTheRegister() throws Exception {
		// One user with two accounts; two transactions go to the first account and one to the
		// second, dated relative to today.
		OfxBankServer bank = new OfxBankServer(Arrays.asList("user|jdoe|secret1",
				"account|jdoe|CHECKING|121000248|55501234", "account|jdoe|SAVINGS|121000248|55509999",
				"txn|55501234|" + day(-3) + "|-45.20|DEBIT|Corner Grocery|T1", "txn|55501234|" + day(-2) + "|1500.00|CREDIT|Payroll|T2",
				"txn|55509999|" + day(-1) + "|3.15|INT|Interest|S1"));
		HttpServer http = serve("/ofx", bank::answer);
		try {
			AccountValueModel checking = view.getCachedAccounts().get("Standard Checking Account");
			AccountValueModel savings = view.getCachedAccounts().get("Standard Savings Account");
			// the account is held at the user's bank, as Edit Account details saves it
			checking.setHeldAt(new FIDomainModel(-1L, false, "Sample Bank"));
			new AccountsTableActions().persist(checking);
			selectInAccountManager(checking.getName());
			click(button(money.getContentPane(), "Setup bank connection"));
			AddOfxServiceDialog setup = waitFor(() -> showing(AddOfxServiceDialog.class));
			setText(setup, "editorORG", "SAMPLEBANK");
			setText(setup, "editorFID", "1234");
			setText(setup, "editorServerURL", url(http, "/ofx"));
			setText(setup, "editorUserName", "jdoe");
			setText(setup, "editorPassword", "secret1");
			click(setup.testButton);
			// The connection test reports in a message box; answer(0) closes it and returns its
			// text.
			assertTrue(answer(0).contains("has been established"));
			waitFor(() -> setup.saveButton.isEnabled() ? Boolean.TRUE : null);
			click(setup.saveButton);
			// After saving, the program asks whether to download, and option 0 accepts; the text
			// must match the localized message for this account.
			assertEquals(I18n.getFormattedString("dialog.account.download.setup",
					"{0} account has been setup for online banking\nWould you like to download data?", checking.getName()), answer(0));

			ImportTransactionsDialog imported = waitFor(() -> showing(ImportTransactionsDialog.class));
			Vector<AccountValueModel> downloaded = imported.getDownloadedAccounts();
			// Both of the user's accounts come back in the order the stub lists them.
			assertEquals(2, downloaded.size());
			assertEquals("55501234", downloaded.get(0).getAccountNumber());
			assertEquals("55509999", downloaded.get(1).getAccountNumber());
			acceptInto(imported, checking, savings);

			AccountValueModel stored = view.getCachedAccounts().get(checking.getId());
			assertTrue(stored.isOnline());
			assertEquals(url(http, "/ofx"), stored.getHeldAt().getOfxURL());
			waitFor(() -> stored.getTransactions().size() == 2 ? Boolean.TRUE : null);
			// Expected total: -45.20 + 1500.00 = 1454.80.
			assertEquals(1454.80, total(stored), 0.001);
			waitFor(() -> view.getCachedAccounts().get(savings.getId()).getTransactions().size() == 1 ? Boolean.TRUE : null);
			// Savings gets only the interest line, 3.15.
			assertEquals(3.15, total(view.getCachedAccounts().get(savings.getId())), 0.001);
		} finally {
			http.stop(0);
		}
	}

	private static String day(int days) {
		// The L makes the multiplication long, so day(-3) is three days before now, formatted
		// yyyyMMdd in the default time zone.
		return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** Extensions > Third-party financial applications > Synchronize with FreshBooks. */
	@Test
	public void freshBooksInvoicesAreSynchronizedIntoTheMoneyFile() throws Exception {
		// Three invoices for one client: paid 1200.00, sent 850.50 and draft 300.00.
		FreshBooksServer fb = new FreshBooksServer(Arrays.asList("key|k1", "category|1|Office",
				"client|11|Ann|Lee|Lee Design|ann@example.org|1 Main St|Springfield|IL|62701",
				"invoice|101|11|INV-101|1200.00|paid|2026-11-20|Logo", "invoice|102|11|INV-102|850.50|sent|2026-12-02|Pages",
				"invoice|103|11|INV-103|300.00|draft|2026-12-08|Draft"));
		HttpServer http = serve("/api/2.1/xml-in", fb::answer);
		try {
			// Found by position, so reordering the menu bar or the Extensions menu breaks these
			// indices.
			JMenu extensions = money.getJMenuBar().getMenu(2);
			JideMenu thirdParty = (JideMenu) extensions.getItem(0);
			edt(() -> {
				// The popup customizer is run on the event thread first so the submenu's items
				// exist before item 0 is taken.
				thirdParty.getPopupMenuCustomizer().customize(thirdParty.getPopupMenu());
				return null;
			});
			click(thirdParty.getItem(0));
			FreshBooksServiceDialog dialog = waitFor(() -> showing(FreshBooksServiceDialog.class));
			setText(dialog, "editorAPI_URL", url(http, "/api/2.1/xml-in"));
			setText(dialog, "editorAPI_Token", "k1");
			click(button(dialog, "Test Connection"));
			assertTrue(answer(0).contains("has been established"));
			AbstractButton sync = button(dialog, "Synchronize");
			waitFor(() -> sync.isEnabled() ? Boolean.TRUE : null);
			click(sync);

			ImportTransactionsDialog imported = waitFor(() -> showing(ImportTransactionsDialog.class));
			AccountValueModel credit = view.getCachedAccounts().get("Credit Card Account");
			acceptInto(imported, credit);
			AccountValueModel stored = view.getCachedAccounts().get(credit.getId());
			waitFor(() -> stored.getTransactions().size() == 2 ? Boolean.TRUE : null);
			// Only two invoices arrive, and 1200.00 + 850.50 = 2050.50 shows the 300.00 draft was
			// left out.
			assertEquals(2050.50, total(stored), 0.001);
		} finally {
			http.stop(0);
		}
	}

	/**
	 * Accounts in euros get the rate the quote stand-in serves at the address the program reads,
	 * also one that asks while the rate is still being downloaded for another.
	 */
	@Test
	public void exchangeRateIsReadThroughTheProxy() throws Exception {
		File keys = new File(folder.getRoot(), "proxy.p12");
		// keytool writes a self-signed RSA key pair into a PKCS12 file, with the requested host
		// name as both common name and subject alternative name; exit code 0 means it succeeded.
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-keyalg", "RSA", "-alias", "proxy", "-dname", "CN=download.finance.yahoo.com", "-ext",
				"SAN=dns:download.finance.yahoo.com", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass",
				"changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// The one store gives the server its key and the client its only trusted certificate, so
		// the HTTPS client accepts exactly this server.
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "changeit".toCharArray());
		SSLContext server = SSLContext.getInstance("TLS");
		server.init(kmf.getKeyManagers(), null, null);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);

		QuoteServer quotes = new QuoteServer(Arrays.asList("EURUSD=X|Euro in US dollars|CCY|USD|2026-12-11|1.08|1.09|1.08|1.0842|0"));
		// start returns the bound port, and the HTTPS proxy properties point the program at it.
		int port = quotes.start(0, null, server);
		// The platform factory is saved so finally can restore it, because the default factory
		// applies to the whole process.
		SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(port));
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		try {
			AccountValueModel euros = view.getCachedAccounts().get("Investment Account");
			AccountValueModel moreEuros = new AccountValueModel(view.getCachedAccounts().get("Standard Savings Account"), false);
			// A one-element array lets the callbacks count finished resolutions from inside the
			// anonymous class.
			int[] finished = new int[1];
			// on the event thread, as the screens ask for it, so no repaint asks first; the second
			// account in euros asks while the first one's rate is still being downloaded
			edt(() -> {
				euros.setAccountLocale(Locale.GERMANY);
				moreEuros.setAccountLocale(Locale.GERMANY);
				CurrencyExchangeRateUpdater updater = new CurrencyExchangeRateUpdater() {
					public void updateRunningBalance(double runningBalance) {
					}

					public void onCurrencyResolveFinished() {
						finished[0]++;
					}
				};
				updater.updateAccountSettlementExchangeRates(euros);
				return updater.updateAccountSettlementExchangeRates(moreEuros);
			});
			// Two finish callbacks are awaited, one per account, before the rates are read.
			waitFor(() -> finished[0] == 2 ? Boolean.TRUE : null);
			assertTrue(euros.isSettlementExchangeRateResolved());
			// The expected rate is the 1.0842 given in the quote line.
			assertEquals(1.0842, euros.getSettlementExchangeRate(), 1e-9);
			assertTrue(moreEuros.isSettlementExchangeRateResolved());
			assertEquals(1.0842, moreEuros.getSettlementExchangeRate(), 1e-9);
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(platform);
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	/** The plug-ins of the folder loaded and started as at program start; returns what the started plug-in says. */
	private static String startPlugins(File folder) throws Exception {
		// A fresh manager for each call, reading jars from the given folder.
		PluginManager manager = new PluginManager(view);
		manager.setJarCacheDirectory(folder.getPath());
		SwingUtilities.invokeLater(manager::initialize);
		// the jar that failed to load is reported in the program's error dialog
		click(button(waitFor(() -> showing(ExceptionDialog.class)), "Close"));
		// Waits until getPlugins reports two entries before the manager is installed on the view.
		waitFor(() -> manager.getPlugins() != null && manager.getPlugins().size() == 2 ? Boolean.TRUE : null);
		view.setPluginManager(manager);
		SwingUtilities.invokeLater(() -> view.getRunningPluginByName("Version Check Plugin"));
		// The started plug-in reports its check in a message box; answer(0) closes it and returns
		// its text.
		return answer(0);
	}

	/** The sample plug-in installed beside a broken jar: its version check against the stand-in, then the Extensions page. */
	@Test
	public void pluginChecksItsVersionAndIsListedOnTheExtensionsPage() throws Exception {
		File plugins = folder.newFolder("plugin");
		PluginManagerTest.writePluginJar(new File(plugins, "versioncheck.jar"));
		// A plain-text file named as a jar, so loading it fails.
		Files.write(new File(plugins, "broken.jar").toPath(), "not a jar".getBytes(StandardCharsets.US_ASCII));
		File latest = new File(folder.newFolder("www", "downloads"), "latest_version.txt");
		// The server serves the www folder, and plain HTTP requests are sent to it through the
		// http proxy properties.
		int port = new QuoteServer(Collections.emptyList()).start(0, latest.getParentFile().getParentFile(), SSLContext.getDefault());
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			Files.write(latest.toPath(), "2.0.91\n".getBytes(StandardCharsets.US_ASCII));
			assertEquals("VersionCheckPlugin: Versions are up to date", startPlugins(plugins));
			// A higher version in the file turns the report into the newer-version message.
			Files.write(latest.toPath(), "2.1.0\n".getBytes(StandardCharsets.US_ASCII));
			assertTrue(startPlugins(plugins).contains("The next available version is: 2.1.0"));

			SwingUtilities.invokeLater(() -> {
				try {
					OptionsDialog.show(view, false);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			OptionsDialog options = waitFor(() -> showing(OptionsDialog.class));
			// the Extensions page, chosen in the page list
			ExtensionsOptionsPage page = null;
			// Looks through every page and keeps the last ExtensionsOptionsPage; page stays null
			// if there is none.
			for (int i = 0; i < options.getPageList().getPageCount(); i++)
				if (options.getPageList().getPage(i) instanceof ExtensionsOptionsPage)
					page = (ExtensionsOptionsPage) options.getPageList().getPage(i);
			// A final copy so the lambdas below can use the page.
			ExtensionsOptionsPage extensions = page;
			edt(() -> {
				options.getPageList().setCurrentPage(extensions);
				return null;
			});
			JTable installed = waitFor(() -> field(extensions, "tableInstalledPlugins"));
			// the category row, then the plug-in; the broken jar is left out
			assertEquals(2, installed.getRowCount());
			assertEquals("Version Check Plugin", String.valueOf(installed.getValueAt(1, 0)));
			assertEquals(new File(plugins, "versioncheck.jar").getPath(), String.valueOf(installed.getValueAt(1, 1)));
			// invokeAndWait makes sure the dialog is disposed before the proxy properties are
			// cleared.
			SwingUtilities.invokeAndWait(options::dispose);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** The password dialog of a download, once closed, stops the timer that animates its banner. */
	@Test
	public void closedPasswordDialogStopsItsBannerTimer() throws Exception {
		SwingUtilities.invokeLater(() -> PasswordDialog.showDialog(view, "jdoe"));
		PasswordDialog asked = waitFor(() -> showing(PasswordDialog.class));
		click(asked.cancelButton);
		waitFor(() -> asked.isDisplayable() ? null : Boolean.TRUE);
		// a cancelled timer takes no more tasks
		assertThrows(IllegalStateException.class, () -> asked.animation.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	/** A password asked for at download and refused by the bank is not remembered, so the next download asks again. */
	@Test
	public void refusedPasswordIsAskedForAgain() throws Exception {
		OfxBankServer bank = new OfxBankServer(Arrays.asList("user|jdoe|secret1", "account|jdoe|CHECKING|121000248|55501234"));
		HttpServer http = serve("/ofx", bank::answer);
		try {
			// The institution has a user but no password, and the account exists only in memory
			// with id -1, so the download has to ask for the password.
			FIDomainModel fi = new FIDomainModel(-1L, false, "Refusing Bank");
			fi.setOfxURL(url(http, "/ofx"));
			fi.setOfxOrg("SAMPLEBANK");
			fi.setOfxFID("1234");
			fi.setOfxUser("jdoe");
			AccountValueModel account = new AccountValueModel(-1L, view);
			account.setName("Refused");
			account.setHeldAt(fi);
			// Called on this thread; the password dialog it leads to is then awaited.
			AutosyncHandler.processSyncRequest(view, new Vector<AccountValueModel>(Arrays.asList(account)));
			PasswordDialog asked = waitFor(() -> showing(PasswordDialog.class));
			edt(() -> {
				asked.editorPassword.setText("wrong");
				return null;
			});
			click(asked.okButton);
			// the refusal and the missing account list are reported; then the password is gone
			int[] reported = new int[1];
			// Each poll closes any showing message box and counts it; the wait ends once at least
			// two were closed and the institution holds no password.
			waitFor(() -> {
				JOptionPane refusal = showingOptionPane();
				if (refusal != null) {
					reported[0]++;
					SwingUtilities.invokeAndWait(() -> refusal.setValue(JOptionPane.OK_OPTION));
					return null;
				}
				return reported[0] >= 2 && fi.getOfxPassword() == null ? Boolean.TRUE : null;
			});
		} finally {
			http.stop(0);
		}
	}
}
