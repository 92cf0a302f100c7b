/*
 * Rolls a percentage chance: each roll draws a shared random number from 0 to 99 and succeeds when
 * it is below the threshold.
 */
package unnamed;

import java.util.Random;

public class Chance
{
    private int threshold;
    private static Random random = new Random();

    public Chance(int percent)
    {
        // Values above 100 wrap around, so 150 becomes 50, while exactly 100 is kept.
        if(percent>100) percent = percent%100;
        threshold = percent;
    }

    public void setThreshold(int percent)
    {
        threshold = percent;
    }

    public boolean roll()
    {
        return Math.abs(random.nextInt()%100)<threshold;
    }
}
