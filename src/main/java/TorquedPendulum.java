/**
 * Defines a pendulum with a viscous damping term and an applied torque u as a two-variable system:
 * theta' = omega and omega' = (-mu*omega + m*g*l*sin(theta) + u)/(m*l*l). The plus sign on the
 * sine makes theta 0 the upright, unstable balance point. nextcopy takes the result in xout, wraps
 * the angle and advances t. main prints time and angle while stepping from pi/2 under a fixed
 * torque.
 */
class TorquedPendulum extends Dynamics {
  double m;
  double l;
  double g;
  double mu;

  /**
   * The torque stays constant until setu is called again.
   */
  double u;
  
  TorquedPendulum(double m, double l, double mu, double dt){
    super(2, dt);
    this.m = m;
    this.l = l;
    this.mu = mu;
    this.u = 0.0;
    this.g = 9.8;
    for (int i=0; i<n; i++){
      x[i] = 0.0;
      dxdt[i] = 0.0;
    }
  }
  
  void setu(double arg){
    u = arg;
  }
  void derivs(double t, double[] arg, double[] ddt){
    // x[0] = theta
    // x[1] = omega
    ddt[0] = arg[1];
    ddt[1] = -mu*arg[1]+m*g*l*Math.sin(arg[0])+u;
    // Dividing by m*l*l, the moment of inertia, turns torque into angular acceleration.
    ddt[1] /= (this.m*this.l*this.l); 
  }

  void nextcopy(){
    int i;
    for (i = 0; i < n; i++){
      x[i] = xout[i];
    }
    // keep the angle within [-pi, pi]
    while (x[0] > Math.PI){
      x[0] = x[0] - 2.0*Math.PI;
    }
    while (x[0] < -Math.PI){
      x[0] = x[0] + 2.0*Math.PI;
    }
    t = t + dt;
  }
	
  public static void main(String args[]){
    double m, l, mu;
    m  = 1.0;
    l  = 1.0;
    mu = 0.01;
    double dt = 0.01;
    
    // Two arguments are required: the torque and the end time.
    if (args.length != 2){
	System.err.println("java TorquedPendulum u TMAX");
        System.exit(1);
    }


    
    double u = Double.valueOf(args[0]).doubleValue();
    double TMAX = Double.valueOf(args[1]).doubleValue();

    TorquedPendulum tp = new TorquedPendulum(m, l, mu, dt);

    tp.setu(u);
    tp.setx(0,Math.PI/2.0);
    while(tp.gett() < TMAX){
	System.out.println(tp.gett() + " " + tp.getx(0));
	// nextstep must run before nextcopy, because nextcopy reads xout.
	tp.nextstep();
	tp.nextcopy();
    }
  }
}
