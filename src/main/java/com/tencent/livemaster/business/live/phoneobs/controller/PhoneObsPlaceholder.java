/*
 * Empty class with no fields or methods.
 */
package com.tencent.livemaster.business.live.phoneobs.controller;

public class PhoneObsPlaceholder {
}
