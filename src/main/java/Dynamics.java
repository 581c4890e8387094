/**
   Abstract system of ordinary differential equations integrated in fixed time steps
*/
abstract class Dynamics {
  /** number of state variables*/
  int n;
  /** current state*/
  double x[];
  /** derivative at the start of the current step*/
  double dxdt[];
  /** state after one step, computed by nextstep*/
  double xout[];
  /** physical time*/
  double t;
  /** time step*/
  double dt;

  /** constructor allocating the state arrays*/
  Dynamics(int n, double dt){
    this.n=n;
    this.dt=dt;
    t=0.0;
    x=new double[n];
    dxdt=new double[n];
    xout=new double[n];
  }

  /** derivatives ddt of the state arg at time t*/
  abstract void derivs(double t, double[] arg, double[] ddt);

  /** one 4th-order Runge-Kutta step from (t, x) into xout; x and t are left alone*/
  void nextstep(){
    // Fresh work arrays each step; dxdt is kept as a field and holds k1 after the call.
    double k2[]=new double[n];
    double k3[]=new double[n];
    double k4[]=new double[n];
    double xt[]=new double[n];
    // h is the half step, used by the two midpoint evaluations at t+h.
    double h=dt/2.0;
    derivs(t,x,dxdt);
    for(int i=0;i<n;i++){
      xt[i]=x[i]+h*dxdt[i];
    }
    derivs(t+h,xt,k2);
    for(int i=0;i<n;i++){
      xt[i]=x[i]+h*k2[i];
    }
    derivs(t+h,xt,k3);
    for(int i=0;i<n;i++){
      xt[i]=x[i]+dt*k3[i];
    }
    derivs(t+dt,xt,k4);
    for(int i=0;i<n;i++){
      // Weights 1, 2, 2, 1 over 6. The caller must copy xout into x and advance t itself.
      xout[i]=x[i]+dt*(dxdt[i]+2.0*k2[i]+2.0*k3[i]+k4[i])/6.0;
    }
  }

  void setx(int i, double v){
    x[i]=v;
  }
  double getx(int i){
    return x[i];
  }
  double gett(){
    return t;
  }
  void sett(double t){
    this.t=t;
  }
}
