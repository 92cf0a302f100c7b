/*
 * Plays sounds described by a table with one row per sound, using MMAPI Players kept in a parallel
 * array. The constructor prefetches every row marked as preloaded. play looks up the row by its
 * id, calls stop for each row index whose priority is at most the new sound's, and then starts the
 * sound directly or hands it to a new SoundTask thread. The static accessors at the end expose the
 * table, the current row, the loader and the starter to other classes.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer
    {
    	/**
    	 * In every row the id in column 0 equals its row index, and the file number in column 1
    	 * names the resource file loaded for that row.
    	 */
    	private byte[][] table = new byte[][]
    	{
		//  0: sound id
		//  1: file name number
		//  2: preloaded: yes(1)/no(0)
		//  3: keep loaded after stop: yes(1)/no(0)
		//  4: type: 6 midi, 7 imelody, 8 amr
		//  5: loop times (negative loops forever)
		//  6: unused
		//  7: start in a separate thread: yes(1)/no(0)
		//  8: priority
			{0,        0,       1,       1,      6,      0,      0,      1,      0},
			{1,        1,       1,       1,      6,      0,      0,      1,      0},
                        {2,        2,       1,       1,      6,      0,      0,      1,      0},
                        {3,        3,       1,       1,      6,      0,      0,      1,      0},
                        {4,        4,       1,       1,      6,      0,      0,      1,      3},
                        {5,        5,       1,       1,      6,      0,      0,      1,      3},
	};
	
	/**
	 * The array is indexed by table row, and a null entry means that row has no Player loaded.
	 */
	public Player[] players = new Player[table.length];
		
	/**
	 * This holds the row of the last play request and becomes -1 when the requested id is unknown.
	 */
	private int current = 0;
	/**
	 * This holds the row of the last Player that started successfully; startPlayer checks it so
	 * that a new sound does not cut in over a running one.
	 */
	private int playing = 0;
	
	public SoundPlayer()
	{
		for(int i=0; i<table.length; i++) if(table[i][2]==1) loadPlayer(i);
	}
	
	public void play(int soundId)
	{
		current = indexOf(soundId);
		if(current<0) return;
		
		// For example, playing row 0 (priority 0) stops rows 0 to 3 but leaves rows 4 and 5
		// (priority 3), while playing row 4 stops all six rows.
		for(int i=0; i<players.length; i++)
                    if(table[i][8]<=table[current][8]) stop(i);
		
		if(table[current][7]==1) (new SoundTask(this)).start();
		else if(table[current][2]==1) startPlayer(current);
		else
                {
                    loadPlayer(current);
                    startPlayer(current);
		}
	}
	
	public void stop(int soundId)
	{
		int index = indexOf(soundId);
		if(index<0) return;
		
		stopPlayer(index);
	}
	
	/**
	 * Only MIDI and iMelody players are handled. Each is rewound to zero, and rows with
	 * keep-loaded set to 0 are released and set to null so that loadPlayer rebuilds them later.
	 * Errors are ignored.
	 */
	private void stopPlayer(int index)
        {
            switch (table[index][4])
            {
                case 6: //midi
                case 7: //imelody
                    if (players[index] != null)
                        try
                        {
                            players[index].stop();
                            players[index].setMediaTime(0);
                            if (table[index][3] == 0)
                            {
                                players[index].deallocate();
                                players[index].close();
                                players[index] = null;
                            }
                        }
                        catch (Exception ex)
                        {}
                    break;
                default:
                    break;
            }
        }
        
	private void loadPlayer(int index) // Prepares the Player's stream
        {
            if (players[index] != null) if (players[index].getState() == Player.PREFETCHED) return;
            String path = null;
            String mimeType = null;
            switch (table[index][4])
            {
                case 6: //midi
                    path = ".mid";
                    mimeType = "audio/midi";
                    break;
                case 7: //imelody 
                    path = ".iml";
                    mimeType = "audio/imelody";
                    break;
                case 8: //amr
                    path = ".amr";
                    mimeType = "audio/amr";
                    break;
                default:
                    break;
            }
            // A Player that exists in any state other than prefetched, or a row with an unknown
            // type, is left untouched.
            if ((players[index] != null) || (path == null) || (mimeType == null))
                return;
            // For example, row 2 with type 6 reads /sounds/2.mid.
            InputStream is = getClass().getResourceAsStream("/sounds/" + table[index][1] + path);
            try
            {
                players[index] = Manager.createPlayer(is,mimeType);
                if (players[index] != null)
                    players[index].prefetch();
            }
            catch (Exception ex)
            {
                // On failure the stream is closed and a short tone (note 50, 500 ms, volume 50) is
                // played in its place.
                try
                {
                    is.close();
                }
                catch (Exception ex1)
                {}
                try
                {
                    Manager.playTone(50, 500, 50);
                }
                catch (Exception ex1)
                {}
            }
        }

	/**
	 * A sound starts only if it is MIDI or iMelody, its Player is prefetched and the last started
	 * Player is no longer running.
	 */
	private void startPlayer(int index)
	{
		switch(table[index][4])
		{
			case 6: //midi
			case 7: //imelody
				if(players[index]==null) return;
				Player p = players[index];
                                if(p.getState()!=Player.PREFETCHED) return;
				
				if(players[playing]!=null)
					if(players[playing].getState()==Player.STARTED)
						return;
				
				// Column 5 counts extra repeats: 0 gives a loop count of 1 (play once), 2 gives 3,
				// and a negative value loops forever.
				if(table[index][5]<0) p.setLoopCount(-1);
				else p.setLoopCount(table[index][5]+1);
				try
				{
					p.setMediaTime(0);
					p.start();
					playing = index;
				}catch(Exception e){}
				break;
		}
	}
		
	/**
	 * Searches column 0 in order and returns the first matching row, or -1 if no row has that id.
	 */
	private int indexOf(int id)
	{
		for(int i=0; i<table.length; i++)
			if(table[i][0]==id) return i;
		return -1;
	}

	public static byte[][] getTable(SoundPlayer sound)
	{
		return sound.table;
	}

	public static int getCurrent(SoundPlayer sound)
	{
		return sound.current;
	}

	public static void startSound(SoundPlayer sound, int index)
	{
		sound.startPlayer(index);
	}

	public static void prepareSound(SoundPlayer sound, int index)
	{
		sound.loadPlayer(index);
	}
}
