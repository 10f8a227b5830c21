/*
 * Runs real battles through Robocode's control API, with robocode.home naming the install. A Run
 * listener gathers our robot's console output, the rounds in which it moved and the sorted final
 * results, and each test asserts on them.
 */
package execution;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/** Battles in Robocode, with the packaged robot in its robots folder */
class BattleIT {
  /** What a battle showed of our robots */
  static class Run extends BattleAdaptor {
    StringBuilder console = new StringBuilder();
    Set<Integer> roundsMoved = new HashSet<>();
    BattleResults[] results;

    @Override
    public void onTurnEnded(TurnEndedEvent event) {
      ITurnSnapshot turn = event.getTurnSnapshot();
      for (IRobotSnapshot robot : turn.getRobots()) {
        // A prefix match, so the name still matches when Robocode adds a version or a team number.
        if (robot.getName().startsWith("execution.TeamBot")) {
          console.append(robot.getOutputStreamSnapshot());
          // Any nonzero velocity in a turn marks that whole round as moved.
          if (robot.getVelocity() != 0) {
            roundsMoved.add(turn.getRound());
          }
        }
      }
    }

    @Override
    public void onBattleCompleted(BattleCompletedEvent event) {
      results = event.getSortedResults();
    }

    BattleResults ourResults() {
      for (BattleResults result : results) {
        if (result.getTeamLeaderName().startsWith("execution.TeamBot")) {
          return result;
        }
      }
      // fail throws, so the return only satisfies the compiler.
      return fail("no results for TeamBot");
    }
  }

  static Run battle(int rounds, String robots) {
    RobocodeEngine.setLogMessagesEnabled(false);
    RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
    Run run = new Run();
    engine.addBattleListener(run);
    // The true makes runBattle wait until the battle has completed, so results are filled in
    // before close.
    engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
        engine.getLocalRepository(robots)), true);
    engine.close();
    return run;
  }

  @Test
  void meleeRunsEveryRoundWithoutException() {
    Run run = battle(3, "execution.TeamBot 1.0,sample.SittingDuck,sample.Fire,sample.SpinBot");
    assertFalse(run.console.toString().contains("Exception"), run.console.toString());
    // Our robot moved in each of rounds 0, 1 and 2, so each new TeamBot got as far as running its
    // turns.
    assertEquals(Set.of(0, 1, 2), run.roundsMoved);
  }

  @Test
  void duelHitsAndBeatsSittingDuck() {
    BattleResults ours = battle(3, "execution.TeamBot 1.0,sample.SittingDuck").ourResults();
    assertTrue(ours.getBulletDamage() > 0);
    // Three firsts in three rounds means every round was won.
    assertEquals(3, ours.getFirsts());
  }

  @Test
  void teamRelaysScansWithoutSlowingDown() {
    Run run = battle(5, "execution.TeamBots 1.0,sample.Walls,sample.Fire,sample.SpinBot");
    String console = run.console.toString();
    assertFalse(console.contains("Exception"), console);
    // A scan bounced between teammates for the rest of a round makes their turns ever slower.
    assertTrue(console.split("skipped turn").length < 10, console);
  }
}
