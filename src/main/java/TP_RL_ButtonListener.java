/*
 * Reacts to button presses for a TP_RL_Main: identity 0 asks for a reset and copies app.m into the
 * slider, the pendulum and the point size; identity 1 toggles trajectory drawing on both canvases.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TP_RL_ButtonListener implements ActionListener{
  TP_RL_Main app;
  int ID;
  public TP_RL_ButtonListener(TP_RL_Main application,int identity){
    app=application;
    ID=identity;
  }
  public void actionPerformed( ActionEvent event ){
    if(ID==0){
      app.canv.shouldReset=true;
      // Inverted linear map: m equal to barvalmin gives barmax, barvalmax gives barmin.
      int barvalue=(int)((app.barmax[0]-app.barmin[0])*(-app.m+app.barvalmin[0])/(app.barvalmax[0]-app.barvalmin[0]))+app.barmax[0];
      app.bar[0].setValue(barvalue);
      app.canv.rl.tp.m=app.m;
      app.x[0]=app.m;
      app.canv.pointsize=(int)((app.psmax-app.psmin)*(app.x[0]-app.barvalmin[0])/(app.barvalmax[0]-app.barvalmin[0]))+app.psmin;
    } else if(ID==1){
      app.canv.crit_canv.switchTrajectDrawing();
      app.canv.act_canv.switchTrajectDrawing();
    }
  }
}
