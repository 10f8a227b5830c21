/*
 * Bridges the local MessageRouter and the robot's teammates. When the robot has teammates,
 * ScannedEnemy messages raised locally are broadcast to the team, and messages arriving from
 * teammates are dispatched into the local router through Send. At battle start each teammate is
 * marked as an ally and the battle type is set to team. The _relaying flag is set around the
 * dispatch of a received message, so SendMessage does not broadcast it back out.
 */
package execution;

import java.io.IOException;
import java.io.Serializable;

import robocode.MessageEvent;
import robocode.robotinterfaces.ITeamEvents;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

import sim.Battle;
import sim.Data;

/**
 * Relays messages between teammates and the local message router
 */
public class TeamRouter implements INotifiable, ITeamEvents {
  private ITeamRobotPeer _teamPeer;
  private MessageRouter _router;
  /** True while a teammate's message is dispatched, which is not broadcast again */
  private boolean _relaying;

  public TeamRouter(ITeamRobotPeer teamPeer, MessageRouter router) {
    _teamPeer = teamPeer;
    _router = router;
  }

  @Override
  public void Initialize(MessageRouter router) {
    // Subscriptions are made only when getTeammates returns a non-empty array, so a robot without
    // a team never broadcasts or registers allies.
    String[] teamNames = _teamPeer.getTeammates();
    if (teamNames != null && teamNames.length > 0) {
      router.Subscribe(Message.Kind.BattleStarted, message -> OnBattleStarted(message));
      router.Subscribe(Message.Kind.ScannedEnemy, message -> SendMessage(message));
    }
  }

  final void OnBattleStarted(Message message) {
    String[] teamNames = _teamPeer.getTeammates();
    if (teamNames != null && teamNames.length > 0) {
      Data.Battle.Type = Battle.BattleType.Team;
      for (String name : teamNames) {
        Data.Robots.Ally(name);
      }
    }
  }

  @Override
  public void onMessageReceived(MessageEvent event) {
    Serializable raw = event.getMessage();
    if (raw instanceof Message) {
      Message message = (Message) raw;
      // SendMessage clears the router before broadcasting, so an arriving message carries none and
      // the local router is attached before dispatch.
      message.setRouter(_router);
      // While this is true, a ScannedEnemy handler that reaches SendMessage returns early, so a
      // teammate's scan is not echoed back to the team.
      _relaying = true;
      _router.Send(message);
      _relaying = false;
    } else {
      System.out.println("WARNING: recieved a message, but was not a Message type");
    }
  }

  final void SendMessage(Message message) {
    if (_relaying) {
      return;
    }
    try {
      // detach the router while the message is broadcast
      message.setRouter(null);
      _teamPeer.broadcastMessage(message);
      message.setRouter(_router);
    } catch (IOException e) {
      // The failure is only logged, and the message still goes on to the remaining local handlers.
      System.out.println("WARNING: exception caught sending team message of type " + message.type);
    }
  }
}
