package horseJump;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first startApp measures the screen, loads the shared images and links, then
 * builds the game canvas; a later startApp (resume after pauseApp) shows the same canvas again.
 */
public final class HorseJump extends MIDlet
{
  GameCanvas canvas;

  protected void startApp()
  {
    if (this.canvas == null)
    {
      Screen.measure();
      try
      {
        Resources.load(this);
        ImageLoader.load();
      }
      catch (IOException ex)
      {
        System.out.println("Exception loadImage--HorseJump " + ex);
      }
      this.canvas = new GameCanvas(this);
    }
    Display.getDisplay(this).setCurrent(this.canvas);
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  /**
   * Called by GameCanvas and MenuScreen to quit.
   */
  public void exitApp()
  {
    destroyApp(true);
    notifyDestroyed();
  }
}
