package execution;

import java.awt.Graphics2D;

/**
 * Draws itself over the battle
 */
public interface IDrawable {
  void Draw(Graphics2D g);
}
