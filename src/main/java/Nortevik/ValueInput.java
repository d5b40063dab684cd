/*
 * A Swing panel that lets the user edit one double value either by dragging a slider or by typing
 * into a text field, with a label beside them. Each integer slider position maps linearly from
 * [min,max] onto [vMin,vMax], is truncated to dec decimal places, and is then shown in the field.
 * Text typed into the field is checked when Enter is released. Both paths store the result in vVal
 * and call the empty valueChanged hook, which subclasses can override.
 */
package Nortevik;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValueInput extends JPanel {
  public JLabel label=new JLabel();
  public JSlider slider;
  public JTextField field=new JTextField();
  public double vMin, vMax, vVal, range;
  public int min, max, nDecPs, nTens;
  String labelS;
  boolean vMinOpen, vMaxOpen;
  
  public ValueInput(int min, int max, int init, double low, boolean lowOpn,
                     double high, boolean highOpn, int dec, String s, 
                     String toolTip, int x, int y, int w, int h, int sW, int fW){
                       
    this.max = max;
    this.min = min;
    labelS = s;
    setRange(low, lowOpn, high, highOpn);
    this.setBounds(x,y,w,h);
    this.setLayout(null);
    range = high-low;
    // The initial slider position is mapped onto the value range, e.g. min=0, max=100, init=25,
    // low=0, high=2 gives vVal=0.5.
    vVal = low +range*(init-min) /(max-min);
    nTens = 1;
    // nTens becomes 10^dec, e.g. dec=2 gives 100.
    for (int i=0; i<dec; i++) nTens*=10;
    slider = new JSlider(min,max,init);
    slider.setBounds(0,0,sW,20);
    slider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent evt){
        field.setText(Double.toString(setFieldText()));
       } });
    add(slider,null);
    field.setBounds(sW,0,fW,20);
    field.setText(Double.toString(vVal));
    field.setToolTipText(toolTip);
    field.addKeyListener(new KeyAdapter(){
      public void keyReleased(KeyEvent evt){
        if(evt.getKeyCode()==KeyEvent.VK_ENTER) checkField();
      }});
    add(field,null);
    label.setText(s);
    label.setOpaque(true);
    label.setBounds(sW+fW, 0, w-sW-fW, 20);
    add(label,null);
  }
  /**
   * Holds the last accepted text, which is put back whenever typed input is rejected.
   */
  String oldInp="";
  public void checkField(){
    double d=0;
    String s = field.getText();
    try{
    d = Double.valueOf(s).doubleValue();
    }catch(NumberFormatException nfe){
      JOptionPane.showMessageDialog(this,"Please insert a valid number");
      field.setText(oldInp);
      return;
    }
    // A bound flagged as open skips its check, so values beyond it are accepted.
    if(!vMinOpen && d<vMin){
      JOptionPane.showMessageDialog(this,"Please insert a value greater than "+vMin+labelS);
      field.setText(oldInp);
      return;
    }
    if(!vMaxOpen && d>vMax){
      JOptionPane.showMessageDialog(this,"Please insert a value less than "+vMax+labelS);
      field.setText(oldInp);
      return;
    }
    oldInp=s;
    vVal=d;
    valueChanged();
    System.out.println(vVal);
  }
  
  public void valueChanged(){}
  /**
   * Only the bounds and range change; the slider and the current vVal are left as they are.
   */
  public void setRange(double low, boolean lowOpn, double high, boolean highOpn){
    vMaxOpen=highOpn;
    vMinOpen=lowOpn;
    vMin=low;
    vMax=high;
    range=vMax-vMin;
  }
  public double getValue(){
    return vVal;
  }
  public double setFieldText(){
          double v=vMin+range*(slider.getValue()-min)/(max-min);  
          // truncate to the configured number of decimal places
          int t = (int)(v*nTens);
          vVal = (double)t/nTens;
          oldInp=Double.toString(vVal);
          valueChanged();
          return vVal;
  }
}
