/*
 * Turns each published event into a ConstraintResult by asking the ConstraintController whether
 * the event meets its constraint. It then passes that result to the scope's e method.
 */
package app.constraints2;

import app.work.constraints.ConstraintMet;
import app.work.constraints.ConstraintNotMet;
import app.work.constraints.ConstraintResult;
import ly.q_2;
import ly.r_2;

public final class EventPublisher {

    public final ConstraintController controller;
    public final r_2 scope;

    public EventPublisher(ConstraintController controller, r_2 scope) {
        this.controller = controller;
        this.scope = scope;
    }

    public final void publish(Object event) {
        ConstraintController current = controller;
        // A met constraint produces a new ConstraintMet carrying the controller's constraint id;
        // otherwise the single ConstraintNotMet.INSTANCE is used. scope is cast to q_2 on every
        // call, so a scope of any other type throws ClassCastException.
        ConstraintResult result = current.isConstraintMet(event)
                ? new ConstraintMet(current.getConstraintId())
                : ConstraintNotMet.INSTANCE;
        ((q_2) scope).e(result);
    }
}
