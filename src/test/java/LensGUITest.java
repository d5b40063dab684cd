/*
 * Drives one shared LensGUI window by finding its controls among the content pane's direct
 * children, matched by tool tip or by PushButton label. Before each test the field-of-view slider
 * goes back to 5 and Defaults is clicked, so tests begin from the same inputs despite sharing the
 * static Lens state. Every interaction runs on the event thread through edt. The tests cover the
 * default field values, exit on close (checked in a child JVM), the start, pause and reset
 * animation, field validation, zoom warnings, the time slider, and the help and questions pages.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives one LensGUI window through its own buttons, fields and sliders, found by their text or
 * tool tip.
 */
public class LensGUITest {
	static LensGUI gui;

	@BeforeAll
	static void open() throws Exception {
		// The window is built and shown on the event thread, and the static field lets every test
		// reach it.
		SwingUtilities.invokeAndWait(() -> { gui=new LensGUI(); gui.setVisible(true); });
	}

	@BeforeEach
	void defaults() throws Exception {
		edt(() -> { slider("Alters the field of view").setValue(5); button("Defaults").doClick(); });
	}

	static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@SuppressWarnings("unchecked")
	static <T> T find(String name) {
		for (Component c : gui.getContentPane().getComponents()) {
			JComponent j=(JComponent) c;
			if (name.equals(j.getToolTipText()) || j instanceof PushButton && name.equals(((PushButton) j).getText())) return (T) j;
		}
		throw new AssertionError("no component "+name);
	}
	static PushButton button(String text) { return find(text); }
	static JTextField field(String tip) { return find(tip); }
	static JSlider slider(String tip) { return find(tip); }

	/** Types the text and presses Enter, as a user does. */
	static void enter(String tip, String text) throws Exception {
		edt(() -> {
			JTextField f=field(tip);
			f.setText(text);
			// Both the press and the release of Enter are sent, as a real keystroke would deliver
			// them.
			f.dispatchEvent(new KeyEvent(f,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_ENTER,'\n'));
			f.dispatchEvent(new KeyEvent(f,KeyEvent.KEY_RELEASED,0,0,KeyEvent.VK_ENTER,'\n'));
		});
	}
	static String feedback() { return gui.feedbackL.getText(); }

	/**
	 * Entry point for the child JVM started by startsWithDefaultsAndQuitsOnClose: it opens the
	 * window and then asks it to close.
	 */
	public static void main(String[] args) throws Exception {
		open();
		edt(() -> gui.dispatchEvent(new WindowEvent(gui,WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	void startsWithDefaultsAndQuitsOnClose() throws Exception {
		assertEquals("Microlensing",gui.getTitle());
		assertEquals(750,gui.getWidth());
		assertEquals(470,gui.getHeight());
		String[][] defaults = {{"Mass of star","1.0"},{"Mass of planet","0.001"},
			{"Distance from observer to lenses","100.0"},{"Distance from observer to source","200.0"},
			{"Apparent separation of star and planet","0.02"},{"Angle of line joining star and planet","90.0"},
			{"Vertical position of source in image","0.004"}};
		for (String[] d : defaults) assertEquals(d[1],field(d[0]).getText(),d[0]);
		assertEquals("0.01 arcsec",Lens.pi.angscale);
		assertTrue(Lens.lenscalc(Lens.t)>0);
		assertTrue(Lens.pi.isShowing() && Lens.gr.isShowing());

		// Starts a second JVM on the same classpath that runs main above, discarding its output.
		Process p=new ProcessBuilder(System.getProperty("java.home")+"/bin/java","-cp",
			System.getProperty("java.class.path"),"LensGUITest").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Waits up to 15 seconds. The process is destroyed either way, so a window that fails to
		// exit cannot outlive the test. The process must also have exited with status 0.
		boolean ended=p.waitFor(15,TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended,"closing the window ends the program");
		assertEquals(0,p.exitValue());
	}

	@Test
	void startRunsThroughAndPausePauses() throws Exception {
		PushButton start=button("Start");
		boolean[] offEdt={false};
		// The listener sets the flag if any time-slider change arrives off the event thread.
		edt(() -> slider("Selects a particular time").addChangeListener(e -> offEdt[0]|=!SwingUtilities.isEventDispatchThread()));
		edt(start::doClick);
		Thread.sleep(1500);
		edt(start::doClick);
		assertEquals("Start",start.getText());
		// After about 1.5 s of running, time must lie strictly inside the run, and it must not
		// move during a half-second pause.
		double paused=Lens.t;
		assertTrue(paused>0 && paused<Lens.tmax);
		Thread.sleep(500);
		assertEquals(paused,Lens.t);
		edt(start::doClick);
		assertEquals("Pause",start.getText());
		// Waits up to a minute for t to pass tmax, then a little longer for the button label to
		// switch back to Start.
		for (int i=0;i<600 && Lens.t<=Lens.tmax;i++) Thread.sleep(100);
		Thread.sleep(300);
		assertEquals("Start",start.getText());
		assertTrue(Lens.t>Lens.tmax);
		assertEquals(100,slider("Selects a particular time").getValue());
		assertFalse(offEdt[0],"each step runs on the event thread");
		// The slider's listener steps it from the rounded percentage, which can skip a slot.
		int computed=0;
		double peak=0;
		for (double b : Lens.y) {
			if (b>0) computed++;
			peak=Math.max(peak,b);
		}
		assertTrue(computed>=Lens.nt-2,"brightness computed at "+computed+" steps");
		// Brightness must be computed at both ends of the track, and its peak must exceed the
		// starting value by at least 20 percent.
		assertTrue(Lens.y[0]>0 && Lens.y[Lens.nt]>0 && peak>1.2*Lens.y[0]);
	}

	@Test
	void fieldsStoreValuesOrRestoreThem() throws Exception {
		double einstein=Lens.einstein_radius;
		enter("Distance from observer to source","400");
		assertEquals(400,Lens.Ds);
		// The lens-to-source distance is derived as Ds minus Dd, so 400 - 100 gives 300.
		assertEquals(300,Lens.Dds);
		// Dd*Dds/Ds goes from 100*100/200 to 100*300/400.
		assertEquals(Math.sqrt(1.5)*einstein,Lens.einstein_radius,1e-9*einstein);

		// Each row holds a field, the text typed, the expected start of the feedback, and the text
		// the field shows afterwards. A refused entry redisplays the stored value, so the source
		// distance accepted as "400" shows as "400.0". Because Ds is now 400, lens distances of
		// 400 and 500 are both refused.
		String[][] rejected = {
			{"Mass of star","abc","Please insert a non-negative number.","1.0"},
			{"Mass of planet","-1","Please insert a non-negative number.","0.001"},
			{"Distance from observer to lenses","500","Please insert a lens distance less than the source distance.","100.0"},
			{"Distance from observer to lenses","400","Please insert a lens distance less than the source distance.","100.0"},
			{"Distance from observer to lenses","0","Please insert a positive number.","100.0"},
			{"Distance from observer to source","50","Please insert a source distance greater than the lens distance.","400.0"},
			{"Distance from observer to source","100","Please insert a source distance greater than the lens distance.","400.0"},
			{"Apparent separation of star and planet","10","Please insert a star-planet separartion lower than","0.02"},
			{"Angle of line joining star and planet","-5","Please insert a non-negative number.","90.0"},
			{"Vertical position of source in image","1","Please insert a source offset between","0.004"}};
		for (String[] r : rejected) {
			enter(r[0],r[1]);
			assertTrue(feedback().startsWith(r[2]),r[0]+": "+feedback());
			assertEquals(r[3],field(r[0]).getText());
		}

		edt(() -> {
			JTextField f=field("Mass of star");
			f.setText("2.0");
			// Focus listeners are called directly to show that leaving the field also stores its
			// value, not only pressing Enter.
			for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f,FocusEvent.FOCUS_LOST));
		});
		assertEquals(2.0,Lens.Mstar);
	}

	@Test
	void resetPutsTimeBackToZero() throws Exception {
		edt(() -> slider("Selects a particular time").setValue(50));
		edt(() -> button("Reset").doClick());
		// The slider's move back to 0 draws time 0 and steps t on to the next sample.
		assertEquals(Lens.dt,Lens.t,1e-9*Lens.dt);
		assertEquals(0,slider("Selects a particular time").getValue());
		assertEquals("Start",button("Start").getText());
		// After reset, every brightness slot holds -1000, which marks it as not yet computed.
		for (double b : Lens.y) assertEquals(-1000,b);
	}

	@Test
	void defaultsRestoreEveryField() throws Exception {
		enter("Mass of star","2.0");
		enter("Angle of line joining star and planet","45");
		assertEquals(2.0,Lens.Mstar);
		edt(() -> button("Defaults").doClick());
		assertEquals("1.0",field("Mass of star").getText());
		assertEquals("90.0",field("Angle of line joining star and planet").getText());
		assertEquals(1.0,Lens.Mstar);
		// The angle field is in degrees, while theta is stored in radians, so 90 becomes pi/2.
		assertEquals(Math.PI/2,Lens.theta);
	}

	@Test
	void zoomChangesFieldOfViewAndWarns() throws Exception {
		String scaleBar=Lens.angscale;
		// Widening the separation to 0.05 makes zoom level 4 leave a lens outside the view. Zoom
		// level 1 then moves the source start, sets scale to 1.0 and changes the scale-bar label.
		enter("Apparent separation of star and planet","0.05");
		edt(() -> slider("Alters the field of view").setValue(4));
		assertEquals("Warning: A lens is now outside the field of view.",feedback());
		edt(() -> slider("Alters the field of view").setValue(1));
		assertEquals("Warning: The source start position has been moved to suit field of view.",feedback());
		assertEquals(1.0,Lens.scale);
		assertNotEquals(scaleBar,Lens.angscale);
	}

	@Test
	void timeSliderSetsTime() throws Exception {
		edt(() -> slider("Selects a particular time").setValue(50));
		// Slider value 50 out of 100 fills sample 50 at half of tmax. Sample 60 stays at -1000,
		// and the graph's current point is one past the filled sample.
		assertEquals(0.5*Lens.tmax,Lens.x[50],1e-9*Lens.tmax);
		assertTrue(Lens.y[50]>0);
		assertEquals(-1000,Lens.y[60]);
		assertEquals(51,Lens.gr.currentPoint);
	}

	/**
	 * Reads the rendered document text, which has no HTML markup.
	 */
	static String shown(Pages p) throws Exception {
		return p.tdp.textPane.getDocument().getText(0,p.tdp.textPane.getDocument().getLength());
	}
	/**
	 * Opens the pages with the named button and expects exactly the first sections slots of
	 * sectionB to hold buttons. Each section's text must mention its button label ignoring case,
	 * show no tag characters, and start scrolled to the top. Finally the close button must hide
	 * the window.
	 */
	static void checkPages(Pages p, String title, String button, int sections) throws Exception {
		edt(() -> button(button).doClick());
		assertTrue(p.isShowing());
		assertEquals(title,p.getTitle());
		for (int i=0;i<p.sectionB.length;i++) {
			PushButton b=p.sectionB[i];
			assertEquals(i<sections,b!=null);
			if (b==null) continue;
			edt(b::doClick);
			edt(() -> {});
			assertTrue(shown(p).toLowerCase().contains(b.getText().toLowerCase()),b.getText());
			assertFalse(shown(p).contains("<"),"formatted");
			assertEquals(0,p.tdp.getVerticalScrollBar().getValue());
		}
		edt(() -> p.closeB.doClick());
		assertFalse(p.isVisible());
	}

	@Test
	void helpShowsEachSectionAndCloses() throws Exception {
		edt(() -> button("Help").doClick());
		// Section 4 is long enough to scroll. Pushing the bar to its maximum leaves it at maximum
		// minus visible amount, and checkPages then confirms each section resets to the top.
		edt(() -> gui.help.sectionB[4].doClick());
		edt(() -> {});
		JScrollBar bar=gui.help.tdp.getVerticalScrollBar();
		assertTrue(bar.getMaximum()>bar.getVisibleAmount(),"The Controls scrolls");
		assertTrue(shown(gui.help).contains("your chosen values may cause problems."));
		edt(() -> bar.setValue(bar.getMaximum()));
		assertEquals(bar.getMaximum()-bar.getVisibleAmount(),bar.getValue());
		// Each section then shows from its top.
		checkPages(gui.help,"Microlensing - help","Help",6);
	}

	@Test
	void questionsShowEachSectionAndClose() throws Exception {
		checkPages(gui.questions,"Microlensing - questions","Questions",7);
	}
}
