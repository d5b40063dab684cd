/*
 * Checks PixelImage: main prints 300 lines of "0.0", and setImage colours a small grid. In
 * black-and-white mode, lensed light alone gives a grey of its level, so 200 becomes c8. Lensed
 * light over the source disc gives white, and the source alone gives red. The star's cross is blue
 * and the planet's is green, with arms clipped at the image edge.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class PixelImageTest {
	@Test
	void mainPrintsColumnZero() {
		PrintStream out=System.out;
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			PixelImage.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines=bytes.toString().split("\\R");
		assertEquals(300,lines.length);
		for (String s : lines) assertEquals("0.0",s);
	}

	@Test
	void coloursLensedLightSourceAndCrosses() throws Exception {
		int w=40, h=30;
		double[][] pix=new double[w][h];
		double[][] srce=new double[w][h];
		pix[2][3]=200;		// lensed light alone
		pix[4][5]=255;		// lensed light over the source disc
		srce[4][5]=150;
		srce[6][7]=150;		// source alone
		PixelImage pi=new PixelImage(w,h);
		pi.BlackAndWhite=true;
		pi.Setxystar(20,15);
		pi.Setxyplan(35,25);	// arms past the edge are clipped
		pi.setImage(w,h,pix,srce,"1 arcsec",12);
		int[] buf=new int[w*h];
		// PixelGrabber copies the image into buf row by row, so pixel (x, y) is at w*y+x.
		assertTrue(new PixelGrabber(pi.img,0,0,w,h,buf,0,w).grabPixels());
		assertEquals(0xffc8c8c8,buf[w*3+2]);
		assertEquals(0xffffffff,buf[w*5+4]);
		assertEquals(0xffff0000,buf[w*7+6]);
		assertEquals(0xff000000,buf[0]);
		assertEquals(0xff0000ff,buf[w*15+10]);
		assertEquals(0xff0000ff,buf[w*5+20]);
		// The planet at (35,25) still draws its arm up to column 39, the last one.
		assertEquals(0xff00ff00,buf[w*25+39]);
		assertEquals(0xff00ff00,buf[w*15+35]);
		// Column 9 on the star's row stays black, so the star's arm reaches 10 pixels left of it
		// but not 11.
		assertEquals(0xff000000,buf[w*15+9]);
	}
}
