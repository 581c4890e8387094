import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
  <code>TP_RL_AC_Canvas</code> class is for display the state of torqued
 pendulum
*/
public class TP_RL_AC_Canvas extends Canvas{
  /**image buffors*/
  Image offscreen,funcimage;
  /**graphics context*/
  Graphics gthis,g0,gfunc;
  /** width of the canvas*/
  int mywidth;
  /** height of the canvas*/
  int myheight;
  /**allowance space for the ycoordinate axis*/
  int yaxispos;
  /**allowance space for the xcoordinate axis*/
  int xaxispos;
  /** maximum cut off value for pixels*/
  double valmax;
  /** minimum cut off value for pixels*/
  double valmin;
  /** minimum x*/
  double xmin;
  /** maximam x*/
  double xmax;
  /** minimum y*/
  double ymin;
  /** maximum y*/
  double ymax;
  /** number of x grid points*/
  int Nx;
  /** number of y grid points*/
  int Ny;
  /** size of a grid cell on x direction*/
  int dxpix;
  /** size of a grid cell on y direction*/
  int dypix;
  /** RL instance*/
  TP_RL rl;


  Picture trajectpic;
  Image trajectimage;
  Picture headpic;
  Image headimage;


  /**flag*/
  boolean isFirst=true;
  /** head size*/
  int headsize=10;
  /** half head size*/
  int headsize2;
  /** trajectory color*/
  Color trajectColor;
  /** end point color*/
  Color headColor;
  /** flag*/
  boolean drawTraject;
  /** flag for getting new coordinate*/
  boolean shouldNext;
  /**mouse next x position*/
  double nextx;
  /**mouse next y position*/
  double nexty;

  /**canvas constructor*/
  public TP_RL_AC_Canvas(int mywidth,int myheight){
    this.mywidth=mywidth;
    this.myheight=myheight;
    xaxispos=20;
    yaxispos=20;
    valmax=1.5;
    valmin=-1.5;
    Nx=15;
    Ny=15;
    // Integer division: leftover pixels on the right and top stay unpainted; 15 cells fill the
    // plot area.
    dxpix=(this.mywidth-yaxispos)/Nx;
    dypix=(this.myheight-xaxispos)/Ny;
    setBackground(Color.white);

    trajectColor=new Color(0x000000);
    headColor=new Color(0xCC00FF);

    headsize2=headsize/2;
    drawTraject=true;
    addMouseListener(new TP_RL_AC_Canvas_MouseListener(this));
    
    shouldNext=false;
  }

  /** for screen painting*/
  public void paint(Graphics g){
    if(isFirst){
      // Images are created on the first paint because createImage needs the canvas to be
      // displayed.
      offscreen=createImage(mywidth,myheight);
      g0=offscreen.getGraphics();
      g0.setColor(Color.white);
      g0.fillRect(0,0,mywidth,myheight);

      funcimage=createImage(mywidth,myheight);
      gfunc=funcimage.getGraphics();
      gfunc.setColor(Color.white);
      gfunc.fillRect(0,0,mywidth,myheight);
      gfunc.setColor(Color.black);
      gfunc.drawLine(yaxispos-1,0,yaxispos-1,myheight-1);
      gfunc.drawLine(0,myheight-xaxispos,mywidth-1,myheight-xaxispos);
      gfunc.drawString("th",yaxispos+(mywidth-yaxispos)/2,myheight-1-5);
      gfunc.drawString("om",1,(myheight-xaxispos)/2);


      // Graphics of the canvas is fetched once and kept.
      gthis=getGraphics();

      trajectpic=new Picture(mywidth,myheight);
      trajectpic.getSource().setAnimated(true);
      // Layers start fully transparent so they can be drawn over the function image.
      trajectpic.setAlpha(0);
      trajectpic.setColor(Color.black);
      trajectpic.drawRect(0,0,mywidth,myheight);
      trajectimage = createImage(trajectpic.getSource());

      headpic=new Picture(mywidth,myheight);
      headpic.getSource().setAnimated(true);
      headpic.setAlpha(0);
      headpic.setColor(Color.black);
      headpic.drawRect(0,0,mywidth,myheight);
      headimage = createImage(headpic.getSource());

      isFirst=false;
    }
    g.drawImage(offscreen,0,0,this);
  }
  /** update of screen painting*/
  public void update(Graphics g){
    paint(g);
  }

  /** value to color*/
  public int val2col(double val,double valmin,double valmax){
    int blue,green,red;
    // Blue falls from valmin to the middle, green peaks between the middle and two thirds, red
    // rises to full at two thirds. With the range [-1.5,1.5]: green peaks at 0, red is full from
    // 0.5.
    double valmid=(valmax+valmin)/2; // green top
    double valmid2=valmin+2.0*(valmax-valmin)/3.0; // red top
    double valmid3=valmin+5.0*(valmax-valmin)/6.0;
    if(val<valmid){
      blue=(int)(255.0*(valmin-val)/(valmid-valmin))+255;
    } else {
      blue=0;
    }
    if(blue<0){ blue=0;}
    if(blue>255){ blue=255;}

    if(val<valmid){
      green=(int)(255.0*(val-valmin)/(valmid-valmin));
    } else if(val<valmid2){
      green=255;
    } else {
      green=(int)(255.0*(valmid2-val)/(valmax-valmid2))+255;
    }
    if(green<0){ green=0;}
    if(green>255){ green=255;}

    if(val<valmid){
      red=0;
    } else if(val<valmid2){
      red=(int)(255.0*(val-valmid)/(valmid2-valmid));
    } else {
      red=255;
    }
    if(red<0){ red=0;}
    if(red>255){ red=255;}
    // Packs red, green and blue into a 0xRRGGBB integer.
    return red*0x010000+green*0x000100+blue;
  }

  /** grid index to screen pixel x position converter*/
  int xpos(int xi){
    return yaxispos+xi*dxpix;
  }

  /** grid index to screen pixel y position converter*/
  int ypos(int yi){
    // Screen y grows downward, so grid row 0 sits just above the x axis.
    return myheight-xaxispos-(yi+1)*dypix;
  }

  /** grid index to x value converter*/
  double xval(int xi){
    // Maps the grid index so index 0 is xmin and Nx-1 is xmax.
    return xi*(xmax-xmin)/(Nx-1)+xmin;
  }

  /** grid index to y value converter*/
  double yval(int yi){
    return yi*(ymax-ymin)/(Ny-1)+ymin;
  }
  int x2pix(double x){
    return (int) ((mywidth-1-yaxispos)*(x-xmin)/(xmax-xmin))+yaxispos;
  }
  int y2pix(double y){
    // Inverts the y axis: ymin maps to the axis line, ymax to the top row.
    return (int)((myheight-1-xaxispos)*(ymin-y)/(ymax-ymin))+(myheight-xaxispos-1);
  }
  double pix2x(int px){
    return (xmax-xmin)*(px-yaxispos)/(mywidth-1-yaxispos)+xmin;
  }
  double pix2y(int py){
    return (ymax-ymin)*py/(-myheight+1+xaxispos)+ymax;
  }
  /** RL instance set to this Canvas*/
  void setRL(TP_RL rl){
    this.rl=rl;
    // The plot axes follow the RL state bounds, so setRL must be called before any drawing.
    xmin=this.rl.thetamin;
    xmax=this.rl.thetamax;
    ymin=this.rl.omegamin;
    ymax=this.rl.omegamax;
  }
  /** method for draw cricitic functional form
   */
  void drawCritic(){
    // Before the first paint, gfunc and g0 do not exist yet, so nothing is drawn.
    if(!isFirst){
      for(int xi=0;xi<Nx;xi++){
        // Moving the critic input also overwrites its last state, so the next RL step must set its
        // input again before reading.
        rl.V_crit.setX(0,xval(xi));
        for(int yi=0;yi<Ny;yi++){
          rl.V_crit.setX(1,yval(yi));
          gfunc.setColor(new Color(val2col(rl.V_crit.getVal(),valmin,valmax)));
          gfunc.fillRect(xpos(xi),ypos(yi),dxpix,dypix);
        }
      }
      g0.drawImage(funcimage,0,0,this);
    }
    repaint();
  }

  /** method for draw actor functional form
   */
  void drawActor(){
    if(!isFirst){
      for(int xi=0;xi<Nx;xi++){
        rl.mu_act[0].setX(0,xval(xi));
        for(int yi=0;yi<Ny;yi++){
          rl.mu_act[0].setX(1,yval(yi));
          // Colors the squashed actor mean, which lies in (-1,1).
          gfunc.setColor(new Color(val2col(rl.sigmoid(rl.mu_act[0].getVal()),-1.0,1.0)));
          gfunc.fillRect(xpos(xi),ypos(yi),dxpix,dypix);
        }
      }
      g0.drawImage(funcimage,0,0,this);
    }
    repaint();
  }

  /** method for draw trajectory
   */
void drawLine(double x1,double y1,double x2,double y2){
  double x1l=xmin+(xmax-xmin)/4;
  double x1h=xmin+3*(xmax-xmin)/4;
  if(y1<ymin&&y2<ymin){return;}
  // a segment jumping across the theta boundary is split at the edges
  if((x1<x1l&&x2>x1h)){
    // y where the wrapped segment meets the edge, found by linear interpolation with x2 shifted by
    // 2pi.
    double x2p=(y2-y1)*(xmin-x1)/(x2-2.0*Math.PI-x1)+y1;
    drawLine(xmax,x2p,x2,y2);
    x2=x2-2.0*Math.PI;
  }
  if((x1>x1h&&x2<x1l)){
    double x2p=(y2-y1)*(xmax-x1)/(x2+2.0*Math.PI-x1)+y1;
    drawLine(xmin,x2p,x2,y2);
    x2=x2+2.0*Math.PI;
  }
  int ix1=x2pix(x1);
  int ix2=x2pix(x2);
  int iy1=y2pix(y1);
  int iy2=y2pix(y2);
  trajectpic.setAlpha(255);
  trajectpic.setColor(trajectColor);
  trajectpic.drawLine(ix1,iy1,ix2,iy2);
  // Drawn three times, offset by one pixel, for a thicker line.
  trajectpic.drawLine(ix1,iy1+1,ix2,iy2+1);
  trajectpic.drawLine(ix1+1,iy1,ix2+1,iy2);
  // Only the changed rectangle, with a one-pixel margin, is pushed to the image.
  trajectpic.getSource().newPixels(Math.min(ix1,ix2)-1,Math.min(iy1,iy2)-1,Math.abs(ix1-ix2)+3,Math.abs(iy1-iy2)+3);
}


  /** method for draw trajectory
   */
void drawPoint(double x1,double y1,double x2,double y2){
  int ix1=x2pix(x1);
  int iy1=y2pix(y1);
  int ix2=x2pix(x2);
  int iy2=y2pix(y2);
  // Erases the previous head by drawing it transparent before drawing the new one.
  headpic.setAlpha(0);
  headpic.setColor(Color.black);
  headpic.drawOval(ix1-headsize2,iy1-headsize2,headsize,headsize);
  headpic.getSource().newPixels(ix1-headsize2-1,iy1-headsize2-1,headsize+2,headsize+2);
  headpic.setAlpha(255);
  headpic.setColor(headColor);
  headpic.drawOval(ix2-headsize2,iy2-headsize2,headsize,headsize);
  headpic.getSource().newPixels(ix2-headsize2-1,iy2-headsize2-1,headsize+2,headsize+2);
  if(drawTraject){
    int xmin2,ymin2,xmax2,ymax2;
    xmin2=Math.min(ix1,ix2)-1-headsize2;
    ymin2=Math.min(iy1,iy2)-1-headsize2;
    xmax2=Math.max(ix1,ix2)+1+headsize2;
    ymax2=Math.max(iy1,iy2)+1+headsize2;
    double x1l=xmin+(xmax-xmin)/4;
    double x1h=xmin+3*(xmax-xmin)/4;
    // On a wrap, the repaint strip spans the full plot width.
    if((x1<x1l&&x2>x1h)||(x1>x1h&&x2<x1l)){
      xmin2=yaxispos;
      xmax2=mywidth;
    }
    if(xmax2<yaxispos){
      return;
    }
    if(ymin2>myheight-xaxispos){
      return;
    }
    if(ymax2>myheight-xaxispos){
      ymax2=myheight-xaxispos;
    }
    if(xmin2<yaxispos){
      xmin2=yaxispos;
    }
    // Redraws the function, trajectory and head layers in that order in the dirty rectangle, so
    // the trajectory stays on top of the colors.
    g0.drawImage(funcimage,xmin2,ymin2,xmax2,ymax2,xmin2,ymin2,xmax2,ymax2,this);
    g0.drawImage(trajectimage,xmin2,ymin2,xmax2,ymax2,xmin2,ymin2,xmax2,ymax2,this);
    g0.drawImage(headimage,xmin2,ymin2,xmax2,ymax2,xmin2,ymin2,xmax2,ymax2,this);
    repaint();
  }
}

  /** method for clean the screen
   */
  public void clearPic(){
    if(!isFirst){
      trajectpic.setAlpha(0);
      trajectpic.setColor(Color.black);
      trajectpic.drawRect(0,0,mywidth,myheight);
      trajectpic.getSource().newPixels(0,0,mywidth,myheight);
      headpic.setAlpha(0);
      headpic.setColor(Color.black);
      headpic.drawRect(0,0,mywidth,myheight);
      headpic.getSource().newPixels(0,0,mywidth,myheight);
    }
  }
  /** method for switching displaying trajectory on/off
   */
  public void switchTrajectDrawing(){
    if(drawTraject){
      drawTraject=false;
      g0.drawImage(funcimage,0,0,this);
      repaint();
    } else {
      drawTraject=true;
      g0.drawImage(trajectimage,0,0,this);
      g0.drawImage(headimage,0,0,this);
      repaint();
    }
  }
  /** method called by mouse clicked event*/
  public void mouseDown(int x,int y){
    // Clicks on the axis margins are ignored.
    if(x>=yaxispos && x<=mywidth-1 && y>=0 && y<=myheight-xaxispos-1){
      nextx=pix2x(x);
      nexty=pix2y(y);
      // Picked up later by the run loop as the next start state.
      shouldNext=true;
    }
  }

}
