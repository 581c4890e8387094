import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Does an applet host's part for TP_RL_App, since Java 17 has no applet viewer:
 * creates the applet, calls init(), shows it in a frame of the panel's size and calls start().
 * Run from the built classes: java -cp target/classes examples/AppletHost.java
 */
public class AppletHost {
  public static void main(String args[]){
    TP_RL_App applet = new TP_RL_App();
    applet.init();
    // The preferred size has to be set before pack(), which sizes the frame to it; init() comes
    // first, as in an applet host.
    applet.setPreferredSize(new Dimension(650,230));
    JFrame frame = new JFrame("TP_RL_App");
    frame.getContentPane().add(applet);
    frame.addWindowListener(new WindowAdapter() {
      // Closing the window ends the JVM.
      public void windowClosing(WindowEvent e) { System.exit(0);}});
    frame.pack();
    frame.setVisible(true);
    applet.start();
  }
}
