/*
 * Checks NGnet on a two-input grid of 5 by 3 centres: the basis values sum to 1, the largest one
 * at a corner matches a normalized Gaussian computed by hand, the output is the weighted sum, and
 * random weights stay in their range.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NGnetTest {
  NGnet grid() {
    NGnet net = new NGnet(2);
    // The first input gets centres from -pi to pi with spacing pi/2, and the second gets -2, 0 and
    // 2 with spacing 2, so grid index k is i0 + 5*i1.
    net.setParam(0, -Math.PI, Math.PI, 5);
    net.setParam(1, -2.0, 2.0, 3);
    return net;
  }

  @Test
  public void basisSumsToOneAndPeaksAtItsCentre() {
    NGnet net = grid();
    net.setX(0, 0.3);
    net.setX(1, -1.7);
    double sum = 0.0;
    for (int k = 0; k < 15; k++) {
      sum += net.getBaseVal(k);
    }
    assertEquals(1.0, sum, 1e-12);
    // the grid includes both ends: the corner (pi, 2) is a centre
    net.setX(0, Math.PI);
    net.setX(1, 2.0);
    int best = 0;
    for (int k = 1; k < 15; k++) {
      if (net.getBaseVal(k) > net.getBaseVal(best)) {
        best = k;
      }
    }
    double gauss = 0.0;
    for (int k = 0; k < 15; k++) {
      double z0 = (Math.PI - (-Math.PI + (k % 5) * Math.PI / 2)) / (Math.PI / 2);
      double z1 = (2.0 - (-2.0 + (k / 5) * 2.0)) / 2.0;
      gauss += Math.exp(-z0 * z0 - z1 * z1);
    }
    // At its own centre a Gaussian is exp(0) = 1, so the normalized peak is 1 over the sum of all
    // 15 Gaussians.
    assertEquals(1.0 / gauss, net.getBaseVal(best), 1e-12);
  }

  @Test
  public void valueFollowsAWeightAndTheInput() {
    NGnet net = grid();
    net.initw(0.0, 0.0);
    net.setw(7, 2.0);
    net.setX(0, 0.0);
    net.setX(1, 0.0);
    double atCentre = net.getVal();
    // Weight 7 belongs to the centre (0, 0), since k = 2 + 5*1.
    assertEquals(2.0 * net.getBaseVal(7), atCentre, 1e-12);
    net.setX(0, 2.0);
    assertTrue(net.getVal() < atCentre);
    assertEquals(2.0 * net.getBaseVal(7), net.getVal(), 1e-12);
  }

  @Test
  public void initialWeightsLieInTheRange() {
    NGnet net = grid();
    net.initw(-1.0, 1.0);
    double lo = 1.0, hi = -1.0;
    for (int k = 0; k < 15; k++) {
      lo = Math.min(lo, net.getw(k));
      hi = Math.max(hi, net.getw(k));
    }
    assertTrue(lo >= -1.0 && hi <= 1.0 && hi > lo);
  }
}
