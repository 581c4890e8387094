/*
 * Runs TP_RL as a program and as an object. Learning must raise the mean of the second field over
 * the last 20 of 150 trials by more than 5 above the first 20. Too few arguments must give the
 * usage line and exit code 1, and a forced start state must end the trial with a penalty.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TP_RLTest {
  @Test
  public void commandLineLearnsToSwingUp() throws Exception {
    // Arguments follow the usage order, and the output has one line per trial that starts with the
    // trial's number.
    Run run = new Run("TP_RL", "10", "10", "10", "10", "0.02", "0.04", "150", "20");
    assertEquals(0, run.exit);
    String[] lines = run.out.trim().split("\n");
    assertEquals(150, lines.length);
    double first = 0.0, last = 0.0;
    for (int i = 0; i < 150; i++) {
      String[] f = lines[i].split(" ");
      assertEquals(i, Integer.parseInt(f[0]));
      double hit = Double.parseDouble(f[1]);
      if (i < 20) first += hit / 20;
      if (i >= 130) last += hit / 20;
    }
    assertTrue("first " + first + " last " + last, last > first + 5.0);
  }

  @Test
  public void commandLineWithWrongArgumentsPrintsUsage() throws Exception {
    Run run = new Run("TP_RL", "10", "10");
    assertEquals(1, run.exit);
    assertEquals("java TP_RL Nc1 Nc2 Na1 Na2 dt1 dt2 n TMAX", run.err.trim());
  }

  @Test
  public void spinningBeyondTwiceOmegamaxEndsTheTrialWithPenalty() {
    TP_RL rl = new TP_RL(1.0, 1.0, 0.01, 10, 10, 10, 10, 0.02, 0.04) {
      void initialize() {
        super.initialize(0.0, 30.0);
      }
    };
    assertEquals(0.0, rl.one_trial(20.0), 0.0);
    assertEquals(-1.0, rl.reward(rl.reward_flag), 0.0);
    // about one second of penalty steps, then the trial ends
    assertEquals(1.0, rl.tp.gett(), 0.05);
  }
}
