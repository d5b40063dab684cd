/*
 * Draws a stored image stretched by an integer factor, then a white scale bar pixtick pixels long
 * with the angscale caption beneath it.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

class ImagePanel extends JPanel {
Image image;
private int pscale=1;
private int h;
private int w;
public String angscale="Default";
public int pixtick;

public ImagePanel(Image i,int width,int height) {
	setImage(i,width,height);
}
public void setImage(Image i,int width,int height) {
	image=i;
	h=height;
	w=width;
}
public void setPscale(int ps) {
	pscale=ps;
}
public void paintComponent(Graphics g) {
	super.paintComponent(g);
	System.out.println("impl"+g);	
	// setPscale does not repaint, so a new factor shows at the next paint.
	g.drawImage(image,0,0,pscale*w,pscale*h,this);
	g.setColor(Color.white);
	g.drawLine(10,10,10+pixtick,10);
	g.drawString(angscale,10,25);
}
}
