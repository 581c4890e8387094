import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

/**
   ARGB pixel buffer drawn by hand and shown through a <code>MemoryImageSource</code>
*/
class Picture {
  /** width of the picture*/
  int width;
  /** height of the picture*/
  int height;
  /** ARGB pixels, row by row*/
  int pixels[];
  /** image source over the pixels*/
  MemoryImageSource source;
  /** alpha of what is drawn next*/
  int alpha;
  /** ARGB value of what is drawn next*/
  int argb;

  /** constructor of a w x h picture*/
  Picture(int w, int h){
    width=w;
    height=h;
    pixels=new int[w*h];
    // The source reads the pixel array with scan width w, so pixel (x, y) sits at y*width+x.
    source=new MemoryImageSource(w,h,ColorModel.getRGBdefault(),pixels,0,w);
    alpha=255;
    argb=0xff000000;
  }

  MemoryImageSource getSource(){
    return source;
  }

  void setAlpha(int a){
    alpha=a;
    // Keeps the colour and replaces the top byte; a is expected in 0..255.
    argb=(alpha<<24)|(argb&0xffffff);
  }

  void setColor(Color c){
    // The colour's own alpha is dropped in favour of the current alpha.
    argb=(alpha<<24)|(c.getRGB()&0xffffff);
  }

  /** sets one pixel; points outside the picture are skipped*/
  void drawPixel(int x, int y){
    if(x>=0 && x<width && y>=0 && y<height){
      // The pixel is overwritten with argb, alpha included; nothing is blended.
      pixels[y*width+x]=argb;
    }
  }

  /** fills the rectangle*/
  void drawRect(int x, int y, int w, int h){
    // A width or height of zero or less draws nothing. Parts off the picture are clipped by
    // drawPixel.
    for(int j=y;j<y+h;j++){
      for(int i=x;i<x+w;i++){
        drawPixel(i,j);
      }
    }
  }

  /** draws a line of pixels from (x1, y1) to (x2, y2)*/
  void drawLine(int x1, int y1, int x2, int y2){
    int dx=Math.abs(x2-x1);
    int dy=Math.abs(y2-y1);
    int sx=(x1<x2)?1:-1;
    int sy=(y1<y2)?1:-1;
    // err tracks the distance from the ideal line. Both endpoints are drawn, and a line from a
    // point to itself draws one pixel.
    int err=dx-dy;
    while(true){
      drawPixel(x1,y1);
      if(x1==x2 && y1==y2){
        break;
      }
      int e2=2*err;
      if(e2>-dy){
        err=err-dy;
        x1=x1+sx;
      }
      if(e2<dx){
        err=err+dx;
        y1=y1+sy;
      }
    }
  }

  /** draws the outline of the oval in the box (x, y, w, h)*/
  void drawOval(int x, int y, int w, int h){
    double a=w/2.0;
    double b=h/2.0;
    double cx=x+a;
    double cy=y+b;
    // Enough chords to stay under a pixel each: a 20 x 10 box gives 68 steps round a circumference
    // of about 47.
    int steps=(int)(4.0*(a+b))+8;
    // The outline starts at angle 0 on the right; the last step, at i==steps, returns there and
    // closes it.
    int px=(int)Math.round(cx+a);
    int py=(int)Math.round(cy);
    for(int i=1;i<=steps;i++){
      double th=2.0*Math.PI*i/steps;
      int qx=(int)Math.round(cx+a*Math.cos(th));
      int qy=(int)Math.round(cy+b*Math.sin(th));
      drawLine(px,py,qx,qy);
      px=qx;
      py=qy;
    }
  }
}
