package horseJump;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Scales images to the screen and holds the exit button.
 */
public final class ImageLoader
{
  // Drawn in the bottom-right corner; its size also sets the exit tap zone.
  static Image exitImage;

  private ImageLoader()
  {
  }

  static void load() throws IOException
  {
    exitImage = scale(Image.createImage("/res/exit.png"), Screen.width / 6, Screen.height / 10);
  }

  /**
   * Returns a copy resized to the nearest pixel that keeps transparency, since the collision test
   * reads the alpha.
   */
  public static Image scale(Image source, int width, int height)
  {
    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();
    int[] sourcePixels = new int[sourceWidth * sourceHeight];
    source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        pixels[y * width + x] = sourcePixels[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
      }
    }
    return Image.createRGBImage(pixels, width, height, true);
  }
}
