/*
 * Loads a URL into the editor pane by starting a new thread from either constructor, whose run
 * method hands the actual page load back to the Swing event thread with invokeLater. A failed load
 * (IOException) shows a not-found message in the label. The four-argument constructor sets a flag,
 * so that after a successful load the address field shows the loaded URL.
 */
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

public class BrowserThread implements Runnable {
	/**
	 * The field initializer passes this object to the thread before any constructor runs, so the
	 * thread must not start until the fields are set.
	 */
	private Thread t = new Thread(this);
	private JEditorPane documentArea;
	private JLabel messageLabel;
	private URL myURL;
	private JTextField addressField;
	private boolean hyperlink = false;

	public BrowserThread(JEditorPane documentArea, JLabel messageLabel, URL myURL) {
		this.documentArea = documentArea;
		this.myURL = myURL;
		this.messageLabel = messageLabel;
		// Starting only after all fields are assigned makes their values visible to the new
		// thread.
		t.start();
	}

	public BrowserThread(JEditorPane documentArea, JLabel messageLabel, URL myURL, JTextField addressField) {
		this.documentArea = documentArea;
		this.messageLabel = messageLabel;
		this.myURL = myURL;
		this.addressField = addressField;
		hyperlink = true;
		t.start();
	}

	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			try {
					// A synchronous load opens the connection inside setPage, so a failure reaches the catch.
					((AbstractDocument) documentArea.getDocument()).setAsynchronousLoadPriority(-1);
					documentArea.setPage(myURL);
					// Links followed in the page also update the address field
					if (hyperlink){
						addressField.setText(myURL.toString());
						// Moving the caret to 0 shows the start of a URL that is too long for the
						// field.
						addressField.setCaretPosition(0);
					}
				} catch (IOException e) {
					SwingUtilities.invokeLater (new Runnable () {
						public void run () {
							messageLabel.setText("Sidan du vill se kunde inte hittas! Prova med en annan adress!");
							messageLabel.setVisible(true);
						}}
					);
					}
			}
			}
		);
	
	}

}
