/*
 * Checks the static Lens simulation directly. initialise restores the default inputs before each
 * test, and reinit applies changed inputs. lenscalc returns the brightness at a time, and draw
 * places the star and planet markers on the shared PixelImage.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class LensTest {
	@BeforeEach
	void defaults() {
		Lens.initialise();
	}

	@Test
	void mainRunsTheWholeSimulation() {
		Lens.main(new String[0]);
		assertTrue(Lens.t>=Lens.tmax);
		for (int i=0;i<Lens.nt;i++) assertTrue(Lens.y[i]>0,"brightness "+i);
	}

	@Test
	void moreLensedLightWhenTheSourcePassesBehindTheStar() {
		// The star sits at +delta2/2 arcsec on the vertical axis, so this offset puts it on the track.
		Lens.h=-0.01;
		Lens.reinit();
		double far=Lens.lenscalc(0);
		assertTrue(far>0);
		// Brightness at mid-track, behind the star, must be over ten times the start value, and
		// the end must match the start within 10 percent.
		assertTrue(Lens.lenscalc(Lens.tmax/2)>10*far);
		assertEquals(far,Lens.lenscalc(Lens.tmax),0.1*far);
	}

	@Test
	void markersStandWhereRhoPutsThem() {
		Lens.theta=0;
		Lens.reinit();
		Lens.lenscalc(0);
		Lens.draw();
		// With theta 0 the lenses lie on the horizontal centre line, offset rho1/p pixels each
		// way: the star to the right and the planet to the left.
		int off=(int) (Lens.rho1/Lens.p);
		assertTrue(off>0);
		assertEquals(Lens.l/2+off,Lens.pi.xstar);
		assertEquals(Lens.l/2-off,Lens.pi.xplan);
		assertEquals(Lens.m/2,Lens.pi.ystar);
		assertEquals(Lens.m/2,Lens.pi.yplan);
		assertFalse(Lens.bad_delta2);

		// A separation of 0.1 arcsec is enough for draw to set bad_delta2.
		Lens.delta2=0.1;
		Lens.lenscalc(0);
		Lens.draw();
		assertTrue(Lens.bad_delta2);
	}
}
