/*
 * Builds a Swing browser window with an address bar, a scrollable read-only page pane and a hidden
 * yellow message label. Typing an address and pressing Go or Enter, or clicking a link in the
 * page, each start a BrowserThread load. A badly formed address is reported in the label, and the
 * label is hidden again before each new load.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MyAdvancedBrowser extends JFrame implements ActionListener,
		HyperlinkListener {
	private JTextField addressField = new JTextField(30);
	private JEditorPane documentArea = new JEditorPane();
	private JLabel messageLabel = new JLabel();

	public MyAdvancedBrowser() {
		Container cPan = getContentPane();
		cPan.setLayout(new BorderLayout());
		setTitle("MyAdvancedBrowser");
		JButton goButton = new JButton("Go!");
		goButton.addActionListener(this);
		JLabel addressLabel = new JLabel("Adress:");
		// Pressing Enter in the field runs the same actionPerformed as the Go button.
		addressField.addActionListener(this);
		addressField.setEditable(true);
		// A JEditorPane sends hyperlink events only while it is not editable, so hyperlinkUpdate
		// depends on this setting.
		documentArea.setEditable(false);
		documentArea.addHyperlinkListener(this);
		JScrollPane sPane = new JScrollPane(documentArea);
		JPanel addressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addressPanel.add(addressLabel);
		addressPanel.add(addressField);
		addressPanel.add(goButton);
		// A JLabel must be opaque to paint its yellow background.
		messageLabel.setOpaque(true);
		messageLabel.setBackground(Color.YELLOW);
		messageLabel.setVisible(false);
		cPan.add(addressPanel, BorderLayout.NORTH);
		cPan.add(sPane, BorderLayout.CENTER);
		cPan.add(messageLabel, BorderLayout.SOUTH);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(700, 600);
		setVisible(true);

	}

	public void actionPerformed(ActionEvent ae) {
		try {
			String address = addressField.getText();
			URL myURL = new URL(address);

			if (myURL.getHost().equals("") || address.trim().equals("http://")) {
				throw new MalformedURLException();
			}
			messageLabel.setVisible(false);
			// The three-argument constructor leaves the address field holding the text exactly as
			// typed.
			new BrowserThread(documentArea, messageLabel, myURL);
		} catch (MalformedURLException e) {
			messageLabel.setText("Skriv in en korrekt utformad webb-adress!");
			messageLabel.setVisible(true);
		}
	}

	public void hyperlinkUpdate(HyperlinkEvent he) {
		HyperlinkEvent.EventType type = he.getEventType();
		// Only a click (ACTIVATED) loads a link; hover events such as ENTERED and EXITED are
		// ignored.
		if (type == HyperlinkEvent.EventType.ACTIVATED) {
			messageLabel.setVisible(false);
			// Passing the address field makes the load write the link's URL into the address bar.
			new BrowserThread(documentArea, messageLabel, he.getURL(),
					addressField);
		}

	}

	public static void main(String[] args) {

		new MyAdvancedBrowser();
	}
}
