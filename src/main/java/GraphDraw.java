/*
 * Plots brightness samples against time in a Swing panel, building each frame in an off-screen
 * image. The first paint makes a blank image with axes and labels. Every paint then copies that
 * image over the working image and draws the points, optional lines and an optional smoothed
 * curve. It also marks currentPoint and one scaled time tick, then shows the result.
 */
import static java.lang.Math.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

class	GraphDraw	extends	JPanel{
	public double[] xdata;
	public double[] ydata;
	public boolean drawPoints=true;
	public boolean drawLines=false;
	public boolean smoothing=false;
	public int currentPoint=-1;
	private	static	final	int	SCALEFACTOR=200;
	private double scale;
	private int points;
	private double[] sines;
	private int [] pts;
	public Image background;
	public Image backgroundB;
    public Graphics bgG;
    public Graphics bgBG;
	MediaTracker	t;
	// Constructor
	public	GraphDraw	(){
		setScale(10);	// Initialize	scale	factor to	1.0.
	}
	public void	setScale(int	i)	{
		// The argument counts tenths, so the constructor's 10 gives 1.0 and 20 would double the
		// horizontal spread of the points.
		scale	=	i/10.0;
		repaint	();	// Redraws	the	picture
	}	

	boolean first = true;
	public	void	paintComponent(	Graphics g)	{
		super	.paintComponent	(g);	// calls	paintComponent	in class JPanel
		int xmargin=10;
		int xEndMargin=35;
		int yMargin=12;
		int yEndMargin=3;
		int plotHeight=getHeight()-yMargin-yEndMargin;
		int plotWidth=getWidth()-xmargin-xEndMargin;
		int ybottom=plotHeight;

		// Both images take the panel's size at the first paint and keep it. The blank axes image
		// is reused unchanged afterwards.
		if (first) {
			t = new MediaTracker(this);
			int mywidth=getWidth(); int myheight=getHeight();
			background=createImage(mywidth,myheight);
			backgroundB=createImage(mywidth,myheight);  
			t.addImage(background,0);
			t.addImage(backgroundB,1);
			try { t.waitForAll(); } catch (Exception e) {}
			bgG = background.getGraphics(); bgBG = backgroundB.getGraphics();
			bgBG.setColor(Color.white); bgBG.fillRect(0,0,mywidth,myheight);
			bgBG.setColor(Color.black);
			bgBG.drawLine(xmargin,ybottom,xmargin+plotWidth+5,ybottom);
			bgBG.drawString("time",xmargin+plotWidth+7,ybottom);
			bgBG.drawLine(xmargin,ybottom,xmargin,yMargin-1);
			bgBG.drawString("brightness",5,xmargin);
			first = false;
		}
  		bgG.drawImage( backgroundB,0,0,null);	// Covers previous plot with blank background.
		if (xdata != null && xdata.length>0) {
			points=xdata.length;
			// Gives pixels per time unit over the span from the first to the last time. For
			// example, plotWidth 500, span 10 and scale 1.0 give 50. Points are placed at
			// xscale*xdata, not offset by xdata[0].
			double xscale=scale*plotWidth/(xdata[points-1]-xdata[0]);
			double ymin=1.0e30;
			double ymax=-1.0e30;
			for (int i=0;i<points;i++) {
				if (ydata[i]>ymax) ymax=ydata[i];
				// Only positive samples can set the minimum, so zero or negative values plot below
				// the lowest real sample.
				if (ydata[i]<ymin&&ydata[i]>0) ymin=ydata[i];
			}
			// Select sensible axes scale
			double wxs=plotWidth/xscale;
			int power;
			// Picks the tick spacing as a power of ten below the visible span. wxs 0.5 gives log10
			// -0.30, and minus 1 truncates to -1, a 0.1 year tick. wxs 25 gives 1, a 10 year tick.
			if (wxs<=1.0) {			// <1 year diagram
				power=(int) (log(wxs)/log(10)-1.0);
			} else {				// > 1 year diagram
				power=(int) (log(wxs)/log(10));
			}
			double xscalePower = pow(10,power);
			int xTickPosition = (int) (xscalePower*xscale);
			String xGapLabel = xscalePower+( xscalePower==1.0 ? " year" : " years");
			double yscale=(plotHeight-16)/(ymax==ymin ? 1.0 : ymax-ymin);
			pts=new int[points];
			int smooth=5;
			double sum[]=new double[points];
			int ysm[]=new int[points];
			for (int i=0;i<points;i++) {
				// Eleven-point moving average, five samples each side. Samples nearer either end
				// keep a zero sum and are never drawn as smoothed.
				if (i>=smooth && i<=points-1-smooth) {
					for (int j=-smooth;j<=smooth;j++) sum[i]+=ydata[i+j];
				}
				ysm[i]=plotHeight-13-(int) ((sum[i]/(2.0*smooth+1.0)-ymin)*yscale);
				pts[i]=plotHeight-13-(int) ((ydata[i]-ymin)*yscale);
			}

			bgG.setColor(Color.red);
			int i=0;
			int b=2;
			int x=(int) (xscale*xdata[i])+xmargin;
			int y=pts[i]+yMargin;
			int px,py;
			// Each step draws the previous sample's oval, so the last sample is drawn after the
			// loop.
			for (i=1;i<points;i++) {
				px=x; 
				x=(int) (xscale*xdata[i])+xmargin;
				py=y;
				y=pts[i]+yMargin;
				if (i==currentPoint) {
					bgG.setColor(Color.black);
					b=6;
				} else {
					bgG.setColor(Color.red);
					b=2;
				}
				if (drawLines) bgG.drawLine(px,py,x,y);
	 			if (drawPoints) bgG.drawOval(px,py,b,b);
				if (smoothing) {
					if (i>smooth && i<=points-1-smooth) {
						bgG.setColor(Color.blue);
						bgG.drawLine(px,ysm[i-1],x,ysm[i]);
					}
				}
			}
			if (i==currentPoint) {
				bgG.setColor(Color.blue); b=4;
			} else {
				bgG.setColor(Color.red); b=2;
			}
			if (drawPoints) bgG.drawOval(x,y,b,b);

			bgG.setColor(Color.black);
			// One tick marks a single power-of-ten step from the axis origin.
			bgG.drawLine(xmargin+xTickPosition,ybottom,xmargin+xTickPosition,ybottom+5);
			bgG.drawString(xGapLabel,xTickPosition+12,ybottom+11);
			g.drawImage(background,0,0,null);
		} 
	}
}
