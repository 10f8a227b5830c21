/*
 * Drives TeamBot through a mocked ITeamRobotPeer and checks what its listeners do to the shared
 * static Data state and to the router. Each test starts from start(), which resets Data, stubs a
 * still peer at the centre of an 800 by 600 field, runs Start and then subscribes a recorder to
 * every Message.Kind. Scans are built from absolute positions, and bot.Turn() stands in for one
 * game turn. Results are read back from Data, the recorded messages, and the calls the peer
 * received.
 */
package execution;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.MessageEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

import sim.Battle;
import sim.Bot;
import sim.Data;
import sim.Robots;
import sim.Stat;

/** The listeners as TeamBot joins them, on a peer that stands still where each test puts it */
class TeamBotTest {
  static final String SELF = "execution.TeamBot 1.0";
  static final String ENEMY = "sample.Fire";
  ITeamRobotPeer peer;
  TeamBot bot;
  /**
   * Every message the router publishes on the bot made in start(), kept as a copy of its type,
   * subject and Energy; a TeamBot built later in a test is not recorded.
   */
  List<Message> sent = new ArrayList<>();

  @BeforeEach
  void start() {
    // Data is static, so enemies and waves from an earlier test would otherwise carry over into
    // this one.
    Data.Battle = new Battle();
    Data.Robots = new Robots();
    Data.MyWaves.clear();
    Data.EnemyWaves.clear();
    peer = mock(ITeamRobotPeer.class);
    when(peer.getName()).thenReturn(SELF);
    when(peer.getBattleFieldWidth()).thenReturn(800.0);
    when(peer.getBattleFieldHeight()).thenReturn(600.0);
    when(peer.getGunCoolingRate()).thenReturn(0.1);
    when(peer.getEnergy()).thenReturn(100.0);
    at(400, 300);
    bot = new TeamBot();
    bot.setPeer(peer);
    bot.Start();
    // Subscribing happens after Start, on this bot's router only.
    for (Message.Kind kind : Message.Kind.values()) {
      bot._router.Subscribe(kind, message -> sent.add(copy(message)));
    }
  }

  /**
   * A later call restubs the position, since Mockito answers with the most recent stubbing.
   */
  void at(double x, double y) {
    when(peer.getX()).thenReturn(x);
    when(peer.getY()).thenReturn(y);
  }

  /** Our scan of the enemy at this absolute position, at this time */
  void scan(long time, double x, double y, double heading, double velocity, double energy) {
    when(peer.getTime()).thenReturn(time);
    // The unstubbed body heading is 0.0, so the absolute bearing doubles as the event's relative
    // bearing: from (400, 300) to (400, 500) gives bearing atan2(0, 200) = 0 and distance 200.
    double dx = x - peer.getX();
    double dy = y - peer.getY();
    bot.onScannedRobot(new ScannedRobotEvent(ENEMY, energy, Math.atan2(dx, dy), Math.hypot(dx, dy), heading, velocity));
  }

  static Message copy(Message message) {
    Message copy = new Message();
    copy.type = message.type;
    copy.subject = message.subject;
    // The cast lets a message without Energy copy across as null.
    copy.with("Energy", (Double) message.get("Energy"));
    return copy;
  }

  List<Message> sent(Message.Kind kind) {
    return sent.stream().filter(message -> message.type == kind).toList();
  }

  @Test
  void scansUpdateTheEnemyAndAnUnexplainedEnergyDropIsABullet() {
    scan(10, 400, 500, Math.PI / 2, 8, 100);
    // Energy falls from 100 to 98 with no damage to account for it, so a power 2 bullet is
    // inferred; the move to (408, 500) puts the bearing at atan2(8, 200).
    scan(11, 408, 500, Math.PI / 2, 8, 98);
    Bot enemy = Data.Robots.Enemy(ENEMY);
    assertEquals(Math.atan2(8, 200), enemy.Get(Stat.ABSOLUTEBEARING), 1e-9);
    assertEquals(Math.hypot(8, 200), enemy.Get(Stat.DISTANCE), 1e-9);
    assertEquals(8, enemy.Velocity.magnitude, 1e-9);
    // Heading east at 8 while bearing slightly east of north gives lateral speed 8·cos(bearing).
    assertEquals(8 * Math.cos(Math.atan2(8, 200)), enemy.LateralVelocity.magnitude, 1e-9);
    assertEquals(1, enemy.LateralVelocity.direction);
    assertEquals(-1, enemy.ApproachVelocity.direction);
    List<Message> fired = sent(Message.Kind.EnemyBulletFired);
    assertEquals(1, fired.size());
    assertEquals(2, (double) fired.get(0).get("Energy"), 1e-9);
    assertEquals(Rules.getGunHeat(2), enemy.Get(Stat.GUN_HEAT), 1e-9);
    assertEquals(1, Data.EnemyWaves.size());

    Bullet ours = new Bullet(0, 400, 480, 0.5, SELF, ENEMY, false, 1);
    when(peer.setFire(0.5)).thenReturn(ours);
    // Two shots, and the one hit below, make the landed share 1/2 = 0.5.
    bot._sequencer.Fire(enemy, 0.5);
    bot._sequencer.Fire(enemy, 0.5);
    bot.onBulletHit(new BulletHitEvent(ENEMY, 96, ours));
    assertEquals(0.5, enemy.Get(Stat.SHOTS_PERCENT_LANDED), 1e-9);
    // The drop from 98 to 96 matches the energy our hit reported, so no new enemy shot is counted.
    scan(12, 416, 500, Math.PI / 2, 8, 96);
    assertEquals(1, sent(Message.Kind.EnemyBulletFired).size(), "our bullet's damage is no shot");
  }

  @Test
  void ourScansGoToTeammatesAndTheirsUpdateUsWithoutGoingBack() throws Exception {
    String mate = "execution.TeamBot 1.0 (2)";
    when(peer.getTeammates()).thenReturn(new String[] {mate});
    when(peer.isTeammate(mate)).thenReturn(true);
    bot = new TeamBot();
    bot.setPeer(peer);
    bot.Start();
    scan(10, 400, 500, 0, 0, 100);
    bot.onScannedRobot(new ScannedRobotEvent(mate, 100, 0, 50, 0, 0));
    // Only the enemy scan is broadcast; the scan of the teammate is not.
    verify(peer, times(1)).broadcastMessage(any(Message.class));

    Message theirs = new Message();
    theirs.type = Message.Kind.ScannedEnemy;
    theirs.subject = "sample.Walls";
    theirs.at(10).with("X", 100.0).with("Y", 300.0).with("Heading", 0.0).with("Velocity", 8.0).with("Energy", 100.0);
    bot.getTeamEventListener().onMessageReceived(new MessageEvent(mate, theirs));
    // The relayed enemy at (100, 300) lies 300 from us at (400, 300), and relaying it does not
    // broadcast again.
    assertEquals(300, Data.Robots.Enemy("sample.Walls").Get(Stat.DISTANCE), 1e-9);
    verify(peer, times(1)).broadcastMessage(any(Message.class));
    assertEquals(List.of(Data.Robots.Enemy(ENEMY), Data.Robots.Enemy("sample.Walls")), Data.Robots.Enemies(),
        "the teammate is no enemy");
    assertEquals(Battle.BattleType.Team, Data.Battle.Type);
  }

  /** The way the robot heads for in the turn: x and y of its move */
  double[] moved() {
    ArgumentCaptor<Double> turn = ArgumentCaptor.forClass(Double.class);
    ArgumentCaptor<Double> move = ArgumentCaptor.forClass(Double.class);
    verify(peer).setTurnBody(turn.capture());
    verify(peer).setMove(move.capture());
    // Robocode headings run clockwise from north, so sin gives the x part of the move and cos the
    // y part.
    double way = peer.getBodyHeading() + turn.getValue();
    return new double[] {Math.sin(way) * move.getValue(), Math.cos(way) * move.getValue()};
  }

  @Test
  void gravityTakesTheRobotAwayFromWallsAndEnemies() {
    at(30, 300);
    bot.Turn();
    assertTrue(moved()[0] > 0, "away from the west wall");

    // Calling start() again resets the mock, so each verify in moved() sees one turn only.
    start();
    at(30, 300);
    when(peer.getBodyHeading()).thenReturn(1.08);
    bot.Turn();
    assertTrue(moved()[0] > 0, "forward when east lies ahead");

    start();
    // An enemy 60 units north should push the robot south.
    scan(5, 400, 360, 0, 0, 100);
    bot.Turn();
    assertTrue(moved()[1] < 0, "away from the enemy to the north");
  }

  @Test
  void ourWavesPassTheTargetAndEnemyWavesPassUs() {
    scan(1, 400, 400, 0, 0, 100);
    // A power 3 bullet flies at 20 − 3·3 = 11 per turn, so 12 turns cover 132, past the target 100
    // away.
    when(peer.setFire(3)).thenReturn(new Bullet(0, 400, 300, 3, SELF, null, true, 1));
    bot._sequencer.Fire(Data.Robots.Enemy(ENEMY), 3);
    assertEquals(1, Data.MyWaves.size());
    for (int i = 0; i < 12; i++) {
      bot.Turn();
    }
    List<Message.Kind> passing = sent.stream().map(message -> message.type)
        .filter(kind -> kind == Message.Kind.WaveIntersected || kind == Message.Kind.WaveCompleted).toList();
    assertEquals(Message.Kind.WaveIntersected, passing.get(0));
    assertEquals(Message.Kind.WaveCompleted, passing.get(passing.size() - 1));
    assertEquals(1, sent(Message.Kind.WaveCompleted).size());
    assertTrue(Data.MyWaves.isEmpty());

    // Two waves of the enemy's; the bullet that ours hit lies on the front of the older.
    scan(20, 400, 400, 0, 0, 97);
    for (int i = 0; i < 3; i++) {
      bot.Turn();
    }
    // Two drops of 3 in energy give two enemy waves.
    scan(24, 400, 400, 0, 0, 94);
    bot.Turn();
    assertEquals(2, Data.EnemyWaves.size());
    var older = Data.EnemyWaves.get(0);
    // The enemy bullet heads south from 400 − width/2, which is on the front of the older wave.
    bot.onBulletHitBullet(new BulletHitBulletEvent(new Bullet(0, 400, 356, 3, SELF, null, false, 2),
        new Bullet(Math.PI, 400, 400 - older.Ring.width / 2, 3, ENEMY, null, false, 3)));
    assertEquals(List.of(Data.EnemyWaves.get(0)), Data.EnemyWaves);
    // Only the newer wave is left.
    assertNotSame(older, Data.EnemyWaves.get(0));
    for (int i = 0; i < 12; i++) {
      bot.Turn();
    }
    assertTrue(Data.EnemyWaves.isEmpty(), "dropped once past us");

    // The fired wave has to be gone once the new bot's Start runs.
    bot._sequencer.Fire(Data.Robots.Enemy(ENEMY), 3);
    bot = new TeamBot();
    bot.setPeer(peer);
    bot.Start();
    assertTrue(Data.MyWaves.isEmpty(), "a new round drops the last round's waves");
  }

  /**
   * Counts pixels that are not transparent, so 0 means nothing was drawn.
   */
  static int painted(IDrawable drawable) {
    BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
    drawable.Draw(image.createGraphics());
    return (int) Arrays.stream(image.getRGB(0, 0, 800, 600, null, 0, 800)).filter(pixel -> pixel != 0).count();
  }

  @Test
  void paintingDrawsHitBoxesUntilRobocodeStopsPainting() {
    scan(1, 400, 400, 0, 0, 100);
    // Nothing has been drawn to the painter before a turn, whereas onPaint itself draws the
    // scanned enemy.
    assertEquals(0, painted(bot._painter));
    assertTrue(painted(bot::onPaint) > 0);
    bot.Turn();
    assertTrue(painted(bot._painter) > 0, "painted during the last turn");
    bot.Turn();
    // A turn with no onPaint call since the last one leaves the painter empty.
    assertEquals(0, painted(bot._painter));
  }

  @Test
  void aWinFlashesTheScanColourOneATurn() {
    bot.Turn();
    bot.onWin(new WinEvent());
    bot.Turn();
    // One colour each turn: gray before the win, then white.
    verify(peer, times(2)).setScanColor(any());
    for (int i = 0; i < 42; i++) {
      bot.Turn();
    }
    ArgumentCaptor<Color> colors = ArgumentCaptor.forClass(Color.class);
    verify(peer, times(42)).setScanColor(colors.capture());
    List<Color> expected = new ArrayList<>(List.of(Color.GRAY, Color.WHITE));
    for (int i = 0; i < 10; i++) {
      // 42 calls are 2 before the flashing plus 10 rounds of 4 colours.
      expected.addAll(List.of(Color.WHITE, Color.GREEN, Color.BLACK, Color.GREEN));
    }
    assertEquals(expected, colors.getAllValues());
  }
}
