/*
 * Full-screen canvas that hands painting and key input to the AAFlak88 engine and runs its own
 * thread. With flag 0x1000 the thread loops while screenActive, repainting and updating the engine
 * every frameDelay milliseconds whenever animating is set. Otherwise the thread waits up to
 * waitMillis, or until a key release wakes it, and then sends the flags with 0x400 added to
 * handleCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas implements Runnable
{
   private AAFlak88 engine;

   private int waitMillis;

   private int flags;

   public GameScreen(AAFlak88 game, int timer, int flags)
   {
      super(false);
     this.setFullScreenMode(true);
      try
      {
         engine = game;
         waitMillis = timer;
         this.flags = flags;
         (new Thread(this)).start();
      }
      catch (Exception ex)
      {}
   }

   public void paint(Graphics g)
   {
      engine.paintScreen(g);
   }

   public void run()
   {
      try
      {
         // flag 0x1000: real-time loop, otherwise wait for a key or the timeout
         if ((flags & 0x1000) != 0)
         {
            while (AAFlak88.screenActive)
            {
               if (AAFlak88.animating)
               {
                  repaint();
                  engine.updateGame();
               }
               try
               {
                  Thread.sleep(AAFlak88.frameDelay);
               }
               catch (Exception ex)
               {}
            }
            return;
         }
         synchronized (this)
         {
            try
            {
               this.wait(this.waitMillis);
            }
            catch (Exception ex1)
            {}
         }
         // This runs once after the wait ends, whether it timed out or was woken by notifyAll.
         engine.handleCommand(flags | 0x400, false);
      }
      catch (Exception ex)
      {}
   }

   public void showNotify()
   {
       repaint();
   }

   public void hideNotify()
   {
      // Hiding the screen while the engine is in state 2 and not paused stops the animation and
      // marks the engine paused, so the real-time loop stops calling updateGame.
      if (engine.getState() == 2 && !engine.paused)
      {
         AAFlak88.animating = false;
         engine.paused = true;
      }
   }
   public void keyPressed(int keyCode)
   {
       if((flags&0x1000)!=0) engine.keyPressed(keyCode);
   }
   public void keyRepeated(int keyCode){}
   public void keyReleased(int keyCode)
    {
        if((flags&0x1000)!=0) engine.keyRepeated(keyCode);
        else
        {
            // Replacing flags with 3 before the notify means the waiting thread sends 3 | 0x400 to
            // handleCommand rather than the flags it was built with.
            flags = 3;
            synchronized(this) {notifyAll();}
        }
    }
    
}
