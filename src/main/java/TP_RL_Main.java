/*
 * Builds a window with the pendulum, critic and actor canvases side by side, a control row above
 * them, and a vertical mass scrollbar. The constructor creates the two side canvases before the
 * pendulum canvas, which binds both to its model. The scrollbar is inverted: its top gives the
 * highest mass. The parameter listener applies the reverse of the mapping used here to read the
 * mass back. stop halts the thread and sets isFirst, so the next paint rebuilds the buffer and
 * starts a new thread.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class TP_RL_Main extends Panel{
  Button rstb, trjb;  // reset, trajectory on/off
  Scrollbar[] bar;    // parameter-set bar
  Choice tc;          // draw picture per n trials
  Panel pnl1, pnl2, pnlall;
  TP_RL_Canvas canv;
  TP_RL_AC_Canvas crit_canv;
  TP_RL_AC_Canvas act_canv;
  boolean enabled;

  double[] x;          // parameter
  double[] barvalmin;  // parameter: lower bound
  double[] barvalmax;  // parameter: higher bound
  int[] barsize;       // parameter: scrollbar size
  int[] barmin;        // parameter: scrollbar min (max pos)
  int[] barmax;        // parameter: scrollbar max (min pos)
  boolean valueChanged;

  double m, l, mu; // mass, length, viscosity
  int psmin, psmax; // point size min, max

  public static void main(String args[]){
    TP_RL_Main app=new TP_RL_Main();
    app.setPreferredSize(new Dimension(650,230)); 
    JFrame frame = new JFrame("Swinging Up a Pendulum");
    frame.getContentPane().add(app);
    frame.addWindowListener(new WindowAdapter() {
      // Exiting the JVM on close also ends the simulation thread.
      public void windowClosing(WindowEvent e) { System.exit(0);}});
    frame.pack();
    frame.setVisible(true); 
  }


  public TP_RL_Main(){
    final int mywidth = 200, myheight = 200;
    final int bgColor = 0xaaaaaa;
    final int stringColor = 0xff0000;
    final int pointColor = 0xff0000;
    final int pointsize = 10;
    psmin = pointsize/2;
    psmax = 2*pointsize;
    m = 1.0;
    l  = 1.0;
    mu = 0.01;


    crit_canv = new TP_RL_AC_Canvas(mywidth, myheight);
    act_canv = new TP_RL_AC_Canvas(mywidth, myheight);
    // The side canvases must exist first, because this constructor calls setRL on both.
    canv = new TP_RL_Canvas(mywidth, myheight, 
			    bgColor, stringColor, pointColor, pointsize,  
			    m, l, mu, crit_canv, act_canv);
    
    rstb = new Button("Reset");
    trjb = new Button("Trajectory ON/OFF");
    // The index passed as the second argument tells the shared listener class which button fired.
    rstb.addActionListener(new TP_RL_ButtonListener(this, 0));
    trjb.addActionListener(new TP_RL_ButtonListener(this, 1));

    tc = new Choice();
    tc.addItem("per 1 trial");
    tc.addItem("per 5 trials");
    tc.addItem("per 10 trials");
    tc.addItemListener(new TP_RL_ItemListener(this));
    // Index 2 matches the canvas's initial DrawTrial of 10; a programmatic select sends no
    // ItemEvent.
    tc.select(2);

    //       parameter-set
    //  --------------------------
    
    int nbar = 1;   // number of parameter-set bar
    x = new double[nbar];
    barvalmin = new double[nbar];
    barvalmax = new double[nbar];
    barsize = new int[nbar];
    barmin = new int[nbar];
    barmax = new int[nbar];

    //set max position and min position

    barvalmin[0] = .5;
    barvalmax[0] = 2.0;
    x[0] = 1.0;
    
    //set scrollbar size and min/max
    for (int i = 0; i < nbar; i++){
      barsize[i] = 100;
      barmin[i] = 0;
      barmax[i] = 1000;
    }
    
    bar = new Scrollbar[nbar];

    int v;
    for(int i=0; i<nbar; i++){
      // The bar is inverted: barmax maps to barvalmin and barmin maps to barvalmax. For example,
      // x=1.0 in the range 0.5..2.0 gives v = (int)(1000*(-0.5/1.5))+1000 = 667.
      v = (int)((barmax[i]-barmin[i])*(-x[i]+barvalmin[i])/(barvalmax[i]-barvalmin[i])) +barmax[i];
      // AWT caps the value at maximum minus visible amount, so adding barsize lets the value reach
      // the full 0..1000 range.
      bar[i] = new Scrollbar(Scrollbar.VERTICAL,v,barsize[i],
			     barmin[i],barmax[i]+barsize[i]);
      bar[i].addAdjustmentListener(new TP_RL_ParameterBarListener(this, i));
    }
    pnl1 = new Panel();
    pnl2 = new Panel();
    pnlall = new Panel();
    pnl1.setLayout(new GridLayout(1,0));
    pnl1.add(canv); 
    pnl1.add(crit_canv);
    pnl1.add(act_canv);
    pnl2.setLayout(new GridLayout(1,0));
    pnl2.add(tc);
    pnl2.add(rstb);
    pnl2.add(trjb);
    pnlall.setLayout(new BorderLayout());
    pnlall.add(BorderLayout.EAST, bar[0]);
    pnlall.add(BorderLayout.CENTER, pnl1);
    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, pnlall);
    add(BorderLayout.NORTH, pnl2);
    valueChanged = false;
  }

  public void start(){
  }

  public void paint(Graphics g){
  }

  public void update(Graphics g){
    paint(g);
  }

  public void stop(){
    canv.stopCalc();
    // Setting isFirst makes the next paint build a new buffer and call startCalc again.
    canv.isFirst = true;
  }

}
