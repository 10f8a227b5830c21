package execution;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Draws the registered drawables when Robocode paints the robot
 */
public class Painter implements IDrawable {
  private ArrayList<IDrawable> _drawables = new ArrayList<>();

  /** Adds a drawable, once */
  public void Register(IDrawable drawable) {
    if (!_drawables.contains(drawable)) {
      _drawables.add(drawable);
    }
  }

  public void UnRegister(IDrawable drawable) {
    _drawables.remove(drawable);
  }

  @Override
  public void Draw(Graphics2D g) {
    for (IDrawable drawable : _drawables) {
      drawable.Draw(g);
    }
  }
}
