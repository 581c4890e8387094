/**
   Normalized Gaussian network: Gaussian basis functions on an even grid over the inputs,
   normalized so that they sum to 1, and a weighted sum of them as output
*/
class NGnet {
  /** dimension of the input*/
  int d;
  /** current input*/
  double x[];
  /** lowest centre along each input*/
  double min[];
  /** spacing of the centres along each input*/
  double s[];
  /** number of centres along each input*/
  int n[];
  /** weights, one per grid point*/
  double w[];
  /** normalized basis values for the current input*/
  double base[];
  /** flag: the basis values must be computed again*/
  boolean changed;

  /** constructor for a d-dimensional input*/
  NGnet(int d){
    this.d=d;
    x=new double[d];
    min=new double[d];
    s=new double[d];
    n=new int[d];
    for(int i=0;i<d;i++){
      n[i]=1;
    }
    w=new double[1];
    base=new double[1];
    changed=true;
  }

  /** lays n centres evenly from min to max, both ends included, along input i*/
  void setParam(int i, double min, double max, int n){
    this.min[i]=min;
    // n must be at least 2, since the spacing divides by n-1. For example, -pi to pi with 5
    // centres gives spacing pi/2.
    this.s[i]=(max-min)/(n-1);
    this.n[i]=n;
    int nbase=1;
    for(int j=0;j<d;j++){
      nbase=nbase*this.n[j];
    }
    // The grid has the product of the counts as its size, e.g. 5 x 3 = 15. Every call drops all
    // weights, so set weights after the last setParam.
    w=new double[nbase];
    base=new double[nbase];
    changed=true;
  }

  /** sets every weight uniformly at random in [lo, hi]*/
  void initw(double lo, double hi){
    for(int k=0;k<w.length;k++){
      w[k]=(hi-lo)*Math.random()+lo;
    }
  }

  void setX(int i, double v){
    x[i]=v;
    changed=true;
  }

  /** normalized value of basis function k for the current input*/
  double getBaseVal(int k){
    if(changed){
      double sum=0.0;
      for(int j=0;j<base.length;j++){
        // grid point j: the first input's index runs fastest
        double r=0.0;
        int rest=j;
        for(int i=0;i<d;i++){
          // rest%n[i] is the centre index along input i. Index 7 on a 5 x 3 grid is (2, 1); z is
          // the distance in spacings.
          double z=(x[i]-(min[i]+(rest%n[i])*s[i]))/s[i];
          r=r+z*z;
          rest=rest/n[i];
        }
        base[j]=Math.exp(-r);
        sum=sum+base[j];
      }
      for(int j=0;j<base.length;j++){
        base[j]=base[j]/sum;
      }
      // Values are cached until setX or setParam changes the input or grid. setw leaves them
      // valid.
      changed=false;
    }
    return base[k];
  }

  /** output: the weighted sum of the basis values*/
  double getVal(){
    double val=0.0;
    for(int k=0;k<w.length;k++){
      val=val+w[k]*getBaseVal(k);
    }
    return val;
  }

  double getw(int k){
    return w[k];
  }
  void setw(int k, double v){
    w[k]=v;
  }
}
