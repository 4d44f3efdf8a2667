package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import horseJump.GameCanvas;
import horseJump.ImageLoader;
import horseJump.Resources;

/**
 * One hurdle. GameCanvas shows one at a time and moves it from the right edge to the left.
 */
public final class Hurdle
{
  private final GameCanvas canvas;
  private Image image;
  private Sprite sprite;

  public Hurdle(GameCanvas gameCanvas)
  {
    this.canvas = gameCanvas;
  }

  public void setup(int index)
  {
    try
    {
      this.image = ImageLoader.scale(Image.createImage("/res/hurdle.png"), this.canvas.screenWidth / 12, this.canvas.screenHeight / 8);
    }
    catch (IOException ex)
    {
      System.out.println("Exception loadImage--Hurdle " + ex);
    }
  }

  public void init()
  {
    this.sprite = new Sprite(this.image);
    this.sprite.setVisible(false);
  }

  public Sprite getSprite()
  {
    return this.sprite;
  }

  /**
   * Places the hurdle just past the right edge, standing on the ground line.
   */
  public void activate(int index)
  {
    this.sprite.setPosition(this.canvas.screenWidth, this.canvas.screenHeight - Resources.bottomBarImage.getHeight() - this.sprite.getHeight());
  }

  /**
   * Moves left by the ground's normal speed, screen width / 24.
   */
  public void move()
  {
    this.sprite.move(-(this.canvas.screenWidth / 24), 0);
  }

  public void draw(Graphics g)
  {
    this.sprite.paint(g);
  }
}
