/*
 * Checks that cancelling the finance service set-up dialog while its test login is still
 * connecting closes the dialog with no uncaught exception and no message box. A loopback server
 * socket accepts connections and never replies, and a background thread keeps each accepted socket
 * in waiting, so the login stays blocked. The test routes every URI through that socket as an HTTP
 * proxy and records uncaught exceptions. It restores both process-wide defaults in finally.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.GoogleSyncHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Google Finance set-up dialog on a new money file behind the licence check, with Google
 * reached through a proxy on a free loopback port that takes the connection and never answers.
 */
public class GoogleFinanceDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;
	private static ServerSocket silentProxy;
	// kept open, so the login waiting on them waits to the end
	private static final List<Socket> waiting = Collections.synchronizedList(new ArrayList<Socket>());

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		// Port 0 picks a free port; the socket is bound to loopback only, with a backlog of five.
		silentProxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// The accept loop ends only when accept throws an IOException, and as a daemon it does not
		// keep the JVM running.
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					waiting.add(silentProxy.accept());
				}
			} catch (IOException e) {
				// closed
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	@Test
	public void cancelWhileTheTestLoginRunsClosesTheDialogWithoutAnError() throws Exception {
		ProxySelector proxies = ProxySelector.getDefault();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] thrown = new Throwable[1];
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every request, whatever its URI, is sent to the silent socket as an HTTP proxy.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, silentProxy.getLocalSocketAddress()));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		// Stores an uncaught exception from any thread so the test can assert that none occurred.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		try {
			SwingUtilities.invokeLater(() -> GoogleSyncHandler.setupGoogleService(money.getView(), null));
			GoogleFinanceDialog dialog = waitFor(() -> showing(GoogleFinanceDialog.class));
			edt(() -> {
				dialog.editorUserName.setText("jdoe@example.com");
				dialog.editorPassword.setText("secret1");
				return null;
			});
			assertTrue(dialog.testButton.isEnabled());
			click(dialog.testButton);
			// A non-empty waiting list means the login's connection has reached the proxy, so the
			// cancel lands mid-login.
			waitFor(() -> waiting.isEmpty() ? null : true);

			click(dialog.cancelButton);
			waitFor(() -> dialog.isShowing() ? null : true);
			// An empty edt call lets events queued by the close run before the assertions.
			edt(() -> null);
			assertNull(thrown[0]);
			assertNull(showingOptionPane());
			// Not displayable means the dialog was disposed, not merely hidden.
			assertTrue(!dialog.isDisplayable());
		} finally {
			ProxySelector.setDefault(proxies);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
