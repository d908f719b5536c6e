/*
 * Holds one member-state MutableStateFlow that starts at MemberState.IDLE and can be reached
 * through either of two fields.
 */
package api;

import app.member.MemberState;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateHolder {
    public final MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(MemberState.IDLE);
    /**
     * This is the same flow object as mutableState, so a write through either field is visible
     * through both.
     */
    public final MutableStateFlow state = this.mutableState;
}
