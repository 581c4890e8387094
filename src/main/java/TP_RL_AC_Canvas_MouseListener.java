import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
   Passes a mouse press on a critic or actor map to the canvas
*/
class TP_RL_AC_Canvas_MouseListener extends MouseAdapter {
  /** canvas that gets the press*/
  TP_RL_AC_Canvas canvas;

  TP_RL_AC_Canvas_MouseListener(TP_RL_AC_Canvas canvas){
    this.canvas=canvas;
  }

  public void mousePressed(MouseEvent e){
    // Only presses are passed on, in the canvas's own pixel coordinates.
    canvas.mouseDown(e.getX(),e.getY());
  }
}
