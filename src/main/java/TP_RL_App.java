/*
 * Applet entry point that fills its content pane with one TP_RL_Main panel.
 */
import javax.swing.JApplet;

public class TP_RL_App extends JApplet{
  TP_RL_Main app;

  public void init(){
    app=new TP_RL_Main();
    getContentPane().add(app);
  }
}
