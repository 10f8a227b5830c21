/*
 * Robocode sets the peer, then runs run(), which builds the router, the sequencer, the painter and
 * the listeners once per round and loops one turn at a time. Each turn reads our state into the
 * static Data, sends PreUpdate then Update so that the listeners can queue commands, and hands
 * those commands to the peer. The event callbacks between turns either send messages through the
 * router or add to an enemy's statistics in Data, which ScanListener reads on the next scan.
 */
package execution;

import grav.GravityListener;

import gun.GunListener;

import java.awt.Graphics2D;
import java.io.PrintStream;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.robotinterfaces.IAdvancedEvents;
import robocode.robotinterfaces.IBasicEvents;
import robocode.robotinterfaces.IPaintEvents;
import robocode.robotinterfaces.IPaintRobot;
import robocode.robotinterfaces.ITeamEvents;
import robocode.robotinterfaces.ITeamRobot;
import robocode.robotinterfaces.peer.IBasicRobotPeer;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

import sim.Bot;
import sim.CosmeticListener;
import sim.Data;
import sim.RobotListener;
import sim.ScanListener;
import sim.Stat;
import sim.WaveListener;

/**
 * The robot Robocode loads. Joins the router, the sequencer and the listeners, and runs a turn of
 * them each turn. Robocode makes a new one every round.
 */
public class TeamBot implements ITeamRobot, IPaintRobot, IBasicEvents, IPaintEvents, Runnable {
  /**
   * Set by setPeer before run starts, and cast to the team peer so that teammate checks and
   * TeamRouter have the team calls.
   */
  private ITeamRobotPeer _peer;
  MessageRouter _router;
  Sequencer _sequencer;
  Painter _painter;
  /**
   * Also the team event listener that getTeamEventListener hands to Robocode; it stays null until
   * Start builds it.
   */
  private TeamRouter _teamRouter;
  /** Robocode is painting the robot */
  private boolean _painting;
  /** Robocode painted the robot since the last turn */
  private boolean _painted;

  @Override
  public void run() {
    Start();
    // Never returns: each pass is one Robocode turn, because the peer's execute at the end of Turn
    // blocks until the next turn.
    while (true) {
      Turn();
    }
  }

  /** Joins the parts, fills Data and starts the round */
  void Start() {
    _router = new MessageRouter();
    _sequencer = new Sequencer(_peer, _router);
    _painter = new Painter();
    _teamRouter = new TeamRouter(_peer, _router);
    INotifiable[] listeners = {
        _teamRouter,
        new ScanListener(),
        new CosmeticListener(_sequencer),
        new GravityListener(_sequencer, _painter),
        new GunListener(_sequencer, _painter),
        new RobotListener(_painter),
        new WaveListener(_painter)
    };
    // Every listener subscribes before any message is sent, so the BattleStarted and RoundStarted
    // messages below reach all of them.
    for (INotifiable listener : listeners) {
      listener.Initialize(_router);
    }

    Data.Battle.GunCoolingRate = _peer.getGunCoolingRate();
    Data.Battle.Width = _peer.getBattleFieldWidth();
    Data.Battle.Height = _peer.getBattleFieldHeight();
    Data.Battle.Time = _peer.getTime();
    // Data outlives this object, so each round rewrites the battle values and replaces Self, while
    // enemies seen in earlier rounds keep their entries.
    Data.Robots.Self = new Bot(_peer.getName());
    // Needs Self in place, and sets our position before RoundStarted listeners read it.
    Refresh();

    _peer.setAdjustGunForBodyTurn(true);
    _peer.setAdjustRadarForGunTurn(true);
    _peer.setAdjustRadarForBodyTurn(true);
    // Gun and radar turn apart from the body; an endless radar turn keeps the radar spinning until
    // a later command replaces it.
    _sequencer.scan.set(Double.POSITIVE_INFINITY);

    // Only round 0, so BattleStarted goes out once per battle even though each round makes a new
    // TeamBot.
    if (_peer.getRoundNum() == 0) {
      Send(Message.Kind.BattleStarted);
    }
    Send(Message.Kind.RoundStarted);
  }

  /** One turn: the listeners update, then the queued commands go to the peer */
  void Turn() {
    Refresh();
    // onPaint sets _painted whenever Robocode paints. Example: painted on turn 5, then Turn on
    // turn 6 clears _painted; with no paint during turn 6, the Turn on turn 7 finds the flag still
    // clear and sends PaintDisabled.
    if (_painting && !_painted) {
      _painting = false;
      Send(Message.Kind.PaintDisabled);
    }
    _painted = false;
    Send(Message.Kind.PreUpdate);
    Send(Message.Kind.Update);
    // After Update, so commands queued by this turn's listeners go out this turn.
    _sequencer.Execute();
    _router.reset();
    _peer.execute();
  }

  /** Reads the time and our robot's state from the peer */
  private void Refresh() {
    Data.Battle.Time = _peer.getTime();
    Bot self = Data.Robots.Self;
    self.Position.setLocation(_peer.getX(), _peer.getY());
    self.HitBox.Move(self.Position);
    self.Set(Stat.HEADING, _peer.getBodyHeading());
    self.Set(Stat.GUN_HEADING, _peer.getGunHeading());
    self.Set(Stat.GUN_HEAT, _peer.getGunHeat());
    self.Set(Stat.ENERGY, _peer.getEnergy());
    // Taken as an absolute value, so it does not depend on which way the gun turns.
    _sequencer.aim.remaining = Math.abs(_peer.getGunTurnRemaining());
  }

  private void Send(Message.Kind kind) {
    // Stamped with the peer's time, with no subject and no values.
    _router.prepare(kind).at(_peer.getTime()).send();
  }

  @Override
  public void onScannedRobot(ScannedRobotEvent event) {
    // Only enemy scans are reported; teammates are dropped.
    if (_peer.isTeammate(event.getName())) {
      return;
    }
    // Absolute values, so that the message means the same to a teammate.
    double bearing = _peer.getBodyHeading() + event.getBearingRadians();
    // Robocode headings are 0 north and clockwise, hence sin for x and cos for y. Example: body
    // heading 0, bearing π/2, distance 100 puts the enemy 100 east of us.
    _router.prepare(Message.Kind.ScannedEnemy)
        .at(_peer.getTime())
        .about(Data.Robots.Enemy(event.getName()))
        .with("X", _peer.getX() + Math.sin(bearing) * event.getDistance())
        .with("Y", _peer.getY() + Math.cos(bearing) * event.getDistance())
        .with("Heading", event.getHeadingRadians())
        .with("Velocity", event.getVelocity())
        .with("Energy", event.getEnergy())
        .send();
  }

  @Override
  public void onBulletHit(BulletHitEvent event) {
    Bot enemy = Data.Robots.Enemy(event.getName());
    // The damage collects in a per-turn stat that ScanListener subtracts from the enemy's next
    // energy drop, so that our hits are not read as shots it fired; the landed share is capped at
    // 1.
    enemy.Add(Stat.DAMAGE_RECEIVED_THIS_TURN, Rules.getBulletDamage(event.getBullet().getPower()));
    enemy.Add(Stat.SHOTS_LANDED, 1);
    enemy.Set(Stat.SHOTS_PERCENT_LANDED, Math.min(1, enemy.Get(Stat.SHOTS_LANDED) / enemy.Get(Stat.SHOTS_FIRED)));
  }

  @Override
  public void onHitByBullet(HitByBulletEvent event) {
    // ScanListener adds back the energy the enemy gains from hitting us, so that the gain does not
    // hide a shot fired in the same turn.
    Data.Robots.Enemy(event.getName()).Add(Stat.ENERGY_RETURNED_THIS_TURN, Rules.getBulletHitBonus(event.getPower()));
  }

  @Override
  public void onBulletHitBullet(BulletHitBulletEvent event) {
    // The subject is the owner of the enemy bullet that met ours.
    _router.prepare(Message.Kind.BulletCollision)
        .at(_peer.getTime())
        .about(Data.Robots.Enemy(event.getHitBullet().getName()))
        .with("Bullet", event.getHitBullet())
        .send();
  }

  @Override
  public void onRobotDeath(RobotDeathEvent event) {
    // ScanListener marks every enemy alive again at RoundStarted, and again on each scan of it.
    Data.Robots.Enemy(event.getName()).Alive = false;
  }

  @Override
  public void onWin(WinEvent event) {
    Send(Message.Kind.Win);
  }

  @Override
  public void onPaint(Graphics2D g) {
    // Only the first paint after a pause sends PaintEnabled.
    if (!_painting) {
      _painting = true;
      Send(Message.Kind.PaintEnabled);
    }
    _painted = true;
    _painter.Draw(g);
  }

  @Override
  public void onStatus(StatusEvent event) {
  }

  @Override
  public void onBulletMissed(BulletMissedEvent event) {
  }

  @Override
  public void onDeath(DeathEvent event) {
  }

  @Override
  public void onHitRobot(HitRobotEvent event) {
  }

  @Override
  public void onHitWall(HitWallEvent event) {
  }

  @Override
  public void setPeer(IBasicRobotPeer peer) {
    _peer = (ITeamRobotPeer) peer;
  }

  @Override
  public void setOut(PrintStream out) {
  }

  @Override
  public Runnable getRobotRunnable() {
    return this;
  }

  @Override
  public IBasicEvents getBasicEventListener() {
    return this;
  }

  @Override
  public IAdvancedEvents getAdvancedEventListener() {
    // Null, so no advanced events reach this robot.
    return null;
  }

  @Override
  public ITeamEvents getTeamEventListener() {
    return _teamRouter;
  }

  @Override
  public IPaintEvents getPaintEventListener() {
    return this;
  }
}
