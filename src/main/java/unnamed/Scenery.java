package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import horseJump.GameCanvas;
import horseJump.ImageLoader;
import horseJump.Resources;

/**
 * The background and the ground, both scrolling left in the play area between the bars.
 */
public final class Scenery
{
  // pixels per frame for the background and for the ground
  public int scrollSpeed;
  public int groundSpeed;
  private final GameCanvas canvas;
  private Image backImage;
  private Image groundImage;
  private int backX;
  private int groundX;

  public Scenery(GameCanvas gameCanvas)
  {
    this.canvas = gameCanvas;
    int playHeight = this.canvas.screenHeight - 2 * Resources.topBarImage.getHeight();
    try
    {
      this.backImage = ImageLoader.scale(Image.createImage("/res/back.png"), this.canvas.screenWidth, playHeight);
      this.groundImage = ImageLoader.scale(Image.createImage("/res/ground.png"), this.canvas.screenWidth, playHeight / 5);
    }
    catch (IOException ex)
    {
      System.out.println("Exception loadImage--Scenery " + ex);
    }
  }

  /**
   * The normal speeds: screen width / 60 for the background and / 24 for the ground.
   */
  public void init()
  {
    this.scrollSpeed = this.canvas.screenWidth / 60;
    this.groundSpeed = this.canvas.screenWidth / 24;
  }

  public void reset()
  {
    this.backX = 0;
    this.groundX = 0;
  }

  /**
   * Each layer is drawn twice side by side, so scrolling leaves no gap.
   */
  public void draw(Graphics g)
  {
    int top = Resources.topBarImage.getHeight();
    int groundY = this.canvas.screenHeight - Resources.bottomBarImage.getHeight() - this.groundImage.getHeight();
    g.drawImage(this.backImage, this.backX, top, 20);
    g.drawImage(this.backImage, this.backX + this.canvas.screenWidth, top, 20);
    g.drawImage(this.groundImage, this.groundX, groundY, 20);
    g.drawImage(this.groundImage, this.groundX + this.canvas.screenWidth, groundY, 20);
  }

  public void scrollBack()
  {
    this.backX = (this.backX - this.scrollSpeed) % this.canvas.screenWidth;
  }

  public void scrollFront()
  {
    this.groundX = (this.groundX - this.groundSpeed) % this.canvas.screenWidth;
  }
}
