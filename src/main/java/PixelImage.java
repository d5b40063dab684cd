import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

/**
 * Shows the ray-shot grid as an image, with crosshairs at the star and planet and an angular scale
 * bar.
 */
public class PixelImage extends JPanel {

	public int	 xstar, ystar, xplan, yplan;
	public Image img;
    public ImagePanel imagePanel;
	public int pscale=1;
	public int w,h;
	public boolean BlackAndWhite=false;

/* Inheritance	and	instantiation of the JPanel class	along with other
 * initialisation needed is done in the	constructor. setVisible =true indicates the	component
 * is	now	visible.
 * Array	img	refers	to
 * a	MemorySource	object	,	itself	created	 using	the	 createImage method.
 * The	MemorySource	 give the number of pixels,	the	int	buffer containing
 * the	colour information,	starting	point in the buffer and number of pixels
 * in each row andcolumn of bufffer.
 */
	public PixelImage	(int width, int height) {
		h = height;
		w = width;
		int[] buf = new int[w * h];
		// Blank w by h image until setImage supplies data.
		img=createImage(new MemoryImageSource (w, h, buf, 0, w));
		setSize(new Dimension(w+10,h+30));
		setVisible(true);
	}

	// Constants
	final int black = 0xff000000;
	final int red = 0xffff0000;
	final int blue = 0xff0000ff;
	final int green = 0xff00ff00;
	int pixtick;
	String angscale=" ";

	/** The	setImage() method uses the	input	image data to	create	an
	* image and	display	it	in this panel.*/
	public	void	setImage(int	width,
			int	height,
			double[][] pix,		//	Pixel	array	
			double[][] srce,	// Source array
			String angscaletitle, // Angular scale in text
			int angpixtick 	// Angular scale in pixels
			)	{
		int[] buf = new	int[width*height]; // Buffer for colour info.
		double minpix=1.0e30;
		double maxpix=-1.0e30;
		double scalf=1.0;
		angscale=angscaletitle;
		pixtick=angpixtick;
		h=height;
		w=width;
		// Colour mode stretches pix from min to max onto 0..255; a range of 10..60 gives scalf
		// 5.1. Black-and-white mode uses pix directly as 0..255 grey.
		if (!BlackAndWhite) {
			for (int i=0;i<width;i++) {
				for (int j=0;j<height;j++) {
					if (pix[i][j]<minpix) minpix=pix[i][j];
					if (pix[i][j]>maxpix) maxpix=pix[i][j];
				}
			}
			scalf=255.0/(maxpix-minpix);
		}
		for (int i=0;i<width;i++) {
			for (int j=0;j<height;j++) {
				int c;
				if (BlackAndWhite) {
					c=(int) pix[i][j]; // Grey colour mix
				} else {
					c=(int) (scalf*(pix[i][j]-minpix)); // Grey colour mix
				}
				// The buffer is row-major with width pixels per row, so column i of row j is at
				// width*j+i.
				int m=width*j+i;
				// Image pixels win over the source disc, so the source shows red only where no
				// lensed light lands.
				if (pix[i][j]>0) {
					// Packs the grey level into R, G and B with full alpha.
					buf [m]=0xff000000|c<<16|c<<8|c;
				} else if (srce[i][j]>0) {
					buf[m]=red; // Red if source points
				} else {
					buf [m]=black;  // Black if neither pixel or source.
				}
			}
		}
		// 21-pixel crosshair arms, clipped pixel by pixel, so a marker near the edge still partly
		// draws.
		for (int i=xstar-10;i<=xstar+10;i++) { // Blue bars
			if (i>=0&&i<width&&ystar>=0&&ystar<height)buf[width*ystar+i]=blue;
		}
		for (int i=ystar-10;i<=ystar+10;i++) {
			if (i>=0&&i<height&&xstar>=0&&xstar<width) buf[width*i+xstar]=blue;
		}
		for (int i=xplan-10;i<=xplan+10;i++) { // Green bars
			if (i>=0&&i<width&&yplan>=0&&yplan<height) buf[width*yplan+i]=green;
		}
		for (int i=yplan-10;i<=yplan+10;i++) {
			if (i>=0&&i<height&&xplan>=0&&xplan<width) buf[width*i+xplan]=green;
		}
		img=createImage(new MemoryImageSource (width, height, buf, 0, width));
		repaint();
	}

	public void setPscale(int p) {
		// Values of zero or below are ignored. imagePanel must be assigned before this runs.
		if (p>0) {
			setSize(new	Dimension(p*w,p*h));
			pscale=p;
			imagePanel.setPscale(pscale);
			repaint();
		}
	}

	public void Setxystar(int xs,int ys) {
		xstar=xs;
		ystar=ys;
	}
	public void Setxyplan(int xp,int yp) {
		xplan=xp;
		yplan=yp;
	}
		
    /**
     * Fills a lit quadrant and a central source square to exercise the colour rules.
     */
    public static void	main(String[]	args)	{	//	Test the panel.
		int b=300; int w=b; int h=b;
		double[][] pix=new double[w][h];
		double[][] srce=new double[w][h];
   	   	int	count=0;
		for (int j=0;j<h;j++) {
			for (int i=0;i<w;i++) {
				if (i>w/2&&j>h/2) pix[i][j]=255;
				if (i>w/4&&j>h/4&&i<3*w/4&&j<3*h/4) srce[i][j]=1.0;
			}
			System.out.println(pix[0][j]);
		}
		PixelImage pi=new PixelImage(b,b);	
		pi.Setxystar(b/2,b/2);
		pi.Setxyplan((b/2)+50,(b/2)+50);
		pi.BlackAndWhite=true;
		pi.setImage(b,b,pix,srce,"Jobby",60);
	}

	public	void	paintComponent(Graphics	g2)	{
		super	.paintComponent	(g2);
		g2.drawImage(img,0,0,pscale*w,pscale*h,this);
		g2.setColor(Color.white);
		g2.drawLine(10,10,10+pixtick,10);
		g2.drawString(angscale,10,25);
	}
}
