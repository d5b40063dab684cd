import static java.lang.Math.*;

/**
 * Static simulation of a star and planet lens, ray-shooting an l by m grid once per time step.
 */
public class Lens	{
	static	double t, tmax, dt;
	static int l=250;
	static int m=250;
	static int it=0;
	static int nt=100;
	static double[][] pix	=	new	double[l][m];
	static double[][] source = new double[l][m];

	// Set stellar and planetary masses
	static double	Mstar, Mplanet;
	static double	Dd,	Ds,	Dds;	// Distances to lens star, source, and between them
	static double	R;			// Source star radius
	static double	delta2;		// Planet-star sep(arcsec)
	static double	h;			// Impact parameter
	static double	v;			// transverse velocity
	static double	omega;	// Angular rate of the planet's orbit
	static double	theta;	// Initial angle on sky

	static double	einstein_radius, scale;
	static double	p	;			// pixel	size
	static double	rho1, rho2,  pR2, DpR2, DsoDd;
	/**
	 * nt+1 entries, one for each sample that reinit prefills.
	 */
	static	double[]	x=new	double[nt+1]; // Time	array	
	static double[] y=new double[nt+1];			// Simulated brightness data
	static GraphDraw gr;
	static PixelImage pi;
	static int pixtick;
	static String angscale;
	final static double AU2LY=1.59e-5;
	static double arcsec2ly;
	public static boolean bad_delta2=false;
	public static boolean bad_source=false;

	// Set constants
	static double G; // Grav constant
	static double c; // Speed	of	light
	static double source_x0;	// Position of source at time=0
	static double source_y; 
	static double source_scale;

	//	initialise	intializes	the	numerical solution and graphics.
	public static void	initialise()	{
		setDefaults();	
		pi = new PixelImage(l,m);
		pi.BlackAndWhite=true;
		gr=new GraphDraw();
	}

	public static void setDefaults() {
		Mstar=1.0; // in solar masses
		Mplanet=0.001;
		Dd=100;
		Ds=200;	// kilolight-years.
		Dds=Ds-Dd;
		R=5;
		delta2=0.02; // arcsec
		h=0.004;  // arcsec
		v=0.000005; 
		theta=PI/2.0;			// radians
		omega=0.0;
		G=6.672*Math.pow(1.0570048935411738,3)*1.9891*36*36*365.25*365.25*24*24*1.0E-25;
		c=1.0;
		scale=5.0; 
		source_scale=5.0;
		zerotime();
	}

	public static void reinit() {
		// Converts arcsec to distance at the lens, since 648000 arcsec is pi radians. Dd=100 gives
		// about 4.85e-4.
		arcsec2ly=PI*Dd/648000.0;
		Dds=Ds-Dd;
		einstein_radius=sqrt( 4.0*G*Dd*Dds*(Mstar+Mplanet)/(c*c*Ds) );
		// The image grid spans scale Einstein radii across l pixels.
		p=scale*einstein_radius/l;	// scale and pixel size
		pR2=p*p*R*R;
		DsoDd=Ds/Dd;
		// Squared radius of an R-pixel disc projected to the source plane, compared with squared
		// distances so no sqrt is needed.
		DpR2=pR2*DsoDd*DsoDd;
		// tmax is the time to cross 0.8 of source_scale Einstein radii at speed v, split into nt
		// steps.
		tmax=0.8*source_scale*einstein_radius/v;
		dt=tmax/nt;	
		source_y=-DsoDd*(h)*arcsec2ly;
		// Starts the source at +0.4*source_scale Einstein radii (scaled by Ds/Dd). Crossing for
		// tmax ends at -0.4, so the track is centred.
		source_x0=DsoDd*(0.8*l*(source_scale*einstein_radius/l)/2.0);
		double pw=p*l*(0.8)*180*3600/(Dd*PI); int angtick;
		// Same power-of-ten rule as the graph's time axis, applied to 0.8 of the image width in
		// arcsec.
		if (pw<=1.0) {
			angtick=(int) (log(pw)/log(10)-1.0);
		} else {
			angtick=(int) (log(pw)/log(10));
		}
		double angtickexp=pow(10.0,angtick);
		// Length in pixels of a bar angtickexp arcsec long.
		pixtick=(int) (angtickexp*Dd*PI/(648000*p));
		angscale=angtickexp+" arcsec";
		double t=0;
		it=0;
		// Fills times and -1000 placeholders, which the graph leaves out of its y range.
		while (it<=nt) {
			t+=dt;
			x[it]=t;
			y[it++]=-1000;
		}
		it=0;
	}
//	zerotime recomputes the setup and resets time.
	public static void zerotime() {
		reinit();
		t=0;
		it=0;
	}
	// Counts image-plane pixels whose ray lands inside the source disc
	// Uses pixel size p, source length l*p
	public	static double lenscalc(double t)	{
		double mag=0.0;
		// Star sits at (rho1,rho2) and planet at (-rho1,-rho2), each half the separation from the
		// centre.
		rho1=0.5*arcsec2ly*delta2*cos(theta+omega*t);
		rho2=0.5*arcsec2ly*delta2*sin(theta+omega*t);
		double source_part_x=v*t;
		double source_x=source_x0-DsoDd*source_part_x;
		double fourGc2=4*G/(c*c);
		for (int i=0;i<l;i++)	{ 
			double x=(i-l/2)*p; // location in image plane
			double xx1=x-rho1;	// xaxis coord relative to star 1
			double xx2=x+rho1;	// xaxis coord relative to star2
			double xx1sq=xx1*xx1;
			double xx2sq=xx2*xx2;
			double xx1G=fourGc2*Mstar*xx1;
			double xx2G=fourGc2*Mplanet*xx2;
			for	(int	j=0;	j<m;	j++)		{
				double yy=(j-m/2)*p;
				double yy1=yy-rho2;	
				double yy2=yy+rho2;	
				double yy1sq=yy1*yy1;
				double yy2sq=yy2*yy2;
				double yy1G=fourGc2*Mstar*yy1;
				double yy2G=fourGc2*Mplanet*yy2;
				double rsqpair1=xx1sq+yy1sq;
				double rsqpair2=xx2sq+yy2sq;
				double xdeflection=xx1G/rsqpair1+xx2G/rsqpair2;
				double ydeflection=yy1G/rsqpair1+yy2G/rsqpair2;
				// Lens equation: maps the image pixel to the source plane and takes its offset
				// from the source centre.
				double sx=Ds*x/Dd-Dds*xdeflection-source_x;
				double sy=Ds*yy/Dd-Dds*ydeflection-source_y;
				if (sx*sx+sy*sy<DpR2) {
					mag+=1;
					pix[i][j]=255.0;
				} else {
					pix[i][j]=0.0;
				}
			}
		}
		return mag;
	}

	public static void	main(String[]	args)	{
	  	initialise();
		it=0;
		t=0;
		while (t<tmax) 	{
			iterate();
		}
	}

	public static void iterate() {
		// draw runs after t and it advance, so the source disc and highlighted point use the next
		// step.
		x[it]=t;
		y[it]=lenscalc(t);
		t+=dt;
		it++;
		draw();
	}

//	draw  updates the	PixelImage and the graph,
//  and	the	display is repainted.
	public static void draw() 	{
		sourcecalc(t);
		// Marker pixels for star and planet. Off-grid positions set bad_delta2, and PixelImage
		// then clips the bars.
		int xs=l/2+(int) (rho1/p);
		int ys=m/2+(int) (rho2/p);
		int xp=l/2-(int) (rho1/p);
		int yp=m/2-(int) (rho2/p);
		if (xs<0 || xs>l-1 || xp<0 || xp>l-1 || ys<0 || ys>m-1 || yp<0 || yp>m-1) { bad_delta2=true; }
		else {bad_delta2=false;}
		pi.Setxystar(xs,ys);
		pi.Setxyplan(xp,yp);
		pi.setImage(l,m,pix,source,angscale,pixtick);
		gr.xdata=x;
		gr.ydata=y;
		gr.currentPoint=it;
		gr.repaint();
	}

	public static void	sourcecalc(double t)		{
		// Unlensed source disc on the image grid, with the grid pitch scaled by Ds/Dd. Its pixels
		// are marked 150.
		double rs=DsoDd*p;
		double source_x=source_x0-DsoDd*v*t;
		for	(int	i=0;i<l;i++)	{ 
			double xs=rs*(i-l/2)-source_x;
			double xssq=xs*xs;
			for	(int	j=0;j<m;j++)	{
				double ys=rs*(j-m/2)-source_y;
				double sxy=xssq+ys*ys;
				if (sxy<DpR2) {
					source[i][j]=150;
				} else {
					source[i][j]=0.0;
				}
			}
		}
	return;
	}
}
