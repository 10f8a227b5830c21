package execution;

import java.io.Serializable;
import java.util.HashMap;

import sim.Bot;

/**
 * A pooled message of one kind about one robot at one time, with named values. Its router is
 * not sent to teammates.
 */
public final class Message implements Serializable {
  private static final long serialVersionUID = 1L;

  public enum Kind {
    None,
    BattleStarted,
    RoundStarted,
    PreUpdate,
    Update,
    Win,
    PaintEnabled,
    PaintDisabled,
    ScannedEnemy,
    LostTrackOfEnemy,
    EnemyBulletFired,
    FiredAtEnemy,
    BulletCollision,
    WaveIntersected,
    WaveCompleted,
    GunHeatZero
  }

  public Kind type = Kind.None;
  public long time;
  /** Name of the robot the message is about */
  public String subject;
  private HashMap<String, Serializable> _values = new HashMap<>();
  private transient MessageRouter _router;

  public void setRouter(MessageRouter router) {
    _router = router;
  }

  public Object get(String key) {
    return _values.get(key);
  }

  /** Sets a named value */
  public Message with(String key, Serializable value) {
    _values.put(key, value);
    return this;
  }

  public Message at(long time) {
    this.time = time;
    return this;
  }

  public Message about(Bot robot) {
    subject = robot.Name;
    return this;
  }

  /** Prepares a new message of this kind on this message's router */
  public Message respondWith(Kind kind) {
    return _router.prepare(kind);
  }

  public void send() {
    _router.Send(this);
  }

  /** Makes this an unused message */
  public void Reset() {
    type = Kind.None;
    time = 0;
    subject = null;
    _values.clear();
  }
}
