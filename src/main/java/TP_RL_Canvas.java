/*
 * Animates the pendulum of the learning model and runs its trials on a background thread, drawing
 * into an offscreen image and copying only changed rectangles to the screen. The first paint
 * builds the buffer and starts the thread. Each trial then starts from either a point picked on
 * the critic or actor canvas (shouldNext) or rl.initialize(). It waits until both side canvases
 * have painted once, then steps the model until simulated time reaches TMAX. Other threads set
 * shouldStop, shouldReset and the side canvases' shouldNext, and the loop polls these flags once
 * per step.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class TP_RL_Canvas extends Canvas implements Runnable{
  TP_RL rl;
  Thread thrd = null;
  // Graphics parameter
  int x0,y0,x1,y1;
  /**
   * th0/om0 hold the previously drawn state and th1/om1 the current one; together they form the
   * segment passed to the side canvases.
   */
  double th0, om0, th1, om1;
  int L;    // Length for drawing
  Image offscreen;
  Graphics g0, gthis;
  int mywidth, myheight;
  public boolean isFirst = true;
  public boolean shouldStop = false;
  int count;
  /**
   * With COUNTMAX at 1, every step of a drawn trial is animated.
   */
  int COUNTMAX;
  Color bgColor, stringColor0, pointColor0;
  int pointsize, psmin, psmax;
  // simulation parameter
  double TMAX = 20.0;
  int trial = 0;
  /**
   * Only trials where trial % DrawTrial == 0 are animated; the Choice listener changes this.
   */
  int DrawTrial = 10;

  TP_RL_AC_Canvas crit_canv;
  TP_RL_AC_Canvas act_canv;

  boolean shouldReset;

  public TP_RL_Canvas(int mywidth, int myheight, 
                      int bgColor_arg, int stringColor_arg, int pointColor_arg, 
                      int pointsize_arg, 
                      double m, double l, double mu,  // mass, length of string, viscosity
                      TP_RL_AC_Canvas crit_canv, TP_RL_AC_Canvas act_canv
                      ){
    this.mywidth = mywidth;
    this.myheight = myheight;
    this.bgColor = new Color(bgColor_arg);
    this.stringColor0 = new Color(stringColor_arg);
    this.pointColor0 = new Color(pointColor_arg);
    this.pointsize = pointsize_arg;
    // psmax bounds the largest bob the mass bar can set, so it pads every erased or copied
    // rectangle.
    psmax = 2*pointsize;
    psmin = pointsize/2;
    rl = new TP_RL(m,l,mu,10,10,10,10,0.02,0.04);
    x0 = this.mywidth/2;
    y0 = this.myheight/2;
    // The rod reaches 80% of half the width, so the bob stays inside; a width of 200 gives L = 80.
    L = (int)(0.8*this.mywidth/2.0);
    COUNTMAX = 1;
    setBackground(bgColor);
    this.crit_canv = crit_canv;
    this.crit_canv.setRL(rl);
    this.act_canv = act_canv;
    this.act_canv.setRL(rl);
    shouldReset = false;
  }


  public void startCalc(){
    // A non-null thread blocks a second start; stopCalc clears it so a later start can run again.
    if (thrd == null){
      shouldStop = false;
      thrd = new Thread(this);
      thrd.start();
    }
  }

  public void paint(Graphics g){
    // createImage only works once the component is displayable, so the buffer is built in the
    // first paint, and the thread starts only after g0 and gthis exist.
    if (isFirst == true){
      offscreen = createImage(mywidth, myheight);
      g0 = offscreen.getGraphics();
      g0.setColor(bgColor);
      g0.fillRect(0, 0, mywidth, myheight);
      gthis = getGraphics();
      startCalc();
      isFirst = false;
    }
    g.drawImage(offscreen,0,0,this);
  }

  /**
   * Skips the default background clear, so the whole buffer is simply redrawn without flicker.
   */
  public void update(Graphics g){
    paint(g);
  }


  public void run(){
    while(!shouldStop){
      double timer_passed = 0.0;
      int wrap_indicator = 0;
     // A Next click has already placed the state through nexttrial, so the flag is only cleared
     // and initialize is skipped.
     if (crit_canv.shouldNext == true){
	  crit_canv.shouldNext = false;
      }
      else if (act_canv.shouldNext == true){
	  act_canv.shouldNext = false;
      }
      else {
        rl.initialize();    // initialize the model

      }
      double prev_angle = rl.getx(0);

      
////////////////////all things below this line modifies the GUI//////////////
      drawTrial();

      gthis.drawImage(offscreen,mywidth-70,myheight-20,mywidth-1,myheight-1,
		      mywidth-70,myheight-20,mywidth-1,myheight-1,this);
      // Polls until both side canvases have had their first paint, before drawing into them.
      while(crit_canv.isFirst || act_canv.isFirst){
        try{
          thrd.sleep(20);
	}
        catch(InterruptedException e){
	  ;
        }


      }

      crit_canv.clearPic();
      act_canv.clearPic();
      crit_canv.drawCritic();
      act_canv.drawActor();
      try{
        thrd.sleep(20);
      }
      catch(InterruptedException e){
        ;
      }

      //Play swinging pendulum
      count = 0;
      // Starting both ends at the same state makes the first segment sent to the side canvases
      // zero length.
      th0 = th1 = rl.getx(0);
      om0 = om1 = rl.getx(1);
      while(rl.gett() < TMAX){
	// Trials that are not drawn skip the sleep as well and run at full speed.
	if(trial%DrawTrial==0 && count%COUNTMAX == 0){
	  clearFieldPartial();
	  // The old bob position is kept so the copied rectangle also covers and erases the previous
	  // frame on screen.
	  int tmpx1 = x1;
	  int tmpy1 = y1;
	  x1 = x0+(int)(L*Math.sin(rl.getx(0)));
	  y1 = y0 - (int)(L*Math.cos(rl.getx(0)));
	  
  	  th0 = th1;
  	  om0 = om1;
	  th1 = rl.getx(0);
	  om1 = rl.getx(1);
	  drawPendulum();
	  // Copies the box spanning the pivot, the old bob and the new bob, padded by psmax/2+1.
	  gthis.drawImage(offscreen,
			  Math.min(x0,Math.min(x1,tmpx1))-psmax/2-1,
			  Math.min(y0,Math.min(y1,tmpy1))-psmax/2-1,
			  Math.max(x0,Math.max(x1,tmpx1))+psmax/2+1,
			  Math.max(y0,Math.max(y1,tmpy1))+psmax/2+1,
			  Math.min(x0,Math.min(x1,tmpx1))-psmax/2-1,
			  Math.min(y0,Math.min(y1,tmpy1))-psmax/2-1,
			  Math.max(x0,Math.max(x1,tmpx1))+psmax/2+1,
			  Math.max(y0,Math.max(y1,tmpy1))+psmax/2+1,this);
	  // The time and trial labels are redrawn only every fifth step.
	  if (count%5==0){
  		  drawT();
		  gthis.drawImage(offscreen,mywidth-50,myheight-40,
				  mywidth-1,myheight-29,
				  mywidth-50,myheight-40,
				  mywidth-1,myheight-29,this);
		  drawTrial();
		  gthis.drawImage(offscreen,mywidth-70,myheight-20,
				  mywidth-1,myheight-1,
				  mywidth-70,myheight-20,
				  mywidth-1,myheight-1,this);
	  }

	  // update the critic and actor canvases
	  crit_canv.drawLine(th0,om0,th1,om1);
	  act_canv.drawLine(th0,om0,th1,om1);
	  crit_canv.drawPoint(th0,om0,th1,om1);
	  act_canv.drawPoint(th0,om0,th1,om1);
	  
	  
	  // sleep
	  try{
            thrd.sleep(20);
	  }
	  catch(InterruptedException e){
	    ;
	  }
  
        }

        //stop trial if stop button is pushed
	if(shouldStop == true){
	  break;
	}
	//reset the app if reset button is pushed
	if(shouldReset == true){
	  reset();
	  break;
	}
	//exit trial if next button is pushed
	if(crit_canv.shouldNext == true){
	  nexttrial();
	  break;
	}
	if(act_canv.shouldNext == true){
	  nexttrial();
	  break;
	}

        //count wraps through the bottom position
        if (prev_angle > .5*Math.PI && rl.getx(0) < -0.75*Math.PI) wrap_indicator = wrap_indicator + 1;
	if (prev_angle < -0.75*Math.PI && rl.getx(0) > 0.5*Math.PI) wrap_indicator = wrap_indicator - 1;
	prev_angle = rl.getx(0);

	//catch disfunction
	if(wrap_indicator > 3 || wrap_indicator < -3 || Math.abs(rl.getx(1)) > 2*rl.getomegamax() ){
	  rl.setreward_flag(1);
	  for(int i = 0; i < (int)(1.0/rl.getdt()); i++){
	    rl.iteration();
	  }
	  break;
	}

        
	//accumulate time while the pendulum is up
	if (rl.getx(0) > -.25*Math.PI && rl.getx(0) < .25*Math.PI){
	 timer_passed = timer_passed + rl.getdt();
	}

        //repeat one simulation step
	rl.iteration();
	count = count + 1;
      }  // one trial loop
      // This also runs after a stop break, and the outer condition then ends the thread.
      trial = trial + 1;
    }
  }
 
  public void stopCalc(){
    // The thread sees this flag only after its current step and then exits.
    shouldStop = true;
    thrd = null;
  }

  public void clearField(){
    g0.setColor(bgColor);
    g0.fillRect(0,0,mywidth,myheight);
  }

  /**
   * Erases only the rod's bounding box and the bob's square in the buffer, leaving the labels
   * intact.
   */
  public void clearFieldPartial(){
    g0.setColor(bgColor);
    g0.fillRect(Math.min(x0,x1)-1,Math.min(y0,y1)-1,
		Math.abs(x0-x1)+2,Math.abs(y0-y1)+2);
    g0.fillRect(x1-psmax/2-1,y1-psmax/2-1,
		psmax+2,psmax+2);
  }

  public void drawPendulum(){
    // Angle 0 points straight up, because y decreases with cos, and positive angles swing right.
    x1 = x0+(int)(L*Math.sin(rl.getx(0)));
    y1 = y0 - (int)(L*Math.cos(rl.getx(0)));
    g0.setColor(pointColor0);
    g0.fillOval(x1-pointsize/2,y1-pointsize/2,
		pointsize,pointsize);
    g0.setColor(stringColor0);
    g0.drawLine(x0,y0,x1,y1);
  }
  public void drawT(){
    // The time is truncated to one decimal: 3.47 gives 34 and then 3.4.
    String s = "t=" + ((int)(10*rl.gett()))/10.0;
    g0.setColor(bgColor);
    g0.fillRect(mywidth-50,myheight-40,50,11);
    g0.setColor(Color.black);
    g0.drawString(s,mywidth-50,myheight-30);
	
  }

  public void drawTrial(){
    String s = "trial=" + trial;
    g0.setColor(bgColor);
    g0.fillRect(mywidth-70,myheight-20,70,20);
    g0.setColor(Color.black);
    g0.drawString(s,mywidth-70,myheight-10);
	
  }

  void reset(){
    trial = -1;
    rl.reset();
    g0.setColor(bgColor);
    g0.fillRect(0,0,mywidth,myheight);	
    shouldReset = false;
  }

  /**
   * If both canvases are flagged, the actor's point wins because it is read second.
   */
  void nexttrial(){
    double tmpx = 0.0;
    double tmpy = 0.0;
    if (crit_canv.shouldNext == true){
	tmpx = crit_canv.nextx;
	tmpy = crit_canv.nexty;
    }
    if (act_canv.shouldNext == true){
	tmpx = act_canv.nextx;
	tmpy = act_canv.nexty;
    }
    trial = trial - 1;
    // The shouldNext flags stay set here, and the next trial clears them instead of calling
    // initialize.
    rl.initialize(tmpx,tmpy);
    g0.setColor(bgColor);
    g0.fillRect(0,0,mywidth,myheight);	
  }
}
