/*
 * Checks TorquedPendulum as a program and as an object. As a program it prints time and angle
 * every 0.01 while falling from pi/2 without torque. As an object its Runge-Kutta steps keep
 * energy without friction, and its derivative adds torque and friction.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TorquedPendulumTest {
  @Test
  public void commandLineFallsFromHorizontalAndWraps() throws Exception {
    Run run = new Run("TorquedPendulum", "0", "2");
    assertEquals(0, run.exit);
    String[] lines = run.out.trim().split("\n");
    assertTrue(lines.length >= 200 && lines.length <= 201);
    assertEquals("0.0 " + Math.PI / 2, lines[0]);
    double t1 = Double.parseDouble(lines[1].split(" ")[0]);
    assertEquals(0.01, t1, 1e-12);
    double previous = Math.PI / 2;
    boolean wrapped = false;
    for (int i = 1; i < lines.length; i++) {
      double theta = Double.parseDouble(lines[i].split(" ")[1]);
      assertTrue(theta <= Math.PI && theta >= -Math.PI);
      if (theta < previous) {
        wrapped = true;
        // A drop from above 2.5 to below -2.5 is the wrap at pi, not a swing back.
        assertTrue(previous > 2.5 && theta < -2.5);
        break;
      }
      previous = theta;
    }
    assertTrue(wrapped);
  }

  @Test
  public void commandLineWithWrongArgumentsPrintsUsage() throws Exception {
    Run run = new Run("TorquedPendulum", "0");
    assertEquals(1, run.exit);
    assertEquals("java TorquedPendulum u TMAX", run.err.trim());
  }

  double energy(TorquedPendulum tp) {
    // Kinetic plus potential energy; with the cosine, theta = 0 is the top and plus or minus pi
    // the bottom.
    return 0.5 * tp.m * tp.l * tp.l * tp.getx(1) * tp.getx(1) + tp.m * tp.g * tp.l * Math.cos(tp.getx(0));
  }

  @Test
  public void rungeKuttaKeepsEnergyWithoutFriction() {
    TorquedPendulum tp = new TorquedPendulum(1.0, 1.0, 0.0, 0.01);
    tp.setx(0, 3.0); // near the bottom: it swings through pi and wraps
    double start = energy(tp);
    while (tp.gett() < 5.0) {
      double theta = tp.getx(0);
      tp.nextstep();
      // nextstep writes only xout, so the angle here must still be the old one.
      assertEquals(theta, tp.getx(0), 0.0);
      tp.nextcopy();
      assertTrue(Math.abs(tp.getx(0)) <= Math.PI);
      assertEquals(start, energy(tp), 1e-4);
    }
  }

  @Test
  public void torqueAndFrictionEnterTheDerivative() {
    TorquedPendulum tp = new TorquedPendulum(2.0, 0.5, 0.1, 0.01);
    double[] ddt = new double[2];
    tp.setu(1.0);
    tp.derivs(0.0, new double[] {Math.PI / 2, 3.0}, ddt);
    assertEquals(3.0, ddt[0], 1e-12);
    // Friction 0.1 times speed 3 gives -0.3, gravity at sin(pi/2) = 1 gives 2*9.8*0.5, and the
    // torque adds 1, all divided by 0.5.
    assertEquals((-0.3 + 2.0 * 9.8 * 0.5 + 1.0) / 0.5, ddt[1], 1e-12);
  }
}
