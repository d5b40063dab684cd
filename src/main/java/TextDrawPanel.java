import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Scrolling, read-only view of an HTML fragment, used by Pages for each section's text.
 */
public class TextDrawPanel extends JScrollPane {
	JEditorPane textPane=new JEditorPane();
	public TextDrawPanel() {
		textPane.setContentType("text/html");
		textPane.setEditable(false);
		setViewportView(textPane);
	}
	public void setText(String s) {
		textPane.setText(s);
		// Each new section is shown from its top.
		textPane.setCaretPosition(0);
	}
}
