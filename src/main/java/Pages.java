/*
 * Help window of fixed size, centred on screen, with a text panel on the left and a column of
 * section buttons on the right. Each button shows the matching entry of the section texts, and
 * Close only hides the frame.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class Pages	extends	JFrame	{	
	public	PushButton[]	sectionB	=	new	PushButton[10];
	public PushButton	nextB=new PushButton();
	public PushButton	prevB=new PushButton();
	public PushButton	closeB=new PushButton();
	String[] sectionText;
	static int l=0;
	TextDrawPanel tdp=new TextDrawPanel();
	int w,h;
	public Pages (String[] sectionLabel,String[] sT) {
		w=650; h=470;
		sectionText=sT;
		Container	contentpane	=	getContentPane	();
		contentpane.setLayout	(null);
		Toolkit	tk	=	Toolkit	.getDefaultToolkit	();
		Dimension	screenSize	=	tk	.getScreenSize	();
		setSize(w,h);
		setLocation((screenSize.width-w)/2,(screenSize.height-h)/2);
		setTitle("Microlensing - help");
		ImageIcon	ii	=	new ImageIcon("icon.gif");
		setIconImage(ii.getImage());
		tdp.setBounds(0,0,w-145,h-20);
		contentpane.add(tdp);
		tdp.setText(sectionText[0]);
		// At most ten labels fit the sectionB array, and sectionText needs an entry for each label
		// index.
		for (int i=0;i<sectionLabel.length;i++) {
			sectionB[i]	=	new	PushButton();
			sectionB[i]	.setText(sectionLabel[i]);
			sectionB[i].setBounds(w-140,i*27,130,25);
			// The anonymous listener copies the static l into its own field when it is created.
			// Reading l at click time would give the last index.
			l=i;	// Need to freeze value
			sectionB[i]	.addActionListener(new ActionListener() {
				int l1=l;
				public void actionPerformed (ActionEvent e) { tdp.setText(sectionText[l1]); }
			});
			contentpane.add(sectionB[i]);
		}
		closeB.setText("Close");
		closeB.addActionListener(new ActionListener() {
					   	public void actionPerformed (ActionEvent e) {
						close();
						}
						});
		contentpane.add(closeB);
		closeB	.setBounds(w-90,h-55,80,25);
	}
	public	void helpSetText(String s) {
			tdp.setText(s);
	}
	public	void close() {
		setVisible(false);
	}
}
