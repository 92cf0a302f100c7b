/*
 * Draws one frame of an image that holds frameCount frames stacked from top to bottom, each
 * frameHeight pixels tall. draw clips to the sprite's on-screen box, shifts the image up by frame
 * * frameHeight so the chosen frame falls inside the clip, and then resets the clip to a fixed
 * 176x208 area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
   public int x, y;

   public boolean visible = true;

   public boolean culled;

   public int frame, frameHeight, width;

   private int frameCount;

   public Image image;

   public Sprite(Image img, int frameCount)
   {
      try
      {
         this.frameCount = frameCount;
         // This uses integer division, so a 96-pixel-tall image with 3 frames gives 32-pixel
         // frames.
         frameHeight = img.getHeight() / frameCount;
         width = img.getWidth();
         image = img;
      }
      catch (Exception ex)
      {}
   }

   public int getFrame()
   {
      return frame;
   }

   public int getX()
   {
      return x;
   }

   public int getY()
   {
      return y;
   }

   public void setFrame(int frame)
   {
      // The frame index wraps modulo frameCount, so asking for frame 4 of 3 frames selects frame
      // 1.
      this.frame = frame % frameCount;
   }

   public void setPosition(int x, int y)
   {
      this.x = x;
      this.y = y;
      culled = (y > 128 || this.y + frameHeight < 0);
      culled = false;
   }

   public void setVisible(boolean v)
   {
      visible = v;
   }

   public void draw(Graphics g)
   {
      if (!visible || culled) return;
     // the frames are stacked vertically; clip to the current one
     g.setClip(x < 0 ? 0 : x, y < 0 ? 0 : y, width + (x < 0 ? x : 0), frameHeight + (y < 0 ? y : 0));
     g.drawImage(image, x , y - frame * frameHeight, Graphics.TOP | Graphics.LEFT);
     g.setClip(0, 0, 176, 208);
   }
}
