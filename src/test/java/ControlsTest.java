/*
 * Checks that KButton and PushButton fire their action listeners when Enter is pressed, and that
 * PushButton's focus listener gives it a black line border. It also checks that a ValueInput
 * subclass maps its slider onto the value field and accepts or rejects typed numbers. Each
 * component is first put in a showing frame by show. The helper type then presses Enter in the
 * field and catches any JOptionPane dialog that validation opens, returning its message.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

import Nortevik.ValueInput;

public class ControlsTest {
	/** Shows the controls in a window, as key events only reach a showing component. */
	static void show(java.awt.Component c) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame f=new JFrame();
			f.getContentPane().setLayout(null);
			c.setBounds(0,0,300,30);
			f.getContentPane().add(c);
			f.setSize(320,80);
			f.setVisible(true);
		});
	}

	/**
	 * Builds an Enter key event of the given id, with no modifiers and a zero timestamp, aimed at
	 * the component.
	 */
	static KeyEvent enter(java.awt.Component c, int id) {
		return new KeyEvent(c,id,0,0,KeyEvent.VK_ENTER,'\n');
	}

	@Test
	void enterFiresButtonsAndFocusBlackensBorder() throws Exception {
		AtomicInteger fired=new AtomicInteger();
		KButton k=new KButton("k");
		k.addActionListener(e -> fired.incrementAndGet());
		PushButton p=new PushButton("p");
		p.addActionListener(e -> fired.incrementAndGet());
		java.awt.Panel both=new java.awt.Panel();
		both.add(k);
		both.add(p);
		show(both);
		SwingUtilities.invokeAndWait(() -> {
			k.dispatchEvent(enter(k,KeyEvent.KEY_PRESSED));
			p.dispatchEvent(enter(p,KeyEvent.KEY_PRESSED));
			// The focus listener is called directly, so the test does not depend on the window
			// really getting focus.
			p.fl.focusGained(new FocusEvent(p,FocusEvent.FOCUS_GAINED));
		});
		assertEquals(2,fired.get());
		assertEquals(Color.black,((LineBorder) p.getBorder()).getLineColor());
	}

	static class Input extends ValueInput {
		int changes;
		/**
		 * Going by the assertions below, the slider runs 10..20 and maps onto values 0.0..1.0, so
		 * slider 15 gives 0.5. The flag decides whether values above 1.0 are accepted: 1.5 is
		 * refused when it is false, and 7 is kept when it is true.
		 */
		Input(boolean highOpen) { super(10,20,10,0.0,false,1.0,highOpen,2,"x","tip",0,0,300,20,150,60); }
		public void valueChanged() { changes++; }
	}

	/** Types the text, presses Enter, and returns the message shown, or null when none is. */
	static String type(ValueInput v, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> v.field.setText(text));
		// The Enter press is queued with invokeLater, because a modal dialog would block
		// invokeAndWait and leave this thread unable to close it.
		SwingUtilities.invokeLater(() -> v.field.dispatchEvent(enter(v.field,KeyEvent.KEY_RELEASED)));
		// Polls five times, 100 ms apart, for a showing dialog, so about half a second without one
		// counts as no message.
		for (int i=0;i<5;i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// The option pane is taken to be the dialog's first content component, as
					// JOptionPane lays out its own dialogs.
					JOptionPane pane=(JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> w.setVisible(false));
					SwingUtilities.invokeAndWait(() -> {});	// lets checkField finish
					return (String) pane.getMessage();
				}
			}
		}
		return null;
	}

	@Test
	void valueInputMapsSliderAndChecksTypedValues() throws Exception {
		Input v=new Input(false);
		show(v);
		assertEquals(0.0,v.getValue());
		SwingUtilities.invokeAndWait(() -> v.slider.setValue(15));
		assertEquals("0.5",v.field.getText());
		assertEquals(0.5,v.getValue());
		SwingUtilities.invokeAndWait(() -> v.slider.setValue(20));
		assertEquals(1.0,v.getValue());

		assertNull(type(v,"0.25"));
		assertEquals(0.25,v.getValue());
		// A refused value brings back the last accepted text and leaves the stored value
		// unchanged.
		assertEquals("Please insert a value less than 1.0x",type(v,"1.5"));
		assertEquals("0.25",v.field.getText());
		assertEquals(0.25,v.getValue());
	}

	@Test
	void valueInputBoundsAndBadNumbers() throws Exception {
		Input v=new Input(true);
		show(v);
		int before=v.changes;
		assertNull(type(v,"0"));
		assertEquals(0.0,v.getValue());
		assertNull(type(v,"7"));
		assertEquals(7.0,v.getValue());
		// Only accepted entries call valueChanged, so the two good values add exactly two, and the
		// refused ones below add none.
		assertEquals(before+2,v.changes);
		assertEquals("Please insert a value greater than 0.0x",type(v,"-1"));
		assertEquals("Please insert a valid number",type(v,"two"));
		assertEquals("7",v.field.getText());
		assertEquals(before+2,v.changes);
	}
}
