/*
 * Builds the window that edits and animates a lens simulation whose parameters and results live in
 * static members of Lens. Each parameter field has a FieldCheck method that writes the value into
 * Lens only when it passes. An accepted edit then calls reset, which re-reads every field, zeroes
 * time, stops the run and redraws. A thread started while the frame is built steps the simulation
 * on the event thread while running is true and moves the time slider, whose listener maps the
 * slider back onto Lens.t. The zoom slider sets Lens.scale and Lens.source_scale and redraws, and
 * warnings turns flags raised in Lens into one-line messages.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The frame is also its own Runnable: run is the body of the timer1 thread, so the frame and that
 * thread share the running flag and the static state of Lens.
 */
public class LensGUI extends JFrame implements Runnable{

    /**
     * Construction order matters. initComponents creates every field and slider before setDefaults
     * writes into them. Lens.initialise runs before setDefaults because setDefaults ends in reset
     * and redraw, which calculate and draw through Lens. The two Lens components are placed only
     * afterwards, at fixed positions on a null layout.
     */
    public LensGUI() {
    	initComponents();
  	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // setSize here replaces the size chosen by pack in initComponents. Centering subtracts the
	    // window size from the screen size and halves it, so on a 1920 by 1080 screen the window
	    // lands at 585, 305.
	    this.setSize(750,470);
	    this.setLocation((screenSize.width-750)/2,(screenSize.height-470)/2);
        questions.setTitle("Microlensing - questions");

		// The icon path is relative, so it is looked up from the working directory the program was
		// started in.
		this.setIconImage(new ImageIcon("icon.gif").getImage());

        Lens.initialise();
        setDefaults();

        this.getContentPane().setLayout(null);
        Lens.pi.setLayout(null);
        // Lens.pi supplies its own w and h for its bounds, while Lens.gr gets a fixed 400 by 140
        // box to the lower right of the controls.
        Lens.pi.setBounds(400, 20, Lens.pi.w, Lens.pi.h);
        this.getContentPane().add(Lens.pi);
        Lens.gr.setBounds(320, 300, 400, 140);
        this.getContentPane().add(Lens.gr);
    }

    /**
     * Recomputes and repaints at the current Lens.t without changing it, then shows any warning
     * that the recomputation flagged. It serves both after a full reset and after a zoom change,
     * which keeps the current time.
     */
    public void redraw() {
        Lens.reinit();
        Lens.lenscalc(Lens.t);
        Lens.draw();
        warnings();
    }
    /**
     * Each flag is cleared once shown, so a warning appears only after the step that raised it.
     * When both are set, the source message is written second and replaces the lens message in the
     * single feedback label.
     */
    public void warnings() {
        if (Lens.bad_delta2) {
            feedbackL.setText("Warning: A lens is now outside the field of view.");
            Lens.bad_delta2=false;
        }
        if (Lens.bad_source) {
            feedbackL.setText("Warning: The source start position has been moved to suit field of view.");
            Lens.bad_source=false;
        }
    }
    /**
     * Returns the simulation to time zero with the values now in the fields. The checks run in a
     * fixed order and each compares against Lens values already accepted, so a lens distance is
     * tested against the old source distance. With 100 and 200 stored and 300 and 400 typed, the
     * lens distance fails and reverts to 100, then 400 is accepted. Each check also blanks the
     * feedback label first, so only the last check's message can survive.
     */
    public void reset() {
        // re-read all parameters from their text fields
        starMassFieldCheck();
        planMassFieldCheck();
        lensDistFieldCheck();
        sourceDistFieldCheck();
        radiusFieldCheck();
        posAngFieldCheck();
        souOffFieldCheck();

        Lens.zerotime();
        Lens.it = 0;
        warnings();
        // Clearing running stops the timer thread from stepping, so an edit made during playback
        // pauses it and the button returns to Start.
        running = false;
        setOnceOnly(true);
        // setValue fires the slider listener only if the slider was not already at zero; Lens time
        // was zeroed above either way.
        TimeSlider.setValue(0);
        StartButton.setText("Start");
        // redraw comes last so the picture and any warning reflect the parameters, time and flags
        // set above.
        redraw();
    }

    public void setOnceOnly(boolean val) {
    	}

    /**
     * Lets Lens restore its own defaults, then copies them into the fields as text so that reset,
     * which reads the fields, stores the same values back. The angle is kept in radians in Lens
     * and shown in degrees, so a stored theta of π/2 appears as 90.0.
     */
    public void setDefaults() {
        Lens.setDefaults();
        starMassField.setText(String.valueOf(Lens.Mstar));
        planMassField.setText(String.valueOf(Lens.Mplanet));
        lensDistField.setText(String.valueOf(Lens.Dd));
        sourceDistField.setText(String.valueOf(Lens.Ds));
        radiusField.setText(String.valueOf(Lens.delta2));
        posAngField.setText(String.valueOf(Math.toDegrees(Lens.theta)));
        souOffField.setText(String.valueOf(Lens.h));

        reset();
    }


    /**
     * Creates and places every control with absolute bounds on a null layout, and wires each
     * parameter field to validate on Enter and on focus loss. The timer1 thread is started first.
     * Its loop touches the controls only after running becomes true, and only the Start button
     * sets it.
     */
    private void initComponents() {
        timer1.start();
        System.out.println(timer1);
        posAngLabel = new JLabel();
        posAngField = new JTextField();
        radiusUnits = new JLabel();
        starMassLabel = new JLabel();
        starMassUnits = new JLabel();
        planMassLabel = new JLabel();
        planMassField = new JTextField();
        lensDistLabel = new JLabel();
        planMassUnits = new JLabel();
        lensDistField = new JTextField();
        lensDistUnits = new JLabel();
        sourceDistLabel = new JLabel();
        sourceDistField = new JTextField();
        sourceDistUnits = new JLabel();
        radiusLabel = new JLabel();
        radiusField = new JTextField();
        posAngUnits = new JLabel();
        DefaultsButton = new PushButton();
        StartButton = new PushButton();
        HelpButton = new PushButton();
        quButton = new PushButton();
        RestartButton = new PushButton();
        QuitButton = new PushButton();
        TimeSlider = new JSlider(0, 100, 0);
        jDesktopPane1 = new JDesktopPane();
        starMassField = new JTextField();
        souOffField = new JTextField();
        souOffLabel = new JLabel();
        souOffUnits = new JLabel();
        zoomSlider = new JSlider(1, 10, 5);
        zoomLabel = new JLabel();
        timeLabel = new JLabel();

        Container contentPane = getContentPane();
        contentPane.setLayout(null);

        setTitle("Microlensing");
        setName("LensParameters");
        // System.exit in exitForm also ends the timer1 thread, whose loop keeps going for as long
        // as timer1 is non-null.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // feedbackL is the one status line shared by every check and by warnings, so each new
        // message replaces the previous one.
        feedbackL.setBounds(50, 0, 600, 20);
        feedbackL.setForeground(Color.black);
        contentPane.add(feedbackL);

        // The label colours match the markers named in the help text: blue for the star, green for
        // the planet, red for the source.
        starMassLabel.setBackground(Color.blue);
        starMassLabel.setForeground(Color.white);
        starMassLabel.setText(" Star Mass");
        starMassLabel.setOpaque(true);
        contentPane.add(starMassLabel);
        starMassLabel.setBounds(20, 20, 75, 20);


        starMassUnits.setText("solar masses");
        contentPane.add(starMassUnits);
        starMassUnits.setBounds(195, 25, 105, 16);

        // This starting text, like that of the other fields, is replaced by setDefaults when the
        // constructor runs.
        starMassField.setText("1.0");
        starMassField.setToolTipText("Mass of star");
        // A valid value is stored by the check and then reset re-reads all fields, so pressing
        // Enter during playback stops the animation and rewinds it to time zero. Leaving the field
        // afterwards fires focusLost, which checks and resets again.
        starMassField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(starMassFieldCheck())
                        reset();
                }
            }
        });
        // Focus loss applies the same check, so clicking a button after typing still commits or
        // rejects the entry. A rejected entry is put back to the stored Lens value.
        starMassField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(starMassFieldCheck())
                        reset();
            }
        });

        contentPane.add(starMassField);
        starMassField.setBounds(125, 20, 65, 20);

        planMassLabel.setBackground(Color.green);
        planMassLabel.setText(" Planet Mass");
        planMassLabel.setOpaque(true);
        contentPane.add(planMassLabel);
        planMassLabel.setBounds(20, 45, 75, 20);

        planMassField.setText("1.0");
        planMassField.setToolTipText("Mass of planet");
        planMassField.addKeyListener(new KeyAdapter() {
            // This field reacts on key press rather than key release; the check and reset that
            // follow match the other fields.
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(planMassFieldCheck())
                        reset();
                }
            }
        });
        planMassField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(planMassFieldCheck())
                    reset();
            }
        });
        contentPane.add(planMassField);
        planMassField.setBounds(125, 45, 65, 20);

        planMassUnits.setText("solar masses");
        contentPane.add(planMassUnits);
        planMassUnits.setBounds(195, 50, 105, 15);

        lensDistLabel.setText("Lens distance");
        contentPane.add(lensDistLabel);
        lensDistLabel.setBounds(20, 75, 80, 15);

        lensDistField.setText("100.0");
        lensDistField.setToolTipText("Distance from observer to lenses");
        lensDistField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(lensDistFieldCheck())
                        reset();
                }
            }
        });
        lensDistField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(lensDistFieldCheck())
                    reset();
            }
        });

        contentPane.add(lensDistField);
        lensDistField.setBounds(125, 70, 65, 20);

        lensDistUnits.setText("light-years");
        contentPane.add(lensDistUnits);
        lensDistUnits.setBounds(195, 75, 105, 15);

        sourceDistLabel.setBackground(Color.red);
        sourceDistLabel.setForeground(Color.white);
        sourceDistLabel.setText(" Source distance");
        sourceDistLabel.setOpaque(true);
        contentPane.add(sourceDistLabel);
        sourceDistLabel.setBounds(20, 96, 100, 20);

        sourceDistField.setText("200.0");
        sourceDistField.setToolTipText("Distance from observer to source");
        sourceDistField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(sourceDistFieldCheck())
                        reset();
                }
            }
        });
        sourceDistField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(sourceDistFieldCheck())
                    reset();
            }
        });

        contentPane.add(sourceDistField);
        sourceDistField.setBounds(125, 95, 65, 20);

        sourceDistUnits.setText("light-years");
        contentPane.add(sourceDistUnits);
        sourceDistUnits.setBounds(195, 100, 105, 15);

        radiusLabel.setText("Star-Planet");
        contentPane.add(radiusLabel);
        radiusLabel.setBounds(20, 125, 95, 15);

        radiusUnits.setText("arcseconds");
        contentPane.add(radiusUnits);
        radiusUnits.setBounds(195, 125, 105, 15);

        radiusField.setText("5.2");
        radiusField.setToolTipText("Apparent separation of star and planet");
        radiusField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(radiusFieldCheck())
                        reset();
                }
            }
        });
        radiusField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(radiusFieldCheck())
                    reset();
            }
        });

        contentPane.add(radiusField);
        radiusField.setBounds(125, 120, 65, 20);

        posAngLabel.setText("Position Angle");
        contentPane.add(posAngLabel);
        posAngLabel.setBounds(20, 150, 95, 15);

        posAngUnits.setText("degrees");
        contentPane.add(posAngUnits);
        posAngUnits.setBounds(195, 150, 105, 15);

        posAngField.setText("0.0");
        posAngField.setToolTipText("Angle of line joining star and planet");
        posAngField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(posAngFieldCheck())
                        reset();
                }
            }
        });
        posAngField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(posAngFieldCheck())
                    reset();
            }
        });

        contentPane.add(posAngField);
        posAngField.setBounds(125, 145, 65, 20);

        souOffLabel.setText("Source offset");
        contentPane.add(souOffLabel);
        souOffLabel.setBounds(20, 175, 95, 16);

        souOffField.setText("0.0");
        souOffField.setToolTipText("Vertical position of source in image");
        souOffField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(souOffFieldCheck())
                        reset();
                }
            }
        });

        souOffField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                if(souOffFieldCheck())
                    reset();
            }
        });
        contentPane.add(souOffField);
        souOffField.setBounds(125, 170, 65, 20);

        souOffUnits.setText("arcseconds");
        contentPane.add(souOffUnits);
        souOffUnits.setBounds(195, 175, 80, 16);

        // Defaults restores every parameter through setDefaults, which ends in reset, so time also
        // returns to zero.
        DefaultsButton.setText("Defaults");
        DefaultsButton.setToolTipText("Reset all values to defaults");
        DefaultsButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        DefaultsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DefaultsButtonActionPerformed(evt);
            }
        });
        contentPane.add(DefaultsButton);
        DefaultsButton.setBounds(30, 200, 80, 26);

        // Keeps the current field values, re-checks them through reset and rewinds to time zero.
        RestartButton.setText("Reset");
        RestartButton.setToolTipText("Reset to zero time");
        RestartButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        RestartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                RestartButtonActionPerformed(evt);
            }
        });
        contentPane.add(RestartButton);
        RestartButton.setBounds(120, 200, 80, 26);

        // The button text is the visible run state: Start while stopped, Pause while running. It
        // is set here and in reset, run and StartButtonActionPerformed.
        StartButton.setText("Start");
        StartButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        StartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                StartButtonActionPerformed(evt);
            }
        });
        contentPane.add(StartButton);

        StartButton.setBounds(210, 200, 80, 26);

        // Help and Questions only make the prebuilt Pages windows visible; their content comes
        // from the string arrays near the end of the class.
        HelpButton.setText("Help");
        HelpButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        HelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                help.setVisible(true);
            }
        });
        contentPane.add(HelpButton);
        HelpButton.setBounds(30, 345, 80, 26);
        quButton.setText("Questions");
        quButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        quButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                questions.setVisible(true);
            }
        });
        contentPane.add(quButton);
        quButton.setBounds(120, 345, 80, 26);

        // The 0 to 100 range is read as a percentage of Lens.tmax in TimeSliderStateChanged. run
        // also sets the slider, so its listener fires during playback too.
        TimeSlider.setMajorTickSpacing(10);
        TimeSlider.setPaintTicks(true);
        TimeSlider.setToolTipText("Selects a particular time");
        TimeSlider.setName("Time Slider");
        TimeSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                TimeSliderStateChanged();
            }
        });
        contentPane.add(TimeSlider);
        TimeSlider.setBounds(95, 290, 205, 35);

        contentPane.add(jDesktopPane1);
        jDesktopPane1.setBounds(140, 35, 0, 0);

        // Zoom runs from 1 to 10, starts at 5 and snaps to whole steps. Values below 3 make
        // zoomSliderStateChanged limit the source and raise the source warning.
        zoomSlider.setMajorTickSpacing(1);
        zoomSlider.setPaintTicks(true);
        zoomSlider.setSnapToTicks(true);
        zoomSlider.setToolTipText("Alters the field of view");
        zoomSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                zoomSliderStateChanged();
            }
        });

        contentPane.add(zoomSlider);
        zoomSlider.setBounds(95, 241, 205, 35);

        zoomLabel.setText("Zoom");
        contentPane.add(zoomLabel);
        zoomLabel.setBounds(55, 250, 35, 16);

        timeLabel.setText("Time");
        contentPane.add(timeLabel);
        timeLabel.setBounds(55, 295, 35, 16);

        // pack sizes the frame here, but the constructor's setSize afterwards fixes it at 750 by
        // 470.
        pack();
    }

    // largest star-planet separation in arcseconds that keeps the lenses in the image
    double getMaxRad() {
        // The bound inverts the Lens.l test in radiusFieldCheck, where dividing by 1.1 keeps a ten
        // percent margin. The multiply by 1000, int cast and divide truncate toward zero to three
        // decimals, so 5.23456 becomes 5.234. It is the same figure radiusFieldCheck prints in its
        // error message.
        return((int)(Lens.l*Lens.p/(1.1*Lens.arcsec2ly)*1000.)/1000.);
    }
    /**
     * Fires on every change while the knob moves, each time recomputing through redraw at the
     * current time. Lens.source_scale follows the zoom below 3 and stays at 3 from there up. Zoom
     * 2 gives 2 and sets bad_source, so redraw shows the moved-source warning; zoom 5 gives 3 and
     * clears the flag.
     */
    private void zoomSliderStateChanged() {
        Lens.scale = zoomSlider.getValue();
        if (Lens.scale<3.0) {
            Lens.source_scale = Lens.scale;
            Lens.bad_source=true;
        } else {
            Lens.source_scale = 3.0;
            Lens.bad_source = false;
        }
        redraw();
    }
    /**
     * Accepts any parsable offset whose size is at most lim, negative values included: for a lim
     * of 1.5, -1.5 is accepted and 1.6 rejected. lim comes from Lens.p, Lens.m and Lens.Dd and is
     * truncated to three decimals like getMaxRad. On rejection the field is rewritten from Lens.h
     * and false keeps the caller from calling reset.
     */
    final boolean souOffFieldCheck() {
        int i=1;
        // d starts at -1.0 so d.doubleValue() below has a value even when parsing fails; the i
        // flag decides the branch, as in the other checks.
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(souOffField.getText());
        } catch (NumberFormatException e) {i=0;}
        double lim = (int)(Lens.p*648000*Lens.m/(2*Math.PI*Lens.Dd)*1000.)/1000.;
        double h=d.doubleValue();
        if (i==0) {
            feedbackL.setText("Please insert a valid number");
            souOffField.setText(String.valueOf(Lens.h));
        } else if (Math.abs(h)>lim) {
            feedbackL.setText("Please insert a source offset between -"+Math.abs(lim)+" arcsec and +"+Math.abs(lim)+" arcsec for source to be in the image.");
            souOffField.setText(String.valueOf(Lens.h));
        } else {
            Lens.h = h;  // vertical angular offset of the source
            return(true);
        }
        return(false);
    }
    /**
     * Accepts any parsable non-negative angle in degrees, with no upper bound, and stores it in
     * radians, so 90 becomes about 1.5708. Because i==0 is tested first, d<0 is only reached on a
     * parsed value.
     */
    final boolean posAngFieldCheck() {
        int i=1;
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(posAngField.getText());
        } catch (NumberFormatException e) {i=0;}
        if (i==0 || d<0) {
            feedbackL.setText("Please insert a non-negative number.");
            posAngField.setText(String.valueOf(Math.toDegrees(Lens.theta)));
        } else {
            Lens.theta = Math.toRadians(d);
            return(true);
        }
        return(false);
    }
    /**
     * The entry is in arcseconds. d2 converts it with Lens.arcsec2ly and Lens.p to the scale of
     * Lens.l and Lens.m, and it must fit within both after a ten percent margin. If Lens.l and
     * Lens.m both equal 11 in those units, a d2 of 9 passes (9.9) and 10.5 fails (11.55).
     * Lens.delta2 keeps the arcsecond value, not d2.
     */
    final boolean radiusFieldCheck() {
        int i=1;
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(radiusField.getText());
        } catch (NumberFormatException e) {i=0;}
        double d2 = d.doubleValue()*Lens.arcsec2ly/Lens.p;
        if (i==0 || d<0) {
            feedbackL.setText("Please insert a non-negative number.");
            radiusField.setText(String.valueOf(Lens.delta2));
        } else if(1.1*d2>Lens.l || 1.1*d2>Lens.m) {
            // The message quotes the Lens.l limit as getMaxRad computes it; the Lens.m test adds
            // no figure of its own.
            feedbackL.setText("Please insert a star-planet separartion lower than "+(int)(Lens.l*Lens.p/(Lens.arcsec2ly*1.1)*1000.)/1000.+" arcsec for the lenses to be in the image.");
            radiusField.setText(String.valueOf(Lens.delta2));
        } else {
            Lens.delta2 = d.doubleValue();
            return(true);
        }
        return(false);
    }
    /**
     * Rejects negatives and anything not strictly beyond the stored Lens.Dd: with Lens.Dd at 100,
     * 100 fails and 100.5 passes. Zero passes the first test but fails the second whenever Lens.Dd
     * is positive, which lensDistFieldCheck requires of typed values.
     */
    final boolean sourceDistFieldCheck() {
        int i=1;
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(sourceDistField.getText());
        } catch (NumberFormatException e) {i=0;}
        if (i==0 || d<0) {
            feedbackL.setText("Please insert a positive number.");
            sourceDistField.setText(String.valueOf(Lens.Ds));
        } else if (d<=Lens.Dd) {
            feedbackL.setText("Please insert a source distance greater than the lens distance.");
            sourceDistField.setText(String.valueOf(Lens.Ds));
        } else {
            Lens.Ds = d.doubleValue();
            return(true);
        }
        return(false);
    }
    /**
     * Zero is accepted since only negatives and unparsable text are rejected; planMassFieldCheck
     * applies the same rule to Lens.Mplanet.
     */
    final boolean starMassFieldCheck() {
        int i=1;
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(starMassField.getText());
        } catch (NumberFormatException e) {i=0;}
        if (i==0 || d<0) {
            feedbackL.setText("Please insert a non-negative number.");
            starMassField.setText(String.valueOf(Lens.Mstar));
        } else {
            Lens.Mstar = d.doubleValue();
            return(true);
        }
        return(false);
    }
    /**
     * Needs a value strictly between 0 and the stored Lens.Ds, so with Lens.Ds at 200, 0 and 200
     * both fail and 150 passes. Together with sourceDistFieldCheck this keeps Lens.Dd below
     * Lens.Ds for edits made through these two fields.
     */
    final boolean lensDistFieldCheck() {
        int i=1;
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(lensDistField.getText());
        } catch (NumberFormatException e) {i=0;}
        if (i==0 || d<=0) {
            feedbackL.setText("Please insert a positive number.");
            lensDistField.setText(String.valueOf(Lens.Dd));
        } else if (d>=Lens.Ds) {
            feedbackL.setText("Please insert a lens distance less than the source distance.");
            lensDistField.setText(String.valueOf(Lens.Dd));
        } else {
            Lens.Dd= d.doubleValue();
            return(true);
        }
        return(false);
    }
    private void TimeSliderStateChanged() {
        // This runs on every change, including setValue calls from run() and reset(). The slider
        // runs from 0 to 100, so t is that percentage of tmax and it is the matching step out of
        // nt. For example, with tmax = 20 and nt = 200, value 50 gives t = 10 and it = 100.
        Lens.t = Lens.tmax*0.01 * TimeSlider.getValue();
        Lens.it = (int)(Lens.t/ Lens.tmax * Lens.nt);
        // When run has just stepped and moved the slider to a new whole percent, this handler sets
        // Lens.t back to that percent before iterating again. With tmax 20, a step landing on
        // 10.15 that moves the slider from 49 to 50 sets Lens.t to 10.0 before this iterate.
        Lens.iterate();
    }
    /**
     * Same rule as starMassFieldCheck: any parsable non-negative value, zero included, is stored,
     * and anything else restores the field from Lens.Mplanet.
     */
    final boolean planMassFieldCheck() {
        int i=1;
        Double d = new Double(-1.0);
        feedbackL.setText("");
        try {
            d = Double.valueOf(planMassField.getText());
        } catch (NumberFormatException e) {i=0;}
        if (i==0 || d<0) {
            feedbackL.setText("Please insert a non-negative number.");
            planMassField.setText(String.valueOf(Lens.Mplanet));
        } else {
            Lens.Mplanet = d.doubleValue();
            return(true);
        }
        return(false);
    }
    /**
     * volatile because the timer1 thread reads this flag off the event thread, while the buttons,
     * reset and the step itself write it.
     */
    public volatile boolean running = false;
    private void RestartButtonActionPerformed(ActionEvent evt) {
        reset();
    }
    public void run() {
        // This thread starts from initComponents as soon as the frame is built. The simulation
        // advances only while running is true, one step roughly every 100 ms plus computation
        // time. Each step runs on the event thread, where the buttons, fields and sliders also
        // change Lens, and is skipped if they stopped the run meanwhile. Passing tmax stops it
        // and sets the button back to Start.
        while (timer1 != null) {
            if(running){
                // invokeAndWait blocks this thread until the step finishes on the event thread, so
                // steps never queue up behind slow drawing. Any failure inside is rethrown here
                // and ends the timer thread.
                try { SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                if(!running) return;
                Lens.iterate();
                // Moving the slider fires TimeSliderStateChanged when the whole percent changes,
                // which writes Lens.t and Lens.it again and iterates once more.
                TimeSlider.setValue((int)(Lens.t/ Lens.tmax*100));
                // The end test is strictly greater, so a step landing exactly on Lens.tmax keeps
                // running for one more step.
                if(Lens.t>Lens.tmax) {
                    StartButton.setText("Start");
                    running=false;
                }
                }}); } catch(Exception e){ throw new RuntimeException(e); }
                // The pause sits outside invokeAndWait so the event thread is free between steps;
                // an interrupt only cuts one pause short.
                try { Thread.sleep(100);} catch(Exception e){}
            }
        }
    }

    private void DefaultsButtonActionPerformed(ActionEvent evt) {
        setDefaults();
    }

    private void QuitButtonActionPerformed(ActionEvent evt) {
        System.exit(0);
    }
    /**
     * Toggles on the running flag, but a finished run counts as stopped: with Lens.tmax at 20 and
     * Lens.t at 20 or more, pressing starts again from zero. That restart clears only Lens.t and
     * Lens.it rather than calling reset, and the slider catches up at the next step.
     */
    private void StartButtonActionPerformed(ActionEvent evt) {
        if(Lens.t<Lens.tmax && running) {
            running=false;
            StartButton.setText("Start");
        }
        else {
            if(Lens.t>=Lens.tmax) {
                Lens.t=0; Lens.it=0;
            }
            running=true;
            setOnceOnly(false);
            StartButton.setText("Pause");
        }
    }
    final void exitForm(WindowEvent evt) {
        System.exit(0);
    }
    /**
     * Builds the frame on the calling thread; the constructor already starts timer1 and draws the
     * defaults before show makes the window visible.
     */
    public static void main(String args[]) {
        (new LensGUI()).show();
    }


    public double mstar = 1.0;
    public double mplanet = 0.055;
    public double dLens = 100;
    public double dSource = 200;
    public double vLens = 0.00001;
    public double dStarPlan = 0.0001;
    public double posAng = 0.0;
    public double h =0.0;


////stuff for help pages:
    String[] helpName = { "Introduction",
			  "Quick start guide",
			  "The image",
			  "The graph",
          "The controls",
			  "The simulation"};

    /**
     * Six entries, each headed with the title at the same index in helpName, so both arrays must
     * keep the same length and order when a page is added or moved.
     */
    String[] helpText = {
"<b>Introduction<br/><br/> Aim</b> <br/>To simulate the microlensing of the light from a background star by a gravitational lens composed of a star and a planet.<br/><br/><b>Description</b><br/>In this activity you can assess the prospects of discovering a planet by microlensing. In practice, the 'micro' in microlensing refers to the fact that we can never resolve the gravitationally lensed image. Instead we observe the apparent brightness variation of a background star that is being lensed. In this simulation you are able to set the masses of the planet and its star, the distance to this planetary system and to the background star (the source)  and the relative positions of these objects on the sky. By experimenting with these properties you can gain a feel for what kind of planets can be discovered."
,
"<b>Quick Start Guide</b><br/><br/>1. Press the 'Start' button to run the simulation through once. The lenses will not move and the source will move from right to left.<br/><br/>2. The default values are set so that the light curve has a broad hump, caused by the star (blue cross), and a narrow spike caused by the planet (green cross). (Note: the other wiggles are due to the pixelization error - see notes on the simulation page.) <br/><br/>3. You can control the simulation using the text-boxes, buttons and sliders on the left of the window."
,
" <b>The Image</b><br/><br/>The image shows a patch of the sky; the scale is indicated by the line at the top left. <br/>The white blobs are the lensed image. This is what we would see in practice if we had a telescope with sufficient resolution. <br/>The red circle indicates the source as it would be seen if there were no gravitational lens. <br/>The blue cross marks the position of the star.<br/>The green cross marks the position of the planet. "
,
"<b>The Graph</b><br/><br/>The graph plots the light curve of the microlensing event, i.e. the variation of total brightness of the lensed image with time. In practice, where there are no resolved images, astronomers must rely on light curves like this to deduce information about the gravitational lens. <br/>Once the simulation has  been started, the current brightness is shown by a black circle. The graph is plotted as the simulation runs or as you drag the time slider back and forth. Note that a change in parameters or in the zoom (which will alter the timescale) will set all points of the graph to their default values, i.e. equal to the unlensed brightness of the star. The axes of the graph are automatically scaled."
,
"<b>The Controls</b><br/>You can set the following properties in the text boxes:<br/>  <b>star mass</b> = the mass of the star in solar masses <br/>  <b>planet mass</b> = the mass of the planet in solar masses<br/>     (1 Jupiter mass = 0.000955 solar masses)<br/>  <b>lens distance</b> = the distance to the lens (the star and planet) in light-years<br/>  <b>source distance</b> = the distance to the source (background star) in light-years;<br/>     must be greater than lens distance<br/>  <b>star-planet</b> = the separation between the star and planet on the sky in arcseconds<br/>  <b>position angle</b> = the orientation of the planet and star (0 is horizontal) in degrees<br/>  <b>source offset</b> = the vertical position of the source<br/>The <b>Defaults</b> button restores the default parameter values for all of the above.<br/>The <b>Reset</b> button resets the time to zero (so that the source is furthest to the right).<br/>The <b>Zoom</b> slider controls the field of view.<br/>The <b>Time</b> slider allows you to control time manually (use the left and right cursor keys for fine control)<br/>The <b>Start</b> button starts the simulation and can be used to 'Pause' it when running.<br/>The <b>Help</b> button shows this help window<br/>The <b>Questions</b> button shows a set of questions to try<br/><br/>The field of view in the image is set to about two Einstein radii with the zoom slider in its central position. The timescale of the graph is set according to the current field of view. If you alter the zoom so that the source starts outside the field of view, the simulation will automatically move the initial position of the source to keep it in the field of view and print a message at the top of the window.  Warning messages may appear there in other cases to warn that your chosen values may cause problems. "
,
"<b>The Simulation</b><br/><br/>The simulation works by tracing rays of light from every pixel in the image back to the distance of the source. If a light-ray is traced back to the source itself then that pixel is displayed as white in the image, otherwise it is black. There are 200 by 200 pixels  = 40 000 pixels in the image so there a great many calculations to be performed per time step. Consequently the speed at which the simulation runs may be determined by the speed of your computer's CPU. Due to the pixelization of the image there will be small errors on the light curve which can make it look 'noisy'."
};

/////END STUFF FOR HELP PAGES

////STUFF FOR QU PAGES

    String[] quName = { "Question 1",
			  "Question 2",
			  "Question 3",
			  "Question 4",
			  "Question 5",
			  "Question 6",
              "Answers"};

    /**
     * Seven entries matching quName by index; the last holds the answers to the six questions
     * before it.
     */
    String[] quText = {
"<br/>  <b>Question 1</b><br/><br/>   How many images are there?",
"<br/>  <b>Question 2</b><br/><br/>   How can you produce an Einstein ring?",
"<br/>  <b>Question 3</b><br/><br/>   Which parameter can be increased to increase the size of the spike in the light curve? ",
"<br/>  <b>Question 4</b><br/><br/>   Where should the planet be located in order for it to produce a distinct spike in the light curve?",
"<br/>  <b>Question 5</b><br/><br/>   Assuming that the planet's orbit is in the plane of the sky (an inclination of 0 degrees), calculate the orbital radius implicit in the default parameters.",
"<br/>  <b>Question 6</b><br/><br/>   Why is it hard to find an Earth-mass by microlensing? ",
"<br/><b> Answers</b><br/><br/>1. Two<br/><br/>2. Ensure that the source passes directly behind the star.<br/><br/>3. The mass of the planet.<br/><br/>4. The planet should be located so that the bigger of the two images passes directly over it.<br/><br/>5. Convert the lens distance into metres and the star-planet angle into radians and multiply them together to obtain the orbital radius as 9.17 x 10<sup>10</sup> m = 0.6 AU.<br/><br/>6. The mass is too small to produce a significant spike."
}

 ;
/////END STUFF FOR QU PAGES

public Pages help = new Pages(helpName, helpText);
/**
 * Both Pages windows are built as field initializers before the constructor body, so the Help and
 * Questions buttons only toggle visibility; the constructor then sets the questions window's
 * title.
 */
public Pages questions = new Pages(quName, quText);

public Lens le = new Lens();

/**
 * Created with the frame as its Runnable and started at the top of initComponents. The loop in run
 * continues as long as this field is non-null.
 */
Thread timer1= new Thread(this);

        private javax.swing.JLabel timeLabel;
    private PushButton StartButton;
    private PushButton RestartButton;
    private javax.swing.JLabel souOffLabel;
    private javax.swing.JLabel zoomLabel;
    private javax.swing.JSlider zoomSlider;
    private javax.swing.JLabel radiusUnits;
    private javax.swing.JLabel souOffUnits;
    private javax.swing.JTextField starMassField;
    private javax.swing.JTextField planMassField;
    private PushButton DefaultsButton;
    private javax.swing.JLabel sourceDistUnits;
    private javax.swing.JTextField posAngField;
    private PushButton HelpButton;
    private PushButton quButton;
    private javax.swing.JLabel posAngUnits;
    private javax.swing.JLabel planMassUnits;
    private javax.swing.JTextField lensDistField;
    private javax.swing.JLabel starMassLabel;
    private javax.swing.JLabel starMassUnits;
    private javax.swing.JTextField souOffField;
    private javax.swing.JLabel planMassLabel;
    private javax.swing.JTextField sourceDistField;
    private PushButton QuitButton;
    private javax.swing.JTextField radiusField;
    private javax.swing.JDesktopPane jDesktopPane1;
    private javax.swing.JLabel lensDistLabel;
    private javax.swing.JSlider TimeSlider;
    private javax.swing.JLabel posAngLabel;
    private javax.swing.JLabel lensDistUnits;
    private javax.swing.JLabel radiusLabel;
    private javax.swing.JLabel sourceDistLabel;
      javax.swing.JLabel feedbackL = new javax.swing.JLabel();
}
