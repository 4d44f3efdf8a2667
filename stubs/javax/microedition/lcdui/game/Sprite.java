package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for MicroEmulator 2.0.4's Sprite, whose pixel-level collidesWith fails for every frame
 * of a strip but the first: it places the frame by rows where it means columns, and getRGB throws
 * "Specified area exceeds bounds of image". GameCanvas tests the horse strip every frame, so no
 * hurdle could ever be cleared. Only the members Horse Jump calls. It goes on the class path ahead
 * of MicroEmulator's jar and stays out of the suite jar.
 */
public class Sprite
{
  private final Image image;
  private final int frameWidth;
  private final int frameHeight;
  private final int frameCount;
  private int frame;
  private int x;
  private int y;
  private boolean visible = true;

  public Sprite(Image image)
  {
    this(image, image.getWidth(), image.getHeight());
  }

  /**
   * The frames are laid out left to right, then top to bottom.
   */
  public Sprite(Image image, int frameWidth, int frameHeight)
  {
    this.image = image;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.frameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
  }

  public final int getFrame()
  {
    return this.frame;
  }

  public void setFrame(int frame)
  {
    if ((frame < 0) || (frame >= this.frameCount))
      throw new IndexOutOfBoundsException("frame " + frame);
    this.frame = frame;
  }

  public void nextFrame()
  {
    this.frame = (this.frame + 1) % this.frameCount;
  }

  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public void move(int dx, int dy)
  {
    this.x += dx;
    this.y += dy;
  }

  public final int getX()
  {
    return this.x;
  }

  public final int getWidth()
  {
    return this.frameWidth;
  }

  public final int getHeight()
  {
    return this.frameHeight;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public final void paint(Graphics g)
  {
    if (this.visible)
      g.drawRegion(this.image, frameLeft(), frameTop(), this.frameWidth, this.frameHeight, 0, this.x, this.y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Hidden sprites never collide. With pixelLevel, the overlap must hold a pixel that is not fully
   * transparent in both current frames.
   */
  public final boolean collidesWith(Sprite other, boolean pixelLevel)
  {
    if ((!this.visible) || (!other.visible))
      return false;
    int left = Math.max(this.x, other.x);
    int top = Math.max(this.y, other.y);
    int width = Math.min(this.x + this.frameWidth, other.x + other.frameWidth) - left;
    int height = Math.min(this.y + this.frameHeight, other.y + other.frameHeight) - top;
    if ((width <= 0) || (height <= 0))
      return false;
    if (!pixelLevel)
      return true;
    int[] mine = pixels(left, top, width, height);
    int[] theirs = other.pixels(left, top, width, height);
    for (int i = 0; i < mine.length; i++)
    {
      if (((mine[i] >>> 24) != 0) && ((theirs[i] >>> 24) != 0))
        return true;
    }
    return false;
  }

  private int frameLeft()
  {
    return this.frame % (this.image.getWidth() / this.frameWidth) * this.frameWidth;
  }

  private int frameTop()
  {
    return this.frame / (this.image.getWidth() / this.frameWidth) * this.frameHeight;
  }

  // The current frame's ARGB pixels under the given screen area, which lies inside this sprite.
  private int[] pixels(int left, int top, int width, int height)
  {
    int[] data = new int[width * height];
    this.image.getRGB(data, 0, width, frameLeft() + left - this.x, frameTop() + top - this.y, width, height);
    return data;
  }
}
