package api;

import app.member.MemberState;

import flow.FlowUtils;

import flow.MutableStateFlow;

public final class StateHolder {
    public final MutableStateFlow mutableState = FlowUtils.stateOf(MemberState.IDLE);
    /**
     * Both fields refer to one flow object, which starts at MemberState.IDLE.
     */
    public final MutableStateFlow state = this.mutableState;
}
