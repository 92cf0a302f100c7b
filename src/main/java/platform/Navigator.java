package platform;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.AAFlak88;

// Glue between the MIDlet and its host: brings the game up, shows its screens and ends it
public class Navigator
{
   public static AAFlak88 midlet;

   public static final Navigator controller = new Navigator();

   private static Displayable shown;

   private static AAFlak88 exited;

   public void start()
   {
      midlet.onShow();
   }

   public static void show(Displayable d)
   {
      // the host hides and re-shows a screen set current twice, which pauses the game
      if (d == shown) return;
      shown = d;
      Display.getDisplay(midlet).setCurrent(d);
   }

   public static void exit(int code)
   {
      // the host calls destroyApp again after notifyDestroyed
      if (exited == midlet) return;
      exited = midlet;
      midlet.notifyDestroyed();
   }
}
