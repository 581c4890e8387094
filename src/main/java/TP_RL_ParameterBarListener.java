/*
 * Turns the scrollbar position back into a mass by reversing the mapping in TP_RL_Main: value 0
 * gives 2.0 and 1000 gives 0.5. The new mass is written straight into the live model, and the bob
 * size is scaled linearly between psmin and psmax.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class TP_RL_ParameterBarListener implements AdjustmentListener{
  TP_RL_Main app;
  int BarID;

  public TP_RL_ParameterBarListener(TP_RL_Main app, int BarID){
    this.app = app;
    this.BarID = BarID;
  }

  public void adjustmentValueChanged(AdjustmentEvent e){
    app.x[BarID] = (app.barvalmax[BarID]-app.barvalmin[BarID])*
      (-app.bar[BarID].getValue() +app.barmin[BarID])
      /(app.barmax[BarID]-app.barmin[BarID]) +app.barvalmax[BarID];

    if (BarID == 0){
	app.canv.rl.tp.m = app.x[BarID];
	// Mass 1.0 gives (15*0.5/1.5)+5 = 10, so the size runs from 5 at mass 0.5 to 20 at mass 2.0.
	app.canv.pointsize = (int)((app.psmax-app.psmin)*(app.x[0]-app.barvalmin[0])/(app.barvalmax[0]-app.barvalmin[0])) + app.psmin;
    }

  }
}
