/*
 * Aims and fires once per Update at the first living enemy returned by GunSelector. The selector
 * supplies the bullet power and the gun. The gun's bearing offset is added to the target's
 * absolute bearing to get a turn relative to the gun heading, and that turn is passed to the
 * sequencer's Aim. Firing requires a cool gun on this and the previous update, no aim turn
 * pending, energy above the bullet power, and a target that is a threat.
 */
package gun;

import execution.INotifiable;
import execution.Message;
import execution.MessageRouter;
import execution.Painter;
import execution.Sequencer;

import robocode.util.Utils;

import sim.Bot;
import sim.Data;
import sim.Stat;

/**
 * Gun sequencer. Selects a suitable gun, aims and fires
 */
public class GunListener implements INotifiable {
    private Sequencer _sequencer;
    private double _previousHeat;
    private GunSelector _selector;
    private Painter _painter;

    public GunListener(Sequencer sequencer, Painter debug) {
        _sequencer = sequencer;
        _painter = debug;
        _selector = new GunSelector(_sequencer, _painter);
    }

    @Override
    public void Initialize(MessageRouter router) {
        router.Subscribe(Message.Kind.Update, message -> Update(message));
    }

    final void Update(Message message) {
        Bot robot = Data.Robots.Self;

        // With no known enemies, nothing is aimed or fired this turn.
        if (Data.Robots.Enemies().size() > 0) {
            Bot target = _selector.GetTarget();

            if (target != null && target.Alive) {
                double bulletPower = _selector.GetBulletPower(target);
                IGun gun = _selector.GetGun(robot, message.time, target, bulletPower);

                double absoluteBearing = target.Get(Stat.ABSOLUTEBEARING);
                double heat = robot.Get(Stat.GUN_HEAT);

                double bearingDelta = gun.GetDeltaBearing(Data.Robots.Self, message.time, target, bulletPower);
                // normalRelativeAngle maps the turn into [-pi, pi). A bearing of 350 degrees with
                // the gun at 10 degrees and no offset gives -20 degrees instead of 340, so the gun
                // turns the short way.
                double bearingFromGun = Utils.normalRelativeAngle(absoluteBearing - robot.Get(Stat.GUN_HEADING) + bearingDelta);

                // if we can fire, do so
                if(_previousHeat <= 0 && heat <= 0 && _sequencer.aim.remaining <= 0 && robot.Get(Stat.ENERGY) > bulletPower && target.IsThreat()) {
                    _sequencer.bulletColor.set(gun.GetBulletColor());
                    // This shot comes before this turn's Aim call, so it leaves along the aim set
                    // on earlier turns, which aim.remaining reports as finished.
                    _sequencer.Fire(target, bulletPower);
                }

                // Stored after the fire check, so the next update can require two cool readings in
                // a row.
                _previousHeat = heat;
                _sequencer.Aim(bearingFromGun);
            }
        }
    }

}
