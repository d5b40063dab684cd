/*
 * Swing button with small margins whose border shows focus: a black line while focused, an etched
 * border otherwise. While the button is enabled, Enter is passed to the inherited actionListener
 * and consumed, so it triggers the button's actions like a click.
 */
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class PushButton extends JButton {
	public FocusListener fl;
    public PushButton () {
        this ("");
    }

    public PushButton (String label) {
        super (label);
		setMargin (new Insets (2,2,2,2));
		fl =
			new FocusListener() {
			public void focusGained (FocusEvent e) {
				setBorder (BorderFactory.createLineBorder (Color.black));
			}
			public void focusLost (FocusEvent e) {
				setBorder (BorderFactory.createEtchedBorder (Color.white,Color.darkGray));
			}
		};
		addFocusListener (fl);
		// Sets the unfocused border up front, since the focus listener only runs on a change.
		setBorder (BorderFactory.createEtchedBorder (Color.white,Color.darkGray));
	
		addKeyListener (new KeyAdapter () {
			public void keyPressed (KeyEvent e) {
			if (e.getKeyCode()==KeyEvent.VK_ENTER&&isEnabled()) {
				if (actionListener!=null) {
					actionListener.actionPerformed(new ActionEvent(this,0,getActionCommand()));
					e.consume();
				}
			}
        }
		});
	}
	public void setBorder (Border b)
    {
		super.setBorder (b);
    }
}
