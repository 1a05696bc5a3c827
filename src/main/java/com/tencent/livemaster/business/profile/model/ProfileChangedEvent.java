/*
 * Empty marker event posted on the EventBus after profile edits.
 */
package com.tencent.livemaster.business.profile.model;

public class ProfileChangedEvent {

}
