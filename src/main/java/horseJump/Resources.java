package horseJump;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The two link bars and the URLs they open, from the suite's Upper-Link-URL and Lower-Link-URL.
 */
public final class Resources
{
  public static Image topBarImage;
  public static Image bottomBarImage;
  static String upperLinkUrl;
  static String lowerLinkUrl;

  private Resources()
  {
  }

  /**
   * Needs Screen measured. The bars are screen wide and as high as GameCanvas's margin: 35 px on
   * screens up to 320 high, 50 px above that.
   */
  static void load(MIDlet midlet) throws IOException
  {
    int barHeight = Screen.height <= 320 ? 35 : 50;
    topBarImage = ImageLoader.scale(Image.createImage("/res/topbar.png"), Screen.width, barHeight);
    bottomBarImage = ImageLoader.scale(Image.createImage("/res/bottombar.png"), Screen.width, barHeight);
    upperLinkUrl = midlet.getAppProperty("Upper-Link-URL");
    lowerLinkUrl = midlet.getAppProperty("Lower-Link-URL");
  }
}
