/*
 * Maps the three Choice labels onto the canvas's DrawTrial, so the animation runs every first,
 * fifth or tenth trial; any other item is ignored.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TP_RL_ItemListener implements ItemListener{
  TP_RL_Main app;

  public TP_RL_ItemListener(TP_RL_Main app){
    this.app = app;
  }

  public void itemStateChanged(ItemEvent e){
    if(e.getItem().equals("per 1 trial")){
      app.canv.DrawTrial = 1;
    }
    else if(e.getItem().equals("per 5 trials")){
      app.canv.DrawTrial = 5; 
    }
    else if(e.getItem().equals("per 10 trials")){
      app.canv.DrawTrial = 10;
    }
  }
}
