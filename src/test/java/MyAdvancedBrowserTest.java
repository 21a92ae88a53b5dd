/*
 * Tests a Swing browser window against a local HTTP server that serves three small HTML pages. The
 * server is started once for all tests. Each test gets a fresh window: its address field, Go
 * button, document pane and message label are found by their positions in the layout, and the
 * window is disposed afterwards. Every Swing access goes through onEdt, which runs a callable on
 * the event dispatch thread and waits for its result. Page loads are awaited by polling the
 * document text.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class MyAdvancedBrowserTest {
	private static HttpServer server;
	private static String base;
	private MyAdvancedBrowser browser;
	private JTextField addressField;
	private JButton goButton;
	private JEditorPane documentArea;
	private JLabel messageLabel;

	@BeforeAll
	static void serve() throws Exception {
		// Paths without a context, such as /missing.html, get the server's 404.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page("/one.html", "Page one <a href=\"two.html\">next</a>");
		page("/two.html", "Page two");
		page("/three.html", "Page three");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void page(String path, String body) {
		// Each body is wrapped in html and body tags and encoded once; the handler sends that byte
		// count as the response length.
		byte[] html = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		server.createContext(path, exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, html.length);
			exchange.getResponseBody().write(html);
			exchange.close();
		});
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@BeforeEach
	void open() throws Exception {
		onEdt(() -> {
			browser = new MyAdvancedBrowser();
			// Components are found by layout position, with the north panel's children at indexes
			// 1 and 2 taken as field and button, so any change to the window's layout breaks every
			// test.
			BorderLayout layout = (BorderLayout) browser.getContentPane().getLayout();
			Container addressPanel = (Container) layout.getLayoutComponent(BorderLayout.NORTH);
			addressField = (JTextField) addressPanel.getComponent(1);
			goButton = (JButton) addressPanel.getComponent(2);
			documentArea = (JEditorPane) ((JScrollPane) layout.getLayoutComponent(BorderLayout.CENTER))
					.getViewport().getView();
			messageLabel = (JLabel) layout.getLayoutComponent(BorderLayout.SOUTH);
			return null;
		});
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> {
			browser.dispose();
			return null;
		});
	}

	private static <T> T onEdt(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<>(action);
		SwingUtilities.invokeAndWait(task);
		// get rethrows an exception from the action wrapped in ExecutionException, so a failure on
		// the event thread fails the test.
		return task.get();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times with 50 ms sleeps, about five seconds, then checks once more so
		// that a timeout ends in a failed assertion.
		for (int i = 0; i < 100 && !onEdt(condition); i++) {
			Thread.sleep(50);
		}
		assertTrue(onEdt(condition));
	}

	private void awaitPage(String text) throws Exception {
		await(() -> documentArea.getDocument().getText(0, documentArea.getDocument().getLength()).contains(text));
	}

	private void go(String address) throws Exception {
		onEdt(() -> {
			addressField.setText(address);
			goButton.doClick();
			return null;
		});
	}

	private void clickLink(URL link) throws Exception {
		onEdt(() -> {
			// Fires an ACTIVATED event straight at the pane, standing in for a user's click on the
			// link.
			documentArea.fireHyperlinkUpdate(new HyperlinkEvent(documentArea, HyperlinkEvent.EventType.ACTIVATED, link));
			return null;
		});
	}

	@Test
	void opensAnAddressWithGoAndWithEnter() throws Exception {
		// The bad address shows the message first, so the later assertion proves that a successful
		// load hides it again.
		go("nonsense");
		go(base + "/one.html");
		awaitPage("Page one");
		assertFalse(onEdt(messageLabel::isVisible));
		onEdt(() -> {
			addressField.setText(base + "/three.html");
			addressField.postActionEvent();
			return null;
		});
		awaitPage("Page three");
		assertFalse(onEdt(messageLabel::isVisible));
	}

	@Test
	void badlyFormedAddressesShowTheMessage() throws Exception {
		for (String address : new String[] { "", "nonsense", "http://" }) {
			onEdt(() -> {
				// Hiding the label before each address makes each assertion depend on that address
				// alone.
				messageLabel.setVisible(false);
				return null;
			});
			go(address);
			assertTrue(onEdt(messageLabel::isVisible), address);
			assertEquals("Skriv in en korrekt utformad webb-adress!", onEdt(messageLabel::getText));
		}
	}

	@Test
	void followsALinkAndWritesItsAddress() throws Exception {
		go(base + "/one.html");
		awaitPage("Page one");
		// Resolving two.html against base/one.html gives base/two.html, the target of the link on
		// page one.
		URL link = new URL(new URL(base + "/one.html"), "two.html");
		clickLink(link);
		awaitPage("Page two");
		assertEquals(base + "/two.html", onEdt(addressField::getText));
		assertEquals(0, (int) onEdt(addressField::getCaretPosition));
	}

	@Test
	void pagesThatCannotBeLoadedShowTheMessage() throws Exception {
		String notFound = "Sidan du vill se kunde inte hittas! Prova med en annan adress!";
		Callable<Boolean> notFoundShown = () -> messageLabel.isVisible() && messageLabel.getText().equals(notFound);
		go(base + "/one.html");
		awaitPage("Page one");
		URL missing = new URL(base + "/missing.html");
		clickLink(missing);
		await(notFoundShown);
		// After a failed link the address field still holds the page that was last loaded.
		assertEquals(base + "/one.html", onEdt(addressField::getText));
		go(base + "/missing.html");
		await(notFoundShown);
	}
}
