/*
 * Thread that waits two seconds, saves the game, then clears the engine's running flag through
 * AAFlak88.setRunning.
 */
package unnamed;

public class DelayedStart extends Thread
{
    private final AAFlak88 engine;
  public DelayedStart(AAFlak88 game)
    {
      this.engine = game;  
    }
  
  public void run()
    {
        try{Thread.sleep(2000L);}
        catch(InterruptedException ex){}
        engine.saveGame();
        AAFlak88.setRunning(engine, false);
    }
}
