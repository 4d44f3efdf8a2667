package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound 1 is the music that loops while a round runs, sound 2 the jump. GameCanvas calls play(1)
 * or stop(1) every frame, so playing what plays and stopping what is stopped do nothing. A sound
 * that fails to play is skipped, as on a phone with its speaker off.
 */
public final class SoundPlayer
{
  private boolean musicOn;
  private Player music;
  private Player jump;

  public void play(int sound)
  {
    if (sound == 1)
    {
      if (this.musicOn)
        return;
      this.musicOn = true;
      this.music = start("/res/music.wav", -1);
    }
    else
    {
      if (this.jump != null)
        this.jump.close();
      this.jump = start("/res/jump.wav", 1);
    }
  }

  public void stop(int sound)
  {
    if ((sound != 1) || (!this.musicOn))
      return;
    this.musicOn = false;
    if (this.music != null)
      this.music.close();
    this.music = null;
  }

  private Player start(String name, int loops)
  {
    try
    {
      Player player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/x-wav");
      player.setLoopCount(loops);
      player.start();
      return player;
    }
    catch (Exception ex)
    {
      return null;
    }
  }
}
