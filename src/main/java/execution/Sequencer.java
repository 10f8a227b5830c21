package execution;

import java.awt.Color;

import java8.util.function.Consumer;

import robocode.Bullet;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

import sim.Bot;

import util.FluentQueue;

/**
 * Queues the robot's commands and hands the next of each to the peer once a turn
 */
public class Sequencer {
  /** Body turn, radians */
  public final FluentQueue<Double> turn = new FluentQueue<>();
  /** Distance to move */
  public final FluentQueue<Double> move = new FluentQueue<>();
  /** Gun turn, radians */
  public final FluentQueue<Double> aim = new FluentQueue<>();
  /** Radar turn, radians */
  public final FluentQueue<Double> scan = new FluentQueue<>();
  public final FluentQueue<Color> bodyColor = new FluentQueue<>();
  public final FluentQueue<Color> gunColor = new FluentQueue<>();
  public final FluentQueue<Color> radarColor = new FluentQueue<>();
  public final FluentQueue<Color> bulletColor = new FluentQueue<>();
  public final FluentQueue<Color> scanColor = new FluentQueue<>();

  private IAdvancedRobotPeer _peer;
  private MessageRouter _router;

  public Sequencer(IAdvancedRobotPeer peer, MessageRouter router) {
    _peer = peer;
    _router = router;
  }

  /** Queues the gun turn */
  public void Aim(double bearing) {
    aim.set(bearing);
  }

  /** Fires at the target, and sends FiredAtEnemy when a bullet leaves */
  public void Fire(Bot target, double power) {
    Bullet bullet = _peer.setFire(power);
    if (bullet != null) {
      _router.prepare(Message.Kind.FiredAtEnemy)
          .at(_peer.getTime())
          .about(target)
          .with("Bullet", bullet)
          .with("X", bullet.getX())
          .with("Y", bullet.getY())
          .send();
    }
  }

  /** Hands the next queued value of each actuator to the peer */
  public void Execute() {
    Hand(turn, _peer::setTurnBody);
    Hand(move, _peer::setMove);
    Hand(aim, _peer::setTurnGun);
    Hand(scan, _peer::setTurnRadar);
    Hand(bodyColor, _peer::setBodyColor);
    Hand(gunColor, _peer::setGunColor);
    Hand(radarColor, _peer::setRadarColor);
    Hand(bulletColor, _peer::setBulletColor);
    Hand(scanColor, _peer::setScanColor);
  }

  private static <T> void Hand(FluentQueue<T> queue, Consumer<T> actuator) {
    T value = queue.next();
    if (value != null) {
      actuator.accept(value);
    }
  }
}
