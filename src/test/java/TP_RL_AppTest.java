import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.Test;

/** The window under a display, hosted by TP_RL_App.init() as an applet host does. */
public class TP_RL_AppTest {
  /**
   * Polls every 10 ms, because the application runs on its own threads. The test fails once the
   * time is up.
   */
  void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }

  void press(TP_RL_Main app, int id) {
    (id == 0 ? app.rstb : app.trjb).getActionListeners()[0]
        .actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, ""));
  }

  @Test
  public void mapsAskedToDrawBeforeTheirFirstPaintDrawNothing() {
    TP_RL_AC_Canvas map = new TP_RL_AC_Canvas(200, 200);
    map.setRL(new TP_RL(1.0, 1.0, 0.01, 10, 10, 10, 10, 0.02, 0.04));
    map.drawCritic();
    map.drawActor();
  }

  @Test
  public void windowLearnsAndAnswersItsControls() throws Exception {
    TP_RL_App applet = new TP_RL_App();
    applet.init();
    applet.setPreferredSize(new Dimension(650, 230));
    JFrame frame = new JFrame();
    frame.getContentPane().add(applet);
    frame.pack();
    frame.setVisible(true);
    applet.start();
    TP_RL_Main app = applet.app;
    TP_RL_Canvas canv = app.canv;
    TP_RL_AC_Canvas crit = canv.crit_canv;
    int barAtStart = app.bar[0].getValue();

    // trial 0 is drawn: the maps are coloured and the trajectory drawn
    waitFor(() -> !crit.isFirst && !canv.act_canv.isFirst && canv.rl.gett() > 1.0, 10000);
    // A point just inside cell 7 of the critic map; pure white would mean it was never coloured.
    int middle = ((BufferedImage) crit.funcimage).getRGB(crit.xpos(7) + 1, crit.ypos(7) + 1);
    assertNotEquals(0xffffff, middle & 0xffffff);
    boolean drawn = false;
    for (int pixel : crit.trajectpic.pixels) {
      // Opaque black pixels mark the drawn trajectory.
      drawn |= pixel == 0xff000000;
    }
    assertTrue(drawn);

    // trials go on, undrawn ones between the drawn
    waitFor(() -> canv.trial >= 2, 30000);

    // the choice sets how often a trial is drawn
    app.tc.select(0);
    // Choice.select does not fire item events, so the event is sent by hand.
    app.tc.getItemListeners()[0].itemStateChanged(
        new ItemEvent(app.tc, ItemEvent.ITEM_STATE_CHANGED, "per 1 trial", ItemEvent.SELECTED));
    assertEquals(1, canv.DrawTrial);

    // a click on the critic map restarts the trial from the clicked state, keeping its number
    waitFor(() -> canv.rl.gett() > 2.0, 30000);
    int trial = canv.trial;
    // Worked numbers: theta = 2pi*130/179 - pi ≈ 1.42 and omega = 2pi - 4pi*40/179 ≈ 3.48.
    crit.dispatchEvent(new MouseEvent(crit, MouseEvent.MOUSE_PRESSED, 0, 0, 150, 40, 1, false));
    // the plot spans pixels 20..199 for theta -pi..pi and 179..0 for omega -2pi..2pi
    assertEquals(2 * Math.PI * 130 / 179 - Math.PI, crit.nextx, 1e-9);
    assertEquals(2 * Math.PI - 4 * Math.PI * 40 / 179, crit.nexty, 1e-9);
    // shouldNext clears once the canvas has taken the restart.
    waitFor(() -> !crit.shouldNext, 5000);
    assertTrue(canv.rl.gett() < 1.0);
    assertEquals(trial, canv.trial);

    // trajectory off and on again, on both maps
    press(app, 1);
    assertFalse(crit.drawTraject || canv.act_canv.drawTraject);
    press(app, 1);
    assertTrue(crit.drawTraject && canv.act_canv.drawTraject);

    // the scroll bar's top sets the largest mass and bob
    app.bar[0].setValue(0);
    // Setting the value alone is not relied on to notify; the listener gets value 0 directly.
    app.bar[0].getAdjustmentListeners()[0].adjustmentValueChanged(new AdjustmentEvent(
        app.bar[0], AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
    // Bar value 0 gives mass 2.0 and a point size of 20.
    assertEquals(2.0, canv.rl.tp.m, 1e-9);
    assertEquals(20, canv.pointsize);

    // Reset: trial 0, mass 1 and its bar position back
    press(app, 0);
    assertEquals(1.0, canv.rl.tp.m, 0.0);
    assertEquals(barAtStart, app.bar[0].getValue());
    assertEquals(10, canv.pointsize);
    waitFor(() -> !canv.shouldReset && canv.trial == 0, 5000);
    // Disposing keeps the window from outliving the test.
    frame.dispose();
  }
}
