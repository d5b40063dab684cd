/*
 * AWT button that, while enabled, turns an Enter key press into an action event dispatched to
 * itself, so its action listeners run as for a click.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class KButton extends Button {
	public KButton() {
		this("");
	}
	public KButton(String label) {
		super(label);
		final Component component = this;
		addKeyListener(new KeyAdapter() {  
        	public void keyPressed(KeyEvent ke) {  
            	int key = ke.getKeyCode();  
            	if (key == KeyEvent.VK_ENTER && isEnabled()) {  
				component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ""));
            	}
        	}
    	});
	}
}
