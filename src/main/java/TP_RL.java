/**
   This class contains routines for performing RL for the torqued pendulum
*/
class TP_RL {
  /** Dimension of input variables*/
  int d;
  /** Torqued Pendulum instance*/
    TorquedPendulum tp;
  /** Flag for calculation of reward signal*/
  int reward_flag;
  /** controlled torque*/
  double u;
  /** standard deviation for torque policy*/ 
  double sig;
  /** mean for torque policy*/ 
  double mu;
  /** current value of TD error*/
  double TD;
  /** previous value of critic function*/
  double Vold;
  /** physical time*/
  double t;
  /** maximum torque allowed*/ 
  double umax;
  /** discount time for calculation of value function */
  double tau;
  /** eligibility decay time for calculation of value function */
  double kappa_crit;
  /** eligibility decay time for calculation of torque policy mean value*/
  double kappa_mu;
  /** eligibility decay time for calculation of torque policy variance*/
  double kappa_sig;
  /** learning rate for value function*/
  double alpha;
  /** learning rate for torque policy mean*/
  double beta_mu;
  /** learning rate for torque policy variance*/
  double beta_sig;
  /** minimum allowed value for $\theta$*/
  double thetamin;
  /** maximum allowed value for $\theta$*/
  double thetamax;
  /** minimum allowed value for $\omega$*/
  double omegamin;
  /** maximum allowed value for $\omega$*/
  double omegamax;
  /** number of grid points for radial basis net for value function*/
  int nV_crit;
  /** number of $\theta$ grid points for radial basis net for value function*/
  int ntheta_crit;
  /** number of $\omega$ grid points for radial basis net for value function*/
  int nomega_crit;
  /** radial basis net for value function*/
  NGnet V_crit;
  /** eligibility for radial basis net for value function*/
  double eV_crit[];
  /** number of components of torque policy*/
  int d_act;
  /** number of grid points for $\mu$  policy*/
  int nmu_act;
  /** number of $\theta$ grid points for $\mu$  policy*/
  int ntheta_act;
  /** number of $\omega$ grid points for $\mu$ policy*/
  int nomega_act;
  /** radial basis nets for torque policy*/
  NGnet mu_act[];
  /** eligibilities for radial basis nets for torque policy*/
  double emu_act[][];
  /** weights for sigma of torque policy*/
  double w_sig[];
  /** eligibilities for sigma of torque policy*/
  double esig_act[];
  /** time discretization for physical model*/
  double dt_model;
  /** time discretization for RL */
  double dt;
  /** number of model iterations for each RL iteration*/
  int Niteration;

  /** instance constructor*/
  TP_RL(double m,
	double mr,
	double mu,
	int ntheta_crit, 
	int nomega_crit, 
	int ntheta_act, 
	int nomega_act,
	double dt_m,
	double dti
	){
    // The pendulum model owns the physical state; every getx/setx here goes through it.
    tp=new TorquedPendulum(m,mr,mu,dt_m);

    this.ntheta_crit=ntheta_crit;
    this.nomega_crit=nomega_crit;

    this.ntheta_act=ntheta_act;
    this.nomega_act=nomega_act;

    dt_model=dt_m;
    dt=dti;

    d=2;
    reward_flag=0;
    t=0.0;

    // Torque limit is half the gravity torque, so the pendulum cannot be lifted straight up and
    // must swing. With m=1, mr=1: umax = 9.8/2 = 4.9.
    umax=m*9.8*mr/2.0;
    // Truncates, so dt should be a whole multiple of dt_m; with dt=0.04 and dt_m=0.02 each RL step
    // runs 2 model steps, and dt<dt_m gives zero model steps.
    Niteration=(int)(dt/dt_m);
    thetamax=Math.PI;
    thetamin=-Math.PI;
    omegamax=2.0*Math.PI;
    omegamin=-2.0*Math.PI;

    tau=1.0;
    kappa_crit=0.1;
    kappa_mu=0.1;
    kappa_sig=0.1;
    alpha=10.0;
    beta_mu=10.0;
    beta_sig=10.0;

    // One weight and one eligibility per grid point; the loops below assume the net has exactly
    // nV_crit basis functions.
    nV_crit=this.ntheta_crit*this.nomega_crit;
    eV_crit=new double[nV_crit];
    for(int i=0;i<nV_crit;i++){
      eV_crit[i]=0.0;
    }
    //theta and omega centered on 0
    V_crit=new NGnet(this.d);
    V_crit.setParam(0,thetamin,thetamax,this.ntheta_crit);
    V_crit.setParam(1,omegamin,omegamax,this.nomega_crit);
    //noise initial weights
    V_crit.initw(-1.0,1.0);

    //only one component 
    d_act=1;
    nmu_act=this.ntheta_act*this.nomega_act;
    emu_act=new double[d_act][nmu_act];
    w_sig=new double[d_act];
    esig_act=new double[d_act];
    for(int i=0;i<d_act;i++){
      for(int j=0;j<nmu_act;j++){
	emu_act[i][j]=0.0;
      }
      esig_act[i]=0.0;
      w_sig[i]=0.0;
    }
    mu_act=new NGnet[d_act];
    for(int i=0;i<d_act;i++){
      mu_act[i]=new NGnet(this.d);
      //theta and omega centered on 0
      mu_act[i].setParam(0,thetamin,thetamax,this.ntheta_act);
      mu_act[i].setParam(1,omegamin,omegamax,this.nomega_act);
      //noise initial weights
      mu_act[i].initw(-1.0,1.0);
    }
    TD=0.0;
  }

  /** RL iteration (integrates Niteration times within model*/
  void iteration(){
    mu_act[0].setX(0,tp.getx(0));
    mu_act[0].setX(1,tp.getx(1));
    mu=mu_act[0].getVal();
    // Logistic map keeps the exploration width in (0,1); w_sig=0 gives sig=0.5.
    sig=1.0/(1.0+Math.exp(-w_sig[0]));
    double x=gausRand();
    // Output torque always lies strictly inside (-umax, umax) because sigmoid maps onto (-1,1).
    u=umax*sigmoid(mu+sig*x);
    tp.setu(u);

    V_crit.setX(0,tp.getx(0));
    V_crit.setX(1,tp.getx(1));
    double V=V_crit.getVal();
    double dVdt;

    // Vold must be set by initialize before the first iteration of a trial, or the first
    // derivative uses a stale value.
    dVdt=(V-Vold)/dt;

    // Continuous-time TD error: r - V/tau + dV/dt.
    TD=reward(reward_flag)-V/tau+dVdt;

    // Must follow the TD computation, since TD needs the previous value.
    Vold=V;
    
    for(int i=0;i<nV_crit;i++){
      // Weights are updated with the old eligibility before the eligibility itself is advanced.
      V_crit.setw(i,V_crit.getw(i)+alpha*TD*eV_crit[i]*dt);
      eV_crit[i]=eV_crit[i]+(-eV_crit[i]/kappa_crit+V_crit.getBaseVal(i))*dt;
    }
    double temp;
    for(int i=0;i<nmu_act;i++){
      // Actor weights are clipped to [-10, 10]; critic weights are not.
      temp=mu_act[0].getw(i)+beta_mu*TD*emu_act[0][i]*dt;
      if(temp>10.0){
	temp=10.0;
      } else if(temp<-10.0){
	temp=-10.0;
      }
      mu_act[0].setw(i,temp);
      // 5*u/umax is compared against mu as the actor's deviation term; the same expression feeds
      // the sigma eligibility below.
      emu_act[0][i]=emu_act[0][i]+(-emu_act[0][i]/kappa_mu+(5.0*u/umax-mu)*mu_act[0].getBaseVal(i))*dt;
    }
    w_sig[0]=w_sig[0]+beta_sig*TD*esig_act[0]*dt;
    // The factor (1-sig) follows the logistic form of sig.
    temp=((5.0*u/umax-mu)*(5.0*u/umax-mu)-sig*sig)*(1.0-sig);
    esig_act[0]=esig_act[0]+(-esig_act[0]/kappa_sig+temp)*dt;
    

    // Torque u stays fixed for all Niteration model steps of this RL step.
    for(int i=0;i<Niteration;i++){
      tp.nextstep();
      tp.nextcopy();
    }

  }

  /** One trial for RL
      @param tout maximum time allowed for each trial
      @return time spent near the upright position
   */
  double one_trial(double tout){
    double hit=0.0;
    int turn=0;
    initialize();
    double oldtheta=tp.getx(0);

    while(tp.gett()<tout){
      // Counts a wrap from near +pi to near -pi as one turn; the opposite wrap below subtracts
      // one.
      if((oldtheta>Math.PI/2.0)&&(tp.getx(0)<-3.0*Math.PI/4.0)){
	turn=turn+1;
      }
      if((oldtheta<-3.0*Math.PI/4.0)&&(tp.getx(0)>Math.PI/2.0)){
	turn=turn-1;
      }
      oldtheta=tp.getx(0);

      // More than two net turns, or speed beyond twice omegamax, ends the trial: about one second
      // of extra steps is run with reward -1 so the penalty is learned.
      if(turn>2 || turn<-2 || (Math.abs(tp.getx(1))>2.0*omegamax)){
	reward_flag=1;
	// (int)(1.0/dt) steps; with dt=0.04 that is 25 steps.
	for(int i=0;i<(int)(1.0/dt);i++){
	  iteration();
	  t=t+dt;
	}
	return hit;
      }
      // Time within pi/4 of upright is added to the score.
      if(tp.getx(0)>-Math.PI/4.0 && tp.getx(0)<Math.PI/4.0){
	hit=hit+dt;
      }
      iteration();
      t=t+dt;
    }
    return hit;
  }
  
  void reset(){
    V_crit.initw(-1.0,1.0);
    mu_act[0].initw(-1.0,1.0);
    w_sig[0]=0.0;
    initialize();
  }

  void initialize(){
    tp.sett(0.0);
    reward_flag=0;
    // Random start angle uniform in [thetamin, thetamax), at rest.
    tp.setx(0,(thetamax-thetamin)*Math.random()+thetamin);
    tp.setx(1,0.0);
    V_crit.setX(0,tp.getx(0));
    V_crit.setX(1,tp.getx(1));
    // Seeds Vold so the first dV/dt of a trial is computed from this start state.
    Vold=V_crit.getVal();
    for(int i=0;i<nV_crit;i++){
      eV_crit[i]=0.0;
    }
    for(int i=0;i<d_act;i++){
      for(int j=0;j<nmu_act;j++){
	emu_act[i][j]=0.0;
      }
      esig_act[i]=0.0;
    }
  }
  void initialize(double theta,double omega){
    tp.sett(0.0);
    reward_flag=0;
    tp.setx(0,theta);
    tp.setx(1,omega);
    V_crit.setX(0,tp.getx(0));
    V_crit.setX(1,tp.getx(1));
    Vold=V_crit.getVal();
    for(int i=0;i<nV_crit;i++){
      eV_crit[i]=0.0;
    }
    for(int i=0;i<d_act;i++){
      for(int j=0;j<nmu_act;j++){
	emu_act[i][j]=0.0;
      }
      esig_act[i]=0.0;
    }
  }
  
  double reward(int flag){
    if(flag==0){
      //global balance
      return Math.cos(tp.getx(0));
    } else if(flag==1){
      // Flag 1 is the failure penalty; any flag other than 0 or 1 gives zero reward.
      return -1.0;
    } else {
      return 0.0;
    }
  }

  /** arctangent squashing function onto (-1,1)*/
  double sigmoid(double x){
    double pi=Math.PI;
    // Slope 1 at x=0; approaches +/-1 as x grows.
    return 2.0*Math.atan(pi*x/2.0)/pi;
  }

  /** uniform to Gaussian converter
   @return Gaussian number with var = 1
   */
  public double gausRand(){
    int mode=0;
    double F=0.0;
    if (mode==0){
      //Marsaglia
      double x1,x2,w,y1,y2;
      do{
	x1=2.0*Math.random()-1.0;
	x2=2.0*Math.random()-1.0;
	w=x1*x1+x2*x2;
      } while(w>=1.0 || w==0.0);
      w=Math.sqrt((-2.0*Math.log(w))/w);
      y1=x1*w;
      y2=x2*w;
      // Only one of the two generated normals is used.
      return y2;
    } else {
      return F;
    }
  }
  /** test method for <code>TP_RL</code> class*/
public static void main(String args[]){
  double m=1.0;
  double mr=1.0;
  double mu=0.01;
  double dt_m=0.02;
  double dt=0.04;
  int ntrial=0;
  double T=0.0;
  TP_RL rl;
  int Nc1;
  int Nc2;
  int Na1;
  int Na2;
  // Expects exactly eight arguments in the order printed below.
  if(args.length!=8){
    System.err.println("java TP_RL Nc1 Nc2 Na1 Na2 dt1 dt2 n TMAX");
    System.exit(1);
  }
  Nc1=Integer.parseInt(args[0]);
  Nc2=Integer.parseInt(args[1]);
  Na1=Integer.parseInt(args[2]);
  Na2=Integer.parseInt(args[3]);
  dt_m=Double.valueOf(args[4]).doubleValue();
  dt=Double.valueOf(args[5]).doubleValue();
  ntrial=Integer.parseInt(args[6]);
  T=Double.valueOf(args[7]).doubleValue();
  rl=new TP_RL(m,mr,mu,Nc1,Nc2,Na1,Na2,dt_m,dt);

  for(int i=0;i<ntrial;i++){
    System.out.println(""+i+" "+rl.one_trial(T));
  }

}

  double getx(int i){
    return tp.getx(i);
  }
  double gett(){
    return tp.gett();
  }
  void sett(double ti){
    tp.sett(ti);
  }
  double getdtmodel(){
    return dt_model;
  }
  double getdt(){
    return dt;
  }
  void setreward_flag(int i){
    reward_flag=i;
  }
  double getomegamax(){
    return omegamax;
  }
}
