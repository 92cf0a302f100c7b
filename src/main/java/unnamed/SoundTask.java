/*
 * Plays the player's current sound on a separate thread, preparing it first unless column 2 of
 * that sound's table row equals 1.
 */
package unnamed;

public class SoundTask extends Thread
{
    private final SoundPlayer sound;
	public SoundTask(SoundPlayer sound)
	{
	   this.sound = sound;	
	}
	
	public void run()
	{
		if(SoundPlayer.getTable(sound)[SoundPlayer.getCurrent(sound)][2]==1) SoundPlayer.startSound(sound, SoundPlayer.getCurrent(sound));
		else
		{
			// The current index is read anew for each call here, not once up front.
			SoundPlayer.prepareSound(sound, SoundPlayer.getCurrent(sound));
			SoundPlayer.startSound(sound, SoundPlayer.getCurrent(sound));
		}
	}
	
}
